package com.obbedor.wise.seller.clothes.activity.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.ColorSizeView;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.app.core.views.MenuView;

import org.json.JSONObject;
import org.junit.Test;

public class ColorSizeTest extends AppTestBase {

	/** The grid of the colour/size group showing the name, on a screen of groups. */
	static GridView group(Activity screen, String name) {
		View v = screen.getWindow().getDecorView();
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		v.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		for (View f = found.isEmpty() ? null : found.get(0); f != null; f = (View) f.getParent())
			if (f instanceof ColorSizeView) return f.findViewById(R.id.grid_view);
		throw new AssertionError("no group " + name + "\n" + visibleText(v));
	}

	static void clickCell(GridView grid, int pos) {
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
	}

	@Test
	public void addColourGroupAndColourInLibrary() throws Exception {
		ColorSizeTabListActivity lib = fromMenu(R.id.bottom_btn_4, BaseActivity.product_yc_id);
		lib.findViewById(R.id.btnRightSecond).performClick();
		pick(lib, add -> {
			((CustomEditText) add.findViewById(R.id.label)).setText("测试春色");
			add.findViewById(R.id.btn_yes).performClick();
		});
		assertTrue(waitFor(() -> visibleText(lib.getWindow().getDecorView()).contains("测试春色")));
		GridView grid = group(lib, "测试春色");
		clickCell(grid, grid.getCount() - 1);
		pick(lib, add -> {
			((CustomEditText) add.findViewById(R.id.label)).setText("测试桃红");
			add.findViewById(R.id.btn_yes).performClick();
		});
		assertTrue(waitFor(() -> visibleText(lib.getWindow().getDecorView()).contains("测试桃红")));
		JSONObject red = shop().find("Property", "YCName", "测试桃红");
		assertEquals(shop().find("Label", "FZName", "测试春色").getString("FZId"), red.getString("FZId"));
		assertEquals("1", red.getString("FZType"));
	}

	@Test
	public void pickColourAndAddGroupFromProductForm() throws Exception {
		shop().list("ProductClass").add(new JSONObject().put("ClassId", "pc-cs-1").put("ClassName", "测试裙装").put("ParentClassId", ""));
		shop().list("Label").add(new JSONObject().put("FZId", "fz-cs-1").put("FZName", "测试秋色").put("FZType", 1));
		shop().list("Property").add(new JSONObject().put("YCId", "yc-cs-1").put("YCName", "测试米白").put("FZId", "fz-cs-1").put("FZType", 1));
		MerchandiseSaveActivity form = ProductTest.newProduct("测试连衣裙", "测试裙装");
		form.findViewById(R.id.color).performClick();
		pick(form, picker -> {
			// the first group's values are asked for on opening: their reply is awaited, or it may come after 测试秋色's and show instead
			assertTrue(waitFor(() -> ((GridView) picker.findViewById(R.id.grid_view)).getAdapter() != null));
			tap(picker, waitShown(picker, "测试秋色"));
			tap(picker, waitShown(picker, "测试米白"));
			// the "+" label adds a colour group
			tap(picker, "+");
			try {
				pick(picker, add -> {
					((CustomEditText) add.findViewById(R.id.label)).setText("测试冬色");
					add.findViewById(R.id.btn_yes).performClick();
				});
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			waitShown(picker, "测试冬色");
			picker.findViewById(R.id.btnRightFirst).performClick();
		});
		assertEquals("测试米白", ((MenuView) form.findViewById(R.id.color)).getText());
		assertEquals(1, shop().find("Label", "FZName", "测试冬色").getInt("FZType"));
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Product", "ProductName", "测试连衣裙") != null
				&& shop().find("Product", "ProductName", "测试连衣裙").has("YSList")));
		JSONObject colour = shop().find("Product", "ProductName", "测试连衣裙").getJSONArray("YSList").getJSONObject(0);
		assertEquals("yc-cs-1", colour.getString("YSId"));
		assertEquals("测试米白", colour.getString("YSName"));
	}

	/** Waits until the screen shows the text; the text. */
	static String waitShown(Activity screen, String text) {
		assertTrue(text + "\n" + visibleText(screen.getWindow().getDecorView()), waitFor(() -> visibleText(screen.getWindow().getDecorView()).contains(text)));
		return text;
	}
}
