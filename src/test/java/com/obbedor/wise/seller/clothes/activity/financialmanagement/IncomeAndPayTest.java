/*
 * Tests the money tab's income and expense screens on the stub store. A project is made through
 * the project list's add, and an income is entered with its project and account tapped in pickers,
 * then voided from the list. A project is renamed and deleted, and the cash flow list shows a bill
 * put straight into the store. Rows returned by find are kept and read again after later saves, so
 * the balance checks depend on those saves changing the same objects.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import static com.obbedor.wise.seller.clothes.activity.bank.AccountTransferTest.loaded;
import static com.obbedor.wise.seller.clothes.activity.bank.AccountTransferTest.newAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

import stubserver.Store;

public class IncomeAndPayTest extends AppTestBase {

	/** An income project made through the money tab's 收支项目 list (its add; the income tab is shown first). */
	static JSONObject newProject(MainActivity main, String name) throws Exception {
		main.findViewById(R.id.bottom_btn_2).performClick();
		IncomeAndPayProjectListActivity list = fromMenu(main, BaseActivity.incomeAndPayProjectMenuId, false);
		// The list's capitalService and projectService, given by field name, must have answered
		// before its add is pressed.
		loaded(list, "capitalService", "projectService");
		list.findViewById(R.id.btnRightSecond).performClick();
		IncomeAndPayProjectSaveActivity save = open(nextStarted());
		fill(save, R.id.project_name, name);
		save.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(save::isFinishing));
		// The saved project is read back from the store by its name.
		return shop().find("IncomeAndPayProject", "ProjectName", name);
	}

	/** An income (its project and account made through their forms, each tapped in its picker) raises the account;
	 *  voided from the income list it lowers it again. */
	@Test
	public void incomeRaisesAccountAndVoidedFromListRestoresIt() throws Exception {
		MainActivity main = mainScreen();
		// The account opens with a balance of 100.
		JSONObject project = newProject(main, "利息收入"), acc = newAccount(main, "收支农行卡", "100");
		// Made from the income tab, the project is stored with ProjectType "1".
		assertEquals("1", project.getString("ProjectType"));
		main.findViewById(R.id.bottom_btn_2).performClick();
		IncomeAndPayListActivity list = fromMenu(main, BaseActivity.incomeAndPayMenuId, false);
		loaded(list, "queryService", "operationService");
		list.findViewById(R.id.btnRightFirst).performClick();
		IncomeAndPaySaveActivity save = open(nextStarted());
		// the form takes the default account and operator when its defaults come: awaited, or they may land after the pick
		assertTrue(waitFor(() -> StringUtil.isNotBlank(((DropDownView) save.findViewById(R.id.operate_user)).getSelectValue())));
		// Each pair is a field id and the name to tap in the picker it opens: first the project,
		// then the account.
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
		JSONObject bill = shop().find("IncomeAndPay", "ProjectId", project.getString("ProjectId"));
		assertEquals(25.5, bill.getDouble("CapitalAmt"), 0);
		// The income raises the account: 100 + 25.5 = 125.5, read on the same acc object.
		assertEquals(125.5, acc.getDouble("Balance"), 0);

		IncomeAndPayListActivity again = fromMenu(main, BaseActivity.incomeAndPayMenuId, false);
		// The list shows the amount with two decimals, as 25.50.
		assertTrue(waitFor(() -> text(again).contains("利息收入") && text(again).contains("25.50")));
		// The row is found by the bill's Id and long-pressed, and the void then asks for
		// confirmation.
		tapRow(again, bill.getString("Id"), true);
		confirmDialog();
		// Voiding sets WriteBack to 1 on the bill's stored row.
		assertTrue(waitFor(() -> bill.optInt("WriteBack") == 1));
		// The void also takes the 25.5 back off the account: 125.5 − 25.5 = 100.
		assertEquals(100, acc.getDouble("Balance"), 0);
	}

	/** A project renamed through its detail's 编辑, then deleted from its row in the project list. */
	@Test
	public void projectEditedThenDeleted() throws Exception {
		MainActivity main = mainScreen();
		JSONObject project = newProject(main, "改项目");
		IncomeAndPayProjectListActivity list = fromMenu(main, BaseActivity.incomeAndPayProjectMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("改项目")));
		tapRow(list, "改项目", false);
		IncomeAndPayProjectSaveActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("改项目")));
		detail.findViewById(R.id.btnRightFirst).performClick(); // 编辑
		fill(detail, R.id.project_name, "改后项目");
		detail.findViewById(R.id.btnRightFirst).performClick();
		// project is the store's own row, so the rename is seen on it in place.
		assertTrue(waitFor(() -> "改后项目".equals(project.optString("ProjectName"))));
		IncomeAndPayProjectListActivity again = fromMenu(main, BaseActivity.incomeAndPayProjectMenuId, false);
		assertTrue(waitFor(() -> text(again).contains("改后项目")));
		// Long-pressing the row offers the delete, which asks for confirmation first.
		tapRow(again, "改后项目", true);
		confirmDialog();
		assertTrue(waitFor(() -> shop().find("IncomeAndPayProject", "ProjectName", "改后项目") == null));
	}

	/** 资金流水 lists the money bills' account movements (an income here: its form is the test above's) and opens a
	 *  row's bill. */
	@Test
	public void cashFlowListsMoneyBillsAndOpensTheirBill() throws Exception {
		// The account, project and income bill go straight into the store with matching ids, so
		// the flow list has a movement to show without any form being used.
		Store.Sob shop = shop();
		shop.list("Account").add(new JSONObject().put("AccountId", "t-cf-acc").put("AccountName", "流水账户").put("AccountSimpleName", "流水账户")
				.put("Balance", 33.0).put("BranchId", "branch-shop"));
		shop.list("IncomeAndPayProject").add(new JSONObject().put("ProjectId", "t-prj-fix").put("ProjectName", "房租收入").put("ProjectType", "1"));
		shop.list("IncomeAndPay").add(new JSONObject().put("Id", "t-cf-1").put("CapitalNo", "SZ-T-FLOW").put("ProjectId", "t-prj-fix")
				.put("ProjectName", "房租收入").put("ProjectType", 1).put("CapitalAmt", 33.0).put("BusiDate", Store.DAY.format(new Date()))
				.put("OperatorId", "user-shop-admin").put("AccountId", "t-cf-acc").put("AccountName", "流水账户").put("Remark", "")
				.put("BranchId", "branch-shop").put("CreateUserId", "user-shop-admin").put("CreateUser", "管理员")
				.put("CreateDate", Store.TIME.format(new Date())).put("WriteBack", 0));
		RunningListActivity flow = fromMenu(R.id.bottom_btn_2, BaseActivity.capitalDetailMenuId);
		assertTrue(waitFor(() -> text(flow).contains("SZ-T-FLOW")));
		assertTrue(text(flow).contains("房租收入"));
		tapRow(flow, "SZ-T-FLOW", false);
		IncomeAndPaySaveActivity bill = open(nextStarted());
		// The row opens the bill's form, which shows the 33 as 33.00 along with its account's
		// name.
		assertTrue(waitFor(() -> text(bill).contains("33.00") && text(bill).contains("流水账户")));
	}
}
