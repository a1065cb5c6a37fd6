/*
 * Base Activity that the app's screens extend: it restores the saved login in onCreate, publishes
 * the newest instance through static fields (baseContext, baseAct, activityList), and routes
 * results to the UI through callbackHandler, which is bound to the creating thread's Looper. It
 * also holds process-wide static state that many screens read: the account-set state checked by
 * isCanDoBusi and canChangeStore, menu ids, unread counts and the shared update-download objects.
 * The update flow runs updateAppVersion, then download, which starts a DownloadTask thread; that
 * thread posts progress to fileUploadOrDownloadHandler and marks a preference keyed by the static
 * fileName once the file is complete, and installApk later installs the file under that same name.
 * Logout and exit both finish every activity in activityList.
 */
package com.obbedor.app.core.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.crypto.CacheKeyUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.handler.BaseActivityHandler;
import com.obbedor.app.core.network2.ServerPingTask;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;
import com.obbedor.wise.seller.clothes.activity.setting.CommonSettingActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.api.YouZanService;
import com.obbedor.wise.seller.clothes.handler.ImageCacheHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统的基类Activity，其它Activity都必须集成该类<p>
 * 提供了一些对Activity的操作与系统级的参数设置的接口。
 *
 */
public class BaseActivity extends Activity {
    /**
     * Intent extra key that isAddPage reads; any value other than TO_EditPage, including
     * TO_AddPage, makes the screen count as an add page.
     */
    public static final String PARAM_TO_ClassType = "classType";
    public static final String TO_AddPage = "AddPage";
    public static final String TO_EditPage = "EditPage";

    /**
     * Filled lazily by isAddPage from the intent extra PARAM_TO_ClassType the first time that
     * method runs with the field still null.
     */
    public String subclassType;//  AddPage/EditPage 标记用来标识是新增还是编辑
    /**
     * Every instance builds its own task and Timer, but onCreate schedules a task only once per
     * process, guarded by the static isStartTimer.
     */
    protected TimerTask task = new ProductImageUploadTask(this);
    protected Timer timerToCheckSycData = new Timer();
    public static JSONArray array;

    /**
     * 是否必须登录，为true时在onCreate中恢复登录信息
     */
    public boolean mustLogin = true;
    /**
     * baseContext, baseAct and thisObj are overwritten by every onCreate, and the first two again
     * by every onStart, so they point at the most recently created or started screen; static
     * members such as installApk depend on baseAct.
     */
    public static Context baseContext = null;//上下文对象
    public static BaseActivity baseAct = null;//当前BaseActivity对象
    public static Object thisObj = null;
    public static JSONObject checkObj = null;
    public static Class Main_Menu_Class = MainActivity.class;    //系统主菜单对应的Activity类
    /**
     * onStart adds the instance, while the back key and onDestroy remove it; because onStart runs
     * again after each stop, one activity can sit in the list more than once, and each remove
     * drops only one entry.
     */
    public static List activityList = new ArrayList();   //所有已启动的BaseActivity对象列表
    public View menuroot = null;
    protected BaseActivityHandler callbackHandler;
    /**
     * Account-set state, as read by the checks below: 0 is the opening state, 2 is sealed, 3 is
     * locked (isLock), and any other value lets business screens run.
     */
    public static int state = 1; //账套状态
    public static int sob_state = 1;
    public static String fileName = "";
    /**
     * Set from the server's "AppState" in updateAppVersion and read by cancleUpdate: 2 sends the
     * user back to login, 3 exits the process.
     */
    static int appState = 0;
    public static boolean isLogin = false;

    public static int IsOpenIO = 0;

    public static int MoneyDecimalDigits = 2;
    public static boolean hasNoReadIO = false;           // 是否有未读的出入库单
    public static int out_not_read = 0;                  // 未读的出库单数量
    public static int in_not_read = 0;                  // 未读的入库单数量

    public static String last_read_out_list_time = "";
    public static String last_read_in_list_time = "";

    public static boolean isJustWifi = false;
    public static boolean isAcceptNotification = true;
    public static boolean isHidePicture = false;
    public static String suffixForPush = "";
    /**
     * Recomputed in every onCreate as user id plus set-of-books id, then passed through
     * CacheKeyUtil.encodeKey; if encoding throws, the raw concatenation is kept.
     */
    public static String suffix = ""; // 用户ID+账套ID的摘要

