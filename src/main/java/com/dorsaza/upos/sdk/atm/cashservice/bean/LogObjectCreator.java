/*
 * Creator behind LogObject.CREATOR that rebuilds log entries from a parcel, logging each field as
 * it is read. It reads id, time, date and log in the order LogObject.writeToParcel writes them.
 * The generic Creator methods delegate to the typed ones.
 */
package com.dorsaza.upos.sdk.atm.cashservice.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

class LogObjectCreator implements Parcelable.Creator {
   /**
    * Reordering these reads without changing writeToParcel would shift every later field.
    */
   public LogObject readFromParcel(Parcel source) {
      LogObject act = new LogObject();
      act.id = source.readInt();
      Log.d("LogObject", "id:" + act.id);
      act.time = source.readString();
      Log.d("LogObject", "time:" + act.time);
      act.date = source.readString();
      Log.d("LogObject", "date:" + act.date);
      act.log = source.readString();
      Log.d("LogObject", "log:" + act.log);
      return act;
   }

   public LogObject[] createArray(int size) {
      // Returns an array of nulls of the requested size.
      return new LogObject[size];
   }

   public Object createFromParcel(Parcel source) {
      return this.readFromParcel(source);
   }

   public Object[] newArray(int size) {
      return this.createArray(size);
   }
}
