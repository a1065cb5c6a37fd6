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
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.views.BusinessStateSaleChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the seven business-state reports (ReportRequest.queryBusiStateReport types 1 to 7)
 * for the period and branch chosen in BusiStateReportActivity. Without extras it shows today's
 * report for the session's branch.
 */
public class BusiStatePagerReportActivity extends BaseActivity implements View.OnClickListener {
	static final String[] PAGE_TITLES = {"销售", "利润", "库存", "资金", "客户销售", "员工销售", "汇总"};
	static final String[] PAGE_ACTIONS = {"ACT_queryBusiStateSaleData", "ACT_queryBusiStateProfitData",
			"ACT_queryBusiStateStockData", "ACT_queryBusiStateMoneyData", "ACT_queryBusiStateClientSaleData",
			"ACT_queryBusiStateEmployeeSaleData", "ACT_queryBusiStateTotalData"};

	PopupWindow popup = null;
	private ViewPager pager = null;
	private final List<View> pages = new ArrayList<View>();
	private BusinessStateSaleChart saleChart = null;
	private int reportType = 0;
	private String dateText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("经营状况报告");
		titleBar.setRightFirstButton(R.drawable.bill_top_menu, this, "目录");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		String startDate = sdf.format(new Date(getIntent().getLongExtra("StartTimeInMilli", now)));
		String endDate = sdf.format(new Date(getIntent().getLongExtra("EndTimeInMilli", now)));
		reportType = getIntent().getIntExtra("ReportType", 0);
		dateText = getIntent().hasExtra("StartDate") ? getIntent().getStringExtra("StartDate") : startDate;
		String branchId = getIntent().hasExtra("BranchId") ? CommonUtil2.getIntentString(getIntent(), "BranchId")
				: UserSession.getInstance().getBranchId();
		String branchName = getIntent().hasExtra("BranchName") ? CommonUtil2.getIntentString(getIntent(), "BranchName")
				: UserSession.getInstance().getBranchName();
		((TextView) findViewById(R.id.report_title)).setText(branchName + "  " + dateText);

		saleChart = new BusinessStateSaleChart(this);
		pages.add(saleChart);
		for (int i = 1; i < PAGE_TITLES.length; i++) {
			LinearLayout page = new LinearLayout(this);
			page.setOrientation(LinearLayout.VERTICAL);
			pages.add(page);
		}
		pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new ViewPagerAdapter(pages, this));

		ReportRequest reportRequest = new ReportRequest(this);
		try {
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
		if (v.getTag() instanceof Integer) {
			pager.setCurrentItem((Integer) v.getTag());
			popup.dismiss();
			return;
		}
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setOnClickListener(new PagerDismissTapListener(this));
		for (int i = 0; i < PAGE_TITLES.length; i++) {
			TextView item = new TextView(this);
			item.setText(PAGE_TITLES[i]);
			item.setTag(i);
			item.setOnClickListener(this);
			content.addView(item);
		}
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new PagerDismissClickListener(this));
		content.addView(cancel);
		popup = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popup.showAtLocation(pager, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The sale page draws its chart and totals; every other page lists the reply's values by name.
	 * A failed reply shows its message in a dialog.
	 */
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if (result instanceof ResponseHolder) {
				ResponseHolder rh = (ResponseHolder) result;
				for (int i = 0; i < PAGE_ACTIONS.length; i++) {
					if (!PAGE_ACTIONS[i].equals(rh.getText()))
						continue;
					if (!rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
						sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
						break;
					}
					JSONObject data = rh.getJson().getJSONObject(ResponseHolder.keyData);
					if (i == 0) {
						saleChart.setChartDescription(reportType, dateText);
						saleChart.drawChart(data.optJSONArray("SaleList"));
						saleChart.setTotalData(data);
					} else {
						LinearLayout page = (LinearLayout) pages.get(i);
						page.removeAllViews();
						for (Iterator<String> keys = data.keys(); keys.hasNext();) {
							String key = keys.next();
							TextView row = new TextView(this);
							row.setText(key + "：" + data.optString(key));
							page.addView(row);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.handle(result, resultCode);
	}
}