    public static String PRODUCT_MENU_ID = "140101"; //商品菜单ID
    public static String product_yc_id = "140103";
    public static String bank_account_id = "140201"; //银行账户管理菜单ID
    public static String warehouse_id = "140302"; //仓库管理菜单ID
    public static String branch_id = "140301"; //经营店管理菜单ID
    public static String init_query_id = "140106"; // 期初库存查询
    public static String init_menu_id = "140105"; // 期初建账 (the admin main screen's entry while the account set is in its opening state)
    public static String inv_menu_id = "100301"; // 盘点单品id
    public static String clientMenuId = "120101"; // 客户菜单id
    public static String supplierMenuId = "120102"; // 供应商菜单id
    public static String saleOrderMenuId = "100100";
    public static String freeUser = "111222";
    public static String saleMenuId = "100101";
    public static String PrintSetMenuId = "150101";
    public static String saleReturnMenuId = "100102";
    public static String buyOrderMenuId = "100200";
    public static String buyMenuId = "100201";
    public static String buyReturnMenuId = "100202";
    public static String receiveMenuId = "110201";
    public static String payMenuId = "110202";
    public static String outMenuId = "100307";
    public static String inMenuId = "100308";
    public static String stockQueryMenuId = "130103";
    public static String stockReportMenuId = "130104"; // 库存报表
    public static String transferMenuId = "100302";
    public static String incomeAndPayMenuId = "110101";
    public static String incomeAndPayProjectMenuId = "110102";
    public static String capitalDetailMenuId = "110203";
    public static String accountTransMenuId = "110204";
    public static String saleReportMenuId = "130102";
    public static String buyReportMenuId = "130101";
    public static String employeeReportMenuId = "130203";
    public static String profitReportMenuId = "130202";
    public static String busiStatusReportMenuId = "130201";
    public static String yzMenuOne = "170101";
    public static String yzMenuTwo = "170201";
    public static String yzMenuThree = "170301";
    public static String expressMenuId = "120103";
    public static String expressReceiveMenuId = "110205";

    public static boolean login_flag = false;

    /**
     * Set true when the update check lets startup carry on (silent Wi-Fi download or already up to
     * date). It is reset to false before installing and in exitSystem.
     */
    public static boolean canNext = false;
    public static String nowPhotoUrl = "";
    public static JSONArray photoProductList = new JSONArray();
    public static boolean isOpenPhotoSaleAddPage = false;
    public static boolean hasProductNoUpload = false;
    public static String youzanAccessToken = "";
    public static boolean hasConnectedYouZan = false;
    public static int yzOpenIO = 0;

    /**
     * Process-wide guard, so the 5-second upload task is scheduled at most once even though each
     * activity owns a Timer.
     */
    private static boolean isStartTimer = false;
    public ImageCacheHandler uploadproductImageHandle;

    SaleStorageRequest saleAndstorageBusiness = null;
    private CommonBusinessQuery commonBusiness = null;

    public boolean isRefreshing = false;
    public boolean flag = false;
    public boolean isSearching = false;
    Handler refreshingHandler = new ResetRefreshHandler(this);

    public String TAG="TAG";

    /**
     * The download objects are static and shared: initDownloadDialog fills the dialog and its
     * views, DownloadTask writes progress (0–100), and clearDownload resets them before a new
     * update starts.
     */
    public static DownloadTask downloadTask = null;
    public static int progress = 0;
    public static Dialog dialog_download = null;
    public static ProgressBar downloadProgressBar = null;
    public static Button btn_yes = null;
    public static TextView titleDown = null;
    /**
     * DownloadTask sends what=0 after each chunk it writes and what=1 when the target file cannot
     * be opened.
     */
    public Handler fileUploadOrDownloadHandler = new DownloadHandler(this);
    /**
     * Checked in onCreateOptionsMenu; when false the logout and exit items are not added.
     */
    protected boolean IsShowMenu = true;
    public SlidingMenu slidingMenu = null;

    /**
     * Finishes every tracked activity, then empties the list and clears isLogin. finish() only
     * schedules destruction, so the later onDestroy removals do not run inside this loop; they
     * find an already cleared list.
     */
    public static void finishHisAct() {
        LogUtil.logInfoTagged("finishHisAct", activityList.size() + "");
        for (Object baseActivity : activityList) {
            ((Activity) baseActivity).finish();
        }
        activityList.clear();
        isLogin = false;

    }

