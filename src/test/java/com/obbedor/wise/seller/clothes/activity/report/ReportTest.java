package com.obbedor.wise.seller.clothes.activity.report;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import stubserver.Store;

/** The reports, from the main screen's report tab, over bills put into the stand-in store: the screens show their sums. */
@Config(qualifiers = "h1600dp")
public class ReportTest extends AppTestBase {
	static final String TODAY = Store.DAY.format(new Date()), YESTERDAY = Store.DAY.format(new Date(System.currentTimeMillis() - 86400000L));

	static JSONObject bill(String kind, String id, String no, String day, String contact, String user, String product, int count, double price) throws Exception {
		boolean buy = kind.startsWith("Buy");
		return new JSONObject().put(kind + "Id", id).put(buy ? "BuyNo" : "SaleNo", no).put(buy ? "BuyDate" : "SaleDate", day)
				.put(buy ? "SupplierId" : "ClientId", contact).put(buy ? "BuyUser" : "SaleUser", user).put("WarehouseId", "rep-wh")
				.put("WriteBack", "0").put("CreateUserId", "user-shop-admin")
				.put("Items", new JSONArray().put(new JSONObject().put("ProductId", product).put("Count", count).put("Price", price)));
	}

	/** A product (first in the list, so on the stock report's first page) bought at 30, a customer who bought 3 and returned 1 at 50 today (and a voided sale), a supplier who sold us 10, a clerk. */
	@Before
	public void seed() throws Exception {
		Store.Sob s = shop();
		if (s.find("Product", "ProductId", "rep-p1") != null) return;
		s.list("Product").add(0, new JSONObject().put("ProductId", "rep-p1").put("ProductName", "报表T恤").put("ProductCode", "BB001")
				.put("BuyPrice", 30).put("SalePrice", 50).put("UnitName", "件"));
		s.list("Customer").add(new JSONObject().put("ClientId", "rep-c1").put("ClientName", "报表客户"));
		s.list("Supplier").add(new JSONObject().put("SupplierId", "rep-sp1").put("SupplierName", "报表供应商"));
		s.list("Employee").add(new JSONObject().put("UserId", "rep-u1").put("UserName", "报表店员").put("BranchId", "branch-shop"));
		s.list("Sale").add(bill("Sale", "rep-s1", "XS-REP-1", TODAY, "rep-c1", "rep-u1", "rep-p1", 3, 50));
		s.list("SaleReturn").add(bill("SaleReturn", "rep-r1", "XT-REP-1", TODAY, "rep-c1", "rep-u1", "rep-p1", 1, 50));
		s.list("Buy").add(bill("Buy", "rep-b1", "JH-REP-1", TODAY, "rep-sp1", "user-shop-admin", "rep-p1", 10, 30));
		s.list("Sale").add(bill("Sale", "rep-void", "XS-REP-9", TODAY, "rep-c1", "rep-u1", "rep-p1", 5, 50).put("WriteBack", "1")); // voided: counts nowhere
		s.list("Sale").add(bill("Sale", "rep-s2", "XS-REP-2", YESTERDAY, "rep-c1", "rep-u1", "rep-p1", 2, 45.5));
		s.list("IncomeAndPay").add(new JSONObject().put("CapitalAmt", 20).put("ProjectType", "1").put("BusiDate", YESTERDAY).put("WriteBack", "0"));
		s.moveStock("rep-p1", "rep-wh", "", "", 10 - 3 + 1);
	}

	static boolean shows(Activity a, String... parts) {
		return waitFor(() -> {
			String t = text(a);
			for (String p : parts) if (!t.contains(p)) return false;
			return true;
		});
	}

	/** Taps the first shown list row whose text holds the given text, and opens the screen it starts. */
	static <T extends Activity> T tapRow(Activity a, String rowText) throws Exception {
		AdapterView<?> lv = find(a.getWindow().getDecorView(), rowText);
		for (int i = 0; lv != null && i < lv.getChildCount(); i++)
			if (visibleText(lv.getChildAt(i)).contains(rowText)) {
				int pos = lv.getPositionForView(lv.getChildAt(i));
				lv.performItemClick(lv.getChildAt(i), pos, lv.getItemIdAtPosition(pos));
				return open(nextStarted());
			}
		throw new AssertionError("no row " + rowText + " in\n" + text(a));
	}

