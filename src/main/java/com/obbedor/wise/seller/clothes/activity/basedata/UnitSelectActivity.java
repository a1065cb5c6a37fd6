/*
 * Lets the user pick a unit from a list loaded from the server and manage units through a
 * long-press menu. initData reads the preselected UnitId and UnitName from the intent and requests
 * the list. handle receives the replies, and refreshUnitList rebuilds the adapter from unitList. A
 * long press stores the row's id and name in unitId and unitName, which the edit, stop/enable and
 * delete actions then use. Edits open the add-unit screen for a result, and returnSelectedUnit
 * hands the chosen unit back with result code 1.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.UnitListAdapter;
import com.obbedor.wise.seller.clothes.adapter.UnitSelectAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.views.ContentPadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 单位选择
 *
 */
public class UnitSelectActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
	/**选中的单位Id*/
	public static String currentUnitId = "";

	private TitleBarView titleBar = null;

	private ListView listView = null;

	SaleStorageRequest unitService = null;

	/**
	 * Rows as maps from the server; refilled in refreshUnitList and indexed by list position in
	 * onItemLongClick.
	 */
	List unitList = new ArrayList();

	private UnitSelectAdapter adapter = null;

	/**
	 * Starts as the UnitId extra and is overwritten by each long press; returnSelectedUnit sends
	 * it back.
	 */
	String unitId = "";

	String unitName = "";

	/**
	 * Checked by exitWithConfirm: a non-blank value with no unit chosen asks for confirmation
	 * before leaving.
	 */
	private String editedName = "";

	private String menuId = "140104";

	View popupView = null;
	ContentPadView actionPopup = null;
	
	/**
	 * False once the drop-down reply holds 100 or more rows.
	 */
	boolean hasMore = true;
	
	private void initViews()
	{
		titleBar = (TitleBarView)findViewById(R.id.titleBar);

		listView = (ListView)findViewById(R.id.unit_listview);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(this);
	}

	private void initData()
	{
		titleBar.setTitle("单位");

		// The add button appears only with add/edit rights.
		if(CommonUtil2.hasMenuField(PRODUCT_MENU_ID, CommonUtil2.permAddEdit))
			titleBar.setRightFirstButton(R.drawable.title_add_btn, new UnitSelectAddListener(this),"新增单位");

		titleBar.setBtnLeftOnClickListener(new UnitSelectSubmitListener(this));

		// Kept in a public static field, shared by every instance and readable from other classes.
		currentUnitId = getIntent().getStringExtra("UnitId");

		unitService = new SaleStorageRequest(this);

		// Only sends the request; its reply is handled in handle.
		refreshUnitList();

		// getStringExtra returns null when the extra is missing, so unitId and unitName may be
		// null.
		unitId = getIntent().getStringExtra("UnitId");

		unitName = getIntent().getStringExtra("UnitName");
	}

	private void refreshUnitList(){
		try {
			// The list is rebuilt later, when handle passes the reply to the overload below.
			unitService.queryUnitDropDown();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	private void refreshUnitList(ResponseHolder response){

		try {
			if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
				JSONArray jsonArray = response.getJson().getJSONArray(ResponseHolder.keyData);

				// Clears and refills the list and sets a new adapter each time, so list positions
				// match unitList indexes.
				unitList.clear();
				unitList = CommonUtil2.appendJsonArrayToList(jsonArray, unitList);

				adapter = new UnitSelectAdapter(this,unitList);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * True while the edit screen is open for a result; cleared in onActivityResult.
	 */
	boolean awaitingResult = false;
	/**
	 * 编辑单位
	 * */
	final void openEditUnit(){
		awaitingResult = true;
		Intent intent = new Intent();
		intent.setAction(ActivityNames.addUnit);
		intent.putExtra("UnitId", unitId);
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(intent,1);
	}

	/**
	 * 停用或启用单位
	 * */
	@SuppressWarnings("rawtypes")
	final void confirmToggleStop(Map map) {
		String msg;
		String state = CommonUtil2.getMapValueIgnoreCase(map, "IsStop");
		// IsStop "0" means the unit is active, so the prompt offers to stop it; any other value
		// offers to enable it.
		String m = "0".equals(state)?"停用":"启用";
		msg = "确定要" + m +"单位" + unitName + "?";
		// The listener receives the current state and the row map, to act on after confirmation.
		confirm(msg, new UnitStopToggleListener(this, state, map));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		awaitingResult = false;
		// Only request 1 with result 1, the code UnitSaveActivity sets after a successful save,
		// reloads the list.
		if (requestCode == 1 && resultCode == 1) {
			refreshUnitList();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try{
			if(data instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder)data;
				if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.unitDropDownAction.equals(response.getText())){
						JSONArray jsonArray = response.getJson().getJSONArray(ResponseHolder.keyData);
						// Reaching 100 rows turns hasMore off: 100 rows give false, and 42 give
						// true.
						if(jsonArray.length() >= 100){
							hasMore = false;
						} else {
							hasMore = true;
						}
						refreshUnitList(response);
					}else if("ACT_UnitSetting_RemoveUnit".equals(response.getText())){
						// The toast names unitName from the last long-pressed row.
						CommonUtil.showToast(UnitSelectActivity.this, "删除单位" + unitName + "成功", 1);
						refreshUnitList();
					}else if("ACT_UnitSetting_SaveUnit".equals(response.getText())){
						Toast.makeText(UnitSelectActivity.this, response.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
						// A successful save also reloads the list.
						refreshUnitList();
					}
				}else{
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_unit_main);

		initViews();
		initData();

	}

	/**
	 * Returns unitId and unitName with result code 1, then closes.
	 */
	final void returnSelectedUnit(){
		Intent intent = new Intent();

		intent.setAction(ActivityNames.addMerchandise);

		intent.putExtra("UnitId", unitId);
		intent.putExtra("UnitName", unitName);
		setResult(1,intent);
		finish();
	}
	

	final void exitWithConfirm(){
		// Leaving with no unit chosen but an edited name asks first; the two listeners handle
		// confirm and cancel.
		if(StringUtil.isBlank(unitId) && StringUtil.isNotBlank(editedName)){
			confirm("您未选择单位，编辑过的信息将不被保存，确定离开?",
					"确定","取消",
					new UnitSelectDialogFinishListener(this),
					new UnitSelectEmptyDialogListener(this));
		}else{
			finish();
		}
	}
	/**
	 * Taps go to this listener; long presses go to onItemLongClick.
	 */
	AdapterView.OnItemClickListener itemClickListener = new UnitSelectItemListener(this);

	@SuppressWarnings({ "rawtypes"})
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes unitList directly, since the adapter was built on it.
		Map map = (Map)unitList.get(position);
		unitId = CommonUtil2.getMapValueIgnoreCase(map, UnitListAdapter.unitId);
		unitName = CommonUtil2.getMapValueIgnoreCase(map, UnitListAdapter.unitName);
		showOperationMenu(map);
		// Returning true consumes the long press, so no tap fires as well.
		return true;
	}

	/**
	 * Set when the action menu opens; back closes the menu first.
	 */
	boolean isPopuShowing = false;

	@SuppressWarnings({ "rawtypes", "deprecation" })
	public void showOperationMenu(Map map) {
		// A new menu is built on every long press, with edit, stop or enable, and delete items.
		actionPopup = new ContentPadView(this);

		/** 编辑单位 */
		actionPopup.addItem("编辑", R.drawable.btn_select_photo,
				new UnitSelectRefreshListener(this),
				R.color.white);

		/** 停用单位 */
		String state = CommonUtil2.getMapValueIgnoreCase(map, "IsStop");
		String text = "0".equals(state)?"停用":"启用";
		actionPopup.addItem(text, R.drawable.btn_select_photo,
				new UnitSelectItemClickListener(this,map),
				R.color.white);

		/** 删除单位 */
		actionPopup.addItem("删除", R.drawable.btn_cancel,
				new UnitDeleteClickListener(this),
				R.color.text_color_two);

		// The view is created here, then UnitSelectMaskRunnable is posted to the UI thread.
		popupView = actionPopup.createView();

		this.runOnUiThread(new UnitSelectMaskRunnable(this));

		isPopuShowing = true;
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent Event) {
		boolean isCanKeyDown = true;
		switch (KeyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open menu first and otherwise goes through exitWithConfirm; in both
			// cases it is consumed and never reaches the base class.
			if(isPopuShowing){
				actionPopup.hide();
				isPopuShowing = false;
			}else{
				exitWithConfirm();
			}
			break;
		default:
			isCanKeyDown = super.onKeyDown(KeyCode, Event);
			break;

		}
		return isCanKeyDown;
	}

	@Override
	protected void onRestart() {
		// Every return to this screen reloads the list, before super.onRestart.
		refreshUnitList();
		super.onRestart();
	}
}
