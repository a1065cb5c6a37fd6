/*
 * Exercises purchase orders against the seeded stub shop. Orders are made either through the
 * screens (orderFromMain) or directly through BuyOrderService (savedOrder). They are then reached
 * again through detailFromList, where audit, void, edit, copy and turning into a purchase are
 * driven. Before each test the shop is seeded and orders are switched on. Amounts are checked on
 * the stored BuyOrder records, and stock on the seeded product and warehouse that BuyTest
 * provides.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import static com.obbedor.wise.seller.clothes.activity.goods.buy.BuyTest.*;
import static com.obbedor.wise.seller.clothes.activity.goods.io.IOTest.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.BuyOrderSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderAdd;

import com.obbedor.wise.seller.clothes.activity.goods.buy.order.BuyOrderTurnBuyActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderDetail;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderEditOrCopyAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderList;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;
import com.obbedor.wise.seller.clothes.api.BuyOrderService;

import android.view.ViewGroup;
import android.widget.Button;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** Purchase orders: add, list, detail, audit, void, turn into a purchase, edit and copy. */
public class BuyOrderTest extends AppTestBase {

	@Before
	public void seed() throws Exception {
		seedShop();
		shop.config.put("IsOpenOrder", "1"); // the main screen shows orders only with orders on
	}

	/** An order of n of the product made from the main menu's order entry (long press), its default supplier, the product picker. */
	static JSONObject orderFromMain(MainActivity main, String n) throws Exception {
		// The long press (true) opens the add screen directly instead of the order list.
		PurchasedOrderAdd add = fromMenu(main, BaseActivity.buyOrderMenuId, true);
		// The add-product button gets its listener only once the screen is ready, so the test
		// waits for it before settleWith clicks through.
		assertTrue(waitFor(() -> add.findViewById(R.id.add_product).hasOnClickListeners()));
		assertTrue(waitFor(() -> ((FormCanEditSpinner) add.findViewById(R.id.supplierId)).getText().length() > 0)); // the default supplier
		BuyOrderSettlementActivity settle = settleWith(add, n);
		assertTrue(waitFor(() -> ((android.widget.TextView) settle.findViewById(R.id.busi_no)).length() > 0));
		// save returns the new BuyOrder record once the settlement is saved.
		return save(settle, "BuyOrder");
	}


	/** A saved order of n of the product at 20 (audit state 0/1), through the app's own request. */
	static JSONObject savedOrder(BaseActivity screen, int n, String auditState) throws Exception {
		int before = shop.list("BuyOrder").size();
		// Every line is priced at 20, so the total is 20 × n: n = 2 gives "40", sent as both
		// amount fields.
		String amt = String.valueOf(20 * n);
		new BuyOrderService(screen).addBuyOrder("", amt, "0", "", "", SUP, "user-shop-admin", amt, "", cart(n), auditState);
		assertTrue(waitFor(() -> shop.list("BuyOrder").size() > before));
		// The new record is read at index before, the first one past the old count, which relies
		// on new orders being appended after existing ones.
		return shop.list("BuyOrder").get(before);
	}

