/*
 * Seeds a shop and makes one purchase and one sale through the bill screens. It then walks each
 * report from the main screen's report tab down to the bills behind its figures. seedShop and
 * trade are idempotent and public, so PrintTest reuses them. bill drives the product picker and
 * editor for each line, while tapRow, find, returnIcon, tab and tapIn locate and operate list
 * rows, pager tabs and popup entries in the view tree. The figures follow from the seed: purchases
 * 10×50 + 5×70 = 850, sales 3×80 + 1×120 = 360 at a cost of 3×50 + 1×70 = 220, a profit of 140.
 */
package com.obbedor.wise.seller.clothes.activity.report;

import static com.obbedor.wise.seller.clothes.activity.goods.io.IOTest.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/**
 * The reports, from the main screen's report tab, over a purchase (10 shirts at 50, 5 trousers at 70) and a sale
 * (3 shirts at 80, 1 trousers at 120, 300 received) made through their screens.
 */
@Config(qualifiers = "h1600dp")
public class ReportTest extends AppTestBase {

	@Before
	public void seed() throws Exception {
		seedShop();
	}

	/** A default warehouse, customer, supplier and cash account; a shirt of one colour and size and plain trousers; an empty cart. */
	public static Store.Sob seedShop() throws Exception {
		Store.Sob s = shop();
		// The cart is emptied on every call, even when the shop is already seeded and the method
		// returns at the next line.
		SaleCart.reset();
		// The shirt's record marks a shop seeded before, so the lists are never filled twice.
		if (s.find("Product", "ProductId", "rp-shirt") != null) return s;
		s.list("Warehouse").add(new JSONObject().put("WarehouseId", "rp-wh").put("WarehouseName", "门店仓").put("BranchId", "branch-shop").put("DefaultOption", "1").put("IsStop", 0));
		s.list("Customer").add(new JSONObject().put("ClientId", "rp-c").put("ClientName", "王女士").put("DefaultOption", "1").put("PriceType", "1").put("Balance", 0));
		s.list("Supplier").add(new JSONObject().put("SupplierId", "rp-sup").put("SupplierName", "布行").put("DefaultOption", "1").put("Balance", 0));
		// The cash account starts at 1000; after 850 is paid for the purchase and 300 received for
		// the sale it reads 1000 − 850 + 300 = 450 on the funds page.
		s.list("Account").add(new JSONObject().put("AccountId", "rp-acc").put("AccountName", "现金").put("AccountSimpleName", "现金").put("AccountType", 0)
				.put("Balance", 1000).put("DefaultOption", "1").put("IsStop", 0));
		// The shirt has one colour and one size, so its single variant shows as 白色L in the editor
		// and 白色/L in the single-product list; the trousers have neither, so their colour-and-size
		// text is empty.
		s.list("Product").add(new JSONObject().put("ProductId", "rp-shirt").put("ProductCode", "CS01").put("ProductName", "衬衫").put("UnitName", "件")
				.put("SalePrice", 80).put("BuyPrice", 50).put("ProductState", 1).put("IsStop", 0)
				.put("YSList", new JSONArray().put(new JSONObject().put("YSId", "ys-w").put("YSName", "白色")))
				.put("CMList", new JSONArray().put(new JSONObject().put("CMId", "cm-l").put("CMName", "L"))));
		s.list("Product").add(new JSONObject().put("ProductId", "rp-pants").put("ProductCode", "KZ01").put("ProductName", "长裤").put("UnitName", "条")
				.put("SalePrice", 120).put("BuyPrice", 70).put("ProductState", 1).put("IsStop", 0).put("YSList", new JSONArray()).put("CMList", new JSONArray()));
		return s;
	}

