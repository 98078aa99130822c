/*
 * Parcelable.Creator that rebuilds CASSETTEID objects from a parcel. readFromParcel reads the
 * fields one by one in a fixed sequence of ints and strings, so the writing side must produce
 * exactly the same sequence. The untyped createFromParcel and newArray delegate to the typed
 * methods.
 */
package com.dorsaza.upos.sdk.atm.cashservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

class CassetteIdCreator implements Parcelable.Creator {
   /**
    * Each read advances the parcel position, so the order of these statements is the wire format.
    */
   public CASSETTEID readFromParcel(Parcel source) {
      CASSETTEID cassetteid = new CASSETTEID();
      cassetteid.nHopper = source.readInt();
      cassetteid.nID = source.readInt();
      cassetteid.cID = source.readString();
      cassetteid.cCurrency = source.readString();
      cassetteid.nDenomination = source.readInt();
      cassetteid.nBillHorizontal = source.readInt();
      cassetteid.nBillVertical = source.readInt();
      cassetteid.nBillVertical = source.readInt();
      return cassetteid;
   }

   public CASSETTEID[] createArray(int size) {
      // Elements start out null; the caller fills them.
      return new CASSETTEID[size];
   }

   public Object createFromParcel(Parcel source) {
      return this.readFromParcel(source);
   }

   public Object[] newArray(int size) {
      return this.createArray(size);
   }
}
