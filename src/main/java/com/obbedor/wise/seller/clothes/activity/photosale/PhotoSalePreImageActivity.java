/*
 * Shows a product photo whose file path arrives in the "PhotoUrl" intent extra, decoded through
 * BitmapUtil. The retake button opens CameraPhotoActivity and closes this preview. The confirm
 * button only closes it. A failed server reply reaching handle is shown as a dialog message before
 * the screen closes.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.photoutil.BitmapUtil;

import org.json.JSONException;

/**
 * 预览商品照片
 */

public class PhotoSalePreImageActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView productImage = null;

	private TitleBarView titleBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_sale_pre_image);

		initViews();
	}

	private void initViews(){
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("照片");

		// Both edit screens put their current image path in this extra when the photo is tapped.
		String filePath = getIntent().getStringExtra("PhotoUrl");

		productImage = (ImageView) findViewById(R.id.product_image);
		productImage.setImageBitmap(BitmapUtil.decodeFile(filePath));

		findViewById(R.id.photo_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	@Override
	public void handle(Object resultObj, ResultCode resultCode) {

		try {
			if (resultObj instanceof ResponseHolder) {
				ResponseHolder responser = (ResponseHolder) resultObj;
				// A successful reply needs no action here; only a failure is reported.
				if (responser.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {

				} else {
					sendMessageToActivity(responser.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_btn:
			Intent intent = new Intent();
			intent.setClass(baseContext, CameraPhotoActivity.class);
			// finish() below removes this preview from the back stack, so leaving the camera
			// screen does not return here.
			intent.putExtra("NotShowNewView",true);
			baseAct.startActivity(intent);
			finish();
			break;
		case R.id.ok_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
