/*
 * A String-to-String map that crosses processes as a Parcelable and carries trade result fields
 * under the key constants below. On the wire it is a count followed by each key and value as
 * strings, in HashMap iteration order. The inner map may be null, and get and put both handle
 * that. After parceling, an empty map arrives as a null map.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParcelableMap
  implements Parcelable
{
  public static final String ACQUIRER = "acquirer";
  public static final String AUTH_NO = "auth_no";
  public static final String BANK_CODE = "bank_code";
  public static final String BATCH_NO = "batch_no";
  public static final String CALL_BACK_URL = "callbackUrl";
  public static final String CARD_NO = "card_no";
  public static final String CB_TRADE_NO = "cbTradeNo";
  public static final Parcelable.Creator<ParcelableMap> CREATOR = new Parcelable.Creator()
  {
    public ParcelableMap createFromParcel(Parcel source) {
      return new ParcelableMap(source);
    }

    public ParcelableMap[] newArray(int size) {
      return new ParcelableMap[size];
    }
  };
  public static final String CUT_OFF_TIME = "cutOffTime";
  public static final String FROM_SOURCE = "from_source";
  public static final String IBOX_MCHTNO = "iboxMchtNo";
  public static final String ISSUER = "issuer";
  public static final String LATITUDE = "latitude";
  public static final String LONGITUDE = "longitude";
  public static final String MEMO = "memo";
  public static final String MERCHANT_ID = "merchant_id";
  public static final String MERCHANT_NAME = "merchant_name";
  public static final String OPERATOR_NO = "operatorNo";
  public static final String ORDER_NO = "orderNo";
  public static final String ORDER_TIME = "orderTime";
  public static final String PARTNER_ID = "partnerId";
  public static final String PARTNER_TRADE_NO = "outTradeNo";
  public static final String PARTNER_USERID = "partnerUserId";
  public static final String PAY_TYPE = "payType";
  public static final String PRINT_ORDER_NO = "printOrder";
  public static final String REFER_NO = "refer_no";
  public static final String RESV = "resv";
  public static final String SIGNATURE_BITMAP = "signatureBitmap";
  public static final String TERMINAL_ID = "terminal_id";
  public static final String TRANSACTION_ID = "transactionId";
  public static final String TRANSACTION_TIME = "transaction_time";
  public static final String TRANS_AMOUNT = "amount";
  public static final String TRANS_TYPE = "trans_type";
  public static final String VOUCHER_NO = "voucher_no";
  /**
   * This is a raw Map, but writeToParcel casts every key and value to String. Entries added
   * through getMap must therefore be Strings, or writing throws ClassCastException.
   */
  private Map map;

  public ParcelableMap()
  {
    this.map = new HashMap();
  }

  ParcelableMap(Parcel parcel) {
    readFromParcel(parcel);
  }

  public int describeContents()
  {
    return 0;
  }

  public String get(String key)
  {
    // Returns null both when there is no map and when the key is missing, so the two cases look
    // the same to the caller.
    if (this.map == null)
      key = null;
    else
      key = (String)this.map.get(key);
    return key;
  }

  public Map getMap()
  {
    return this.map;
  }

  public void put(String key, String value)
  {
    // Creates the map when needed, because readFromParcel leaves it null after reading a count of
    // zero.
    if (this.map == null)
      this.map = new HashMap();
    this.map.put(key, value);
  }

  public void readFromParcel(Parcel parcel)
  {
    this.map = new HashMap();
    int size = parcel.readInt();
    // For example, {"amount"="100"} arrives as 1, "amount", "100" and yields one entry. A count of
    // 0, whether it came from a null or an empty map, leaves map null. A repeated key keeps only
    // its last value.
    if (size > 0) {
      for (int i = 0; i < size; i++)
      {
        String key = parcel.readString();
        String value = parcel.readString();
        this.map.put(key, value);
      }
    } else {
      this.map = null;
    }
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    if (this.map == null) {
      parcel.writeInt(0);
    } else {
      Set entries = this.map.entrySet();
      // The count goes first so the reader knows how many key-value pairs to read.
      parcel.writeInt(entries.size());
      Iterator iterator = entries.iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        parcel.writeString((String)entry.getKey());
        parcel.writeString((String)entry.getValue());
      }
    }
  }
}
