package com.obbedor.wise.seller.clothes.activity.salepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.ContinuePayActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;
import com.obbedor.wise.seller.clothes.activity.setting.PaySettingActivity;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/** A sale settled into the online store's account (QR) or the cash box's account (card), and continuing its payment. */
public class SalePayTest extends AppTestBase {
	SaleSettlementActivity settle;

	/** From the seed: the store connected, goods to sell (default warehouse and customer, a product in stock). */
	@Before
	public void seed() throws Exception {
		StubServer.reset();
		BaseActivity.hasConnectedYouZan = false;
		BaseActivity.youzanAccessToken = "";
		SaleCart.reset();
		YouZanTest.connected();
		Store.Sob shop = shop();
		shop.config.put("AutoCompleteSaleReceAmt", "1");
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", "sp-wh").put("WarehouseName", "门店仓").put("DefaultOption", "1").put("IsStop", "0"));
		shop.list("Customer").add(new JSONObject().put("ClientId", "sp-cl").put("ClientName", "散客").put("DefaultOption", "1").put("PriceType", "1").put("Balance", 0));
		shop.list("Product").add(new JSONObject().put("ProductId", "sp-p").put("ProductCode", "ZF01").put("ProductName", "支付T恤").put("UnitName", "件")
				.put("SalePrice", 88).put("PFPrice", 80).put("ProductState", 1).put("YSList", new JSONArray()).put("CMList", new JSONArray()));
		shop.moveStock("sp-p", "sp-wh", "", "", 10);
	}

	/** A sale left unpaid keeps its goods in the app-wide cart, and the app-wide connection stays known: the next test starts
	 *  as a new start of the app, with an empty cart and no store known. */
	@After
	public void newStart() {
		SaleCart.reset();
		BaseActivity.hasConnectedYouZan = false;
		BaseActivity.youzanAccessToken = "";
	}

	/** The main screen once it knows the store's connection. */
	static MainActivity main() throws Exception {
		MainActivity main = mainScreen();
		assertTrue(waitFor(() -> !BaseActivity.youzanAccessToken.isEmpty()));
		return main;
	}

	/** 系统设置 -> 盒子支付: the shop's cash box bound (its own account comes with it). */
	static void bindCashBox(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_first).performClick();
		Activity settings = open(nextStarted());
		settings.findViewById(R.id.pay).performClick();
		PaySettingActivity pay = open(nextStarted());
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(pay, "paymentService")))); // whether a box is bound already
		pay.findViewById(R.id.pay_state_img).performClick();
		fill(pay, R.id.merchant_no, "M-001");
		fill(pay, R.id.md5_key, "key-001");
		pay.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** One of the product sold from the main menu's sale entry and settled into the named account: the payment screen it goes on to. */
	Intent settledInto(MainActivity main, String account) throws Exception {
		SaleAddActivity add = fromMenu(main, BaseActivity.saleMenuId, true);
		assertTrue(waitFor(() -> text(add).contains("门店仓")));
		add.findViewById(R.id.add_product).performClick();
		CommonSelectProductActivity picker = open(shadowOf(add).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> picker.dataList.toString().contains("支付T恤")));
		picker.onItemClick(null, null, 0, 0);
		Intent editor = shadowOf(picker).getNextStartedActivityForResult().intent;
		Activity edit = open(editor);
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(edit, "priceRequest")) && IOTest.answered(ReflectionHelpers.getField(edit, "ycRequest")))); // its price and colour/size asked
		((EditText) edit.findViewById(R.id.count)).setText("1");
		edit.findViewById(R.id.ok_btn).performClick();
		shadowOf(picker).receiveResult(editor, 1, null);
		drain();
		picker.findViewById(R.id.go_settle).performClick();
		settle = open(nextStarted());
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && IOTest.answered(ReflectionHelpers.getField(settle, "saleService")))); // and its default account
		while (shadowOf(settle).getNextStartedActivityForResult() != null) ; // the screens started so far
		settle.findViewById(R.id.account).performClick();
		pick(settle, p -> {
			assertTrue(waitFor(() -> text(p).contains(account)));
			tap(p, account);
		});
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shadowOf(settle).peekNextStartedActivityForResult() != null));
		return shadowOf(settle).getNextStartedActivityForResult().intent;
	}

	@Test
	public void cardSaleGoesToTheCashBoxAndIsLeftUnpaid() throws Exception {
		MainActivity main = main();
		bindCashBox(main);
		Intent pay = settledInto(main, "盒子收款");
		assertEquals(SalePayCardActivity.class.getName(), pay.getComponent().getClassName());
		open(pay);
		// no cash box answers: its sign-in fails with the device's message, nothing is paid
		assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到失败")
				&& ShadowToast.getTextOfLatestToast().contains("未连接收款盒子")));
		JSONObject sale = shop().list("Sale").get(0), payment = shop().find("SalePay", "BusinessId", sale.getString("SaleId"));
		assertEquals("8800", payment.getString("Amount"));
		assertEquals(-1, payment.getInt("OrderStatus"));
	}

	@Test
	public void storeCodeSaleShowsTheStoresPayPageAndIsLeftUnpaid() throws Exception {
		Intent started = settledInto(main(), "有赞收款");
		assertEquals(SalePayCodeActivity.class.getName(), started.getComponent().getClassName());
		SalePayCodeActivity pay = open(started);
		WebView page = pay.findViewById(R.id.webView);
		assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("amount=8800")));
		// the customer leaves without paying
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra("IsPaySuccess", true));
		shadowOf(settle).receiveResult(started, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(-1, shop().find("SalePay", "BusinessId", shop().list("Sale").get(0).getString("SaleId")).getInt("OrderStatus"));
		// the sale's screen closes telling its caller the sale is unpaid
		assertTrue(waitFor(settle::isFinishing));
		Intent result = shadowOf(settle).getResultIntent();
		assertTrue(result != null && !result.getBooleanExtra("IsPaySuccess", true));
	}

	@Test
	public void storePayPageFollowsOnlyLinksOnItsOwnHost() throws Exception {
		SalePayCodeActivity pay = open(settledInto(main(), "有赞收款"));
		WebView page = pay.findViewById(R.id.webView);
		assertTrue(waitFor(() -> shadowOf(page).getWebViewClient() instanceof PayWebViewClient));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://open.youzan.com/qr/pay/result");
		assertEquals("https://open.youzan.com/qr/pay/result", shadowOf(page).getLastLoadedUrl());
		// a link off the pay page's host stays out of the web view that holds the store's token
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.youzan.com/intro");
		assertEquals("https://open.youzan.com/qr/pay/result", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void unpaidSaleGoesOnToItsPaymentScreenFromItsDetail() throws Exception {
		MainActivity main = main();
		bindCashBox(main);
		settledInto(main, "盒子收款"); // its payment screen left unpaid
		String no = shop().list("Sale").get(0).getString("SaleNo");
		SaleListActivity list = fromMenu(main, BaseActivity.saleMenuId, false);
		assertTrue(listShows(list, no));
		tapRow(list, no, false);
		SaleDetailActivity detail = open(nextStarted());
		FormEditText state = detail.findViewById(R.id.pay_state);
		assertTrue(waitFor(() -> "未支付".equals(state.getText())));
		while (shadowOf(detail).getNextStartedActivityForResult() != null) ; // the screens started so far
		detail.findViewById(R.id.btnRightFirst).performClick();
		ContinuePayActivity next = open(shadowOf(detail).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> text(next).contains("盒子收款")));
		next.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shadowOf(next).peekNextStartedActivityForResult() != null));
		assertEquals(SalePayCardActivity.class.getName(), shadowOf(next).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
