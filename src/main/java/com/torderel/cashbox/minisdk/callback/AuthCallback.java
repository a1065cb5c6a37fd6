/*
 * Defines a Binder interface through which one process reports the result of an authentication to
 * another: a success with no data, or a failure with an optional ErrorMsg. The receiving side
 * extends Stub and implements both methods. The sending side turns an IBinder into an AuthCallback
 * with asInterface, which returns either the Stub itself when both ends share a process or a Proxy
 * that writes each call into a Parcel. Proxy and onTransact must agree on the transaction code,
 * the interface token and the order of values, because the parcel carries no field names.
 */
package com.torderel.cashbox.minisdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface AuthCallback extends IInterface
{
    public abstract void onAuthFail(ErrorMsg errorMsg)
            throws RemoteException;

    public abstract void onAuthSuccess()
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements AuthCallback
    {
        private static final String DESCRIPTOR = "com.torderel.cashbox.minisdk.callback.AuthCallback";
        /**
         * These codes must match the literal cases in onTransact and the codes Proxy passes to
         * transact. Renumbering one side alone would send a failure to onAuthSuccess or to the
         * default branch.
         */
        static final int TRANSACTION_onAuthFail = 2;
        static final int TRANSACTION_onAuthSuccess = 1;

        public Stub()
        {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // hand it back directly, so callers in the same process skip parceling.
            attachInterface(this, "com.torderel.cashbox.minisdk.callback.AuthCallback");
        }

        public static AuthCallback asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface("com.torderel.cashbox.minisdk.callback.AuthCallback");
            // A local object of the right type is called directly; any other binder, including one
            // from another process, is wrapped in a Proxy.
            if ((localInterface != null) && ((localInterface instanceof AuthCallback)))
                return (AuthCallback)localInterface;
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
            switch (code)
            {
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
                // INTERFACE_TRANSACTION asks which interface this binder implements, and the reply
                // is the descriptor string.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.torderel.cashbox.minisdk.callback.AuthCallback");
                    result = true;
                    break;
                case 1:
                    // enforceInterface checks the token written by writeInterfaceToken and throws
                    // if the caller wrote a different interface name.
                    data.enforceInterface("com.torderel.cashbox.minisdk.callback.AuthCallback");
                    onAuthSuccess();
                    reply.writeNoException();
                    result = true;
                    break;
                case 2:
                    data.enforceInterface("com.torderel.cashbox.minisdk.callback.AuthCallback");
                    // An int marker comes before the optional ErrorMsg. A 0 means null and nothing
                    // more follows; any other value means an ErrorMsg body follows.
                    if (data.readInt() != 0)
                        errorMsg = ErrorMsg.CREATOR.createFromParcel(data);
                    else
                        errorMsg = null;
                    onAuthFail(errorMsg);
                    reply.writeNoException();
                    result = true;
                    break;
            }
            return result;
        }

        private static class Proxy
                implements AuthCallback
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
                return "com.torderel.cashbox.minisdk.callback.AuthCallback";
            }

            public void onAuthFail(ErrorMsg errorMsg)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.torderel.cashbox.minisdk.callback.AuthCallback");
                    if (errorMsg != null)
                    {
                        data.writeInt(1);
                        errorMsg.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so transact blocks until the other side's
                    // onTransact returns. readException then rethrows any exception that side
                    // reported.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are recycled in finally even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onAuthSuccess()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.torderel.cashbox.minisdk.callback.AuthCallback");
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
