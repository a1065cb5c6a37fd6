/*
 * A dialog-styled activity that adds or edits one color or size entry. onCreate sets the layout,
 * wires the two buttons, reads the intent extras into propertyInfo, propType and isEdit, and then
 * sizes the window. Pressing yes copies the typed name and flags into propertyInfo and passes it
 * to PropertyLabelBusiness.addLabelChild. handle then reads the reply: on success it closes with
 * result 1, and otherwise it shows the server message. Back presses and outside touches do not
 * close the activity, so it ends only through the no button or a successful reply.
 */
package com.obbedor.wise.seller.clothes.activitydialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorSizeAddEdit extends BaseActivity implements View.OnClickListener{

	/**
	 * These defaults apply when the launching intent lacks the extras: edit mode, and propType 1,
	 * which selects the color wording.
	 */
	private boolean isEdit = true;
	private int propType = 1;
	/**
	 * Parsed from the PropertyInfo extra; saveProperty writes its fields into this same object
	 * before sending it, so every key it arrived with is sent back too.
	 */
	private JSONObject propertyInfo = null;
	private PropertyLabelBusiness labelBusiness = null;
	
	private void bindClickListeners() {
		findViewById(R.id.btn_no).setOnClickListener(this);
		findViewById(R.id.btn_yes).setOnClickListener(this);
	}
	
	private void loadData()
	{
		labelBusiness = new PropertyLabelBusiness(this);
		
		isEdit = getIntent().getBooleanExtra("IsEdit", true);
		String propertyStr = getIntent().getStringExtra("PropertyInfo");

		try {
			propertyInfo = new JSONObject(propertyStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The IsColor extra is read as an int, not a boolean: 1 selects the color texts, any other
		// value selects the size texts, and the value is later sent as FZType.
		propType = getIntent().getIntExtra("IsColor", 1);

		TextView title = (TextView) findViewById(R.id.title);
		CustomEditText label = (CustomEditText) findViewById(R.id.label);

		if(propType==1){
			label.setHint("请输入颜色名称");
			if (isEdit) { // 修改

				// In edit mode the current name is prefilled from key ycname, which is looked up
				// without regard to case.
				label.setText(CommonUtil2.getJsonStringIgnoreCase(propertyInfo, "ycname"));
				title.setText("编辑颜色");

			} else { // 新增
				title.setText("新增颜色");
			}
		}else{
			label.setHint("请输入尺码名称");
			if (isEdit) { // 修改

				label.setText(CommonUtil2.getJsonStringIgnoreCase(propertyInfo, "ycname"));
				title.setText("编辑尺码");

			} else { // 新增
				title.setText("新增尺码");
			}
		}

	}
	
	private void saveProperty() {
		try {
			propertyInfo.put("FZType", propType);
			CustomEditText label = (CustomEditText) findViewById(R.id.label);
			// The text is trimmed first, so a name of only spaces becomes an empty string and
			// triggers the prompt instead of a save.
			String labelStr = label.getTextStr().trim();
			if (StringUtil.isBlank(labelStr)) {
				if(propType==1){
					CommonUtil.showToast(this, "请输入颜色名称", 1);
				}else{
					CommonUtil.showToast(this, "请输入尺码名称", 1);
				}
				return;
			}

			propertyInfo.put("PropertyName", labelStr);
			
			// IsSys is "1" only when FZName equals the fixed no-label text; any other value,
			// including a missing one, fails the equals and gives "0".
			String isSys = "1";
			Object fzName = CommonUtil2.getJsonStringIgnoreCase(propertyInfo, "FZName");
			if(!"无标签".equals(fzName))
				isSys = "0";
			
			propertyInfo.put("IsSys",isSys);
			// The outcome is not checked here; the success toast and closing happen in handle.
			labelBusiness.addLabelChild(propertyInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		// The layout must be set before bindClickListeners and loadData, because both look views
		// up by id and would get null without it.
		super.setContentView(R.layout.label_add);
		
		bindClickListeners();
		loadData();
		// A height ratio of 0 keeps the window's current height, and the width becomes 85% of the
		// screen.
		setDialogSize(0,0.85);
	}
	
	/**
	 * Sizes the window from the display size. Each ratio above zero sets that dimension, truncated
	 * to int; for example, a width of 1081 × 0.85 = 918.85 becomes 918 px. A ratio of zero or less
	 * leaves that dimension unchanged. The window is then centered.
	 */
	@SuppressLint("NewApi")
	protected void setDialogSize(double heightRatio, double widthRatio) {

		Display display = getWindowManager().getDefaultDisplay();
		 Point outSize = new Point();
		 display.getSize(outSize);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (heightRatio > 0) {
			lp.height = (int) (outSize.y * heightRatio);
		}
		if (widthRatio > 0) {
			lp.width = (int) (outSize.x * widthRatio);
		}

		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no:
			finish();
			break;
		case R.id.btn_yes:
			saveProperty();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the dialog can only be left through a button or a
		// successful save.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		
	}

	/**
	 * Only a ResponseHolder is acted on. On success, only the addLabelChild action shows the
	 * toast, sets result 1 for the caller and finishes. Any failure shows the server message as a
	 * dialog rather than a toast.
	 */
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder rh = (ResponseHolder) data;
				String action = rh.getText();

				JSONObject jsonObj = rh.getJson();
				if (jsonObj.getBoolean(ResponseHolder.keyIsSuccess)) {

					if ("addLabelChild".equals(action)) {
						if (propType == 1) {
							CommonUtil.showToast(this, "保存颜色成功",
									1);
						} else {
							CommonUtil.showToast(this, "保存尺码成功",
									1);
						}

						super.setResult(1);
						this.finish();

					}
				} else {
					String ErrorMessage = jsonObj.getString(ResponseHolder.keyMessage);
					this.sendMessageToActivity(ErrorMessage,
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
