/*
 * Defines a Binder interface for reporting how a trade ended: a failure with an optional ErrorMsg,
 * a success with an optional ParcelableMap of result fields, or a success that also carries an
 * optional ParcelableBitmap. The sender gets a TradeCallback from asInterface, which returns the
 * local Stub or a Proxy. Each Proxy method writes the interface token, then each argument behind a
 * presence marker, and transacts with its code. Stub.onTransact reads the values back in the same
 * order, calls the implementation and writes a no-exception reply, which the Proxy checks with
 * readException.
 */
package com.torderel.cashbox.minisdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface TradeCallback extends IInterface
{
    public abstract void onTradeFail(ErrorMsg errorMsg)
            throws RemoteException;

    public abstract void onTradeSuccess(ParcelableMap map)
            throws RemoteException;

    public abstract void onTradeSuccessWithSign(ParcelableMap map, ParcelableBitmap bitmap)
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements TradeCallback
    {
        private static final String DESCRIPTOR = "com.torderel.cashbox.minisdk.callback.TradeCallback";
        /**
         * This numbering is separate from AuthCallback's, where failure is 2. Each code must equal
         * both its case label in onTransact and the code passed to transact in Proxy.
         */
        static final int TRANSACTION_onTradeFail = 3;
        static final int TRANSACTION_onTradeSuccess = 1;
        static final int TRANSACTION_onTradeSuccessWithSign = 2;

        public Stub()
        {
            // Registering under the descriptor is what lets asInterface find this object through
            // queryLocalInterface in the same process.
            attachInterface(this, "com.torderel.cashbox.minisdk.callback.TradeCallback");
        }

        public static TradeCallback asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface("com.torderel.cashbox.minisdk.callback.TradeCallback");
            // Only an in-process TradeCallback is returned as is; a binder from another process
            // gets a Proxy.
            if ((localInterface != null) && ((localInterface instanceof TradeCallback)))
                return (TradeCallback)localInterface;
            return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            boolean result;
            ErrorMsg errorMsg;
            ParcelableBitmap bitmap;
            ParcelableMap map;
            switch (code)
            {
                default:
                    // Codes not handled here go to Binder.onTransact, which handles the
                    // framework's own transactions.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.torderel.cashbox.minisdk.callback.TradeCallback");
                    result = true;
                    break;
                case 1:
                    data.enforceInterface("com.torderel.cashbox.minisdk.callback.TradeCallback");
                    // A 0 marker stands for a null map with no body after it; any other value
                    // means a ParcelableMap body follows.
                    if (data.readInt() != 0)
                        map = ParcelableMap.CREATOR.createFromParcel(data);
                    else
                        map = null;
                    onTradeSuccess(map);
                    reply.writeNoException();
                    result = true;
                    break;
                case 2:
                    data.enforceInterface("com.torderel.cashbox.minisdk.callback.TradeCallback");
                    // The map's marker and body are read before the bitmap's marker, in the order
                    // the Proxy writes them. For example, a null map with a bitmap arrives as 0, 1
                    // and the bitmap body, giving map null and bitmap set.
                    if (data.readInt() != 0)
                        map = ParcelableMap.CREATOR.createFromParcel(data);
                    else
                        map = null;
                    if (data.readInt() != 0)
                        bitmap = ParcelableBitmap.CREATOR.createFromParcel(data);
                    else
                        bitmap = null;
                    onTradeSuccessWithSign(map, bitmap);
                    reply.writeNoException();
                    result = true;
                    break;
                case 3:
                    data.enforceInterface("com.torderel.cashbox.minisdk.callback.TradeCallback");
                    if (data.readInt() != 0)
                        errorMsg = ErrorMsg.CREATOR.createFromParcel(data);
                    else
                        errorMsg = null;
                    onTradeFail(errorMsg);
                    // writeNoException puts the success header in the reply, which the Proxy's
                    // readException consumes. This step is reached only if the implementation
                    // returned normally.
                    reply.writeNoException();
                    result = true;
                    break;
            }
            return result;
        }

        private static class Proxy
                implements TradeCallback
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.torderel.cashbox.minisdk.callback.TradeCallback";
            }

            public void onTradeFail(ErrorMsg errorMsg)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.torderel.cashbox.minisdk.callback.TradeCallback");
                    if (errorMsg != null)
                    {
                        data.writeInt(1);
                        errorMsg.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // With flags 0 this call waits for the other side to finish onTradeFail before
                    // readException checks the reply.
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both pooled parcels are returned in finally, whether the call succeeds or
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onTradeSuccess(ParcelableMap map)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.torderel.cashbox.minisdk.callback.TradeCallback");
                    if (map != null)
                    {
                        data.writeInt(1);
                        map.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onTradeSuccessWithSign(ParcelableMap map, ParcelableBitmap bitmap)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.torderel.cashbox.minisdk.callback.TradeCallback");
                    if (map != null)
                    {
                        data.writeInt(1);
                        map.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // The bitmap goes after the map because case 2 of onTradeSuccessWithSign reads
                    // them in that order. Swapping them would make the reader parse bitmap data as
                    // a map.
                    if (bitmap != null)
                    {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