	static AdapterView<?> find(View v, String rowText) {
		if (v instanceof AdapterView && visibleText(v).contains(rowText)) return (AdapterView<?>) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			AdapterView<?> f = find(((ViewGroup) v).getChildAt(i), rowText);
			if (f != null) return f;
		}
		return null;
	}

	/** Taps a tab of a paged list and lets the pager scroll to it. */
	static void tab(Activity a, int button, String shown) {
		a.findViewById(button).performClick();
		ViewPager pager = a.findViewById(R.id.vPager);
		assertTrue(waitFor(() -> { pager.computeScroll(); return text(a).contains(shown); }));
	}

	@Test
	public void saleReportByProductAndCustomerDownToTheBills() throws Exception {
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.saleReportMenuId);
		assertTrue(shows(report, "销售额", "利润"));
		report.findViewById(R.id.sale_detail).performClick();
		Activity list = open(nextStarted());
		assertTrue(shows(list, "报表T恤", "3件", "¥ 150.00"));
		Activity stat = tapRow(list, "报表T恤");
		assertTrue(shows(stat, "报表T恤", "3件", "150"));
		stat.findViewById(R.id.sale_running).performClick();
		assertTrue(shows(open(nextStarted()), "XS-REP-1", "XT-REP-1", "报表客户"));
		tab(list, R.id.customer_btn, "报表客户");
		Activity client = tapRow(list, "报表客户");
		client.findViewById(R.id.sale_running).performClick();
		assertTrue(shows(open(nextStarted()), "XS-REP-1", "XT-REP-1"));
	}

	@Test
	public void buyReportByProductAndSupplierDownToTheBills() throws Exception {
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.buyReportMenuId);
		report.findViewById(R.id.buy_detail).performClick();
		Activity list = open(nextStarted());
		assertTrue(shows(list, "报表T恤", "10件", "300"));
		Activity stat = tapRow(list, "报表T恤");
		stat.findViewById(R.id.buy_running).performClick();
		assertTrue(shows(open(nextStarted()), "JH-REP-1", "报表供应商"));
		tab(list, R.id.supplier_btn, "报表供应商");
		Activity supplier = tapRow(list, "报表供应商");
		supplier.findViewById(R.id.buy_running).performClick();
		assertTrue(shows(open(nextStarted()), "JH-REP-1"));
	}

	@Test
	public void staffSalesOfOneClerkDownToTheBills() throws Exception {
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.employeeReportMenuId);
		assertTrue(shows(report, "报表店员", "¥ 100.00"));
		Activity stat = tapRow(report, "报表店员");
		stat.findViewById(R.id.employee_sale_detail).performClick();
		assertTrue(shows(open(nextStarted()), "XS-REP-1", "XT-REP-1"));
	}

	@Test
	public void profitOfThePreviousDay() throws Exception {
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.profitReportMenuId);
		assertTrue(shows(report, "销售收入"));
		((com.obbedor.wise.seller.clothes.views.ReportDateChart) ReflectionHelpers.getField(report, "reportDateChart")).getPreviewsDateView().performClick();
		// yesterday: sold 2 at 45.50 (cost 30 each), other income 20: income 111.00, expense 60.00, profit 51.00
		assertTrue(shows(report, YESTERDAY, "111", "51"));
	}

	@Test
	public void businessStateOpensItsPagedReport() throws Exception {
		Activity state = fromMenu(R.id.bottom_btn_3, BaseActivity.busiStatusReportMenuId);
		state.findViewById(R.id.detail).performClick();
		Activity pager = open(nextStarted());
		assertTrue(shows(pager, "销售额走势", "¥"));
	}

	@Test
	public void stockStateOfAProductDownToItsMoves() throws Exception {
		Activity state = open(new Intent(ActivityNames.stockStateActivity));
		assertTrue(shows(state, "报表T恤", "8"));
		Activity stat = tapRow(state, "报表T恤");
		stat.findViewById(R.id.stock_running).performClick();
		assertTrue(shows(open(nextStarted()), "JH-REP-1", "XS-REP-1", "XT-REP-1"));
	}

	@Test
	public void overallSearchFindsAProductAndItsStock() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.ll_second).performClick();
		Activity search = open(nextStarted());
		EditText key = search.findViewById(R.id.search_key);
		key.setText("报表T");
		key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertTrue(shows(search, "报表T恤"));
		assertTrue(shows(tapRow(search, "报表T恤"), "报表T恤", "8"));
	}
}
