/*
 * Builds a seven-page pager in which page 0 is a sale chart and pages 1 to 6 start as empty
 * vertical layouts, then sends one report request per page. Replies come back through handle,
 * which looks up the reply's action name in PAGE_ACTIONS, uses its position as the page index and
 * fills that page, through showPage for pages 1 to 6. The title button opens a popup that lists
 * PAGE_TITLES, and tapping an entry turns the pager to that page. PAGE_TITLES, PAGE_ACTIONS and
 * pages share one index order, so they must change together.
 */
package com.obbedor.wise.seller.clothes.activity.report.busistate;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.adapter.ViewPagerAdapter;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ProfitItem;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.views.BusinessStateSaleChart;
import com.obbedor.wise.seller.clothes.views.EmployeeSaleChart;
import com.obbedor.wise.seller.clothes.views.SaleProfitChart;
import com.obbedor.wise.seller.clothes.views.VipSaleChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the seven business-state reports (ReportRequest.queryBusiStateReport types 1 to 7)
 * for the period and branch chosen in BusiStateReportActivity. Without extras it shows today's
 * report for the session's branch.
 */
public class BusiStatePagerReportActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The title at index i names page i, whose data comes from request type i + 1.
	 */
	static final String[] PAGE_TITLES = {"销售", "利润", "库存", "资金", "客户销售", "员工销售", "汇总"};
	/**
	 * Indexed like PAGE_TITLES; handle uses the position of the matching name as the page index.
	 */
	static final String[] PAGE_ACTIONS = {"ACT_queryBusiStateSaleData", "ACT_queryBusiStateProfitData",
			"ACT_queryBusiStateStockData", "ACT_queryBusiStateMoneyData", "ACT_queryBusiStateClientSaleData",
			"ACT_queryBusiStateEmployeeSaleData", "ACT_queryBusiStateTotalData"};
	/** The 汇总 page's rows: label and reply key. */
	static final String[][] TOTAL_ROWS = {{"销售额", "SaleAmt"}, {"销售毛利", "SaleProfit"}, {"进货额", "BuyAmt"}, {"利润", "ProfitAmt"},
			{"库存金额", "StockAmt"}, {"账户余额", "AccountAmt"}, {"应收款", "ReceAmt"}, {"应付款", "PayAmt"}};

	/**
	 * Rebuilt each time the list opens, and dismissed by an entry tap or by either dismiss
	 * listener.
	 */
	PopupWindow popup = null;
	private ViewPager pager = null;
	private final List<View> pages = new ArrayList<View>();
	private BusinessStateSaleChart saleChart = null;
	/**
	 * 0 when the extra is missing; passed to the sale chart's description.
	 */
	private int reportType = 0;
	/**
	 * Shown both in the report title and in the sale chart's description.
	 */
	private String dateText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("经营状况报告");
		titleBar.setRightFirstButton(R.drawable.bill_top_menu, this, "目录");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Both dates default to the current time, so without extras the range is today to today.
		long now = System.currentTimeMillis();
		String startDate = sdf.format(new Date(getIntent().getLongExtra("StartTimeInMilli", now)));
		String endDate = sdf.format(new Date(getIntent().getLongExtra("EndTimeInMilli", now)));
		reportType = getIntent().getIntExtra("ReportType", 0);
		// A StartDate extra changes only the displayed text. The query still uses the millisecond
		// extras formatted as yyyy-MM-dd.
		dateText = getIntent().hasExtra("StartDate") ? getIntent().getStringExtra("StartDate") : startDate;
		// The branch id and the branch name fall back to the session separately. An intent with
		// only BranchId therefore shows the session's branch name.
		String branchId = getIntent().hasExtra("BranchId") ? CommonUtil2.getIntentString(getIntent(), "BranchId")
				: UserSession.getInstance().getBranchId();
		String branchName = getIntent().hasExtra("BranchName") ? CommonUtil2.getIntentString(getIntent(), "BranchName")
				: UserSession.getInstance().getBranchName();
		((TextView) findViewById(R.id.report_title)).setText(branchName + "  " + dateText);

		// Added as page 0 and also kept in saleChart, so handle can draw into it without a cast.
		saleChart = new BusinessStateSaleChart(this);
		pages.add(saleChart);
		// Starts at 1 because page 0 is already added. One layout per remaining title keeps pages
		// the same length as PAGE_TITLES.
		for (int i = 1; i < PAGE_TITLES.length; i++) {
			LinearLayout page = new LinearLayout(this);
			page.setOrientation(LinearLayout.VERTICAL);
			pages.add(page);
		}
		pager = (ViewPager) findViewById(R.id.vPager);
		// The adapter gets the page list before any reply arrives. Later replies fill those page
		// views in place and never replace them.
		pager.setAdapter(new ViewPagerAdapter(pages, this));

		ReportRequest reportRequest = new ReportRequest(this);
		try {
			// Types 1 to 7 correspond to pages 0 to 6. All seven requests go out at once. Because
			// the try encloses the loop, a JSONException stops the requests that have not yet been
			// sent.
			for (int type = 1; type <= PAGE_TITLES.length; type++)
				reportRequest.queryBusiStateReport(branchId, startDate, endDate,
						CommonUtil2.getIntentString(getIntent(), "SOBId"), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The title button opens the page list; a tapped entry (tagged with its index) turns to that
	 * page. The list's background and its cancel button only close it.
	 */
	@Override
	public void onClick(View v) {
		// Only page entries carry an Integer tag. The title button and any other view fall through
		// and open the list.
		if (v.getTag() instanceof Integer) {
			pager.setCurrentItem((Integer) v.getTag());
			// popup is set here, because tagged entries exist only inside a popup built below.
			popup.dismiss();
			return;
		}
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setOnClickListener(new PagerDismissTapListener(this));
		for (int i = 0; i < PAGE_TITLES.length; i++) {
			TextView item = new TextView(this);
			item.setText(PAGE_TITLES[i]);
			// The tag is the page index, read back at the top of onClick.
			item.setTag(i);
			item.setOnClickListener(this);
			content.addView(item);
		}
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new PagerDismissClickListener(this));
		content.addView(cancel);
		// Passing true makes the popup focusable, so it takes the touches and the back key while
		// it is open.
		popup = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// The pager serves only as the anchor for the window; the list appears full width at the
		// bottom.
		popup.showAtLocation(pager, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Each page shows its reply as the first-commit report views do: 销售 the sale chart and totals,
	 * 利润 the income/expense chart and the profit rows, 库存 a row per warehouse, 资金 a row per
	 * account and the debts, 客户销售 the client pie, 员工销售 the staff bars, 汇总 the figures of
	 * the other pages. A failed reply shows its message in a dialog.
	 */
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if (result instanceof ResponseHolder) {
				ResponseHolder rh = (ResponseHolder) result;
				// A reply matches at most one action name. Replies that match none go straight to
				// super.handle.
				for (int i = 0; i < PAGE_ACTIONS.length; i++) {
					if (!PAGE_ACTIONS[i].equals(rh.getText()))
						continue;
					// A failure asks for a dialog with the message and stops the loop, leaving the
					// page untouched.
					if (!rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
						sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
						break;
					}
					// getJSONObject throws when the data key is missing. The catch then skips the
					// page update, so a page from 1 to 6 keeps its earlier content.
					JSONObject data = rh.getJson().getJSONObject(ResponseHolder.keyData);
					if (i == 0) {
						saleChart.setChartDescription(reportType, dateText);
						saleChart.drawChart(data.optJSONArray("SaleList"));
						saleChart.setTotalData(data);
					} else {
						LinearLayout page = (LinearLayout) pages.get(i);
						// Clearing first means a repeated reply rebuilds the page instead of
						// appending to it; the title row is added again each time.
						page.removeAllViews();
						TextView title = new TextView(this);
						title.setText(PAGE_TITLES[i]);
						page.addView(title);
						showPage(i, page, data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs for every result, whether matched or not, and also after a JSON error.
		super.handle(result, resultCode);
	}

	/**
	 * i is the page index from 1 to 6, and default covers 6, the 汇总 page.
	 */
	private void showPage(int i, LinearLayout page, JSONObject data) throws JSONException {
		switch (i) {
		case 1:
			SaleProfitChart profitChart = new SaleProfitChart(this);
			profitChart.getReportDateChart().setVisibility(View.GONE);
			profitChart.setData(data);
			page.addView(profitChart);
			JSONArray rows = data.optJSONArray("DataList");
			// Each flag stays true until the first row of its group is bound, so only that row
			// passes true as the fifth argument. For example, rows of busitype 2, 3 and 9 pass
			// true, false and true.
			boolean inHead = true, outHead = true;
			for (int r = 0; rows != null && r < rows.length(); r++) {
				JSONObject row = rows.getJSONObject(r);
				// busitype up to 7 is income, the rest expense, as in the profit report
				boolean isIn = StringUtil.parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(row, "busitype")) <= 7;
				ProfitItem item = new ProfitItem(this);
				item.bindWithFlags(CommonUtil2.getJsonStringIgnoreCase(row, "businame"), CommonUtil2.getJsonStringIgnoreCase(row, "saleProportions"),
						CommonUtil2.getJsonStringIgnoreCase(row, "busiamt"), isIn, isIn ? inHead : outHead, false);
				if (isIn)
					inHead = false;
				else
					outHead = false;
				page.addView(item);
			}
			break;
		case 2:
			JSONArray warehouses = data.optJSONArray("DataList");
			// A missing DataList adds no warehouse rows, but the 合计 row is always added afterwards
			// from the top-level totals.
			for (int r = 0; warehouses != null && r < warehouses.length(); r++) {
				JSONObject row = warehouses.getJSONObject(r);
				addStockRow(page, CommonUtil2.getJsonStringIgnoreCase(row, "warehousename"), CommonUtil2.getJsonStringIgnoreCase(row, "stockcount"),
						CommonUtil2.getJsonStringIgnoreCase(row, "stockamt"));
			}
			addStockRow(page, "合计", CommonUtil2.getJsonStringIgnoreCase(data, "TotalCount"), CommonUtil2.getJsonStringIgnoreCase(data, "TotalAmt"));
			break;
		case 3:
			JSONArray accounts = data.optJSONArray("AccountList");
			for (int r = 0; accounts != null && r < accounts.length(); r++) {
				JSONObject row = accounts.getJSONObject(r);
				ProfitItem item = new ProfitItem(this);
				item.bindWithState(CommonUtil2.getJsonStringIgnoreCase(row, "accountname"), CommonUtil2.getJsonStringIgnoreCase(row, "proportion"),
						StringUtil.formatPlain(CommonUtil2.getJsonStringIgnoreCase(row, "balance")), true,
						StringUtil.parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(row, "isstop")));
				page.addView(item);
			}
			// The page ends with three totals read from the top level of data, each with an empty
			// proportion, false and state 0.
			String[][] debts = {{"账户余额", "AccountAmt"}, {"应收款", "ReceAmt"}, {"应付款", "PayAmt"}};
			for (String[] debt : debts) {
				ProfitItem item = new ProfitItem(this);
				item.bindWithState(debt[0], "", StringUtil.formatPlain(CommonUtil2.getJsonStringIgnoreCase(data, debt[1])), false, 0);
				page.addView(item);
			}
			break;
		case 4:
			VipSaleChart clientChart = new VipSaleChart(this);
			clientChart.getReportDateChart().setVisibility(View.GONE);
			clientChart.showChart(data);
			page.addView(clientChart);
			break;
		case 5:
			EmployeeSaleChart employeeChart = new EmployeeSaleChart(this);
			employeeChart.drawChart(data);
			page.addView(employeeChart);
			break;
		default:
			// Only the first total row passes true as the fifth argument, while every row passes
			// true as the fourth and sixth.
			for (int r = 0; r < TOTAL_ROWS.length; r++) {
				ProfitItem item = new ProfitItem(this);
				item.bindWithFlags(TOTAL_ROWS[r][0], "", CommonUtil2.getJsonStringIgnoreCase(data, TOTAL_ROWS[r][1]), true, r == 0, true);
				page.addView(item);
			}
		}
	}

	/** A row of the stock page: the warehouse, its stock count and its stock amount. */
	private void addStockRow(LinearLayout page, String name, String count, String amt) {
		// Inflated against the page but not attached, so the XML layout params apply and addView
		// attaches the row exactly once.
		View row = getLayoutInflater().inflate(R.layout.warehouse_product_count_amt_list_item, page, false);
		((TextView) row.findViewById(R.id.warehouse_name)).setText(name);
		((TextView) row.findViewById(R.id.stock_count)).setText(StringUtil.formatStockQuantity(count));
		((TextView) row.findViewById(R.id.stock_amt)).setText(StringUtil.formatYuan(amt));
		page.addView(row);
	}
}
