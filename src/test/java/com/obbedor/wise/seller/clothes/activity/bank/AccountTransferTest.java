package com.obbedor.wise.seller.clothes.activity.bank;

import static com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTransferTest extends AppTestBase {

	static JSONObject account(String id, double balance) throws Exception {
		return row("Account", "AccountId", id, "AccountName", "转账" + id, "AccountSimpleName", "转账" + id, "Balance", balance, "BranchId", "branch-shop", "BranchName", "总店");
	}

	static AccountTransferSaveActivity newTransfer(String out, String in) throws Exception {
		AccountTransferListActivity list = fromMenu(R.id.bottom_btn_2, BaseActivity.accountTransMenuId);
		list.findViewById(R.id.btnRightSecond).performClick();
		AccountTransferSaveActivity save = open(nextStarted());
		save.findViewById(R.id.out_account).performClick();
		shadowOf(save).receiveResult(nextStarted(), 1, new Intent().putExtra("Id", out).putExtra("Name", "转出").putExtra("BranchId", "branch-shop"));
		save.findViewById(R.id.in_account).performClick();
		shadowOf(save).receiveResult(nextStarted(), 1, new Intent().putExtra("Id", in).putExtra("Name", "转入").putExtra("BranchId", "branch-shop"));
		return save;
	}

	@Test
	public void transferWithFeeMovesBothAccounts() throws Exception {
		JSONObject out = account("t-tr-out", 500), in = account("t-tr-in", 0);
		AccountTransferSaveActivity save = newTransfer("t-tr-out", "t-tr-in");
		((FormEditText) save.findViewById(R.id.tranAmt)).setText("200");
		((FormEditText) save.findViewById(R.id.feeAmt)).setText("2");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(save::isFinishing));
		assertEquals(298, out.getDouble("Balance"), 0);
		assertEquals(200, in.getDouble("Balance"), 0);
	}

	@Test
	public void sameAccountIsRefusedByTheScreen() throws Exception {
		account("t-tr-same", 50);
		AccountTransferSaveActivity save = newTransfer("t-tr-same", "t-tr-same");
		int before = shop().list("AccountTransfer").size();
		((FormEditText) save.findViewById(R.id.tranAmt)).setText("10");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("转出账户和转入账户不能为同一账户！", confirmDialog());
		assertEquals(before, shop().list("AccountTransfer").size());
	}

	@Test
	public void transferOpenedFromListIsVoided() throws Exception {
		JSONObject out = account("t-tv-out", 70), in = account("t-tv-in", 30);
		row("AccountTransfer", "Id", "t-tv-1", "OutAccountId", "t-tv-out", "OutAccountName", "作废转出", "InAccountId", "t-tv-in",
				"InAccountName", "作废转入", "OutDate", "2024-06-01", "InDate", "2024-06-01", "TranAmt", 30.0, "FeeType", "1", "FeeAmt", 0.0,
				"TranRemark", "", "TranUser", "user-shop-admin", "UserName", "管理员", "BranchId", "branch-shop", "CreateUser", "管理员",
				"CreateDate", "2024-06-01 08:00:00", "WriteBack", 0);
		AccountTransferListActivity list = fromMenu(R.id.bottom_btn_2, BaseActivity.accountTransMenuId);
		assertTrue(waitFor(() -> text(list).contains("作废转出")));
		int pos = rowOf(list.listView, "t-tv-1");
		list.listView.performItemClick(null, pos, 0);
		AccountTransferSaveActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete_trans).getVisibility() == View.VISIBLE));
		assertTrue(text(detail).contains("作废转入"));
		detail.findViewById(R.id.delete_trans).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete_trans).getVisibility() == View.GONE));
		assertEquals(100, out.getDouble("Balance"), 0);
		assertEquals(0, in.getDouble("Balance"), 0);
	}
}
