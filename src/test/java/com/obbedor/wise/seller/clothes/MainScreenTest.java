/*
 * Logs in and taps entries on the main screen's menu grids, checking which screen each tap starts.
 * The admin's single GridView holds the sale entry, while the clerk's screen spreads its permitted
 * menus over four grids whose non-empty cells are tapped in order.
 */
package com.obbedor.wise.seller.clothes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListActivity;
import com.obbedor.wise.seller.clothes.activity.main.CustomMainActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

	/** The seed's clerk (not an admin) gets the grids of its permitted menus; each entry opens its screen. */
	@Test
	public void employeeGridsOpenTheirScreens() throws Exception {
		login("13900000001", "666666");
		CustomMainActivity main = open(nextStarted());
		GridView[] grids = {main.findViewById(R.id.GridView1), main.findViewById(R.id.GridView2), main.findViewById(R.id.GridView3), main.findViewById(R.id.GridView4)};
		// The fourth grid's adapter is waited for as the sign that the grids are filled, and drain
		// is called before any cell is read.
		waitFor(() -> grids[3].getAdapter() != null);
		drain();
		List<String> opened = new ArrayList<>();
		for (GridView g : grids)
			for (int i = 0; i < g.getAdapter().getCount(); i++)
				if (!"".equals(g.getAdapter().getItem(i))) {
					g.performItemClick(g.getAdapter().getView(i, null, g), i, 0);
					opened.add(open(nextStarted()).getClass().getSimpleName());
				}
		assertEquals(Arrays.asList("SaleListActivity", "InventoryQueryListActivity", "ReceivePayListActivity", "SaleReportActivity",
				"CustomSupplierListActivity"), opened);
	}
}
