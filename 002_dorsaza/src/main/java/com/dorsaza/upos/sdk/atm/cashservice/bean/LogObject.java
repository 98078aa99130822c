/*
 * Parcelable record of one log entry: an id plus time, date and log text. writeToParcel writes the
 * fields in a fixed order and logs each one. LogObjectCreator, exposed as CREATOR, reads them back
 * in that same order.
 */
package com.dorsaza.upos.sdk.atm.cashservice.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class LogObject implements Parcelable {
   private static final String TAG = "LogObject";
   public int id;
   public String time;
   public String date;
   public String log;
   /**
    * Parcel looks up this static field by name to rebuild instances on the receiving side.
    */
   public static final Parcelable.Creator CREATOR = new LogObjectCreator();

   public void writeToParcel(Parcel parcel, int i) {
      parcel.writeInt(this.id);
      Log.d("LogObject", "writeToParcel id:" + this.id);
      parcel.writeString(this.time);
      Log.d("LogObject", "writeToParcel time:" + this.time);
      parcel.writeString(this.date);
      Log.d("LogObject", "writeToParcel date:" + this.date);
      parcel.writeString(this.log);
      Log.d("LogObject", "writeToParcel log:" + this.log);
   }

   public int describeContents() {
      // Zero means the flattened form holds no file descriptors.
      return 0;
   }
}
