/*
 * Static helpers shared across the app's screens: modal dialogs whose buttons call a
 * DialogInterface listener and then dismiss, bitmaps cropped and masked into circles, per-user
 * logo files found through a stored preference, device, package and network details, asset copying
 * and view sizing. Several helpers read process-wide state held in BaseActivity, such as the
 * Wi-Fi-only flag and the current activity, so that state must be set before they run. fetchIpInfo
 * makes a blocking HTTP request and writes two base URLs into AppConfig. Every showToast call
 * reuses one Toast kept in a static field.
 */
package com.obbedor.app.core.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.crypto.CacheKeyUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.setting.CommonSettingActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	
	/**
	 * One Toast shared by all showToast calls; once created it is reused, so a new message
	 * replaces the one on screen instead of queuing behind it.
	 */
	private static Toast toast = null;
	private static String lastToastText = null;
	
	/**
	 * 判断是否允许执行请求
	 * @return
	 */
	public static boolean isNetworkAllowed()
	{
		// When the Wi-Fi-only setting is off, every network is allowed, and so is having no
		// network.
		if(!BaseActivity.isJustWifi)
		{
			return true;
		}
		
		// getNetworkType returns null when there is no active network and a lowercased extra-info
		// or type name on other networks, so only an active Wi-Fi connection passes;
		// BaseActivity.baseAct must already be set.
		String netWorkType = CommonUtil.getNetworkType(BaseActivity.baseAct);
		if("wifi".equals(netWorkType))
		{
			return true;
		}
		
		return false;
		
	}
	
	/*
	 * 将dip或dp值转换为px值
	 */
	public static int dipToPx(Context context,float dipValue) { 
		   final float scale = context.getResources().getDisplayMetrics().density; 
		   // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
		   // density 1.5 gives 4.5 + 0.5 = 5.0, so 5px, where plain truncation would give 4.
		   return (int) (dipValue * scale + 0.5f); 
		 };
	
	/**
	 * 创建AlertDialog
	 * 
	 * @param message
	 *            内容
	 * @param title
	 *            标题
	 * @return alertDialog
	 */
	public static Dialog createAlertDialog(int layoutRes ,Activity activity, 
			String message, String title,String rightTxt,String leftTxt, 
			OnClickListener rightListener,OnClickListener leftListener,boolean singleBtn)
	{ 
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View alertView = inflater.inflate(layoutRes, null); // 得到加载view
		
		Dialog alertDialog = new Dialog(activity, R.style.dialog);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		alertDialog.setContentView(alertView);
		// Outside touches and the back key cannot close the dialog, so the two buttons, each of
		// which runs its listener and then dismisses, are the only way out.
		alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false); 
        
		TextView alertTitle = (TextView) alertView.findViewById(R.id.alert_title);
		// A null title keeps whatever text the layout defines; the message is always set, even
		// when null.
		if(title != null)
			alertTitle.setText(title);
		
		TextView alertContent = (TextView) alertView.findViewById(R.id.alert_content);
		alertContent.setText(message);
	
		Button leftBtn = (Button) alertView.findViewById(R.id.alert_btn_no);
		if(leftTxt != null)
			leftBtn.setText(leftTxt);
		
		leftBtn.setOnClickListener(new NegativeClickListener(leftListener, alertDialog));
		// The left button is hidden in single-button mode and also whenever no right listener is
		// given. With only a left listener, the dialog shows just the right button, which
		// dismisses without a callback.
		if(rightListener == null || singleBtn)
		{
			leftBtn.setVisibility(View.GONE);
		}
		
		Button rightBtn = (Button) alertView.findViewById(R.id.alert_btn_yes);
		rightBtn.setOnClickListener(new PositiveClickListener(rightListener, alertDialog));
		if(rightTxt != null)
			rightBtn.setText(rightTxt);
		
		return alertDialog;
	}
	
	/**
	 * 默认样式的AlertDialog
	 */
	public static Dialog createDefaultAlertDialog(Activity activity, 
			String message, String title,String rightTxt,String leftTxt, 
			OnClickListener rightListener,OnClickListener leftListener,boolean singleBtn)
	{ 
		// Same as createAlertDialog, using the default alert layout; that layout must contain the
		// alert_title, alert_content, alert_btn_no and alert_btn_yes views.
		return CommonUtil.createAlertDialog(R.layout.alert_kaizhang, activity, message, title, rightTxt, leftTxt, rightListener, leftListener,singleBtn);
	}
	
	/** 
	 * 建立一个空的Bitmap 
	 * @param width 宽 
	 * @param height 高 
	 * @param config Bitmap.Config 
	 * @return Bitmap 
	 */  
	public static Bitmap createBitmap(int width, int height, Config config) { 
	    // Returns null instead of throwing when the allocation runs out of memory, so callers must
	    // be ready for a null bitmap.
	    Bitmap bm = null; 
	    try 
	    { 
	        bm = Bitmap.createBitmap(width, height, config); 
	    }
	    catch (OutOfMemoryError e)  
	    { 
	        e.printStackTrace(); 
	    } 
	    return bm; 
	}
	
	/**
     * 转换图片成圆形
     * @param bitmap 传入Bitmap对象
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) 
    { 
        int width = bitmap.getWidth(); 
        int height = bitmap.getHeight(); 
        float roundPx; 
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom; 
        // When width is not larger than height, the source is the top width-by-width square: a
        // 100x150 image keeps rows 0 to 99 and roundPx is 50.
        if (width <= height) 
        { 
            // The integer division happens before the float conversion, so an odd side such as 101
            // gives a radius of 50, not 50.5.
            roundPx = width / 2; 
            left = 0; 
            top = 0; 
            right = width; 
            bottom = width; 
            height = width; 
            dst_left = 0; 
            dst_top = 0; 
            dst_right = width; 
            dst_bottom = width; 
        } 
        else 
        { 
        	// In landscape the source square is centred horizontally: for 200x100, clip is 50, so
        	// columns 50 to 150 are copied into a 100x100 output with radius 50.
        	roundPx = height / 2; 
            float clip = (width - height) / 2; 
            left = clip; 
            right = width - clip; 
            top = 0; 
            bottom = height; 
            width = height; 
            dst_left = 0; 
            dst_top = 0; 
            dst_right = height; 
            dst_bottom = height; 
        } 
         
        // width and height were both set to the square side above, so the output is always square.
        Bitmap output = createBitmap(width, height, Config.ARGB_8888); 
        Canvas canvas = new Canvas(output); 
      
        final int color = 0xff424242; 
        final Paint paint = new Paint(); 
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom); 
        final Rect dst =new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom); 
        final RectF rectF = new RectF(dst); 
      
        paint.setAntiAlias(true);// 设置画笔无锯齿 
        // Clears the new bitmap to fully transparent so that pixels outside the circle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas 
      
        // Only this circle's alpha matters: SRC_IN below keeps bitmap pixels only where the circle
        // is opaque, so the grey colour itself never shows.
        paint.setColor(color); 
        //canvas绘制矩形区域 
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
         
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN)); //设置两张图片相交时的模式
        canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的Circle 
         
        return output; 
    } 

    /** 
     * Drawable转换成Bitmap 
     */  
    public static Bitmap drawableToBitmap(Drawable drawable) 
    {  
        // The drawable needs a positive intrinsic size; drawables without one report -1, and
        // Bitmap.createBitmap rejects non-positive dimensions.
        int width = drawable.getIntrinsicWidth();   //获取drawable长宽  
        int height = drawable.getIntrinsicHeight(); 
        System.out.println("Drawable转Bitmap"); 
        // Opaque drawables get RGB_565, which has no alpha channel and uses half the memory per
        // pixel; translucent or transparent ones need ARGB_8888 to keep their alpha.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?  
                Config.ARGB_8888: Config.RGB_565);  
        Canvas canvas = new Canvas(bitmap); 
        // setBounds must come before draw, because a drawable renders into its bounds and would
        // otherwise draw at whatever size it last had.
        drawable.setBounds(0, 0, width, height);   //把 mDrawable内容画到画布中  
        drawable.draw(canvas); 
        return bitmap;  
    } 
    
    /**
     * 获取联系人logo
     * @param context
     * @return
     */
    public static Drawable getContactLogo(Context context,String ContactID)
    {
    	AsyncImageLoader asynImageLoader = new AsyncImageLoader(context);
    	Drawable customLogo = null;
    	
    	SharedPreferences sp = context.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
    	// The preference holds a file name, but only its extension is used: for contact 42 and a
    	// stored name photo.png, the file loaded is 42_Circle_LOGO.png.
    	String logoName = sp.getString(ContactID+"_Circle_ContactLogo", "");
    	
		try
		{
		 if(!"".equals(logoName))
		 {
		 // A stored name without a dot makes lastIndexOf return -1 and substring throw; the catch
		 // below then leads to the default logo.
		 customLogo = asynImageLoader.loadDrawableFromFile(ContactID + "_Circle_LOGO" + logoName.substring(logoName.lastIndexOf(".")));
		 }
		}
		catch(Exception e)
		{
		 e.printStackTrace();
		}
		
		// The default logo covers an empty preference, a file that is missing or unreadable, and
		// any exception, so the caller always gets a drawable.
		if(customLogo==null)
			{
			customLogo =  context.getResources().getDrawable(R.drawable.default_logo);
			}
		return customLogo;
    }
    
    public static String getPackageName()
    {
    	String packageName = "";
        try {
        	// Reads the package through the activity held in BaseActivity.baseAct, so that field
        	// must be set; if the lookup fails, the empty string is returned.
        	PackageInfo info = BaseActivity.baseAct.getPackageManager().getPackageInfo(BaseActivity.baseAct.getPackageName(), 0);
        	packageName = info.packageName;
		} catch (NameNotFoundException e) {
			
			e.printStackTrace();
		}
		return packageName;
    }
    
    /**
	 * 通过菜单的ID，获取到该菜单的全局menuid
	 * @param mId
	 * @return
	 */
	public static String getMenuId(int mId)
	{
		// Codes not listed below fall through the switch and return the empty string, the same
		// result as code 601. Some codes resolve to menu ids held in BaseActivity fields and the
		// rest to fixed strings.
		String menuId = "";
		switch(mId)
		{
		case 101:
			menuId = BaseActivity.saleMenuId;
			break;
		case 102:
			menuId = BaseActivity.saleReturnMenuId;
			break;
		case 103:
			menuId = BaseActivity.buyMenuId;
			break;
		case 104:
			menuId = BaseActivity.buyReturnMenuId;
			break;
		case 105:
			menuId = BaseActivity.inv_menu_id;
			break;
		case 106:
			menuId = "100302";
			break;
		case 107:
			menuId = "100303";
			break;
		case 108:
			menuId = "100304";
			break;
		case 109:
			menuId = "100305";
			break;
		case 110:
			menuId = "100306";
			break;
		case 111:
			menuId = BaseActivity.outMenuId;
			break;
		case 112:
			menuId = BaseActivity.inMenuId;
			break;
		case 201:
			menuId = "110101";
			break;
		case 202:
			menuId = "110102";
			break;
		case 203:
			menuId = BaseActivity.receiveMenuId;
			break;
		case 204:
			menuId = BaseActivity.payMenuId;
			break;
		case 205:
			menuId = "110203";
			break;
		case 206:
			menuId = "110204";
			break;
		case 301:
			menuId = "120101";
			break;
		case 302:
			menuId = "120102";
			break;
		case 401:
			menuId = "130101";
			break;
		case 402:
			menuId = "130102";
			break;
		case 403:
			menuId = "130103";
			break;
		case 404:
			menuId = "130104";
			break;
		case 405:
			menuId = "130201";
			break;
		case 406:
			menuId = "130202";
			break;
		case 407:
			menuId = "130203";
			break;
		case 408:
			menuId = "130204";
			break;
		case 501:
			menuId = "140101";
			break;
		case 502:
			menuId = "140102";
			break;
		case 503:
			menuId = "140103";
			break;
		case 504:
			menuId = "140104";
			break;
		case 505:
			menuId = "140201";
			break;
		case 506:
			menuId = "140301";
			break;
		case 507:
			menuId = "140302";
			break;
		case 508:
			menuId = "140401";
			break;
		case 601:
			menuId = "";
			break;
		case 700:
			menuId = BaseActivity.saleOrderMenuId;
			break;
		case 701:
			menuId = BaseActivity.buyOrderMenuId;
			break;
		}
		return menuId;
	}
	
	public static String getDeviceId (Context context){
        String deviceid="";
        TelephonyManager telephonymanager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service gives no id, the empty string is returned, not null.
        if (telephonymanager.getDeviceId()!=null){
        	deviceid=telephonymanager.getDeviceId();
        	LogUtil.logDebug("UTIL", "deviceID:"+deviceid );
        }
        
        return deviceid;
    }
	
	/**
	 * 先显示再隐藏输入法
	 * @param at
	 */
	public static void toggleSoftInput (Activity at)
	{
		InputMethodManager inputManager =(InputMethodManager)at.getSystemService(Context.INPUT_METHOD_SERVICE); 

		View view = at.getCurrentFocus(); 

		// Both calls act on the focused view; when nothing has focus, the method does nothing.
		if (view != null) 
		{ 
		   inputManager.showSoftInput(view,0); // 以软键盘的形式显示
		   inputManager.hideSoftInputFromWindow(view.getWindowToken(),0); //隐藏键盘
		} 
	}
	
	public static void showToast(Context at,String text,int time)
	{
		// Any exception is swallowed, so a failed toast never interrupts the caller.
		try 
		{
			// The Toast is created and centred only once; later calls change only its text and
			// duration, so the centre gravity applies to every later toast.
			if (toast == null)
			{
				toast = Toast.makeText(at, text, time);
				toast.setGravity( Gravity.CENTER, 0, 0);
			}
			else
			{
				toast.setText(text);
				toast.setDuration(time);
			}
			toast.show();
		} 
		catch (Exception e) 
		{ 
			
		}
	}
	/**
	 * 显示等待层；免等待层的请求（BusinessRequestSender的map）结束时由其关闭
	 */
	public static void showProgressDialog(BaseActivity activity)
	{
		activity.sendMessageToActivity("正在请求服务器，请稍候...", ResultCode.SHOW_PROGRESS_BAR);
	}
	/**
	 * @param context 上下文
	 * @param assetPath asset下的路径
	 * @param targetDir 目标目录
	 * @param fileName 目标文件名
	 * @param isCopy 是否先删除已存在的目标文件
	 */
	public static void copyAssetFile(Context context, 
			String assetPath, String targetDir,String fileName,boolean isCopy) {  
    	OutputStream fosto = null;
    	InputStream fosfrom = null;
    	// This is plain concatenation, so targetDir must end with a path separator: "dir/" plus
    	// "a.db" gives "dir/a.db".
    	String targetFilePath = targetDir + fileName;
    	
    	File dirFile = new File(targetDir);
    	// mkdir creates only the last directory level, so the parent of targetDir must already
    	// exist.
    	if(!dirFile.exists())
    		dirFile.mkdir();
    	
        try
        {
        	// With isCopy, an existing target is deleted first so the asset is copied afresh;
        	// without it, an existing file is left as it is and nothing is copied.
        	if(isCopy)
        	{
        		File target_db = new File(targetFilePath);
        		if(target_db.exists())
        		{
        			target_db.delete();
        		}
        	}
    		
        	File target_db1 = new File(targetFilePath);
    		if(!target_db1.exists())
    		{
                LogUtil.logDebug("AndroidUtil", "copy "+ assetPath +" 文件开始");
                LogUtil.logDebug("AndroidUtil", "文件目标路径 "+ targetDir);
        		fosfrom = context.getResources().getAssets().open(assetPath);
        		fosto = new FileOutputStream(targetFilePath);
        	    // Copies in 10 KB chunks until read returns no more bytes.
        	    byte bt[] = new byte[1024*10];
                int byteRead = 0;             
		                //从输入流中读取字节，输入流程的当前字节位置向后推移。 这个字节数的文件大小。 
		                while ((byteRead = fosfrom.read(bt)) > 0) {             
		               //往输出流写入读取的字节数
		                fosto.write(bt, 0, byteRead);
		                } 

               //刷新此输出流并强制写出所有缓冲的输出字节。
		                fosto.flush();             
        		}
        } 
        catch (Exception e)
        { 
            // Failures are only logged; the caller gets no sign that the copy did not happen.
            e.printStackTrace();
        }     
        finally{
        	try {
        		if(fosto != null)
        		{
        			fosto.close(); 
        		}
        		if(fosfrom != null)
        		{
        			fosfrom.close(); 
        		}
                LogUtil.logDebug("AndroidUtil", "copy "+ assetPath +" 文件结束");
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
        }
    } 
	/**
	 * 设置退出标识
	 * @param context
	 */
	public static void saveLogoutFlag(Context context,boolean isLogOut)
	{
		// Stored under IsLogout in the default shared preferences; commit writes synchronously, so
		// the flag is saved before this method returns.
		Editor spe = PreferenceManager.getDefaultSharedPreferences(context).edit();
		spe.putBoolean("IsLogout", isLogOut);
		spe.commit();
	}
	
	/**
	 * 初始化WebView，使背景透明
	 */
	private static void initWebView(WebView wv)
	{
		wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
	}
	
	/**
	 * 加载灰色文字
	 */
	public static void loadGrayText(WebView wv, String txt)
	{
		initWebView(wv);
		// txt is inserted into the HTML without escaping, so any markup it contains is rendered.
		wv.loadDataWithBaseURL(null, "<font color='#a6a8ac'>"+txt+"</font>",
				"text/html", "UTF-8", null);
	}
	
	/**
	 * Sets the ListView's height to the sum of all rows plus dividers, so the list shows fully
	 * expanded without scrolling itself; every row is built again through the adapter on each
	 * call.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) { 
		        ListAdapter listAdapter = listView.getAdapter();  
		        if (listAdapter == null) 
		        {
		            return; 
		        } 
		 
		        int totalHeight = 0; 
		        for (int i = 0, len = listAdapter.getCount(); i < len; i++) 
		        {
		        	View listItem = listAdapter.getView(i, null, listView); 
		            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
		            // height regardless of the list's width.
		            listItem.measure(0, 0);  // 计算子项View 的宽高 
		            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
		        } 
		 
		        // getLayoutParams must be non-null, so the list has to be attached to a parent
		        // first.
		        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		        // Dividers sit only between rows: 3 rows of 40px with a 2px divider give 120 + 2 x
		        // 2 = 124px.
		        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()-1)); 
		        listView.setLayoutParams(params);
	}
	
	/**
	 * 获取某年的开始时间
	 * @param year
	 * @return
	 */
	public static long getYearStartMillis(int year){
		Calendar cal = Calendar.getInstance();
		// clear() resets every field, including hour, minute, second and millisecond, so setting
		// only YEAR gives midnight on the first day of that year in the default time zone.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		return cal.getTimeInMillis();
	}
	
	/**
	 * 获取当前联系人的logo位图
	 * @param context
	 * @param ContactID
	 * @return
	 */
	public static Bitmap getContactLogoBitmap(Context context,String ContactID){
		Drawable dr = getContactLogo(context, ContactID);
		// The cast assumes the logo is a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		return dr==null?null:((BitmapDrawable)dr).getBitmap();
	}
	
    //获取系统版本
    public static String getOsVersion(Context context)
	{
		// The context argument is not used; the value comes from the build constants.
		return android.os.Build.VERSION.RELEASE;
	}
    /**
     * 强制显示或者关闭系统键盘 
     * @param activity
     */
    public static void refreshSoftInput(Activity activity)
    {//强制显示或者关闭系统键盘 
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view != null)
		{
			// Hides first and then shows, the reverse order of toggleSoftInput, so the last
			// request is to show the keyboard for the focused view.
			im.hideSoftInputFromWindow(view.getWindowToken(), 0);
			im.showSoftInput(view, 0);
		}
    }
    
    /**
     * 设置是否已设置别名的标志 
     * @param context
     */
    public static void saveAliasFlag(Context context,boolean isSetAliasSuccess)
    {
    	Editor spe = 
    			PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
		// Stored under IsSetedAliasSuccess in the default shared preferences and committed
		// synchronously.
		spe.putBoolean("IsSetedAliasSuccess", isSetAliasSuccess);
		spe.commit();
    }
    
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
    
    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Values come from the default display of the activity's window manager, in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    
	public static long getYearEndMillis(int year){
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year);
		// The year ends at the start of the next year minus one millisecond: for year Y this is
		// the last millisecond of Y in the default time zone, so a range can be checked
		// inclusively at both ends against getYearStartMillis.
		cal.add(Calendar.YEAR, 1);
		return cal.getTimeInMillis() - 1;
	}
	
	/**
     * 按照设置判断当前网络类型
     * @param context
     * @return
     */
	public static String getNetworkType(Context context){
		ConnectivityManager cm = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active connection gives null, which isNetworkAllowed treats as not Wi-Fi.
		if(ni == null)
			return null;
		String type = ni.getTypeName().toLowerCase();//判断当前网络是不是wifi
		if(!"wifi".equals(type)){
			// For connections other than Wi-Fi, the extra info is preferred, and the type name is
			// used when it is blank. Both are lowercased, so comparisons need not care about case.
			type = ni.getExtraInfo();//判断wap/net
			if(StringUtil.isBlank(type))
				type = ni.getTypeName();//移动网络的情况下，getExtraInfo可能为空,所以要使用移动网络的类型如GPRS，HSDPA，UMTS
			type = type.toLowerCase();//统一用小写
		}
		return type;
	}

	/**
	 * 获取当前程序的版本名
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context)
	{
		String versionName ="";
		try{
			PackageManager manager = context.getPackageManager();
			PackageInfo pInfo = manager.getPackageInfo(context.getPackageName(), 0);  
			versionName = pInfo.versionName;
			// A null or empty version name becomes the empty string; any lookup exception is
			// logged and also leaves the empty string.
			if(versionName == null || versionName.length() <= 0){
				return "";
			}
		}catch(Exception e){
			LogUtil.logErrorWithException("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	/**
	 * 查询接收消息提醒中是否启用在该设备登录的用户。
	 * 
	 * @param context
	 * @param uId
	 * @return
	 */
	public static boolean isUserFlagEnabled(Context context, String uId) {
		
		// The flag defaults to enabled: a missing user row, a failed key encoding or no stored
		// preference all return true, and only a stored false disables it.
		boolean enabled = true;
		
		// 转义单引号，防止拼接SQL时被注入
		String safeId = uId == null ? null : uId.replace("'", "''");
		// Doubling single quotes keeps the login name inside the quoted literal: a'b becomes
		// 'a''b'.
		String sql = "select id from sys_local_user where login_name = '" + safeId
				+ "'";
		
		JSONObject uo = null;
		try {
			uo = LoginUserDBHelper.queryJSONObject(sql, null);
			if (uo == null) {
				return enabled;
			}
			// The preference key is built from the stored row id, encoded with CacheKeyUtil, not
			// from the login name.
			uId = CommonUtil2.getJsonStringIgnoreCase(uo, "id");

			SharedPreferences preferences = context.getSharedPreferences(
					AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
			try {
				uId = CacheKeyUtil.encodeKey(uId);
			} catch (Exception e) {
				e.printStackTrace();
				return enabled;
			}
			// contains is checked first because the getBoolean fallback is false, which would
			// otherwise disable users who never set the option.
			if (preferences.contains(CommonSettingActivity.acceptNotificationKey
					+ uId)) {
				enabled = preferences.getBoolean(
						CommonSettingActivity.acceptNotificationKey + uId, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return enabled;
	}
	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenHeight(Activity activity) {
	        DisplayMetrics dm = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        return dm.heightPixels;
	    }
	
	/**
	 * 获取设备型号
	 * @return
	 */
	public static String getDeviceModel(){
		return android.os.Build.MODEL;
	}
	
	/**
	 * 获取当前程序的版本名
	 * @param activity
	 * @return
	 */
	public static String getAppVersionName(Activity activity)
	{
		String versionName ="";
		try{
			// Unlike getVersionName, a null versionName is returned as it is, not turned into the
			// empty string.
			versionName = activity.getPackageManager().getPackageInfo(
		    		activity.getPackageName(), 0).versionName;
		}catch(NameNotFoundException e){
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 获取系统日期格式，未设置时返回空串
	 */
	public static String getDateFormat(Context context){
		String datePattern = Settings.System.getString(context.getContentResolver(),
				Settings.System.DATE_FORMAT);
		if(datePattern==null)
			datePattern="";
		return datePattern;
	}
	
	public static void fetchIpInfo(){
		// Makes a blocking HTTP POST on the calling thread, so it must be called off the main
		// thread, where Android forbids network access.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(BaseActivity.baseAct.getResources().getString(R.string.ip_info_url));
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Responses other than 200 are ignored and leave AppConfig unchanged.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				HttpEntity entity = httpResponse.getEntity();
				InputStream is = entity.getContent();
				String encoding = "";
				try {
					Header contentEncoding = entity.getContentEncoding();
					// A missing Content-Encoding header makes getValue fail on null; the catch
					// then treats the stream as already decoded and only logs.
					encoding = contentEncoding.getValue();
					if(encoding.contains("gzip"))
						is = new GZIPInputStream(is);
					
				}catch (Exception e) {
					LogUtil.logDebug("MessageSender", "当前环境已支持自动解压");
				}
				BufferedInputStream bis = new BufferedInputStream(is);
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						bis));
				
				try {
					String aLine;
					while ((aLine = reader.readLine()) != null)
						builder.append(aLine);
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				String rpstr = builder.toString();
				LogUtil.logDebug("TAG", "rpstr:"+ rpstr);
				// Keeps only the text from the first '{' through the first '}', which drops any
				// wrapper around the object; the object must be flat, because a nested '}' would
				// cut it short.
				if (rpstr.indexOf("{") > -1) {
					rpstr = rpstr.substring(rpstr.indexOf("{"), rpstr.indexOf("}")+1);
				}
				JSONObject json = new JSONObject(rpstr);
				// cip is stored before cname is read, so a reply without cname updates the upload
				// URL but leaves the download URL as it was.
				AppConfig.uploadBaseUrl = json.getString("cip");
				AppConfig.downloadBaseUrl = json.getString("cname");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前联系人的logo
	 * @param context
	 * @return
	 */
	public static Drawable getCurrentLogo(Context context)
	{
		AsyncImageLoader asynImageLoader = new AsyncImageLoader(context);
		Drawable customLogo = null;
		String logoName = "";
		String fileName="";
		
		SharedPreferences sp = context.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		// The logo is looked up by the session's login name, or by the locally stored login name
		// when the session has none.
		fileName = UserSession.getInstance().getUserLoginName();

        if(StringUtil.isBlank(fileName)){
			fileName = LocalLoginInfo.getInstance().getLoginName();
		}

		logoName = sp.getString(fileName+"_Circle_ContactLogo", "");
		try
		{
			// Unlike getContactLogo, this skips a name without a dot instead of relying on the
			// exception.
			if(!"".equals(logoName) && logoName.contains(".")){
				customLogo = asynImageLoader.loadDrawableFromFile(fileName +
					"_Circle_LOGO" +
					logoName.substring(logoName.lastIndexOf(".")));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(customLogo==null)
			return context.getResources().getDrawable(R.drawable.default_logo);
		else
			return customLogo;
	}

	public static Bitmap getCurrentLogoBitmap(Context context){
		Drawable d = getCurrentLogo(context);
		// Uses the same BitmapDrawable cast as getContactLogoBitmap, so the default logo must be a
		// bitmap resource for the cast to succeed.
		if(d!=null)
			return ((BitmapDrawable)d).getBitmap();
		else
			return null;
	}

	/**
	 * 获取友盟渠道名
	 * @param activity
	 * @return
	 */
	public static String getUmengChannel(Activity activity)
	{
		String umengChannel = "";
		try{
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// Reads the UMENG_CHANNEL string from the application meta-data, which the manifest
			// must declare; if the package lookup fails, the empty string is returned.
			umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return umengChannel;
	}
}
