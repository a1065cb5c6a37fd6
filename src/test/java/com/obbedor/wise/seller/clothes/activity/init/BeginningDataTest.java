/*
 * Enters opening amounts through the customer, supplier, logistics and account forms. It then
 * checks that each 期初查询 entry lists its name with the amount shown to two decimals. The contact
 * and account helpers come from ContactsTest and AccountTransferTest; the logistics form is filled
 * here.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import static com.obbedor.wise.seller.clothes.activity.contacts.ContactsTest.newContact;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.bank.AccountTransferTest;
import com.obbedor.wise.seller.clothes.activity.contacts.ContactsTest;
import com.obbedor.wise.seller.clothes.activity.goods.LogisticsAddActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.junit.Test;

public class BeginningDataTest extends AppTestBase {

	/** 期初查询 lists the opening debts and balances entered in the customer, supplier, logistics and account forms
	 *  (a product's opening stock: ProductTest). */
	@Test
	public void openingDebtsAndBalancesEnteredInTheFormsAreListed() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.clientMenuId, "测试期初客户", "300");
		newContact(main, MainActivity.supplierMenuId, "测试期初供应商", "200");
		LogisticsAddActivity logistics = ContactsTest.newForm(main, MainActivity.expressMenuId);
		fill(logistics, R.id.logostics_short_name, "测试期初物流");
		fill(logistics, R.id.unitamt, "50");
		logistics.findViewById(R.id.btnRightFirst).performClick();
		// Waits until the logistics record reaches the store before the next form is used.
		assertTrue(waitFor(() -> shop().find("Logistics", "ExpressName", "测试期初物流") != null));
		AccountTransferTest.newAccount(main, "测试期初账户", "70");
		BeginningDataQueryActivity menu = fromMenu(main, BaseActivity.init_query_id, false);
		// entries[i] pairs with shown[i], so the two arrays must keep the same order and length.
		// For example, the logistics entry must list 测试期初物流 with 50.00.
		int[] entries = {R.id.init_client, R.id.init_supplier, R.id.init_logistics, R.id.init_account};
		String[][] shown = {{"测试期初客户", "300.00"}, {"测试期初供应商", "200.00"}, {"测试期初物流", "50.00"}, {"测试期初账户", "70.00"}};
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			Activity list = open(nextStarted());
			String[] want = shown[i];
			assertTrue(text(list), waitFor(() -> text(list).contains(want[0]) && text(list).contains(want[1])));
		}
	}
}
