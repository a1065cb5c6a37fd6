/*
 * Holds the settings one side passes to the other, either as a Parcelable or through Java
 * serialization: an app code, partner and merchant identifiers, signature and print flags, and an
 * optional PrintPreference. writeToParcel and readFromParcel must handle the same values in the
 * same order. The private Parcel constructor, called through CREATOR, fills a new instance by
 * delegating to readFromParcel.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Config
        implements Parcelable, Serializable {
    public static Config config;
    /**
     * Parcel code calls createFromParcel to rebuild a Config through the private constructor, and
     * newArray when it needs an array of them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Config createFromParcel(Parcel source) {
            return new Config(source);
        }

        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
    /**
     * A fixed serialVersionUID keeps the serialized form readable for as long as the value stays
     * 1.
     */
    private static final long serialVersionUID = 1L;
    private String appCode;
    private boolean autoPrint;
    private String iboxMchtNo;
    private PrintPreference mPrintPreference;
    private String partnerId;
    private String partnerUserId;
    private boolean showSignature;

    private Config(Parcel parcel) {
        readFromParcel(parcel);
    }

    public Config(String appCode) {
        // The one-argument form leaves the print preference null. writeParcelable accepts null,
        // and readParcelable gives null back on the other side.
        this(appCode, null);
    }

    public Config(String appCode, PrintPreference printPreference) {
        setAppCode(appCode);
        setPrintPreference(printPreference);
    }

    public int describeContents() {
        return 0;
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getIboxMchtNo() {
        return this.iboxMchtNo;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPartnerUserId() {
        return this.partnerUserId;
    }

    public PrintPreference getPrintPreference() {
        return this.mPrintPreference;
    }

    public boolean isAutoPrint() {
        return this.autoPrint;
    }

    public boolean isShowSignature() {
        return this.showSignature;
    }

    public void readFromParcel(Parcel parcel) {
        // Any nonzero byte reads as true, which matches the 1 or 0 byte that writeToParcel writes
        // for showSignature.
        this.showSignature = parcel.readByte() != 0;
        this.appCode = parcel.readString();
        this.partnerUserId = parcel.readString();
        this.iboxMchtNo = parcel.readString();
        this.partnerId = parcel.readString();
        // readParcelable uses the class name written by writeParcelable and loads it through this
        // class loader to find PrintPreference.CREATOR.
        this.mPrintPreference = ((PrintPreference) parcel.readParcelable(PrintPreference.class.getClassLoader()));
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAutoPrint(boolean autoPrint) {
        this.autoPrint = autoPrint;
    }

    public void setIboxMchtNo(String iboxMchtNo) {
        this.iboxMchtNo = iboxMchtNo;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public void setPrintPreference(PrintPreference printPreference) {
        this.mPrintPreference = printPreference;
    }

    public void setShowSignature(boolean showSignature) {
        this.showSignature = showSignature;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (this.showSignature ? 1 : 0));
        parcel.writeString(this.appCode);
        parcel.writeString(this.partnerUserId);
        parcel.writeString(this.iboxMchtNo);
        parcel.writeString(this.partnerId);
        parcel.writeParcelable(this.mPrintPreference, flags);
    }
}
