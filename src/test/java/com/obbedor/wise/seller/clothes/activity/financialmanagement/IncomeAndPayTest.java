package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import static com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.bank.AccountTransferTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

import stubserver.Store;

public class IncomeAndPayTest extends AppTestBase {

	static JSONObject income(String id, String no, String accountId, double amt) throws Exception {
		return row("IncomeAndPay", "Id", id, "CapitalNo", no, "ProjectId", "t-prj-fix", "ProjectName", "房租收入", "ProjectType", 1,
				"CapitalAmt", amt, "BusiDate", "2024-05-02", "OperatorId", "user-shop-admin", "AccountId", accountId, "AccountName", "收支账户",
				"Remark", "", "BranchId", "branch-shop", "CreateUserId", "user-shop-admin", "CreateUser", "管理员",
				"CreateDate", "2024-05-02 09:00:00", "WriteBack", 0);
	}

	@Test
	public void projectAddedFromProjectList() throws Exception {
		IncomeAndPayProjectListActivity list = fromMenu(R.id.bottom_btn_2, BaseActivity.incomeAndPayProjectMenuId);
		list.findViewById(R.id.btnRightSecond).performClick();
		IncomeAndPayProjectSaveActivity save = open(nextStarted());
		((FormEditText) save.findViewById(R.id.project_name)).setText("测试项目收入");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(save::isFinishing));
		JSONObject p = shop().find("IncomeAndPayProject", "ProjectName", "测试项目收入");
		assertEquals("1", p.getString("ProjectType"));
	}

	@Test
	public void incomeAddedFromIncomeListRaisesAccount() throws Exception {
		row("IncomeAndPayProject", "ProjectId", "t-prj-1", "ProjectName", "利息收入", "ProjectType", "1", "IsSys", 0);
		MainActivity main = mainScreen();
		JSONObject acc = AccountTransferTest.newAccount("收支农行卡", "100");
		main.findViewById(R.id.bottom_btn_2).performClick();
		IncomeAndPayListActivity list = fromMenu(main, BaseActivity.incomeAndPayMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		IncomeAndPaySaveActivity save = open(nextStarted());
		// the form takes the default account and operator when its defaults come: awaited, or they may land after the pick
		assertTrue(waitFor(() -> StringUtil.isNotBlank(((DropDownView) save.findViewById(R.id.operate_user)).getSelectValue())));
		for (Object[] p : new Object[][] {{R.id.projectName, "利息收入"}, {R.id.bank_account, "收支农行卡"}}) {
			save.findViewById((Integer) p[0]).performClick();
			pick(save, picker -> {
				assertTrue(waitFor(() -> text(picker).contains((String) p[1])));
				tap(picker, (String) p[1]);
			});
		}
		fill(save, R.id.income_pay_amt, "25.5");
		save.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(save::isFinishing));
		JSONObject bill = shop().find("IncomeAndPay", "ProjectId", "t-prj-1");
		assertEquals(25.5, bill.getDouble("CapitalAmt"), 0);
		assertEquals(125.5, acc.getDouble("Balance"), 0);
	}

	@Test
	public void incomeVoidedFromListRestoresAccount() throws Exception {
		JSONObject acc = row("Account", "AccountId", "t-ip-acc2", "AccountName", "收支账户", "AccountSimpleName", "收支账户", "Balance", 60.0, "BranchId", "branch-shop");
		income("t-ip-void", "SZ-T-VOID", "t-ip-acc2", 40);
		IncomeAndPayListActivity list = fromMenu(R.id.bottom_btn_2, BaseActivity.incomeAndPayMenuId);
		assertTrue(waitFor(() -> text(list).contains("房租收入") && text(list).contains("40.00")));
		ListView lv = list.listView0;
		int pos = rowOf(lv, "t-ip-void");
		list.onItemLongClick(lv, null, pos, 0);
		confirmDialog();
		assertTrue(waitFor(() -> shop().find("IncomeAndPay", "Id", "t-ip-void").optInt("WriteBack") == 1));
		assertEquals(20, acc.getDouble("Balance"), 0);
	}

	@Test
	public void cashFlowListsMoneyBillsWithTotals() throws Exception {
		row("Account", "AccountId", "t-cf-acc", "AccountName", "流水账户", "AccountSimpleName", "流水账户", "Balance", 0.0, "BranchId", "branch-shop");
		income("t-cf-1", "SZ-T-FLOW", "t-cf-acc", 33).put("BusiDate", Store.DAY.format(new Date())).put("CreateDate", Store.TIME.format(new Date()));
		RunningListActivity flow = fromMenu(R.id.bottom_btn_2, BaseActivity.capitalDetailMenuId);
		assertTrue(waitFor(() -> text(flow).contains("SZ-T-FLOW")));
		assertTrue(text(flow).contains("房租收入"));
	}
}
