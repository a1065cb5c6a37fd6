/*
 * Exercises purchase returns against the seeded stub shop. newReturn opens a return add screen
 * from the return list once both have finished loading. relateTo continues from that screen: it
 * picks a purchase by number and opens the related return. Returns are made either through the
 * screens or directly with savedReturn. Their effects are checked on the seeded product's stock in
 * the seeded warehouse, on the seeded account's balance, and on the stored records' BillState and
 * WriteBack.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import static com.obbedor.wise.seller.clothes.activity.goods.buy.BuyTest.*;
import static com.obbedor.wise.seller.clothes.activity.goods.io.IOTest.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import com.obbedor.app.core.common.SaleCart;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Purchase returns: free (products picked) and against a purchase; their list, detail and void. */
public class BuyReturnTest extends AppTestBase {

	@Before
	public void seed() throws Exception {
		seedShop();
	}

	/** The "+" (新增进货退货) of the purchase-return list, once the account set's state is known: the return add screen. */
	public static BuyReturnAddActivity newReturn(ReturnedPurchaseListActivity list) throws Exception {
		// The add button is used only after the list's commonBusiness and buyReturnManager have
		// both answered.
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "commonBusiness")) && answered(ReflectionHelpers.getField(list, "buyReturnManager")))); // the list's rows
		drain();
		list.findViewById(R.id.btnRightFirst).performClick();
		BuyReturnAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> ((FormCanEditSpinner) add.findViewById(R.id.supplierId)).getText().length() > 0 // default warehouse and supplier
				&& answered(ReflectionHelpers.getField(add, "buyReturnManager")))); // and the supplier list
		return add;
	}

	/** On a return add screen: 关联进货单, the purchase searched by its number in the select list and tapped: the related return. */
	static BuyReturnRelateAddActivity relateTo(BuyReturnAddActivity add, String buyNo) throws Exception {
		assertTrue(waitFor(() -> add.findViewById(R.id.relate_buy_ll).hasOnClickListeners()));
		add.findViewById(R.id.relate_buy_ll).performClick();
		// The select list is started for a result, so it is taken from the started-for-result
		// intent rather than from nextStarted.
		PurchasedListActivity list = open(shadowOf(add).getNextStartedActivityForResult().intent);
		EditText search = list.findViewById(R.id.search_key); // the select list loads on a search (or a scanned bill number)
		search.setText(buyNo);
		// Sending the search action triggers the load; the row is then found by the purchase
		// number.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(waitFor(() -> row(list, buyNo) >= 0));
		// Clicking the found position picks that purchase, and the related return screen is again
		// started for a result.
		list.onItemClick(null, null, row(list, buyNo), 0);
		return open(shadowOf(list).getNextStartedActivityForResult().intent);
	}

	@Test
	public void freeReturnFromMainMenuIsSavedWithItsNumberAndDefaultAccountAndListed() throws Exception {
		ReturnedPurchaseListActivity list = fromMenu(mainScreen(), BaseActivity.buyReturnMenuId, false);
		BuyReturnAddActivity add = newReturn(list);
		add.findViewById(R.id.type_img).performClick();
		BuyReturnSettlementActivity settle = settleWith(add, "2");
		// a return's own number, and the default account of the branch as a purchase's settlement shows it
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && text(settle).contains("进货现金")
				&& answered(ReflectionHelpers.getField(settle, "buyReturnService")))); // and the in/out setting the save sends
		assertFalse(((TextView) settle.findViewById(R.id.busi_no)).getText().toString().contains("CommonBusiness"));
		// Read just before saving, so the changes checked below come from this save alone.
		double stock = shop.stock(PRODUCT, WH, "", "").getDouble("Count"), balance = shop.find("Account", "AccountId", ACC).getDouble("Balance");
		JSONObject ret = save(settle, "BuyReturn");
		assertEquals(((TextView) settle.findViewById(R.id.busi_no)).getText().toString(), ret.getString("ReturnNo"));
		assertEquals("布料供应商", ret.getString("SupplierName"));
		// 2 at 20 are returned: stock falls by 2 and the account gets the 40 back.
		assertEquals(stock - 2, shop.stock(PRODUCT, WH, "", "").getDouble("Count"), 0.001);
		assertEquals(balance + 40, shop.find("Account", "AccountId", ACC).getDouble("Balance"), 0.001);
		assertTrue(listShows(list, ret.getString("ReturnNo")));
		assertTrue(text(list).contains("¥ 40.00") && text(list).contains("进货T恤")); // the row's amount and products
	}

	@Test
	public void returnAgainstAPurchaseMadeOnTheScreensCarriesItsNumberToTheSettlement() throws Exception {
		MainActivity main = mainScreen();
		JSONObject buy = purchaseFromMain(main);
		BuyReturnRelateAddActivity relate = relateTo(newReturn(fromMenu(main, BaseActivity.buyReturnMenuId, false)), buy.getString("BuyNo"));
		// All 5 units of the purchase come into the cart, and the return gets its own number.
		assertTrue(waitFor(() -> "5".equals(SaleCart.getTotalCount()) && ((FormEditText) relate.findViewById(R.id.busi_no)).getText().length() > 0));
		String returnNo = ((FormEditText) relate.findViewById(R.id.busi_no)).getText();
		relate.findViewById(R.id.btnRightFirst).performClick();
		BuyReturnSettlementActivity settle = open(shadowOf(relate).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> text(settle).contains("进货现金") && answered(ReflectionHelpers.getField(settle, "buyReturnService")))); // the account, the in/out setting
		// The settlement shows, and later saves, the number made on the related screen.
		assertEquals(returnNo, ((TextView) settle.findViewById(R.id.busi_no)).getText().toString());
		JSONObject ret = save(settle, "BuyReturn");
		assertEquals(returnNo, ret.getString("ReturnNo"));
		assertEquals(buy.getString("BuyId"), ret.getString("BuyId"));
		// Returning every line sets BillState to 2, and stock of both variants the purchase
		// brought in goes back to 0.
		assertEquals(2, buy.getInt("BillState"));
		assertEquals(0, shop.stock(SHIRT, WH, "ys-navy", "cm-xl").getDouble("Count"), 0.001);
		assertEquals(0, shop.stock(SHIRT, WH, "ys-white", "cm-xxl").getDouble("Count"), 0.001);
	}

	/** A saved free return of n of the product at 20, refunded in full, through the app's own request. */
	static JSONObject savedReturn(BaseActivity screen, int n, String buyId) throws Exception {
		int before = shop.list("BuyReturn").size();
		// Every amount is 20 × n, a full refund; an empty buyId makes it a free return, while a
		// purchase's id ties it to that purchase.
		String amt = String.valueOf(20 * n);
		new SaleStorageRequest(screen).saveBuyReturn("0", "0", WH, ACC, "", buyId, "", SUP, "user-shop-admin", amt, amt, amt, "", cart(n));
		assertTrue(waitFor(() -> shop.list("BuyReturn").size() > before));
		return shop.list("BuyReturn").get(before);
	}

	@Test
	public void returnListOpensDetailWhereItIsVoided() throws Exception {
		JSONObject ret = savedReturn(mainScreen(), 2, "");
		// Read after the return was saved, so the void must put the 2 units back on top of this
		// count.
		double stock = shop.stock(PRODUCT, WH, "", "").getDouble("Count");
		ReturnedPurchaseListActivity list = fromMenu(mainScreen(), BaseActivity.buyReturnMenuId, false);
		String no = ret.getString("ReturnNo");
		PurchasedReturnDetailActivity detail = openRow(list, no);
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains(no) && answered(ReflectionHelpers.getField(detail, "commonBusiness")))); // the account set's state, which a void checks
		assertTrue(visibleText(detail.getWindow().getDecorView()).contains("布料供应商"));
		detail.findViewById(R.id.delete_buy).performClick();
		confirmDialog();
		// The void sets WriteBack to 1 and adds the 2 returned units back to stock.
		assertTrue(waitFor(() -> ret.optInt("WriteBack") == 1));
		assertEquals(stock + 2, shop.stock(PRODUCT, WH, "", "").getDouble("Count"), 0.001);
	}

	@Test
	public void returnIsVoidedFromTheList() throws Exception {
		JSONObject ret = savedReturn(mainScreen(), 1, "");
		ReturnedPurchaseListActivity list = fromMenu(mainScreen(), BaseActivity.buyReturnMenuId, false);
		voidFromList(list, ret.getString("ReturnNo"));
		assertTrue(waitFor(() -> ret.optInt("WriteBack") == 1));
	}

	@Test
	public void relatedReturnOffersOnlyWhatIsLeftAndItsLineStopsThere() throws Exception {
		MainActivity main = mainScreen();
		JSONObject buy = savedPurchase(main, 4);
		// 1 of the 4 bought is returned against the purchase, leaving 3.
		savedReturn(main, 1, buy.getString("BuyId"));
		assertTrue(waitFor(() -> buy.optInt("BillState") == 1)); // partly returned, once the server has counted the return against it
		BuyReturnRelateAddActivity relate = relateTo(newReturn(fromMenu(main, BaseActivity.buyReturnMenuId, false)), buy.getString("BuyNo"));
		// The related return offers only the 3 units left, not the 4 bought.
		assertTrue(waitFor(() -> "3".equals(SaleCart.getTotalCount())));
		Map product = (Map) SaleCart.products.get(0), line = (Map) ((List) product.get("SingleProductList")).get(0);
		// Calling onDecreaseCount on the first product's first line opens that line's count editor
		// for a result.
		relate.onDecreaseCount(null, line, null, product); // the line tapped: its editor
		Activity edit = open(shadowOf(relate).getNextStartedActivityForResult().intent);
		assertEquals("3", ((EditText) edit.findViewById(R.id.count)).getText().toString());
		assertFalse(edit.findViewById(R.id.count_add_ll).isEnabled()); // no more than the 3 left
	}

	@Test
	public void returnSettlementTotalsFollowTheOtherFee() throws Exception {
		BuyReturnAddActivity add = newReturn(fromMenu(mainScreen(), BaseActivity.buyReturnMenuId, false));
		add.findViewById(R.id.type_img).performClick();
		BuyReturnSettlementActivity settle = settleWith(add, "3");
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && answered(ReflectionHelpers.getField(settle, "buyReturnService"))));
		// 3 at 20 gives 60 before the other fee.
		assertEquals("3", ((android.widget.TextView) settle.findViewById(R.id.all_count)).getText().toString());
		((FormEditText) settle.findViewById(R.id.other_amt)).setText("-5");
		// An other fee of -5 brings both the payable and the actual amount to 60 − 5 = 55.
		assertEquals(55.0, Double.parseDouble(((FormEditText) settle.findViewById(R.id.fareceamt)).getText()), 0.001);
		assertEquals(55.0, Double.parseDouble(((FormEditText) settle.findViewById(R.id.real_amt)).getText()), 0.001);
	}
}
