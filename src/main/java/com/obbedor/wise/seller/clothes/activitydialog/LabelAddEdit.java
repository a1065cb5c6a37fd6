/*
 * A dialog-styled activity that creates or renames a color or size label. onCreate sets the
 * layout, wires the buttons, and calls loadData, which reads IsEdit and FZType from the intent;
 * when editing, it also reads FZId and Name and prefills the field. The yes button validates the
 * field, builds a JSON body and passes it to PropertyLabelBusiness.addLabel. handle finishes with
 * result 1 when an addLabel reply succeeds, and otherwise toasts the server message.
 */
package com.obbedor.wise.seller.clothes.activitydialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelAddEdit extends BaseActivity implements View.OnClickListener{

	private boolean isEdit = true;
	private PropertyLabelBusiness labelBusiness = null;
	/**
	 * Stays empty when adding, because only edit mode reads the FZId extra; saveLabel then leaves
	 * FZId out of the request.
	 */
	private String fzId = "";
	/**
	 * 1 selects the color wording in the success toast and any other value the size wording; the
	 * value is sent unchanged as FZType.
	 */
	private int fzType = 1;
	
	private void bindClickListeners() {
		findViewById(R.id.btn_no).setOnClickListener(this);
		findViewById(R.id.btn_yes).setOnClickListener(this);
	}
	
	private void loadData()
	{
		labelBusiness = new PropertyLabelBusiness(this);
		
		isEdit = getIntent().getBooleanExtra("IsEdit", true);
		fzType = getIntent().getIntExtra("FZType", 1);

		TextView title = (TextView) findViewById(R.id.title);
		// Add mode keeps the layout's default title and an empty field.
		if (isEdit) { // 修改
			title.setText("编辑标签");
			fzId = getIntent().getStringExtra("FZId");
			String name = getIntent().getStringExtra("Name");

			CustomEditText label = (CustomEditText) findViewById(R.id.label);
			label.setText(name);
		}
	}
	
	private boolean checkInput() {
		CustomEditText label = (CustomEditText) findViewById(R.id.label);
		String input = label.getTextStr();
		
		// The raw text is checked here; the name is trimmed only when saveLabel builds the
		// request.
		if (StringUtil.isBlank(input)) {
			CommonUtil.showToast(this, "请输入标签名", 1);
			return false;
		}

		return true;
	}
	
	private void saveLabel() {
		if (checkInput()) {
			try {
				JSONObject data = new JSONObject();
				// The request carries FZId only when one was supplied, so adding and editing both
				// go through addLabel.
				if(StringUtil.isNotBlank(fzId))
					data.put("FZId", fzId);
				
				data.put("FZType", fzType);
				data.put("FZName", ((CustomEditText) findViewById(R.id.label)).getTextStr().trim());

				labelBusiness.addLabel(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		// The layout must be set before the button wiring and loadData, because both call
		// findViewById.
		super.setContentView(R.layout.label_add);
		
		bindClickListeners();
		loadData();
		// Keeps the current height and sets the width to 85% of the screen.
		setDialogSize(0,0.85);
	}
	
	/**
	 * Each ratio above zero scales that screen dimension, truncated to int; for example, 720 ×
	 * 0.85 = 612 px wide. A ratio of zero or less keeps the existing size. The window is then
	 * centered.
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
			saveLabel();
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Only a successful addLabel reply closes the activity with result 1. A failed reply is shown
	 * as a toast, not as a dialog, so the user stays on the form.
	 */
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder rh = (ResponseHolder) data;
				String action = rh.getText();

				JSONObject jsonObj = rh.getJson();
				if (jsonObj.getBoolean(ResponseHolder.keyIsSuccess)) {

					if ("addLabel".equals(action)) {
						if (fzType == 1) {
							CommonUtil.showToast(this, "保存颜色标签成功",
									1);
						} else {
							CommonUtil.showToast(this, "保存尺码标签成功",
									1);
						}

						super.setResult(1);
						this.finish();

					}
				} else {
					String ErrorMessage = jsonObj.getString(ResponseHolder.keyMessage);
					this.sendMessageToActivity(ErrorMessage,ResultCode.SHOW_TOAST);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