    /**
     * Order matters: the session is cleared and every screen finished before the process is
     * killed. System.exit is reached only if killProcess returns; any exception is just printed.
     */
    public static void exitSystem() {
        try {
            UserSession.getInstance().clearLoginInfo();
            canNext = false;
            finishHisAct();
            android.os.Process.killProcess(android.os.Process.myPid()); //结束当前进程
            System.exit(0);   //常规java终止程序方法
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only fires the request; any result arrives through the request's own callbacks, not as a
     * return value.
     */
    public void queryYZIsConnect() {
        // 查询是否已连接有赞
        try {
            YouZanService busi = new YouZanService(this);
            busi.queryHasConnectedYouZan();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the lock: when state is not 3 it asks the server to lock the current set of books,
     * otherwise to unlock it. saleAndstorageBusiness must already be set, which onCreate does.
     */
    public void changeSOBState() {
        try {
            boolean isLock = !isLock();
            String sob_id = UserSession.getInstance().getSobId();
            saleAndstorageBusiness.lockSob(sob_id, isLock);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        suffix = UserSession.getInstance().getUserId() + UserSession.getInstance().getSobId();

        try {
            suffix = CacheKeyUtil.encodeKey(suffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseContext = this;
        baseAct = this;
        thisObj = this;

        // A ping task is started on every onCreate, with an empty string as its only argument.
        new ServerPingTask().execute("");

        // 必须登录的界面，在onCreate的方法中先恢复登录信息
        if (mustLogin && UserSession.getInstance().hasUserId()) {
            try {
                SharedPreferences info = baseAct.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
                String userInfoStr = info.getString("LastLoginInfo", "");
                String lastLocalLoginInfo = info.getString("LastLocalLoginInfo", "");

                if (StringUtil.isNotBlank(userInfoStr)) {
                    UserSession.getInstance().saveLoginInfo(new JSONObject(userInfoStr));
                }
                if (StringUtil.isNotBlank(lastLocalLoginInfo)) {
                    LocalLoginInfo.getInstance().saveLocalLoginInfo(new JSONObject(lastLocalLoginInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both handlers use the Looper of the thread running onCreate, the UI thread. Until this
        // line runs, callbackHandler is null and sendMessageToActivity drops messages.
        callbackHandler = new BaseActivityHandler(Looper.myLooper(), this);
        uploadproductImageHandle = new ImageCacheHandler(Looper.myLooper(), baseContext);
        LogUtil.logInfoTagged("BaseActivity", "onCreate");

        // These request objects back changeSOBState, queryOrderState, queryDecimalNum,
        // querySOBState and queryIOState, so those methods need onCreate to have run first.
        saleAndstorageBusiness = new SaleStorageRequest(this);
        commonBusiness = new CommonBusinessQuery(this);

        // 启动定时检查任务
        if (!isStartTimer && isLogin) {
            //登录名不是show_username时才启动
            if (!UserSession.getInstance().getUserLoginName().equals(getResources().getString(com.obbedor.wise.seller.clothes.R.string.show_username))) {
                isStartTimer = true;
                timerToCheckSycData.schedule(task, 0, 5000);//每5秒执行一次
            }
        }
        
        // Replaces the default "TAG" with the runtime subclass name, so log lines name the
        // concrete screen.
        TAG = getClass().getName();
    	LogUtil.logDebug("This activity is",TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the screen for finishHisAct and makes it the current static context again when
        // it comes back to the foreground.
        activityList.add(this);
        baseContext = this;

        baseAct = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 2 (logout) and 3 (exit) are the ones onOptionsItemSelected matches. Returning
        // true shows the menu even when IsShowMenu left it empty.
        if (IsShowMenu) {
            super.onCreateOptionsMenu(menu);
            menu.add(0, 2, 0, "注销").setIcon(R.drawable.sys_loginout);
            menu.add(0, 3, 0, "退出").setIcon(R.drawable.sys_exit);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;

        // Back on the main-menu class asks before exiting. On any other screen it finishes and
        // leaves activityList, and the key counts as handled in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //表示按返回键
            if (getClass() == Main_Menu_Class) {
                exitConfirm();
            } else {    // BaseAcitivity
                finish();
                activityList.remove(this);
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 3 opens the exit confirmation and id 2 logs out without the clear-DB extra; any other
        // item goes to the framework.
        switch (item.getItemId()) {
            case 3:
                exitConfirm();
                break;
            case 2:
                logout(false);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Logout order: save the logout flag, tell the server updateUserPush("1"), reset the static
     * module flags, clear the in-memory login, reopen the local user DB, pick the last-logged-in
     * local user, open the login screen, and finally finish every tracked activity.
     */
    public void logout(boolean isClearDB) {
        CommonUtil.saveLogoutFlag(this, true);

        SystemConfigRequest configBusiness = new SystemConfigRequest(this);
        try {
            configBusiness.updateUserPush("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        youzanAccessToken = "";
        hasConnectedYouZan = false;
        yzOpenIO = 0;
        SaleCart.state = -1;
        MainActivity.needReward = false;
        LoginActivity.lastLoginName = "";
        LoginActivity.isPayEnabled = true;

        LocalLoginInfo.getInstance().clearLocalLogin(); //清空内存
        UserSession.getInstance().clearLoginInfo(); // 清空内存
        LoginUserDBHelper.initDb(this);

        Intent intentr = new Intent();

        try {
            // Both branches target the login screen. The difference is that a found row is loaded
            // as the local login, while no row sets isOpenPic to 1.
            JSONObject result = LoginUserDBHelper.queryJSONObject("select * from sys_local_user where is_last_login = 1", null);
            if (result == null) {
                LocalLoginInfo.getInstance().setIsOpenPic(1);
                intentr.setAction(ActivityNames.loginActivity);
            } else {
                LocalLoginInfo.getInstance().saveLocalLoginInfo(result);
                intentr.setAction(ActivityNames.loginActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Adds the IsClearDB extra only when asked; the login screen decides what to do with it.
        if (isClearDB)
            intentr.putExtra("IsClearDB", true);
        startActivity(intentr);

		// The foreground flag is cleared and screens are finished after startActivity, so the
		// login screen is already requested when the old stack closes.
		JoyinWiseApplication.setForeground(false);
        finishHisAct();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent pause and resume calls are paired in onPause and onResume, so each visible
        // period is reported once.
        MobclickAgent.onPause(this);
		
		try {
            // Closes dialogs so none stay attached to a paused window. Any exception, such as a
            // null handler when onCreate failed early, is ignored.
            callbackHandler.dismissDialogs();
        } catch (Exception ex) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       
		try {
            callbackHandler.dismissDialogs();
            activityList.remove(this);
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app's cache dir. The
     * trailing slash lets callers append names directly, e.g. getCachePath() + productType + "/" +
     * fileName in updateAppVersion.
     */
    public String getCachePath() {
        String filepath = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            filepath = Environment.getExternalStorageDirectory().toString();
        else
            filepath = this.getCacheDir().toString();

        return filepath + "/JOYINWISE_CLOTHES_FILE_CACHE/";
    }

    /**
     * Same root choice, with one subfolder per session contact id, e.g.
     * ".../JOYINWISE_BACKUP_FILE_CACHE/<contactId>/".
     */
    public String getBackupDataCachePath() {
        UserSession userSession = UserSession.getInstance();
        String filepath = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            filepath = Environment.getExternalStorageDirectory().toString();
        else
            filepath = this.getCacheDir().toString();

        String curUserId = userSession.getContactId();
        String JOYINWISE_DATA_BACKUP_CACHE = "";
        JOYINWISE_DATA_BACKUP_CACHE = "/JOYINWISE_BACKUP_FILE_CACHE/" + curUserId + "/";

        filepath = filepath + JOYINWISE_DATA_BACKUP_CACHE;
        return filepath;
    }

    /**
     * Root for cached product photos; showProductImage builds file names under this folder.
     */
    public String getProductPhotoCachePath() {
        String filepath = "";
        String JOYINWISE_CLOTHES_PHOTO_FILE_CACHE = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            filepath = Environment.getExternalStorageDirectory().toString();
        else
            filepath = this.getCacheDir().toString();
        JOYINWISE_CLOTHES_PHOTO_FILE_CACHE = "/JOYINWISE_CLOTHES_PHOTO_FILE_CACHE/";

        filepath = filepath + JOYINWISE_CLOTHES_PHOTO_FILE_CACHE;
        return filepath;
    }

    /**
     * 下载更新版本的安装包
     */
    public class DownloadTask extends Thread {
        String url = "";
        boolean cancelled = false;    // 下载是否已被取消
        String filePath = "";

        public DownloadTask(String url, String filePath) {
            LogUtil.logDebug("DownloadTask", filePath + "===" + url);
            this.url = url;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            OutputStream output = null;
            InputStream in = null;
            try {
                URL urlObj = new URL(url);
                URLConnection conn = urlObj.openConnection();
                // getContentLength is -1 when the server sends no length; the progress formula
                // below uses this value as the total.
                int fileSize = conn.getContentLength();//需要下载的文件大小

                File file = new File(filePath);
                if (!file.exists())
                    file.createNewFile();
                in = conn.getInputStream();
                output = new FileOutputStream(file);

                byte[] buffers = new byte[10 * 1024];
                int readLen = 0;
                int downloadSize = 0;
                // The read happens before the cancelled check, so a chunk read after cancellation
                // is dropped, not written, and the loop ends.
                while ((readLen = in.read(buffers)) != -1 && !cancelled) {
                    downloadSize += readLen;
                    output.write(buffers, 0, readLen);
                    // Percent of the total, e.g. 5120 of 20480 bytes gives 25.
                    progress = Double.valueOf(downloadSize * 1.0 / fileSize * 100).intValue();
                    fileUploadOrDownloadHandler.sendEmptyMessage(0);
                }

                output.flush();
                LogUtil.logError("download_over", "download_over");

                // readLen is -1 only when the stream ran to its end; a cancelled loop leaves it
                // positive. So the preference keyed by fileName, which updateAppVersion later
                // reads, marks only complete downloads.
                if (readLen == -1)
                    CommonUtil2.putPrefBoolean(baseAct, fileName, true);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileUploadOrDownloadHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LogUtil.logDebug("finally", "finally 执行了");
                try {
                    if (output != null) output.close();
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sets the cancel flag and interrupts the thread; the copy loop notices the flag after its
     * current read returns.
     */
    public static void stopAllThreed() {
        if (downloadTask != null) {
            downloadTask.cancelled = true;
            downloadTask.interrupt();
        }
    }

    /**
     * Exit confirmation; ExitSystemListener receives the confirm click.
     */
    private void exitConfirm() {
        confirm("确定离开智慧商贸客户端？", new ExitSystemListener(this));
    }

    public void confirm(String msg, DialogInterface.OnClickListener confirmListener) {
        confirm(msg, "确定", "取消", confirmListener, null);
    }

    /**
     * Every confirm variant goes through CommonUtil.createDefaultAlertDialog and shows the dialog
     * at once, so callers must be on the UI thread.
     */
    public void confirm(String msg, String ok, String cancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        CommonUtil.createDefaultAlertDialog(this, msg, null, ok, cancel, confirmListener, cancelListener, false).show();
    }


    /**
     * 信息提示对话框
     *
     * @param msg Dialog显示提示文字
     */
    public Dialog initAlertDialog(final String title, String msg, DialogInterface.OnClickListener listener) {
        return CommonUtil.createDefaultAlertDialog(this, msg, title, null, null, listener, null, true);
    }

    /**
     * Does not build a dialog; it posts the text to callbackHandler under SHOW_DIALOG. It can
     * therefore be called from a worker thread, once onCreate has set the handler.
     */
    public void alert(String msg) {
        sendMessageToActivity(msg, ResultCode.SHOW_DIALOG);
    }

    /**
     * 显示信息提示对话框
     *
     * @param msg 对话框显示提示文字
     */
    public void alert(String msg, DialogInterface.OnClickListener listener) {
        alert(msg, "确定", listener);
    }

    public void alertConfirm(String msg, String btnTxt, DialogInterface.OnClickListener listener) {
        CommonUtil.createDefaultAlertDialog(this, msg, null, btnTxt, null, listener, null, false).show();
    }

    public void alert(String msg, String title, DialogInterface.OnClickListener listener) {
        CommonUtil.createDefaultAlertDialog(this, msg, null, null, null, listener, null, true).show();
    }

    public void alert(String msg, String title, String positiveButton, DialogInterface.OnClickListener listener, boolean dismiss) {
        CommonUtil.createDefaultAlertDialog(this, msg, title, positiveButton, null, listener, null, dismiss).show();
    }

    public boolean isLock() {
        return state == 3;
    }

    /**
     * Returns true for every state except 0 (opening, offers the opening dialog) and 2 (sealed,
     * alerts and then leaves through ExitActivityListener). Locked state 3 passes here.
     */
    public boolean isCanDoBusi() {
        boolean b = false;
        switch (state) {
            case 0://期初状态
                showOpenOsDialog("当前账套为期初状态，请先进行开账操作！");
                break;
            case 2://封账状态
                alert("当前账套为封账状态，不能使用该功能",
                        new ExitActivityListener(this));
                break;
            default://可使用
                b = true;
                break;
        }

        return b;
    }

    /**
     * The "开账" button goes to PermissionCheckListener and "取消" to FinishClickListener.
     */
    public void showOpenOsDialog(String msg) {
        confirm("当前账套为期初状态，请先进行开账操作！", "开账", "取消", new PermissionCheckListener(this),
                new FinishClickListener(this));
    }

    /**
     * Reshapes a response whose data is an object, e.g. data {key: [..]} becomes data [..], and
     * copies the success, message and request-state fields unchanged. It throws JSONException if
     * any of these is missing.
     */
    protected ResponseHolder simpleProcessResponseDataForList(JSONObject resResult, String key) throws JSONException {
        ResponseHolder resResultN = new ResponseHolder();

        JSONObject tmp = new JSONObject();
        JSONObject tmp_data = resResult.getJSONObject(ResponseHolder.keyData);
        tmp.put(ResponseHolder.keyData, tmp_data.getJSONArray(key));

        tmp.put(ResponseHolder.keyIsSuccess, resResult.get(ResponseHolder.keyIsSuccess));
        tmp.put(ResponseHolder.keyMessage, resResult.get(ResponseHolder.keyMessage));
        tmp.put(ResponseHolder.keyRequstState, resResult.get(ResponseHolder.keyRequstState));
        resResultN.setJson(tmp);
        return resResultN;
    }

    public void handle(Object obj, ResultCode resultCode) {
        try {
            if (obj instanceof ResponseHolder)
                ((ResponseHolder) obj).getJson().getBoolean(ResponseHolder.keyIsSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handle_error(Object obj, ResultCode resultCode) {

    }

    /**
     * The ResultCode's numeric code becomes message.what and the payload becomes obj. With no
     * handler the message is silently dropped.
     */
    public void sendMessageToActivity(Object msg, ResultCode tocode) {
        LogUtil.logDebug("BaseActivity", "callbackHandler is " + callbackHandler);
        if (callbackHandler != null) {
            Message message = callbackHandler.obtainMessage();
            message.what = tocode.getCode();
            message.obj = msg;
            callbackHandler.sendMessage(message);
        }
    }

    /**
     * 删除文件夹下的文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
        }
        return flag;
    }

    private DialogInterface.OnClickListener createUpdateVersionListener(String downloadUrl) {
        return new UpdateVersionListener(this, downloadUrl);
    }

    /**
     * Cancelling a suggested update (appState 2) returns to the login screen with the last local
     * user loaded when one exists. A forced update (appState 3) exits the process instead.
     */
    protected static void cancleUpdate(Activity activity) {
        if (2 == appState) {
            Intent intentr = new Intent();
            try {
                JSONObject result = LoginUserDBHelper.queryJSONObject("select * from sys_local_user where is_last_login = 1", null);
                if (result == null) {
                    LocalLoginInfo.getInstance().setIsOpenPic(1);
                    intentr.setAction(ActivityNames.loginActivity);
                } else {
                    LocalLoginInfo.getInstance().saveLocalLoginInfo(result);
                    intentr.setAction(ActivityNames.loginActivity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.startActivity(intentr);
            activity.finish();
        } else if (3 == appState) {
            exitSystem();
        }
    }

    /**
     * APK更新方法
     * param String downLoadUrl
     */
    final void updateVersion(String downLoadUrl) {
        clearDownload();
        dialog_download = initDownloadDialog(this, "下载进度", "安装", "取消", new InstallApkClickListener(
                this), new CancelUpdateListener(this));
        dialog_download.show();
        download(downLoadUrl, getCachePath());
    }

    /**
     * Stores the dialog, title, progress bar and confirm button in the static fields so other code
     * can update them. The dialog is not cancelable, so the user leaves only through its buttons.
     */
    public static Dialog initDownloadDialog(Activity activity, final String title, String confirmText, String cancelText,
                                            View.OnClickListener onClickListener, View.OnClickListener onClickListener1) {
        LayoutInflater factory_m = activity.getLayoutInflater();
        View entryView_m = factory_m.inflate(R.layout.download_dialog, null);

        dialog_download = new Dialog(activity);
        dialog_download.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_download.setContentView(entryView_m);

        titleDown = (TextView) entryView_m.findViewById(R.id.alert_title);
        if (title != null)
            titleDown.setText(title);

        downloadProgressBar = (ProgressBar) entryView_m.findViewById(R.id.downloadProgressBar);
        downloadProgressBar.setMax(100);
        downloadProgressBar.setProgress(0);

        Button btn_no = (Button) entryView_m.findViewById(R.id.alert_btn_no);
        if (cancelText != null)
            btn_no.setText(cancelText);
        btn_no.setOnClickListener(onClickListener1);

        btn_yes = (Button) entryView_m.findViewById(R.id.alert_btn_yes);
        btn_yes.setOnClickListener(onClickListener);

        if (dialog_download != null)
            dialog_download.setCancelable(false);

        if (confirmText != null)
            btn_yes.setText(confirmText);
        return dialog_download;
    }

    /**
     * Resets the shared download state; the dialog itself is not dismissed here.
     */
    public void clearDownload() {
        downloadProgressBar = null;
        btn_yes = null;
        downloadTask = null;
        progress = 0;
    }

    /**
     * 下载文件
     *
     * @param url 下载地址
     * @param filepath 保存目录
     */
    public void download(final String url, String filepath) {
        File file = new File(filepath);

        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 创建新开的线程
         */
        if (downloadProgressBar != null && downloadProgressBar.isShown()) {
            downloadProgressBar.setProgress(0);
        }
        downloadTask = new DownloadTask(url, filepath + fileName);
        downloadTask.start();
    }

    /**
     * 安装APK的路径
     *
     * @param path String
     * @param flag Boolean  未使用
     */
    static void installApk(final String path, boolean flag) {
        File file = new File(path);

        if (file.exists()) {
            try {
                /**
                 * 加入了访问权限设置
                 */
                String command = "chmod 644 " + file.getAbsolutePath();
                String command_folder = "chmod 755 " + file.getParentFile().getAbsolutePath();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
                runtime.exec(command_folder);
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }

            LogUtil.logDebug("MainActivity", "file is exist");
            CommonUtil3.installApk(fileName, baseAct, file.getParentFile().getAbsolutePath());

        } else {
            LogUtil.logDebug("MainActivity", "file is not exist");
        }
    }

    /**
     * Builds the APK name from the server version with its dots removed plus the product type,
     * e.g. AppVers "2.3.1" and type 5 give "joyinwise2315.apk"; that name is also the key of the
     * download-complete preference.
     */
    public void updateAppVersion(JSONObject resResult, boolean resultFlag) throws JSONException {
        appState = resResult.getInt("AppState");
        String dialog_message = resResult.getString("AppDes");

        String jsonName = "AppVers";
        String fileVersion = CommonUtil2.getJsonStringIgnoreCase(resResult, jsonName);
        fileVersion = fileVersion.replace(".", "");
        int productType = CommonUtil2.getProductType();
        fileName = "joyinwise" + fileVersion + productType + ".apk";

        // Suggested update. With the auto-update setting on, a complete cached APK is installed at
        // once. Otherwise, on Wi-Fi the old files are wiped and the APK downloads silently; on
        // other networks the user is asked. With the setting off, the user is always asked.
        if (2 == appState) { // 建议更新
            String downLoadUrl = resResult.getString("AppUrl");
            boolean isFinishDown = CommonUtil2.getPrefBoolean(this, CommonSettingActivity.appUpdateSetKey, false);

            if (isFinishDown) {
                boolean isWifi = CommonUtil2.getPrefBoolean(this, fileName, false);

                String filePath = getCachePath() + CommonUtil2.getProductType() + "/" + fileName;
                // Installs only when the file exists and DownloadTask marked it complete, so a
                // partial file from an interrupted download is not installed.
                if (new File(filePath).exists() && isWifi) {
                    canNext = false;
                    installApk(filePath, true);
                } else {
                    String network = CommonUtil.getNetworkType(this);

                    if ("wifi".equals(network)) { // wifi下下载安装更新
                        String deletePath = getCachePath() + CommonUtil2.getProductType();
                        delAllFile(deletePath);
                        LogUtil.logError("1111", "abc");

                        canNext = true;

                        download(downLoadUrl, deletePath + "/");
                    } else {
                        confirm(dialog_message, "更新", "以后再说", createUpdateVersionListener(downLoadUrl), new CanNextDialogListener(this, resultFlag));
                    }
                }
            } else {
                // 更新弹出框
                confirm(dialog_message, "更新", "以后再说", createUpdateVersionListener(downLoadUrl), new DismissOrNextListener(this, resultFlag));
            }
        } else if (3 == appState) {
            // 强制更新
            alert(dialog_message, "更新", createUpdateVersionListener(resResult.getString("AppUrl")));
        } else { // 当前已是最新版本 // 删除安装包文件
            // Up to date, so any cached APKs for this product type are deleted. A manual check
            // (resultFlag false) shows a toast; the startup check sets canNext instead.
            String deletePath = getCachePath() + CommonUtil2.getProductType();
            LogUtil.logInfo("删除之前的安装包");
            delAllFile(deletePath);

            if (!resultFlag)
                CommonUtil.showToast(baseContext, "当前是最新版本", 1);
            else {
                canNext = true;
                LogUtil.logError("1111", "abcdef");
            }
        }
    }

    /**
     * "去缴费" goes to PayAndFinishListener and "确定" to FinishBaseListener.
     */
    public void showTimeoutDialog() {
        confirm("当前账户已到期，" + CommonUtil2.getRenewalTip(), "去缴费", "确定", new PayAndFinishListener(this),
                new FinishBaseListener(this));
    }

    /**
     * Only states 0 and 3 block here; any other value, including 2, returns true. With a lock, the
     * unlock prompt is offered only when CommonUtil2.canAddInventory() allows it.
     */
    public boolean canChangeStore() {
        boolean b = false;

        if (state == 0)  //期初状态
        {
            showOpenOsDialog("当前账套为期初状态，请先进行开账操作！");
        } else if (state == 3) { //锁定状态
            if (CommonUtil2.canAddInventory()) {
                confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消", new UnlockSobListener(this),
                        new FinishClickListener(this));
            } else {
                alert("当前账套为锁定状态，不能进行该操作",
                        new FinishBaseListener(this));
            }
        } else//可使用
        {
            b = true;
        }

        return b;
    }

    /**
     * Same checks, but sealed state 2 also blocks. activity and isfinish reach only the
     * sealed-state listener. The unlock prompt is offered only with add permission on the
     * stocktake menu id.
     */
    public boolean canChangeStore(final Activity activity, final boolean isfinish) {
        boolean b = false;

        if (state == 0)  //期初状态
        {
            showOpenOsDialog("当前账套为期初状态，请先进行开账操作！");
        } else if (state == 2) { //封账状态
            alert("当前账套为封账状态，不能使用该功能",
                    new FinishIfListener(this, isfinish, activity));
        } else if (state == 3) { //锁定状态
            if (CommonUtil2.hasMenuField(inv_menu_id, CommonUtil2.permAdd)) {
                confirm("账套已锁定，无法进行该业务操作，请先解锁。", "解锁", "取消", new UnlockSobListener(this),
                        new EmptyClickListener(this));
            } else {
                alert("账套已锁定，请联系管理员进行解锁!");
            }
        } else//可使用
        {
            b = true;
        }

        return b;
    }

    public boolean isSOBStateInit() {
        boolean b = false;
        if (state == 0)
            b = true;
        return b;
    }

    public void queryOrderState() {
        try {
            saleAndstorageBusiness.queryIsOpenOrder();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void querySOBState() {
        try {
            String sob_id = UserSession.getInstance().getSobId();
            commonBusiness.queryStoreReserveSobState(sob_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unLockSOBState() {
        try {
            String sob_id = UserSession.getInstance().getSobId();
            SaleStorageRequest business = new SaleStorageRequest(baseAct);
            business.lockSob(sob_id, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryDecimalNum() {
        try {
            saleAndstorageBusiness.queryPriceDecimalDigits();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty branch id is sent when the product type is 42 and the session belongs to the system
     * branch; otherwise the session's branch id is sent.
     */
    public void queryIOState() {
        try {
            String branchId = (42 == CommonUtil2.getProductType() && UserSession.getInstance().isSysBranch())
                    ? "" : UserSession.getInstance().getBranchId();
            String userId = UserSession.getInstance().getUserId();
            commonBusiness.queryIoState(userId, branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the system reports an active network that is connected. The server itself is
     * not contacted.
     */
    public boolean checkNetworkState() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.isConnected()) {
            flag = true;
            LogUtil.logDebug("NetStatus", "服务器可链接");
        } else {
            flag = false;
            LogUtil.logDebug("NetStatus", "无法链接服务器!");
        }
        return flag;
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Removes the user both from the local user table and from the user-logins preferences, where
     * the login name is the key.
     */
    public void clearLoginUserInfo(String loginName) {
        LoginUserDBHelper.exeSQL("delete from sys_local_user where login_name = '" + escapeSql(loginName) + "'");
        SharedPreferences info = getSharedPreferences(AppConfig.userLoginsPrefsName, Context.MODE_PRIVATE);
        Editor edit = info.edit();
        edit.remove(loginName).commit();
    }

    /**
     * Removes the shared last-local-login entry plus two keys built from the name, e.g. "u1"
     * removes "u1isRememberPhone" and "u1_Circle_ContactLogo".
     */
    public void clearLoginSharedPreferences_URLInfo(String LoginName) {
        SharedPreferences info = getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
        Editor edit = info.edit();
        edit.remove("LastLocalLoginInfo").commit();

        Editor edit2 = info.edit();
        edit2.remove(LoginName + "isRememberPhone").commit();

        Editor edit3 = info.edit();
        edit3.remove(LoginName + "_Circle_ContactLogo").commit();
    }
    
    /**
     * Splits on commas and clears each name as clearLoginUserInfo does, e.g. "a,b" removes a and
     * b; String.split drops trailing empty entries.
     */
    public void clearLoginUsersInfo(String userNames) {
    	String[] arr = userNames.split(",");
    	for (String name : arr) {
    		LoginUserDBHelper.exeSQL("delete from sys_local_user where login_name = '" + escapeSql(name) + "'");
            SharedPreferences info = getSharedPreferences(AppConfig.userLoginsPrefsName, Context.MODE_PRIVATE);
            Editor edit = info.edit();
            edit.remove(name).commit();
    	}    	
    }

    // 判断当前页面是否为新增页面
    public boolean isAddPage() {
        if (subclassType == null) {
            Intent intent = getIntent();
            subclassType = intent.getStringExtra(PARAM_TO_ClassType);
        }

        if (!subclassType.equals(TO_EditPage)) {
            return true;
        } else
            return false;
    }
   
    /**
     * Right-side menu opened from the screen edge, faded at 0.35, with MenuClosedListener called
     * when it closes.
     */
    public SlidingMenu initSlidingMenu(int menuLayoutRes) {
         slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(menuLayoutRes);
        slidingMenu.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        slidingMenu.setOnClosedListener(new MenuClosedListener(this));
        return slidingMenu;
    }
    
    /**
     * Caller chooses the side; a behind scroll scale of 0 keeps the menu still while the content
     * slides over it.
     */
    public SlidingMenu initMainSlidingMenu(int menuLayoutRes, int slideMode) {
    	slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(slideMode);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindOffsetRes(R.dimen.main_slidingmenu_offset);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(menuLayoutRes);
        slidingMenu.setBehindScrollScale(0.0f);
        return slidingMenu;
    }

    /**
     * Compares the package of the top activity in the most recent task with every package that
     * answers the HOME intent.
     */
    public boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
        String mHomePackageName = runningTaskInfos.get(0).topActivity.getPackageName();
        return getHomes().contains(mHomePackageName);
    }

    /**
     * Lists every package whose activity resolves ACTION_MAIN with CATEGORY_HOME, logging each
     * one.
     */
    private List getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
            LogUtil.logInfo(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Prefers a local photo whose path contains this device's id and still exists. Otherwise it
     * opens the cached copy named encodeKey(url) plus the URL's extension from its last dot, e.g.
     * ".jpg" for "a.jpg". With neither source, nothing is started.
     */
    public void showProductImage(String photoUrl, String photoLocalPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        if (StringUtil.isNotBlank(photoLocalPath) && photoLocalPath.indexOf(CommonUtil.getDeviceId(baseContext)) > -1) {
            File f = null;

            if (new File(photoLocalPath).exists()) {
                try {
                    f = new File(photoLocalPath);
                } catch (Exception er) {
                    er.printStackTrace();
                }
                intent.setDataAndType(Uri.fromFile(f), "image/*");
                startActivity(intent);
                return;
            }
        }

        if (StringUtil.isNotBlank(photoUrl)) {
            File f = null;
            try {
                String fileName = CacheKeyUtil.encodeKey(photoUrl);
                f = new File(getProductPhotoCachePath() + fileName + photoUrl.substring(photoUrl.lastIndexOf(".")));
            } catch (Exception er) {
                er.printStackTrace();
            }
            intent.setDataAndType(Uri.fromFile(f), "image/*");
            startActivity(intent);
            return;
        }
    }

    /**
     * The negative button reads "继续进入" when IsIfWarnText is true, otherwise "确定", and does
     * nothing; the positive button starts payment.
     */
    public void showPayDialog(boolean IsIfWarnText) {
        String text = "当前账户已到期，";
        String entry_text = "去缴费";
        String no_text = IsIfWarnText ? "继续进入" : "确定";
        confirm(text + CommonUtil2.getRenewalTip(), entry_text, no_text,
                new StartPayListener(this), new NoOpClickListener(this));
    }
}
