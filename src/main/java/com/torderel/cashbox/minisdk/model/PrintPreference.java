/*
 * Holds print settings (order title, merchant name, operator number and whether a sale slip is
 * shown) and travels inside Config as a Parcelable, and also supports Java serialization. A new
 * instance starts with null strings, operatorNo -1 and slip value 0. readFromParcel overwrites all
 * four fields from the parcel.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PrintPreference
        implements Parcelable, Serializable {
    /**
     * Config.readFromParcel reaches this through readParcelable, which finds CREATOR from the
     * class name stored in the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PrintPreference createFromParcel(Parcel source) {
            return new PrintPreference(source);
        }

        public PrintPreference[] newArray(int size) {
            return new PrintPreference[size];
        }
    };
    /**
     * Values for displayTordeRelSaleSlip. Because an int field starts at 0, a new instance is
     * SALESLIP_SHOW until it is set.
     */
    public static final int SALESLIP_HIDE = 1;
    public static final int SALESLIP_SHOW = 0;
    private int displayTordeRelSaleSlip;
    private String merchantName;
    private int operatorNo = -1;
    private String orderTitle;

    public PrintPreference() {
    }

    PrintPreference(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public int getDisplayTordeRelSaleSlip() {
        return this.displayTordeRelSaleSlip;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public int getOperatorNo() {
        return this.operatorNo;
    }

    public String getOrderTitle() {
        return this.orderTitle;
    }

    /**
     * The read order must mirror writeToParcel: orderTitle and merchantName, then operatorNo and
     * displayTordeRelSaleSlip. An instance read from a parcel takes operatorNo from the data
     * instead of the -1 default.
     */
    public void readFromParcel(Parcel parcel) {
        this.orderTitle = parcel.readString();
        this.merchantName = parcel.readString();
        this.operatorNo = parcel.readInt();
        this.displayTordeRelSaleSlip = parcel.readInt();
    }

    /**
     * Any int is stored as given; SALESLIP_SHOW and SALESLIP_HIDE are the only values named in
     * this class.
     */
    public void setDisplayTordeRelSaleSlip(int displayTordeRelSaleSlip) {
        this.displayTordeRelSaleSlip = displayTordeRelSaleSlip;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOperatorNo(int operatorNo) {
        this.operatorNo = operatorNo;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    /**
     * Writes the two strings, then the two ints; null strings are allowed. This order is what
     * readFromParcel expects.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.orderTitle);
        parcel.writeString(this.merchantName);
        parcel.writeInt(this.operatorNo);
        parcel.writeInt(this.displayTordeRelSaleSlip);
    }
}
