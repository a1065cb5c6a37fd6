package com.obbedor.wise.seller.clothes.activity.salepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obbedor.wise.seller.clothes.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Payment for a saved sale: the settlement screen starts these with the sale's id and amount (opened here the same way). */
public class SalePayTest extends AppTestBase {

	static Intent payFor(Class<?> screen, String saleId) throws Exception {
		return new Intent(mainScreen(), screen).putExtra("SaleId", saleId).putExtra("Amount", "88.5").putExtra("GoodsName", "销售支付");
	}

	@Test
	public void cardPaymentStopsAtMissingCashBox() throws Exception {
		shop().a.put("IBox", new JSONObject().put("MerchantNo", "M-001").put("MD5Key", "key"));
		open(payFor(SalePayCardActivity.class, "sp-1"));
		assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到失败")));
		JSONObject pay = shop().find("SalePay", "BusinessId", "sp-1");
		assertEquals("8850", pay.optString("Amount"));
		assertEquals(-1, pay.optInt("OrderStatus"));
	}

	@Test
	public void storeCodePaymentRefusedWithoutAuthorisedStore() throws Exception {
		SalePayCodeActivity pay = open(payFor(SalePayCodeActivity.class, "sp-2"));
		assertEquals("您的有赞授权已到期，请重新授权", confirmDialog());
		assertEquals(99, shadowOf(pay).getResultCode());
		assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra("IsPaySuccess", true));
		assertTrue(shop().list("SalePay").isEmpty());
	}
}
