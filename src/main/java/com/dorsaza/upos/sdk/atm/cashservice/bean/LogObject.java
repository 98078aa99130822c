/*
 * Carries one numbered log entry (time, date and detail text) across Android process boundaries as
 * a Parcelable, writing and reading its four fields in a fixed order and logging each value on
 * both ends.
 */
package com.dorsaza.upos.sdk.atm.cashservice.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class LogObject implements Parcelable {
	private static final String TAG = "LogObject";
	
	public int id;// 序号
	public String time;// 时间
	public String date;// 日期
	public String log;// 日志详情

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here (id, time, date, log) must match the reads in createFromParcel;
		// changing one side alone misaligns every later field.
		dest.writeInt(id);
		Log.d(TAG, "writeToParcel id:" + id);
		dest.writeString(time);
		Log.d(TAG, "writeToParcel time:" + time);
		dest.writeString(date);
		Log.d(TAG, "writeToParcel date:" + date);
		dest.writeString(log);
		Log.d(TAG, "writeToParcel log:" + log);
	}

	public static final Parcelable.Creator<LogObject> CREATOR = new Parcelable.Creator<LogObject>() {

		@Override
		public LogObject[] newArray(int size) {
			return new LogObject[size];
		}

		@Override
		public LogObject createFromParcel(Parcel source) {

			LogObject logObject = new LogObject();
			logObject.id = source.readInt();
			Log.d(TAG, "id:" + logObject.id);
			// Null strings written earlier come back as null here.
			logObject.time = source.readString();
			Log.d(TAG, "time:" + logObject.time);
			logObject.date = source.readString();
			Log.d(TAG, "date:" + logObject.date);
			logObject.log = source.readString();
			Log.d(TAG, "log:" + logObject.log);
			return logObject;
		}
	};
}
