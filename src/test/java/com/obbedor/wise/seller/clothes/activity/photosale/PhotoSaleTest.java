/*
 * Covers the photo sale flow: camera, product edit, the sale with its editable line, and the
 * settlement. It also covers the handler that drops an uploaded picture from the list kept in
 * preferences. The first test drives the camera through Robolectric's Camera shadow, whose
 * autofocus callback is the step that takes the picture. The second test calls
 * ImageCacheHandler.handleMessage directly with the uploaded path.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;
import com.obbedor.wise.seller.clothes.handler.ImageCacheHandler;
import com.obbedor.wise.seller.clothes.photoutil.CameraInterface;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class PhotoSaleTest extends AppTestBase {

	@Test
	public void photographedLineEditedFromItsPictureIsSold() throws Exception {
		// The sale seed provides the warehouse, cash account and product that the sale and
		// settlement screens wait for.
		Store.Sob shop = SaleAddTest.seedShop();
		MainActivity main = mainScreen();
		main.findViewById(R.id.ll_photo_sale).performClick();
		PhotoSaleMainActivity intro = open(nextStarted());
		intro.findViewById(R.id.photo_sale_btn).performClick();
		CameraPhotoActivity camera = open(nextStarted());
		// the camera is a device: once its preview runs, the shutter focuses it, and when focused it takes the picture
		// and hands the JPEG to the screen's callback
		assertTrue(waitFor(() -> ReflectionHelpers.getField(CameraInterface.getInstance(), "previewing")));
		camera.findViewById(R.id.btn_shutter).performClick();
		Camera device = ReflectionHelpers.getField(CameraInterface.getInstance(), "camera");
		// Firing the autofocus callback with success makes the screen take the picture and open
		// the product editor.
		shadowOf(device).invokeAutoFocusCallback(true, device);
		PhotoSaleProductEditActivity edit = open(nextStarted());
		assertTrue(waitFor(() -> edit.findViewById(R.id.price).hasFocus())); // once its product code is in
		((EditText) edit.findViewById(R.id.price)).setText("80");
		((EditText) edit.findViewById(R.id.count)).setText("2");
		edit.findViewById(R.id.ok_btn).performClick();
		// ok_btn leads to the photo sale screen holding the line of 2 at 80.
		PhotoSaleAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> text(add).contains("测试仓")));
		// the line's picture opens its editor on that line
		add.findViewById(R.id.product_image).performClick();
		PhotoSaleProductReEditActivity reEdit = open(nextStarted());
		assertEquals("2", ((EditText) reEdit.findViewById(R.id.count)).getText().toString());
		((EditText) reEdit.findViewById(R.id.count)).setText("3");
		reEdit.findViewById(R.id.ok_btn).performClick();
		assertTrue(waitFor(reEdit::isFinishing));
		ReflectionHelpers.callInstanceMethod(add, "onResume"); // back on the sale, its lines shown again
		add.findViewById(R.id.ok_btn).performClick();
		// The settlement intent is kept so that its result can be handed back to the sale screen
		// by hand.
		ShadowActivity.IntentForResult toSettle = shadowOf(add).getNextStartedActivityForResult();
		PhotoSaleSettlementActivity settle = open(toSettle.intent);
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(settle, "saleRequest"))) && waitFor(() -> text(settle).contains("销售现金"))); // its bill number too
		settle.findViewById(R.id.btn_go).performClick();
		assertTrue(waitFor(settle::isFinishing));
		// Delivering the settlement's result code and intent to the sale screen makes it show the
		// toast checked next.
		shadowOf(add).receiveResult(toSettle.intent, shadowOf(settle).getResultCode(), shadowOf(settle).getResultIntent());
		assertEquals("新增拍照销售成功", ShadowToast.getTextOfLatestToast());
		JSONObject sale = shop.list("Sale").get(0), line = sale.getJSONArray("Items").getJSONObject(0);
		// Worked: at 80 each, with the count edited from 2 to 3, SaleAmt is 240 and the line's
		// count is "3".
		assertEquals(240, sale.getDouble("SaleAmt"), 0.001);
		assertEquals("3", line.getJSONArray("SingleProductList").getJSONObject(0).getString("Count"));
		// the photographed product waits to be completed through the product form
		assertTrue(shop.find("Product", "ProductId", line.getString("ProductId")).getBoolean("NoFinish"));
	}

	@Test
	public void anUploadedPictureIsTakenOffTheListOfPicturesToUpload() throws Exception {
		// Two local pictures are waiting for upload, neither with a ProductImg.
		CommonUtil2.putPrefString(RuntimeEnvironment.getApplication(), AppConfig.localImgDir,
				"[{\"LocalImg\":\"/a.jpg\",\"ProductImg\":\"\"},{\"LocalImg\":\"/b.jpg\",\"ProductImg\":\"\"}]");
		// The cart is cleared of earlier lines, then given one line with the uploaded picture's
		// path.
		SaleCart.reset();
		SaleCart.products.add(Collections.singletonMap("LocalImg", "/b.jpg"));
		Message uploaded = Message.obtain();
		uploaded.getData().putString("LocalImagePath", "/b.jpg");
		// Calling handleMessage directly runs it on this thread, so the preference is already
		// updated when it is read below.
		new ImageCacheHandler(Looper.getMainLooper(), RuntimeEnvironment.getApplication()).handleMessage(uploaded);
		JSONArray left = new JSONArray(CommonUtil2.getPrefString(RuntimeEnvironment.getApplication(), AppConfig.localImgDir));
		// Only the entry for /b.jpg is removed; /a.jpg stays.
		assertEquals(1, left.length());
		assertEquals("/a.jpg", left.getJSONObject(0).getString("LocalImg"));
	}
}
