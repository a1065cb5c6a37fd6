/*
 * Lets the user edit a share text and post it to Sina Weibo or QQ Zone through ShareSDK, with the
 * channel taken from the WEIBOTYPE extra. The title-bar button hands the chosen type to a
 * ShareClickListener. shareToSina and shareToQZone each register a result listener before calling
 * share. Results come back as Messages to ShareResultHandler, which closes the progress bar and
 * shows an alert whose OK button finishes this activity.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 微博分享
 * 
 */
public class ShareActivity extends BaseActivity {
	EditText contentEdit;
	ShareResultHandler handler;
	/**
	 * Set by saveShareImage before each Sina share, and null when the image could not be prepared.
	 */
	private String imagePath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		initViews();
	}

	private void initViews() {
		TitleBarView titleView = (TitleBarView) findViewById(R.id.titleBar);
		contentEdit = (EditText) findViewById(R.id.share_content);
		contentEdit.setText(getResources().getString(R.string.weibo_tip));
		// The handler is created here, on the UI thread and before the share button exists, so it
		// is ready for any result callback.
		handler = new ShareResultHandler();
		Intent intent = getIntent();
		String type = intent.getStringExtra("WEIBOTYPE");
		if ("sina".equals(type)) {
			titleView.setTitle("新浪微博分享");
		} else if ("qzone".equals(type)) {
			titleView.setTitle("QQ空间分享");
		}

		titleView.setRightFirstButton(R.drawable.search_finish,
				new ShareClickListener(this, type), "分享");

	}

	/**
	 * 分享到新浪微博
	 */
	final void shareToSina(String text) {
		ShareSDK.initSDK(this);
		saveShareImage();
		Platform.ShareParams sp = new SinaWeibo.ShareParams();

		// The link is appended directly to the user's text with no separator.
		sp.text = text + "http://www.vendor.example/clothes.html";
		sp.imagePath = imagePath;

		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		weibo.setPlatformActionListener(new SharePlatformListener(this, weibo));

		// 执行图文分享
		weibo.share(sp);
	}

	/**
	 * Uses external storage when it is mounted, otherwise the app's files directory. The bundled
	 * image is written only if the file is missing, so later shares reuse it, and any error clears
	 * imagePath.
	 */
	private void saveShareImage() {
		try {
			Bitmap bm;
			if ("mounted".equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/fz_weibo_image.png";
			} else {
				imagePath = getApplication().getFilesDir().getAbsolutePath()
						+ "/fz_weibo_image.png";
			}

			File weiboImage = new File(imagePath);
			if (!weiboImage.exists()) {
				weiboImage.createNewFile();
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.weibo_image);

				FileOutputStream fos = new FileOutputStream(weiboImage);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.flush();
				fos.close();
			}

		} catch (Throwable e) {
			e.printStackTrace();
			imagePath = null;
		}
	}

	/**
	 * 分享到QQ空间
	 */
	final void shareToQZone(String text) {

		ShareSDK.initSDK(this);

		QZone.ShareParams sp = new QZone.ShareParams();

		if (42 == CommonUtil2.getProductType()) {
			sp.title = "智慧商贸服装进销存";
		} else {
			sp.title = "智慧商贸服装进销存";
		}

		sp.titleUrl = "http://www.vendor.example/clothes.html"; // 标题的超链接

		sp.text = text;

		sp.imageUrl = "http://www.vendor.example/TempImages/share_image.png";
		sp.comment = "";

		sp.site = "智慧商贸服装进销存";
		sp.siteUrl = "http://www.vendor.example/clothes.html";

		// 使用QZone执行分享
		Platform qq = ShareSDK.getPlatform(this, QZone.NAME);
		// QZone is given an image URL instead of a local file, so no image is saved for it.
		qq.setPlatformActionListener(new ShareResultListener(this, qq));
		// 执行图文分享
		qq.share(sp);
	}

	@Override
	public void onDestroy() {
		try {
			// Exceptions from stopSDK are ignored so that super.onDestroy always runs.
			ShareSDK.stopSDK(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();

		sendMessageToActivity("", ResultCode.CLOSE_PROGRESS_BAR);// 关闭顶部提示框
	}

	/**
	 * Built with the no-argument constructor, it runs handleMessage on the thread that created it
	 * (the UI thread), whichever thread sends the message.
	 */
	class ShareResultHandler extends Handler {
		final ShareActivity shareActivity = ShareActivity.this;

		public ShareResultHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData(); // 获取数据
			String text = bundle.getString("msg");
			sendMessageToActivity("", ResultCode.CLOSE_PROGRESS_BAR);// 关闭顶部提示框
			alert(text, "确定", new AlertFinishListener(this));
		}
	}

}
