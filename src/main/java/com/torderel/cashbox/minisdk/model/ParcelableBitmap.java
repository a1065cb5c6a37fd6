/*
 * Wraps a single Bitmap so it can be passed as an argument, as with the signature image in
 * TradeCallback.onTradeSuccessWithSign. The bitmap is written with writeParcelable and read back
 * through the Bitmap class loader, and a null bitmap comes back as null.
 */
package com.torderel.cashbox.minisdk.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBitmap
  implements Parcelable
{
  public static final Parcelable.Creator<ParcelableBitmap> CREATOR = new Parcelable.Creator()
  {
    public ParcelableBitmap createFromParcel(Parcel source) {
      return new ParcelableBitmap(source);
    }

    public ParcelableBitmap[] newArray(int size) {
      return new ParcelableBitmap[size];
    }
  };
  private Bitmap mBitmap;

  public ParcelableBitmap()
  {
  }

  protected ParcelableBitmap(Parcel parcel)
  {
    readFromParcel(parcel);
  }

  public int describeContents()
  {
    return 0;
  }

  public Bitmap getBitmap()
  {
    return this.mBitmap;
  }

  public void readFromParcel(Parcel parcel)
  {
    this.mBitmap = ((Bitmap)parcel.readParcelable(Bitmap.class.getClassLoader()));
  }

  public void setBitmap(Bitmap bitmap)
  {
    this.mBitmap = bitmap;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    // The flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE; the caller's flags are not passed
    // on.
    parcel.writeParcelable(this.mBitmap, 1);
  }
}