	/** The order's detail, reached from the order list of the main menu. */
	static PurchasedOrderDetail detailFromList(MainActivity main, JSONObject order) throws Exception {
		PurchasedOrderList list = fromMenu(main, BaseActivity.buyOrderMenuId, false);
		String no = order.getString("BuyNo");
		// openRow finds the row by the order's number, so the detail opened belongs to that order.
		PurchasedOrderDetail detail = openRow(list, no);
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains(no) && answered(ReflectionHelpers.getField(detail, "commonBusiness")))); // the account set's state, which its actions check
		return detail;
	}

	@Test
	public void orderListOpensDetailWhereItIsAuditedAndUnaudited() throws Exception {
		MainActivity main = mainScreen();
		JSONObject order = savedOrder(main, 2, "0");
		PurchasedOrderDetail detail = detailFromList(main, order);
		assertTrue(visibleText(detail.getWindow().getDecorView()).contains("布料供应商"));
		detail.findViewById(R.id.turn_buy).performClick(); // 审核
		assertTrue(waitFor(() -> "转进货".equals(((Button) detail.findViewById(R.id.turn_buy)).getText().toString())));
		// Auditing sets AuditState to 1 and turns the same button into the turn-into-purchase
		// action.
		assertEquals(1, order.optInt("AuditState"));
		detail.findViewById(R.id.audit_btn).performClick(); // 反审核
		confirmDialog();
		// Unauditing needs a confirmation and sets AuditState back to 0.
		assertTrue(waitFor(() -> order.optInt("AuditState") == 0));
	}

	@Test
	public void orderIsVoidedFromDetailAndFromTheList() throws Exception {
		MainActivity main = mainScreen();
		JSONObject first = savedOrder(main, 1, "0"), second = savedOrder(main, 1, "0");
		PurchasedOrderDetail detail = detailFromList(main, first);
		detail.findViewById(R.id.delete_buy).performClick();
		confirmDialog();
		// A void marks the record with WriteBack 1 instead of removing it; the second order checks
		// the same result through the list.
		assertTrue(waitFor(() -> first.optInt("WriteBack") == 1));
		PurchasedOrderList list = fromMenu(main, BaseActivity.buyOrderMenuId, false);
		voidFromList(list, second.getString("BuyNo"));
		assertTrue(waitFor(() -> second.optInt("WriteBack") == 1));
	}

	@Test
	public void orderFromMainMenuIsAuditedAndTurnedIntoAPurchase() throws Exception {
		MainActivity main = mainScreen();
		double stock = shop.stock(PRODUCT, WH, "", "").getDouble("Count");
		JSONObject order = orderFromMain(main, "3");
		assertEquals("布料供应商", order.getString("SupplierName"));
		// 3 at 20 gives 60.
		assertEquals(60.0, order.getDouble("BuyAmt"), 0.001);
		assertEquals(stock, shop.stock(PRODUCT, WH, "", "").getDouble("Count"), 0.001); // an order moves no stock
		PurchasedOrderDetail detail = detailFromList(main, order);
		detail.findViewById(R.id.turn_buy).performClick(); // 审核
		assertTrue(waitFor(() -> "转进货".equals(((Button) detail.findViewById(R.id.turn_buy)).getText().toString())));
		drain();
		// Clicked a second time, the same button now turns the audited order into a purchase.
		detail.findViewById(R.id.turn_buy).performClick(); // 转进货
		BuyOrderTurnBuyActivity turn = open(nextStarted());
		assertTrue(waitFor(() -> text(turn).contains("进货仓") && ((FormEditText) turn.findViewById(R.id.busi_no)).getText().length() > 0)); // the default warehouse, named; the purchase's number
		drain();
		turn.findViewById(R.id.right_first_text).performClick(); // 结算
		BuySettlementActivity settle = open(nextStarted());
		assertTrue(waitFor(() -> text(settle).contains("进货现金") && answered(ReflectionHelpers.getField(settle, "buyRequest"))));
		JSONObject buy = save(settle, "Buy");
		// The purchase carries the order's id, the order's OrderState becomes 2, and stock rises
		// by the 3 ordered.
		assertEquals(order.getString("BuyId"), buy.getString("OrderId"));
		assertEquals(2, order.getInt("OrderState"));
		assertEquals(stock + 3, shop.stock(PRODUCT, WH, "", "").getDouble("Count"), 0.001);
		PurchasedOrderDetail again = detailFromList(main, order);
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.returnBuy)).getChildCount()); // the purchase made from it
		again.findViewById(R.id.delete_buy).performClick(); // a turned order is not voided
		// Voiding a turned order is refused with a toast, and WriteBack stays 0.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已转进货"));
		assertEquals(0, order.getInt("WriteBack"));
	}

	/** From the order editor (edit or copy) through settlement to the save. */
	static void saveFromEditor(PurchasedOrderEditOrCopyAddActivity editor) throws Exception {
		assertTrue(waitFor(() -> ((FormEditText) editor.findViewById(R.id.busi_no)).getText().length() > 0)); // a copy's new number
		drain();
		editor.findViewById(R.id.right_first_text).performClick(); // 下一步
		BuyOrderSettlementActivity settle = open(nextStarted());
		// Saves the settlement screen unchanged; the screen finishing marks the save as done.
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
	}

	@Test
	public void unauditedOrderIsEditedInPlaceAndCopiedIntoANewOne() throws Exception {
		MainActivity main = mainScreen();
		JSONObject order = savedOrder(main, 2, "0");
		PurchasedOrderDetail detail = detailFromList(main, order);
		// Counted so the test can show that an edit adds no order and a copy adds exactly one, at
		// this index.
		int orders = shop.list("BuyOrder").size();
		detail.findViewById(R.id.audit_btn).performClick(); // 编辑
		saveFromEditor(open(nextStarted()));
		assertEquals(orders, shop.list("BuyOrder").size());
		assertNotSame(order, shop.find("BuyOrder", "BuyId", order.getString("BuyId"))); // saved again under its id
		// The edited order keeps its 2 lines at 20, so its amount stays 40.
		assertEquals(40.0, shop.find("BuyOrder", "BuyId", order.getString("BuyId")).getDouble("BuyAmt"), 0.001);
		detail.findViewById(R.id.btnRightThird).performClick(); // 复制新增
		saveFromEditor(open(nextStarted()));
		// The copy is the first record past the earlier count; it has a new number and the same
		// 40.
		JSONObject copy = shop.list("BuyOrder").get(orders);
		assertTrue(!order.getString("BuyNo").equals(copy.getString("BuyNo")));
		assertEquals(40.0, copy.getDouble("BuyAmt"), 0.001);
	}

	@Test
	public void orderLineOpensItsProductDetail() throws Exception {
		MainActivity main = mainScreen();
		// The detail of a 7-unit order must open its first line's product, checked with the count
		// "7".
		firstLineShowsItsProduct(detailFromList(main, savedOrder(main, 7, "0")), "7");
	}
}
