package com.obbedor.wise.seller.clothes.activity.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The order list's filter menu opens the order-state and order-type pickers; their rows come back into the menu. */
public class YouZanOrderFilterTest extends AppTestBase {

	@Test
	public void filterMenuPicksOrderStateAndType() throws Exception {
		// the shop as the online store holds it once authorised, with its warehouse and account set in 我的店铺
		shop().a.put("YouZan", new JSONObject().put("YZName", "示例有赞小店").put("AccessToken", "yz-token").put("CreateDate", "2026-01-01 00:00:00")
				.put("ExpiresDate", "2099-01-01 00:00:00").put("WarehouseId", "yz-wh").put("AccountId", "yz-ac").put("DownLoadYZOrder", "0"));
		MainActivity main = mainScreen();
		assertTrue(waitFor(() -> BaseActivity.hasConnectedYouZan));
		main.findViewById(R.id.bottom_btn_5).performClick();
		YouZanOrderListActivity list = fromMenu(main, BaseActivity.yzMenuThree, false);
		list.findViewById(R.id.btnRightSecond).performClick();
		SearchDropDownView state = list.slidingMenu.getMenu().findViewById(R.id.sv_order_state), type = list.slidingMenu.getMenu().findViewById(R.id.sv_order_type);
		state.findViewById(R.id.ll_main).performClick();
		pick(list, picker -> tap(picker, "已发货"));
		assertEquals("1", state.getSelectValue());
		type.findViewById(R.id.ll_main).performClick();
		pick(list, picker -> picker.findViewById(R.id.ll_delivery).performClick());
		assertEquals("1", type.getSelectValue());
	}
}
