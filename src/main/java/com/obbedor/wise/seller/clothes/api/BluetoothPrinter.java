/*
 * Holds one Bluetooth RFCOMM connection to a printer and sends text to it as GBK bytes. The
 * constructor takes the platform's default adapter, connect(mac) opens the socket and keeps its
 * output stream, print writes through that stream, and disconnect closes both. The socket,
 * outputStream and connected fields carry this state between calls, so connect must return true
 * before print sends anything. If print is called while not connected, or a write fails, the user
 * sees a toast posted to the UI thread of the Activity given to the constructor.
 */
package com.obbedor.wise.seller.clothes.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.torderel.print.IPrintJobStatusCallback;
import com.torderel.print.PrintManager;
import com.torderel.print.model.PrintJobInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothPrinter {

    private static PrintManager printManager = null;

    private Context context = null;
    private Activity activity = null;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, and connect uses this field
     * without checking it.
     */
    public BluetoothAdapter bluetoothAdapter = null;
    private BluetoothDevice device = null;
    private BluetoothSocket socket = null;
    private OutputStream outputStream = null;
    /**
     * Set to true only after the socket has connected and its output stream has been obtained.
     * disconnect sets it back to false, and print checks it before writing.
     */
    private boolean connected = false;

    // 蓝牙打印设备UUID
    private final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    // 打印状态回调
    public IPrintJobStatusCallback printJobStatusCallback = new PrinterStatusListener(this);
    private PrintJobInfo printJobInfo = null;

    public BluetoothPrinter(Context context_) {
        context = context_;
        // The Context passed in must be an Activity, or this cast throws ClassCastException;
        // showToast needs the Activity for runOnUiThread.
        activity = (Activity) context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    // 停止连接
    public void disconnect() {
        System.out.println("断开蓝牙设备连接");
        try {
            // The socket is closed before the stream. If closing the socket throws, the stream
            // close is skipped, but connected is still cleared below.
            if (socket != null)
                socket.close();
            if (outputStream != null)
                outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        connected = false;
    }

    @SuppressLint("NewApi")
    public boolean connect(String mac) {
        // The device field is replaced on every call, even when a connection is already open and
        // the method returns true without using it.
        device = bluetoothAdapter.getRemoteDevice(mac);
        // An open connection is reused whatever mac is given, so to switch printers call
        // disconnect first.
        if (!connected) {
            try {
                // From API 10 an insecure RFCOMM socket is opened for the standard Serial Port
                // Profile UUID in sppUuid, which needs no authenticated link key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
                } else {
                    Method m;
                    // Before API 10 the hidden createRfcommSocket(int) method is found by
                    // reflection and invoked with channel 1.
                    m = device.getClass().getMethod("createRfcommSocket",
                            new Class[]{int.class});
                    socket = (BluetoothSocket) m.invoke(device, 1);
                }
                // Discovery is cancelled first because a discovery still running slows down a new
                // connection.
                bluetoothAdapter.cancelDiscovery();
                // connect blocks until the link is up or throws IOException, so this method should
                // not run on the UI thread.
                socket.connect();
                outputStream = socket.getOutputStream();
                connected = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                try {
                    if (socket != null)
                        socket.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                try {
                    if (socket != null)
                        socket.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                try {
                    if (socket != null)
                        socket.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (socket != null)
                        socket.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            } catch (SecurityException e) {
                e.printStackTrace();
                try {
                    if (socket != null)
                        socket.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                try {
                    if (socket != null)
                        socket.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Text is encoded as GBK, where each Chinese character takes two bytes; "发送" becomes 4 bytes.
     * A write failure shows a toast and closes the connection so that connect can reopen it.
     */
    public void print(String content) {
        // Both checks are needed: connected is true only once outputStream has been set, and
        // disconnect clears the flag without nulling the stream.
        if (connected && outputStream != null) {
            try {
                // An unsupported charset raises UnsupportedEncodingException, which is an
                // IOException, so it takes the same catch as a failed write.
                byte[] cmdByte = content.getBytes("gbk");

                outputStream.write(cmdByte, 0, cmdByte.length);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                disconnect();
                showToast("发送失败！");
            }
        } else {
            showToast("设备未连接，请重新连接！");
        }
    }

    // Printing runs on its own thread, so the toast is shown on the main thread.
    private void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
