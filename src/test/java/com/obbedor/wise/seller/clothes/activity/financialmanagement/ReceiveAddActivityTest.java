package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReceiveAddActivityTest extends AppTestBase {

	/** Puts a row into a list of the shop's store and gives it back. */
	public static JSONObject row(String kind, Object... kv) throws Exception {
		JSONObject r = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		shop().list(kind).add(r);
		return r;
	}

	@Test
	public void receiptFromArrearsListLowersDebtAndFillsAccount() throws Exception {
		JSONObject customer = row("Customer", "ClientId", "t-rc-1", "ClientName", "收款测试客户", "Balance", 300.0);
		JSONObject cash = row("Account", "AccountId", "t-rc-cash", "AccountName", "现金", "AccountSimpleName", "现金", "Balance", 0.0);
		ReceivePayListActivity list = fromMenu(R.id.bottom_btn_2, BaseActivity.receiveMenuId);
		assertTrue(waitFor(() -> text(list).contains("收款测试客户")));

		list.findViewById(R.id.btnRightSecond).performClick();
		ReceiveAddActivity add = open(nextStarted());
		((FormCanEditSpinner) add.findViewById(R.id.contactId)).getValueView().setText("收款测试客户");
		fill(add, R.id.cash_money, "120");
		fill(add, R.id.receive_preferential_money, "10");
		add.findViewById(R.id.btnRightFirst).performClick();

		assertTrue(waitFor(() -> shop().find("ReceiveAndPay", "ClientId", "t-rc-1") != null));
		JSONObject bill = shop().find("ReceiveAndPay", "ClientId", "t-rc-1");
		assertEquals(120, bill.getDouble("CurAmt"), 0);
		assertEquals(170, customer.getDouble("Balance"), 0);
		JSONObject used = shop().find("Account", "AccountId", bill.getJSONArray("Accounts").getJSONObject(0).getString("AccountId"));
		assertTrue(used == cash || used.getDouble("Balance") != 0);
	}

	@Test
	public void voidFromDebtMovementsRestoresDebt() throws Exception {
		JSONObject customer = row("Customer", "ClientId", "t-rc-2", "ClientName", "作废测试客户", "Balance", 50.0);
		row("ReceiveAndPay", "Id", "t-rp-2", "BillNo", "SK-T-2", "Type", 1, "ClientId", "t-rc-2", "ClientName", "作废测试客户",
				"BusiDate", "2024-04-01", "BusiUser", "user-shop-admin", "CashAmt", 30.0, "CardAmt", 0.0, "FavAmt", 0.0, "CurAmt", 30.0,
				"Remark", "", "Accounts", new org.json.JSONArray(), "BranchId", "branch-shop", "CreateUserId", "user-shop-admin",
				"CreateUser", "管理员", "CreateDate", "2024-04-01 10:00:00", "WriteBack", 0);
		login(ADMIN, ADMIN_PASSWORD);
		open(nextStarted());
		ReceivePayAddedListActivity moves = open(new Intent().setClass(RuntimeEnvironment.getApplication(), ReceivePayAddedListActivity.class)
				.putExtra("ContactId", "t-rc-2").putExtra("pay_type", 1).putExtra("Type", "2"));
		assertTrue(waitFor(() -> text(moves).contains("SK-T-2")));

		android.widget.ListView lv = moves.listView;
		int pos = 0;
		while (!String.valueOf(lv.getAdapter().getItem(pos)).contains("t-rp-2")) pos++;
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		ReceiveAddActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete).getVisibility() == View.VISIBLE));
		assertTrue(text(detail).contains("作废测试客户"));
		detail.findViewById(R.id.delete).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete).getVisibility() == View.GONE));
		assertEquals(1, shop().find("ReceiveAndPay", "Id", "t-rp-2").getInt("WriteBack"));
		assertEquals(80, customer.getDouble("Balance"), 0);
	}

	@Test
	public void saveNeedsCustomerAndAmount() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		open(nextStarted());
		ReceiveAddActivity add = open(new Intent(com.obbedor.app.core.common.ActivityNames.receiveAddActivity).putExtra("pay_type", 1));
		int before = shop().list("ReceiveAndPay").size();
		fill(add, R.id.cash_money, "5");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
		((FormCanEditSpinner) add.findViewById(R.id.contactId)).getValueView().setText("某客户");
		fill(add, R.id.cash_money, "0");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
		assertEquals(before, shop().list("ReceiveAndPay").size());
	}
}
