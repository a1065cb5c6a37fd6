/*
 * Tests money transfers between bank accounts through the screens alone. Accounts are made in the
 * base-data tab's account form, and a transfer is made in the money tab's transfer form with both
 * accounts picked in the real pickers; the balances are then read from the store. The static
 * helpers are shared with other tests. Each one waits for a screen's requests to be answered
 * before tapping, because replies arriving later would overwrite what was picked.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountSaveActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class AccountTransferTest extends AppTestBase {

	/** Once the screen's request senders (its fields) have had their requests answered and the replies are handled: the
	 *  screen as a user sees it loaded (a list's rows, a form's defaults) before tapping on. */
	public static void loaded(Activity screen, String... senders) {
		// The senders are read by field name through reflection, so renaming one of those fields
		// in a screen makes this fail when run, not when compiled.
		assertTrue(waitFor(() -> Arrays.stream(senders).allMatch(s -> IOTest.answered(ReflectionHelpers.getField(screen, s)))));
	}

	/** An account made through the account form (the base-data tab's 结算账户 list, its add), as stored. */
	public static JSONObject newAccount(MainActivity main, String name, String opening) throws Exception {
		// bottom_btn_4 is the base-data tab, and the account list is reached from its menu.
		main.findViewById(R.id.bottom_btn_4).performClick();
		BankAccountListActivity list = fromMenu(main, BaseActivity.bank_account_id, false);
		loaded(list, "accountService", "accountManager");
		list.findViewById(R.id.btnRightSecond).performClick();
		BankAccountSaveActivity form = open(nextStarted());
		loaded(form, "accountService"); // the count of accounts: the first one made is the default
		fill(form, R.id.accountShortName, name);
		fill(form, R.id.initAmt, opening);
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Account", "AccountSimpleName", name) != null));
		// The record returned here is read again for its Balance after later saves, so those
		// checks rely on find giving the stored object and not a copy.
		return shop().find("Account", "AccountSimpleName", name);
	}

	/** The transfer form from the money tab's transfer list, both accounts tapped in the real account pickers. */
	static AccountTransferSaveActivity newTransfer(AccountTransferListActivity list, String out, String in) throws Exception {
		loaded(list, "transferBusiness", "accountBusiness");
		list.findViewById(R.id.btnRightSecond).performClick();
		AccountTransferSaveActivity save = open(nextStarted());
		// the form fills both accounts with the default one when its defaults come: awaited, or they may land between the picks
		assertTrue(waitFor(() -> StringUtil.isNotBlank(((DropDownView) save.findViewById(R.id.out_account)).getSelectValue())));
		// Each pair holds a dropdown's id and the account name to tap in the picker it opens: the
		// outgoing one first, then the incoming.
		for (Object[] p : new Object[][] {{R.id.out_account, out}, {R.id.in_account, in}}) {
			save.findViewById((Integer) p[0]).performClick();
			pick(save, picker -> {
				// The picker's rows arrive with a reply, so the name is waited for before the tap.
				assertTrue(waitFor(() -> text(picker).contains((String) p[1])));
				tap(picker, (String) p[1]);
			});
		}
		return save;
	}

	static AccountTransferListActivity transfers(MainActivity main) throws Exception {
		main.findViewById(R.id.bottom_btn_2).performClick();
		return fromMenu(main, BaseActivity.accountTransMenuId, false);
	}

	/** A transfer with a fee moves both accounts; opened from the list and voided, it moves them back. */
	@Test
	public void transferWithFeeMovesBothAccountsAndIsVoidedFromList() throws Exception {
		MainActivity main = mainScreen();
		JSONObject out = newAccount(main, "转出农行卡", "500"), in = newAccount(main, "转入工行卡", "0");
		AccountTransferListActivity list = transfers(main);
		AccountTransferSaveActivity save = newTransfer(list, "转出农行卡", "转入工行卡");
		fill(save, R.id.tranAmt, "200");
		fill(save, R.id.feeAmt, "2");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(save::isFinishing));
		// The opening 500, minus the 200 moved and the 2 fee, leaves 298 on the outgoing account;
		// the incoming one gets only the 200.
		assertEquals(298, out.getDouble("Balance"), 0);
		assertEquals(200, in.getDouble("Balance"), 0);

		assertTrue(listShows(list, "转出农行卡"));
		tapRow(list, "转出农行卡", false);
		AccountTransferSaveActivity detail = open(nextStarted());
		// The delete button becoming visible marks the detail as loaded.
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete_trans).getVisibility() == View.VISIBLE));
		assertTrue(text(detail).contains("转入工行卡") && text(detail).contains("¥ 200.00") && text(detail).contains("¥ 2.00"));
		detail.findViewById(R.id.delete_trans).performClick();
		confirmDialog();
		// The button going to GONE marks the void as done, after which both balances are back at
		// 500 and 0.
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete_trans).getVisibility() == View.GONE));
		assertEquals(500, out.getDouble("Balance"), 0);
		assertEquals(0, in.getDouble("Balance"), 0);
	}

	@Test
	public void sameAccountIsRefusedByTheScreen() throws Exception {
		MainActivity main = mainScreen();
		newAccount(main, "同一建行卡", "50");
		AccountTransferSaveActivity save = newTransfer(transfers(main), "同一建行卡", "同一建行卡");
		// Counting transfers before the refused save shows that nothing was stored.
		int before = shop().list("AccountTransfer").size();
		fill(save, R.id.tranAmt, "10");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("转出账户和转入账户不能为同一账户！", confirmDialog());
		assertEquals(before, shop().list("AccountTransfer").size());
	}
}
