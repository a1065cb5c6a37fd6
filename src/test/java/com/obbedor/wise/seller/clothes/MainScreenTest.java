package com.obbedor.wise.seller.clothes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class MainScreenTest extends AppTestBase {

	@Test
	public void saleEntryOpensSaleList() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		MainActivity main = open(nextStarted());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedActivity() != null) ;
		GridView grid = main.findViewById(R.id.GridView);
		int pos = 0;
		while (!BaseActivity.saleMenuId.equals(grid.getAdapter().getItem(pos))) pos++;
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		assertEquals(SaleListActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
	}
}
