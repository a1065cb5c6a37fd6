/*
 * Opens the receipt list from the menu behind the second bottom button and waits for its first
 * page. It then taps the list's second right-hand button to start a new receipt. It checks that
 * the number the new form fills in by itself begins with the receipt prefix SK.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** New bill numbers (online/BillNo/QueryBillNoByType) carry their type's prefix, as the bills the stand-in numbers itself;
 *  sales, returns and orders are checked where they are saved. */
public class BillNoTest extends AppTestBase {

	@Test
	public void newReceiptNumberCarriesTheReceiptPrefix() throws Exception {
		ReceivePayListActivity list = fromMenu(R.id.bottom_btn_2, BaseActivity.receiveMenuId);
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(list, "listModel")))); // its first page in
		list.findViewById(R.id.btnRightSecond).performClick();
		ReceiveAddActivity add = open(nextStarted());
		FormEditText no = add.findViewById(R.id.receive_No);
		// The number arrives some time after the form opens, so a non-empty field is awaited
		// before its prefix is checked; if the check fails, the message shows the number.
		assertTrue(waitFor(() -> no.getText().length() > 0));
		assertTrue(no.getText(), no.getText().startsWith("SK"));
	}
}