	/** Once per class: the purchase and the sale, each from a long press on its main-menu entry. */
	public static void trade() throws Exception {
		// Any saved sale means trade already ran on this shop, so the bills are not made twice.
		if (!shop().list("Sale").isEmpty()) return;
		Activity buy = bill(BaseActivity.buyMenuId, new String[] {"衬衫", "白色L", "10", "长裤", "", "5"});
		// 850.00 is 10 shirts at 50 plus 5 trousers at 70.
		assertTrue(waitFor(() -> text(buy).contains("850.00") && answered(ReflectionHelpers.getField(buy, "buyRequest")))); // and the in/out setting the save sends
		buy.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(buy::isFinishing));
		SaleSettlementActivity sale = sale();
		// sale() returns the settlement already filled in; saving it here stores the sale and
		// closes the screen.
		sale.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(sale::isFinishing));
	}

	/** The sale's settlement, filled in: 3 shirts and 1 trousers, 300 received. */
	public static SaleSettlementActivity sale() throws Exception {
		SaleSettlementActivity settle = bill(BaseActivity.saleMenuId, new String[] {"衬衫", "白色L", "3", "长裤", "", "1"});
		// 360.00 is 3 shirts at 80 plus 1 trousers at 120.
		assertTrue(waitFor(() -> text(settle).contains("360.00") && answered(ReflectionHelpers.getField(settle, "saleService")))); // and the in/out setting the save sends
		// 300 of the 360 is entered as received.
		fill(settle, R.id.real_amt, "300");
		return settle;
	}

	/** A new bill from a long press on a main-menu entry: lines {name, colour and size, count}... picked, then its settlement once it shows its number and account. */
	static <T extends Activity> T bill(String menuId, String[] lines) throws Exception {
		// Passing true opens a new bill rather than the bill list; the bill screen counts as ready
		// once its default warehouse name shows.
		Activity add = fromMenu(mainScreen(), menuId, true);
		assertTrue(waitFor(() -> text(add).contains("门店仓")));
		add.findViewById(R.id.add_product).performClick();
		// The product picker is started for a result, so it is taken from the for-result queue,
		// not from nextStarted.
		CommonSelectProductActivity picker = open(shadowOf(add).getNextStartedActivityForResult().intent);
		// lines is read three entries at a time (product name, colour-and-size text, count), so
		// its length must be a multiple of three.
		for (int l = 0; l < lines.length; l += 3) {
			String name = lines[l], yc = lines[l + 1];
			assertTrue(waitFor(() -> picker.dataList.toString().contains(name)));
			int row = 0;
			while (!picker.dataList.get(row).toString().contains(name)) row++;
			picker.onItemClick(null, null, row, 0);
			Intent editIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
			Activity edit = open(editIntent);
			// The count is typed only after the editor shows the colour and size and both its
			// colour-size and price requests have been answered.
			assertTrue(waitFor(() -> text(edit).contains(yc) && answered(ReflectionHelpers.getField(edit, "ycRequest")) && answered(ReflectionHelpers.getField(edit, "priceRequest")))); // its colour and size, its price
			((EditText) edit.findViewById(R.id.count)).setText(lines[l + 2]);
			edit.findViewById(R.id.ok_btn).performClick();
			// The editor's result (code 1, no data) is delivered to the picker explicitly before
			// the next line is picked.
			shadowOf(picker).receiveResult(editIntent, 1, null);
		}
		drain();
		picker.findViewById(R.id.go_settle).performClick();
		T settle = open(nextStarted());
		// The settlement is returned only once it shows a bill number and the 现金 account.
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && text(settle).contains("现金")));
		return settle;
	}

	static boolean shows(Activity a, String... parts) {
		// The whole screen text is read afresh on every poll, and all parts must be present in the
		// same reading.
		return waitFor(() -> {
			String t = text(a);
			for (String p : parts) if (!t.contains(p)) return false;
			return true;
		});
	}

	/** Taps the first shown list row whose text holds the given text, and opens the screen it starts. */
	static <T extends Activity> T tapRow(Activity a, String rowText) throws Exception {
		// The list is the first AdapterView, in depth-first order, whose visible text holds the
		// row text.
		AdapterView<?> lv = find(a.getWindow().getDecorView(), rowText);
		// Only the children laid out now are searched, so the row must be on screen; a null list
		// ends the loop and the method throws.
		for (int i = 0; lv != null && i < lv.getChildCount(); i++)
			if (visibleText(lv.getChildAt(i)).contains(rowText)) {
				// getPositionForView maps the child to its adapter position, which differs from i
				// when the list is scrolled or has headers.
				int pos = lv.getPositionForView(lv.getChildAt(i));
				lv.performItemClick(lv.getChildAt(i), pos, lv.getItemIdAtPosition(pos));
				return open(nextStarted());
			}
		throw new AssertionError("no row " + rowText + " in\n" + text(a));
	}

	static AdapterView<?> find(View v, String rowText) {
		// The list is tested before its children, so an outer list holding the text is returned
		// before any list inside it.
		if (v instanceof AdapterView && visibleText(v).contains(rowText)) return (AdapterView<?>) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			AdapterView<?> f = find(((ViewGroup) v).getChildAt(i), rowText);
			if (f != null) return f;
		}
		return null;
	}

	/** Whether the shown list row holding the text shows its return (or void) icon. */
	static boolean returnIcon(Activity a, String rowText) {
		AdapterView<?> lv = find(a.getWindow().getDecorView(), rowText);
		for (int i = 0; lv != null && i < lv.getChildCount(); i++)
			if (visibleText(lv.getChildAt(i)).contains(rowText))
				return lv.getChildAt(i).findViewById(R.id.disable_img).getVisibility() == View.VISIBLE;
		throw new AssertionError("no row " + rowText + " in\n" + text(a));
	}

	/** Taps a tab of a paged list and lets the pager scroll to it. */
	static void tab(Activity a, int button, String shown) {
		a.findViewById(button).performClick();
		ViewPager pager = a.findViewById(R.id.vPager);
		// computeScroll is called on each poll so the pager's scroll advances between checks.
		assertTrue(waitFor(() -> { pager.computeScroll(); return text(a).contains(shown); }));
	}

	@Test
	public void saleReportByProductColourSizeAndCustomerDownToTheBills() throws Exception {
		trade();
		String no = shop().list("Sale").get(0).getString("SaleNo");
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.saleReportMenuId);
		// 360 is the sales and 140 the profit, 360 less the 220 cost.
		assertTrue(shows(report, "销售额", "360", "140"));
		report.findViewById(R.id.sale_detail).performClick();
		Activity list = open(nextStarted());
		// ¥ 240.00 is the 3 shirts at 80.
		assertTrue(shows(list, "衬衫", "3件", "¥ 240.00"));
		Activity stat = tapRow(list, "衬衫");
		assertTrue(shows(stat, "衬衫", "3件"));
		stat.findViewById(R.id.sale_running).performClick();
		Activity productBills = open(nextStarted());
		// the bill's discount: none, not its total
		assertTrue(shows(productBills, no, "王女士", "¥ 0.00"));
		assertFalse(text(productBills).contains("360"));
		assertFalse(returnIcon(productBills, no)); // a sale (type 0 here) shows no return icon
		// tab acts on list, the earlier screen, which stays open under the screens started from
		// it.
		tab(list, R.id.single_product_btn, "按单品统计");
		assertTrue(shows(list, "衬衫", "白色/L", "长裤"));
		tab(list, R.id.customer_btn, "王女士");
		Activity client = tapRow(list, "王女士");
		client.findViewById(R.id.sale_running).performClick();
		Activity clientBills = open(nextStarted());
		// The customer's bills list both products of the sale and its full 360.
		assertTrue(shows(clientBills, no, "衬衫,长裤", "¥ 360.00"));
		assertFalse(returnIcon(clientBills, no));
		Activity detail = tapRow(clientBills, no);
		assertTrue(shows(detail, no, "折扣额"));
		// The detail's discount field reads ¥ 0.00, as no discount was entered for the sale.
		assertEquals("¥ 0.00", ((FormEditText) detail.findViewById(R.id.discount)).getText());
	}

	@Test
	public void buyReportByProductAndSupplierDownToTheBills() throws Exception {
		trade();
		String no = shop().list("Buy").get(0).getString("BuyNo");
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.buyReportMenuId);
		// 850 is 10×50 + 5×70.
		assertTrue(shows(report, "850"));
		// a preset picked in the filter closes it at once
		report.findViewById(R.id.btnRightFirst).performClick();
		tap(report, "今天");
		report.findViewById(R.id.finish_btn).performClick();
		assertFalse(((BaseActivity) report).slidingMenu.isMenuShowing());
		assertTrue(shows(report, "850"));
		report.findViewById(R.id.buy_detail).performClick();
		Activity list = open(nextStarted());
		// 500 is the 10 shirts at 50.
		assertTrue(shows(list, "衬衫", "10件", "500"));
		Activity stat = tapRow(list, "衬衫");
		stat.findViewById(R.id.buy_running).performClick();
		assertTrue(shows(open(nextStarted()), no, "布行"));
		tab(list, R.id.supplier_btn, "布行");
		Activity supplier = tapRow(list, "布行");
		supplier.findViewById(R.id.buy_running).performClick();
		Activity supplierBills = open(nextStarted());
		assertTrue(shows(supplierBills, no, "850"));
		assertFalse(returnIcon(supplierBills, no)); // a purchase (type 1) shows no return icon
	}

	@Test
	public void staffSalesOfOneClerkDownToTheBills() throws Exception {
		trade();
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.employeeReportMenuId);
		// 管理员 is shown with the whole 360 of the sale.
		assertTrue(shows(report, "管理员", "¥ 360.00"));
		Activity stat = tapRow(report, "管理员");
		assertTrue(shows(stat, "管理员", "360"));
		// No discount was entered, so the clerk's discount reads 0.00.
		assertEquals("0.00", ((FormEditText) stat.findViewById(R.id.discount_amt)).getText());
		stat.findViewById(R.id.employee_sale_detail).performClick();
		assertTrue(shows(open(nextStarted()), shop().list("Sale").get(0).getString("SaleNo")));
	}

	/** A preset picked in the filter closes it at once and shows that range: sales 360 at a cost of 220. */
	@Test
	public void profitOfThisMonthFromTheFilter() throws Exception {
		trade();
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.profitReportMenuId);
		assertTrue(shows(report, "销售收入"));
		BaseActivity screen = (BaseActivity) report;
		// Here the filter's sliding menu opens from btnRightSecond, while the buy report's filter
		// opens from btnRightFirst.
		report.findViewById(R.id.btnRightSecond).performClick();
		assertTrue(screen.slidingMenu.isMenuShowing());
		tap(report, "本月");
		report.findViewById(R.id.finish_btn).performClick();
		assertFalse(screen.slidingMenu.isMenuShowing());
		// 140 is the profit, 360 − 220.
		assertTrue(shows(report, "360", "220", "140"));
	}

	@Test
	public void businessStateShowsEachPage() throws Exception {
		trade();
		Activity state = fromMenu(R.id.bottom_btn_3, BaseActivity.busiStatusReportMenuId);
		state.findViewById(R.id.detail).performClick();
		Activity pager = open(nextStarted());
		assertTrue(shows(pager, "销售额走势", "¥ 360.00"));
		// Each row is a directory entry followed by texts its page must show: cost 220 = 3×50 +
		// 1×70, stock 11 = 10 + 5 − 3 − 1 pieces, cash 450 = 1000 − 850 + 300, staff sales 360
		// with profit 140, and purchases 850 in the summary.
		String[][] pages = {{"利润", "销售成本", "220"}, {"库存", "门店仓", "11"}, {"资金", "现金", "450"}, {"客户销售", "王女士"},
				{"员工销售", "¥ 360.00", "¥ 140.00"}, {"汇总", "进货额", "850"}};
		for (String[] page : pages) {
			pager.findViewById(R.id.btnRightFirst).performClick();
			// The directory is the activity's private popup field; tapIn clicks its entry by exact
			// text, and the popup must then be closed.
			PopupWindow directory = ReflectionHelpers.getField(pager, "popup");
			tapIn(directory.getContentView(), page[0]);
			assertFalse(directory.isShowing());
			ViewPager vp = pager.findViewById(R.id.vPager);
			// A page counts as shown when the pager's visible text holds every expected text and
			// no full-width colon; computeScroll advances the pager between polls.
			assertTrue(page[0], waitFor(() -> {
				vp.computeScroll();
				String t = visibleText(vp);
				for (String p : page) if (!t.contains(p)) return false;
				return !t.contains("：");
			}));
		}
	}

	static void tapIn(View v, String text) {
		// Every TextView whose whole text equals the given text is clicked, and the walk goes on
		// after a click, so several matches are all clicked.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) tapIn(((ViewGroup) v).getChildAt(i), text);
	}

	@Test
	public void stockStateOfAProductDownToItsMoves() throws Exception {
		trade();
		Activity state = fromMenu(R.id.bottom_btn_3, BaseActivity.stockReportMenuId);
		// 7 shirts are left: 10 bought less 3 sold.
		assertTrue(shows(state, "衬衫", "7"));
		Activity stat = tapRow(state, "衬衫");
		stat.findViewById(R.id.stock_running).performClick();
		String saleNo = shop().list("Sale").get(0).getString("SaleNo");
		Activity running = open(nextStarted());
		// The product's moves must list both the purchase and the sale by their numbers.
		assertTrue(shows(running, shop().list("Buy").get(0).getString("BuyNo"), saleNo));
		assertTrue(shows(tapRow(running, saleNo), saleNo, "王女士")); // a move opens its bill
	}

	@Test
	public void overallSearchFindsAProductAndItsStock() throws Exception {
		trade();
		MainActivity main = mainScreen();
		main.findViewById(R.id.ll_second).performClick();
		Activity search = open(nextStarted());
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(search, "searchDataManager")))); // the search history shown
		EditText key = search.findViewById(R.id.search_key);
		key.setText("衬");
		// onEditorAction with the search action runs the search as the keyboard's search key
		// would.
		key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertTrue(shows(search, "衬衫"));
		// The found product's screen shows the shirt with its stock of 7.
		assertTrue(shows(tapRow(search, "衬衫"), "衬衫", "7"));
	}
}
