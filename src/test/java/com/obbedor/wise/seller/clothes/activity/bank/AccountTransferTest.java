package com.obbedor.wise.seller.clothes.activity.bank;

import static com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountSaveActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTransferTest extends AppTestBase {

	/** An account made through the account form (the account list's add; the admin's grids have no account entry), as stored. */
	public static JSONObject newAccount(String name, String opening) throws Exception {
		BankAccountListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), BankAccountListActivity.class));
		list.findViewById(R.id.btnRightSecond).performClick();
		BankAccountSaveActivity form = open(nextStarted());
		fill(form, R.id.accountShortName, name);
		fill(form, R.id.initAmt, opening);
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Account", "AccountSimpleName", name) != null));
		return shop().find("Account", "AccountSimpleName", name);
	}

	/** The transfer form from the money tab's transfer list, both accounts tapped in the real account pickers. */
	static AccountTransferSaveActivity newTransfer(MainActivity main, String out, String in) throws Exception {
		main.findViewById(R.id.bottom_btn_2).performClick();
		AccountTransferListActivity list = fromMenu(main, BaseActivity.accountTransMenuId, false);
		list.findViewById(R.id.btnRightSecond).performClick();
		AccountTransferSaveActivity save = open(nextStarted());
		// the form fills both accounts with the default one when its defaults come: awaited, or they may land between the picks
		assertTrue(waitFor(() -> StringUtil.isNotBlank(((DropDownView) save.findViewById(R.id.out_account)).getSelectValue())));
		for (Object[] p : new Object[][] {{R.id.out_account, out}, {R.id.in_account, in}}) {
			save.findViewById((Integer) p[0]).performClick();
			pick(save, picker -> {
				assertTrue(waitFor(() -> text(picker).contains((String) p[1])));
				tap(picker, (String) p[1]);
			});
		}
		return save;
	}

	@Test
	public void transferWithFeeMovesBothAccounts() throws Exception {
		MainActivity main = mainScreen();
		JSONObject out = newAccount("转出农行卡", "500"), in = newAccount("转入工行卡", "0");
		AccountTransferSaveActivity save = newTransfer(main, "转出农行卡", "转入工行卡");
		fill(save, R.id.tranAmt, "200");
		fill(save, R.id.feeAmt, "2");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(save::isFinishing));
		assertEquals(298, out.getDouble("Balance"), 0);
		assertEquals(200, in.getDouble("Balance"), 0);
	}

	@Test
	public void sameAccountIsRefusedByTheScreen() throws Exception {
		MainActivity main = mainScreen();
		newAccount("同一建行卡", "50");
		AccountTransferSaveActivity save = newTransfer(main, "同一建行卡", "同一建行卡");
		int before = shop().list("AccountTransfer").size();
		fill(save, R.id.tranAmt, "10");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("转出账户和转入账户不能为同一账户！", confirmDialog());
		assertEquals(before, shop().list("AccountTransfer").size());
	}

	@Test
	public void transferOpenedFromListIsVoided() throws Exception {
		JSONObject out = row("Account", "AccountId", "t-tv-out", "AccountSimpleName", "作废转出", "Balance", 70),
				in = row("Account", "AccountId", "t-tv-in", "AccountSimpleName", "作废转入", "Balance", 30);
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
