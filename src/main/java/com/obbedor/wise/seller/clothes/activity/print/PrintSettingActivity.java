/*
 * Print template editor for one document kind, chosen by the Type extra (codes 1 to 10). On create
 * it sets the title, requests the saved setting for that type, and pre-fills the header with the
 * contact name and the footer with a thank-you line and phone. When the query reply arrives,
 * handle calls renderSettings, which overwrites those defaults if saved data exists and builds one
 * toggle row per printable field. Each row's on/off flag lives in settingData as field1 to field9,
 * and the last row is hidden for 58 mm paper on order, sale, purchase and stock types.
 * savePrintSetting sends width, header, footer, print-immediately and settingData, and a
 * successful save reply closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.PrintSelectItem;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBarView titleBar = null;
	private SaleStorageRequest printBusiness = null;
	/**
	 * The Type code drives the title, the field labels, the query and the save. A value outside
	 * "1" to "10" matches no title and produces no rows.
	 */
	private String printType = "";
	/**
	 * Paper width is either "80" or "58" and defaults to 80. A saved widthtype of 1 gives 80 and 2
	 * gives 58; any other saved value keeps the current width. The width taps in onClick also set
	 * it.
	 */
	private String widthType = "80";

	/**
	 * Holds the field1 to field9 flags ("0" or "1") that the rows edit, and is sent whole as the
	 * save payload. It is null until renderSettings runs, so a preview opened earlier omits
	 * PrintItemNames.
	 */
	JSONObject settingData = null;
	/**
	 * Assigned in renderSettings, and null before that, which onClick checks.
	 */
	LinearLayout itemListView = null;

	/**
	 * Blocks a second save while one is pending. It is cleared only when a save reply arrives,
	 * whether it succeeded or failed.
	 */
	private boolean isSubmitting = false;

	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setRightFirstButton(R.drawable.title_finish_btn,
				new PrintSettingClickListener(this), "保存");
		findViewById(R.id.fifty_eight_ll).setOnClickListener(this);
		findViewById(R.id.eighty_ll).setOnClickListener(this);
		findViewById(R.id.preview).setOnClickListener(this);
	}

	private void initData() {
		printBusiness = new SaleStorageRequest(this);
		printType = getIntent().getStringExtra("Type");
		if ("1".equals(printType)) {
			titleBar.setTitle("销售单打印模板设置");
		} else if ("2".equals(printType)) {
			titleBar.setTitle("销售退货单打印模板设置");
		} else if ("3".equals(printType)) {
			titleBar.setTitle("进货单打印模板设置");
		} else if ("4".equals(printType)) {
			titleBar.setTitle("进货退货单打印模板设置");
		} else if ("5".equals(printType)) {
			titleBar.setTitle("入库单打印模板设置");
		} else if ("6".equals(printType)) {
			titleBar.setTitle("出库单打印模板设置");
		} else if ("7".equals(printType)) {
			titleBar.setTitle("收款单打印模板设置");
		} else if ("8".equals(printType)) {
			titleBar.setTitle("付款单打印模板设置");
		} else if ("9".equals(printType)) {
			titleBar.setTitle("销售订单打印模板设置");
		} else if ("10".equals(printType)) {
			titleBar.setTitle("进货订单打印模板设置");
		}

		try {
			printBusiness.querySettingByType(printType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// These defaults are set right after the query is sent, and renderSettings replaces them
		// only when the server has saved data.
		FormRemarkEditText header = (FormRemarkEditText) findViewById(R.id.header);
		header.setMinLines(2);
		header.setMaxLength(100);
		String contactName = UserSession.getInstance().getContactName();
		// For product type 42 the branch name is appended in parentheses, so "Shop" with branch
		// "Main" becomes "Shop(Main)".
		if (CommonUtil2.getProductType() == 42) {
			contactName += "(" + UserSession.getInstance().getBranchName()
					+ ")";
		}
		header.setText(contactName);

		FormRemarkEditText footer = (FormRemarkEditText) findViewById(R.id.footer);
		footer.setMinLines(2);
		footer.setMaxLength(100);
		// The phone line is added only when the business phone is not blank.
		if (StringUtil.isNotBlank(UserSession.getInstance().getBusiTel()))
			footer.setText("谢谢惠顾！\n联系电话："
					+ UserSession.getInstance().getBusiTel());
		else
			footer.setText("谢谢惠顾！");
	}

	final void savePrintSetting() {
		// A blank dropdown sends "0"; otherwise the dropdown text is sent unchanged.
		String nowprint = "0";
		DropDownView printImmediately = (DropDownView) findViewById(R.id.print_immediately);
		String print = printImmediately.getText();
		if (!StringUtil.isBlank(print))
			nowprint = print;

		FormRemarkEditText head = (FormRemarkEditText) findViewById(R.id.header);

		String toptitle = head.getText().toString();
		FormRemarkEditText foot = (FormRemarkEditText) findViewById(R.id.footer);
		String bottomtitle = foot.getText().toString();

		// Newlines are encoded as %&&* before saving, and renderSettings decodes the same token,
		// so both must change together. For example, "A\nB" becomes "A%&&*B".
		toptitle = toptitle.replace("\n", "%&&*");
		bottomtitle = bottomtitle.replace("\n", "%&&*");
		try {
			if (!isSubmitting) {
				isSubmitting = true;
				printBusiness.savePrintSetting(printType, nowprint, widthType,
						toptitle, bottomtitle, settingData);
			} else {
				CommonUtil.showToast(this,
						getResources().getString(R.string.same_submit_tip),
						Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void renderSettings(ResponseHolder holder) throws JSONException {

		JSONObject orderjson = holder.getJson()
				.getJSONObject(ResponseHolder.keyData);

		// With saved data this restores width, header, footer, print-immediately and the per-field
		// flags. Without it, every flag is seeded to "1" so all rows start selected.
		boolean hasData = orderjson.getBoolean("HasData");

		// Labels and flags pair by position: row i uses printFiledIndex.get(i), which is
		// field(i+1). No type lists more than eight labels, so the nine flags always cover them.
		List<String> printFiledNames = new ArrayList<String>();
		List<String> printFiledIndex = new ArrayList<String>();
		itemListView = (LinearLayout) findViewById(R.id.list_view);
		if (hasData) {
			settingData = orderjson.getJSONObject("SettingData");

			// Keys are looked up ignoring case, so "NowPrint" and "nowprint" are both found.
			String nowprint = CommonUtil2.getJsonStringIgnoreCase(settingData,"nowprint");

			String width = CommonUtil2.getJsonStringIgnoreCase(settingData,"widthtype");

			if ("1".equals(width))
				widthType = "80";
			else if ("2".equals(width))
				widthType = "58";

			String header = CommonUtil2.getJsonStringIgnoreCase(settingData,"toptitle");
			header = header.replace("%&&*", "\n");
			String footer = CommonUtil2.getJsonStringIgnoreCase(settingData,"bottomtitle");
			footer = footer.replace("%&&*", "\n");

			String field1 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field1");
			String field2 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field2");
			String field3 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field3");
			String field4 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field4");
			String field5 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field5");
			String field6 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field6");
			String field7 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field7");
			String field8 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field8");
			String field9 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field9");
			printFiledIndex.add(field1);
			printFiledIndex.add(field2);
			printFiledIndex.add(field3);
			printFiledIndex.add(field4);
			printFiledIndex.add(field5);
			printFiledIndex.add(field6);
			printFiledIndex.add(field7);
			printFiledIndex.add(field8);
			printFiledIndex.add(field9);

			DropDownView printImmediately = (DropDownView) findViewById(R.id.print_immediately);
			FormRemarkEditText head = (FormRemarkEditText) findViewById(R.id.header);
			FormRemarkEditText foot = (FormRemarkEditText) findViewById(R.id.footer);

			printImmediately.setText(nowprint);
			head.setText(header);
			foot.setText(footer);

			// Without saved data, neither width indicator is changed here.
			if ("58".equals(widthType)) {
				findViewById(R.id.fifty_eight_open).setVisibility(View.VISIBLE);
				findViewById(R.id.eighty_open).setVisibility(View.GONE);
			} else if ("80".equals(widthType)) {
				findViewById(R.id.fifty_eight_open).setVisibility(View.GONE);
				findViewById(R.id.eighty_open).setVisibility(View.VISIBLE);
			}
		} else {
			settingData = new JSONObject();
			settingData.put("field1", "1");
			settingData.put("field2", "1");
			settingData.put("field3", "1");
			settingData.put("field4", "1");
			settingData.put("field5", "1");
			settingData.put("field6", "1");
			settingData.put("field7", "1");
			settingData.put("field8", "1");
			settingData.put("field9", "1");
		}

		// The two chains together give every code from 1 to 10 its own label list. For example,
		// type 7 gets three rows and type 1 gets eight.
		if ("9".equals(printType)) {// 销售订单
			printFiledNames.add("折扣率（折扣额）");
			printFiledNames.add("其它费用");
			printFiledNames.add("备注");
			printFiledNames.add("商品属性");
		} else if ("1".equals(printType)) {// 销售单
			printFiledNames.add("销售类型");
			printFiledNames.add("出库仓库");
			printFiledNames.add("折扣率（折扣额）");
			printFiledNames.add("其它费用");
			printFiledNames.add("物流提扣");
			printFiledNames.add("备注");
			printFiledNames.add("累计应收欠款");
			printFiledNames.add("商品属性");
		} else if ("2".equals(printType)) {// 销售退货单
			printFiledNames.add("销售类型");
			printFiledNames.add("入库仓库");
			printFiledNames.add("关联单号");
			printFiledNames.add("其它费用");
			printFiledNames.add("结算账户");
			printFiledNames.add("备注");
			printFiledNames.add("商品属性");
		} else if ("10".equals(printType)) {// 进货订单
			printFiledNames.add("其它费用");
			printFiledNames.add("备注");
			printFiledNames.add("商品属性");
		} else if ("3".equals(printType)) {// 进货单
			printFiledNames.add("入库仓库");
			printFiledNames.add("其它费用");
			printFiledNames.add("结算账户");
			printFiledNames.add("备注");
			printFiledNames.add("商品属性");
		} else if ("4".equals(printType)) {// 进货退货单
			printFiledNames.add("出库仓库");
			printFiledNames.add("关联单号");
			printFiledNames.add("其它费用");
			printFiledNames.add("结算账户");
			printFiledNames.add("备注");
			printFiledNames.add("商品属性");
		}

		if ("5".equals(printType)) {// 入库单
			printFiledNames.add("关联单号");
			printFiledNames.add("入库仓库");
			printFiledNames.add("备注");
			printFiledNames.add("商品属性");
		} else if ("6".equals(printType)) {// 出库单
			printFiledNames.add("关联单号");
			printFiledNames.add("出库仓库");
			printFiledNames.add("物流信息");
			printFiledNames.add("备注");
			printFiledNames.add("商品属性");
		} else if ("7".equals(printType)) {// 收款单
			printFiledNames.add("优惠");
			printFiledNames.add("结算账户");
			printFiledNames.add("备注");
		} else if ("8".equals(printType)) {// 付款单
			printFiledNames.add("优惠");
			printFiledNames.add("结算账户");
			printFiledNames.add("备注");
		}
		String name = "";
		PrintSelectItem item = null;
		for (int i = 0; i < printFiledNames.size(); i++) {
			item = new PrintSelectItem(this);
			name = printFiledNames.get(i);
			item.setLabel(name);
			// Without saved data printFiledIndex is empty, so every row is selected. With data,
			// only an exact "0" deselects a row, and any other value, including empty, leaves it
			// selected.
			if (printFiledIndex.size() > i) {
				String isPrint = printFiledIndex.get(i);
				if ("0".equals(isPrint)) {
					item.setNameSelected(false);
				} else
					item.setNameSelected(true);
			} else {
				item.setNameSelected(true);
			}
			// i is the position in printFiledNames, not the child position in itemListView,
			// because row 0 may be skipped below.
			item.setOnClickListener(new PrintFieldToggleListener(this, i, item));
			// 销售单不显示销售类型
			if ("1".equals(printType) && i == 0) {
				continue;
			}
			itemListView.addView(item);
		}
		// For these types the last child is the product-attribute row, which is shown only at 80
		// mm. Types 7 and 8 have no such row and are left alone.
		if ("80".equals(widthType)) {
			if ("10".equals(printType) || "9".equals(printType)
					|| "1".equals(printType) || "2".equals(printType)
					|| "3".equals(printType) || "4".equals(printType)
					|| "5".equals(printType) || "6".equals(printType)) {
				itemListView.getChildAt(itemListView.getChildCount() - 1)
						.setVisibility(View.VISIBLE);
			}
		} else {
			if ("10".equals(printType) || "9".equals(printType)
					|| "1".equals(printType) || "2".equals(printType)
					|| "3".equals(printType) || "4".equals(printType)
					|| "5".equals(printType) || "6".equals(printType)) {
				itemListView.getChildAt(itemListView.getChildCount() - 1)
						.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void handle(final Object obj, ResultCode code) {
		try {
			if (obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if ("ACT_getSettingByUserIdAndType".equals(holder
							.getText())) {
						renderSettings(holder);
					} else if ("ACT_savePrintSetting".equals(holder.getText())) {
						// The flag is cleared before finish so a failed finish cannot leave saving
						// blocked. The server's message is shown as a toast.
						isSubmitting = false;
						CommonUtil.showToast(
								this,
								holder.getJson().getString(
										ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);
						finish();
					}
				} else {
					// Only a failed save clears the guard. A failed query just shows the server
					// message in a dialog.
					if ("ACT_savePrintSetting".equals(holder.getText())) {
						isSubmitting = false;
					}
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fifty_eight_ll:
			findViewById(R.id.fifty_eight_open).setVisibility(View.VISIBLE);
			findViewById(R.id.eighty_open).setVisibility(View.GONE);
			// The last row is hidden only when switching from 80, so repeated taps on 58 do
			// nothing more. If the query reply lands later, renderSettings may replace widthType
			// with the saved width.
			if ("80".equals(widthType) && itemListView != null) {
				if ("10".equals(printType) || "9".equals(printType)
						|| "1".equals(printType) || "2".equals(printType)
						|| "3".equals(printType) || "4".equals(printType)
						|| "5".equals(printType) || "6".equals(printType)) {
					itemListView.getChildAt(itemListView.getChildCount() - 1)
							.setVisibility(View.GONE);
				}
			}
			// widthType is updated after the check so that the check sees the previous width.
			widthType = "58";
			break;
		case R.id.eighty_ll:
			findViewById(R.id.fifty_eight_open).setVisibility(View.GONE);
			findViewById(R.id.eighty_open).setVisibility(View.VISIBLE);
			if ("58".equals(widthType) && itemListView != null) {
				if ("10".equals(printType) || "9".equals(printType)
						|| "1".equals(printType) || "2".equals(printType)
						|| "3".equals(printType) || "4".equals(printType)
						|| "5".equals(printType) || "6".equals(printType)) {
					itemListView.getChildAt(itemListView.getChildCount() - 1)
							.setVisibility(View.VISIBLE);
				}
			}
			widthType = "80";
			break;
		// The preview gets the current header and footer text without %&&* encoding, the current
		// width, and settingData as JSON once it is loaded.
		case R.id.preview:
			intent = new Intent();
			intent.setAction(ActivityNames.printPreviewModelActivity);
			intent.putExtra("Type", printType);
			FormRemarkEditText head = (FormRemarkEditText) findViewById(R.id.header);
			FormRemarkEditText foot = (FormRemarkEditText) findViewById(R.id.footer);
			intent.putExtra("header", head.getText());
			intent.putExtra("footer", foot.getText());
			intent.putExtra("WidthType", widthType);
			if (settingData != null) {
				intent.putExtra("PrintItemNames", settingData.toString());
			}
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_model);
		// initViews must come first, because initData sets the title on the titleBar it finds.
		initViews();
		initData();
	}

}
