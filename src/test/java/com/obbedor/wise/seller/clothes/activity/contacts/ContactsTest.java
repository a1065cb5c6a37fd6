package com.obbedor.wise.seller.clothes.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.ContactHandler;

public class ContactsTest extends AppTestBase {
	static final String[] LISTS = {"Customer", "Supplier", "Logistics", "CustomerClass", "Sale"};
	final Map<String, Integer> sizes = new HashMap<>();

	/** The rows a test adds go again afterwards, so other areas' lists in the shared store stay as they were. */
	@Before
	public void noteSizes() {
		for (String l : LISTS) sizes.put(l, shop().list(l).size());
	}

	@After
	public void dropAddedRows() {
		for (String l : LISTS) shop().list(l).subList(Math.min(sizes.get(l), shop().list(l).size()), shop().list(l).size()).clear();
	}

	static String defaultClass(String key) throws Exception {
		return ContactHandler.defaults(shop(), new JSONObject()).getJSONObject(key).getString("classid");
	}

	static JSONObject put(String list, JSONObject row) {
		shop().list(list).add(row);
		return row;
	}

	@Test
	public void customerListShowsArrears() throws Exception {
		put("Customer", new JSONObject().put("ClientId", "c-list-1").put("ClientName", "列表客户甲").put("ClientTel", "13700000001")
				.put("Balance", 321.5).put("CreateDate", "2099-01-01 00:00:00"));
		CustomSupplierListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.clientMenuId);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("列表客户甲")));
		String text = visibleText(list.getWindow().getDecorView());
		assertTrue(text.contains("321.5"));
		assertTrue(text.contains("13700000001"));
	}

	@Test
	public void addCustomerStoresItWithOpeningArrears() throws Exception {
		CustomSupplierListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.clientMenuId);
		list.findViewById(R.id.btnRightSecond).performClick();
		CustomSupplierDetailActivity form = open(nextStarted());
		FormEditText code = form.findViewById(R.id.code);
		assertTrue(waitFor(() -> code.getText().startsWith("KH") && form.isClassLoaded));
		((FormEditText) form.findViewById(R.id.name)).setText("新增客户乙");
		((FormEditText) form.findViewById(R.id.initAmt)).setText("50");
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Customer", "ClientName", "新增客户乙") != null));
		JSONObject c = shop().find("Customer", "ClientName", "新增客户乙");
		assertEquals(code.getText(), c.getString("ClientCode"));
		assertEquals(50, c.getDouble("Balance"), 0);
		assertEquals("默认分类", shop().find("CustomerClass", "ClassId", c.getString("ClassId")).getString("ClassName"));
		assertTrue(waitFor(form::isFinishing));
	}

	@Test
	public void supplierDetailShowsAndEditSaves() throws Exception {
		put("Supplier", new JSONObject().put("SupplierId", "s-edit-1").put("SupplierName", "编辑供应商丙").put("SupplierCode", "GYS-E1")
				.put("SupplierTel", "13600000002").put("ClassId", defaultClass("defaultsupplierclass")).put("BranchId", "branch-shop").put("InitPayAmt", 10).put("Balance", 10)
				.put("DefaultOption", "0").put("IsShared", "0").put("CreateDate", "2020-01-01 00:00:00"));
		CustomSupplierListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.supplierMenuId);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("编辑供应商丙")));
		tapRow(list, "编辑供应商丙", false);
		CustomSupplierDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("13600000002")));
		detail.findViewById(R.id.btnRightFirst).performClick(); // 编辑信息
		((FormEditText) detail.findViewById(R.id.Tel)).setText("13600000003");
		((FormEditText) detail.findViewById(R.id.initAmt)).setText("25");
		detail.findViewById(R.id.btnRightFirst).performClick(); // 保存
		JSONObject s = shop().find("Supplier", "SupplierId", "s-edit-1");
		assertTrue(waitFor(() -> "13600000003".equals(s.optString("SupplierTel"))));
		assertEquals(25, s.getDouble("Balance"), 0);
	}

	/** Opens the new-customer form from the customer list, once its code and default class are in. */
	static CustomSupplierDetailActivity newCustomerForm() throws Exception {
		CustomSupplierListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.clientMenuId);
		list.findViewById(R.id.btnRightSecond).performClick();
		CustomSupplierDetailActivity form = open(nextStarted());
		assertTrue(waitFor(() -> form.isClassLoaded && form.isBillNoLoaded));
		return form;
	}

	@Test
	public void classAddedInPickerIsChosenForTheForm() throws Exception {
		CustomSupplierDetailActivity form = newCustomerForm();
		form.findViewById(R.id.classId).performClick();
		ContactsClassSelectActivity classes = open(nextStarted());
		assertTrue(waitFor(() -> classes.rootLayout.getChildCount() > 0));
		classes.findViewById(R.id.btnRightFirst).performClick(); // 新增分类
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.className)).setText("批发客户");
		dialog.findViewById(R.id.btn_yes).performClick();
		assertTrue(waitFor(() -> visibleText(classes.rootLayout).contains("批发客户")));
		View row = classes.rootLayout.getChildAt(0);
		for (int i = 0; !visibleText(row).contains("批发客户"); i++) row = classes.rootLayout.getChildAt(i);
		row.findViewById(R.id.select_icon).performClick();
		form.onActivityResult(1, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
		assertEquals("批发客户", ((DropDownView) form.findViewById(R.id.classId)).getText());
		assertEquals("0", shop().find("CustomerClass", "ClassName", "批发客户").getString("ParentClassId"));
	}

	@Test
	public void relatedSupplierPickedIsLinkedBothWays() throws Exception {
		put("Supplier", new JSONObject().put("SupplierId", "s-rel-1").put("SupplierName", "关联供应商丁").put("CreateDate", "2020-01-01 00:00:00"));
		CustomSupplierDetailActivity form = newCustomerForm();
		((FormEditText) form.findViewById(R.id.name)).setText("关联客户丁");
		form.findViewById(R.id.relatedId).performClick();
		ContactsSelectListActivity suppliers = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(suppliers.getWindow().getDecorView()).contains("关联供应商丁")));
		tapRow(suppliers, "关联供应商丁", false);
		form.onActivityResult(1, shadowOf(suppliers).getResultCode(), shadowOf(suppliers).getResultIntent());
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Customer", "ClientName", "关联客户丁") != null));
		String clientId = shop().find("Customer", "ClientName", "关联客户丁").getString("ClientId");
		assertEquals("s-rel-1", shop().find("Customer", "ClientId", clientId).getString("SupplierId"));
		assertEquals(clientId, shop().find("Supplier", "SupplierId", "s-rel-1").getString("ClientId"));
	}

	@Test
	public void priceLevelPickedIsSavedWithTheCustomer() throws Exception {
		CustomSupplierDetailActivity form = newCustomerForm();
		((FormEditText) form.findViewById(R.id.name)).setText("零售客户庚");
		form.findViewById(R.id.priceType).performClick();
		PriceTypeSelectActivity levels = open(nextStarted());
		levels.findViewById(R.id.ll_one).performClick();
		form.onActivityResult(3, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
		assertEquals("零售价", ((DropDownView) form.findViewById(R.id.priceType)).getText());
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Customer", "ClientName", "零售客户庚") != null));
		assertEquals("1", shop().find("Customer", "ClientName", "零售客户庚").getString("PriceType"));
	}

	@Test
	public void logisticsCompanyDeletedFromRowMenu() throws Exception {
		put("Logistics", new JSONObject().put("ExpressId", "e-del-1").put("ExpressName", "删除物流戊").put("LinkPhone", "13500000004")
				.put("BranchId", "branch-shop").put("Balance", 0).put("CreateDate", "2099-01-01 00:00:00"));
		CustomSupplierListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.expressMenuId);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("删除物流戊")));
		assertTrue(visibleText(list.getWindow().getDecorView()).contains("13500000004"));
		tapRow(list, "删除物流戊", true);
		waitFor(() -> list.popupView.isAttachedToWindow());
		click(list.popupView, "删除");
		confirmDialog();
		assertTrue(waitFor(() -> shop().find("Logistics", "ExpressId", "e-del-1") == null));
	}

	/** The screen's own check, the server's refusals: each shows a message and stores nothing. */
	@Test
	public void refusedSavesAndDeletes() throws Exception {
		put("Customer", new JSONObject().put("ClientId", "c-dup-1").put("ClientName", "重名客户己").put("CreateDate", "2020-01-01 00:00:00"));
		put("Sale", new JSONObject().put("SaleId", "sale-dup-1").put("ClientId", "c-dup-1"));
		CustomSupplierDetailActivity form = newCustomerForm();
		int before = shop().list("Customer").size();
		form.findViewById(R.id.btnRightFirst).performClick(); // no name
		assertTrue(dialogShows("名称"));
		((FormEditText) form.findViewById(R.id.name)).setText("重名客户己");
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(dialogShows("客户名称已存在"));
		assertEquals(before, shop().list("Customer").size());
		CustomSupplierListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.clientMenuId);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("重名客户己")));
		tapRow(list, "重名客户己", true);
		waitFor(() -> list.popupView.isAttachedToWindow());
		click(list.popupView, "删除");
		confirmDialog();
		assertTrue(dialogShows("已有业务单据"));
		assertTrue(shop().find("Customer", "ClientId", "c-dup-1") != null);
	}

	static void click(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
	}
}
