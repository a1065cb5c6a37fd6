package com.obbedor.wise.seller.clothes.activity.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.ColorSizeView;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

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

	/** A colour group made in the colour/size library (the base-data tab's 颜色尺码, its add); the library. */
	static ColorSizeTabListActivity newGroup(MainActivity main, String name) throws Exception {
		main.findViewById(R.id.bottom_btn_4).performClick();
		ColorSizeTabListActivity lib = fromMenu(main, BaseActivity.product_yc_id, false);
		assertTrue(waitFor(() -> IOTest.answered(lib.dataLoader))); // its groups answered first: each reply replaces the rows shown
		lib.findViewById(R.id.btnRightSecond).performClick();
		addLabel(lib, name);
		waitShown(lib, name);
		return lib;
	}

	@Test
	public void addColourGroupAndColourInLibrary() throws Exception {
		ColorSizeTabListActivity lib = newGroup(mainScreen(), "测试春色");
		GridView grid = group(lib, "测试春色");
		clickCell(grid, grid.getCount() - 1);
		addLabel(lib, "测试桃红");
		// the library lists its groups one under another: the new colour's view, shown or scrolled below
		assertTrue(waitFor(() -> {
			java.util.ArrayList<View> found = new java.util.ArrayList<>();
			lib.getWindow().getDecorView().findViewsWithText(found, "测试桃红", View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		}));
		JSONObject red = shop().find("Property", "YCName", "测试桃红");
		assertEquals(shop().find("Label", "FZName", "测试春色").getString("FZId"), red.getString("FZId"));
		assertEquals("1", red.getString("FZType"));
	}

	/** The library's only colour group deleted with its delete button: its row goes and the tab shows 暂无数据. */
	@Test
	public void deletingTheLastGroupEmptiesTheLibrary() throws Exception {
		shop().list("Label").removeIf(l -> "1".equals(l.optString("FZType"))); // the other tests' colour groups
		ColorSizeTabListActivity lib = newGroup(mainScreen(), "测试独色");
		((View) group(lib, "测试独色").getParent()).findViewById(R.id.delete_btn).performClick();
		confirmDialog();
		waitShown(lib, "暂无数据");
		assertFalse(visibleText(lib.getWindow().getDecorView()).contains("测试独色"));
	}

	/** In the product form's colour picker: a colour added to a group with its add cell and tapped, a group added with
	 *  the "+" label; the product is saved with the colour. */
	@Test
	public void colourAddedAndPickedAndGroupAddedInProductForm() throws Exception {
		MainActivity main = mainScreen();
		newGroup(main, "测试秋色");
		MerchandiseSaveActivity form = ProductTest.newProduct(main, "测试连衣裙", "测试裙装");
		form.findViewById(R.id.color).performClick();
		pick(form, picker -> {
			GridView grid = picker.findViewById(R.id.grid_view);
			// the first group's values are asked for on opening: their reply is awaited, or it may come after 测试秋色's and show instead
			assertTrue(waitFor(() -> grid.getAdapter() != null));
			tap(picker, waitShown(picker, "测试秋色"));
			assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1)); // only its add cell
			clickCell(grid, 0);
			addLabel(picker, "测试米白");
			tap(picker, waitShown(picker, "测试米白"));
			tap(picker, "+");
			addLabel(picker, "测试冬色");
			waitShown(picker, "测试冬色");
			picker.findViewById(R.id.btnRightFirst).performClick();
		});
		assertEquals("测试米白", ((MenuView) form.findViewById(R.id.color)).getText());
		assertEquals(1, shop().find("Label", "FZName", "测试冬色").getInt("FZType"));
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Product", "ProductName", "测试连衣裙") != null
				&& shop().find("Product", "ProductName", "测试连衣裙").has("YSList")));
		JSONObject colour = shop().find("Product", "ProductName", "测试连衣裙").getJSONArray("YSList").getJSONObject(0);
		assertEquals(shop().find("Property", "YCName", "测试米白").getString("YCId"), colour.getString("YSId"));
		assertEquals("测试米白", colour.getString("YSName"));
		assertEquals(shop().find("Label", "FZName", "测试秋色").getString("FZId"), shop().find("Property", "YCName", "测试米白").getString("FZId"));
	}

	/** In the product form's colour picker a group's colours tapped one by one: the eleventh is refused. */
	@Test
	public void colourPickerRefusesAnEleventhColour() throws Exception {
		MainActivity main = mainScreen();
		shop().list("Label").add(new JSONObject().put("FZId", "t-many").put("FZName", "测试多色").put("FZType", "1"));
		for (int i = 1; i <= 11; i++)
			shop().list("Property").add(new JSONObject().put("YCId", "t-many-" + i).put("YCName", "测试色" + i).put("FZId", "t-many").put("FZName", "测试多色").put("FZType", "1"));
		MerchandiseSaveActivity form = ProductTest.newProduct(main, "测试多色衫", "测试多色类");
		form.findViewById(R.id.color).performClick();
		pick(form, picker -> {
			GridView grid = picker.findViewById(R.id.grid_view);
			assertTrue(waitFor(() -> grid.getAdapter() != null));
			tap(picker, waitShown(picker, "测试多色"));
			assertTrue(waitFor(() -> grid.getAdapter().getCount() == 13)); // 全选, the 11 colours and the add cell
			for (int pos = 1; pos <= 11; pos++)
				clickCell(grid, pos);
			picker.findViewById(R.id.btnRightFirst).performClick();
		});
		String picked = ((MenuView) form.findViewById(R.id.color)).getText();
		assertTrue(picked, picked.contains("测试色10"));
		assertFalse(picked, picked.contains("测试色11"));
	}

	/** The name typed in the label or colour editor that a screen opened for a result, and saved. */
	static void addLabel(Activity from, String name) {
		try {
			pick(from, add -> {
				((CustomEditText) add.findViewById(R.id.label)).setText(name);
				add.findViewById(R.id.btn_yes).performClick();
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen shows the text; the text. */
	static String waitShown(Activity screen, String text) {
		assertTrue(text + "\n" + visibleText(screen.getWindow().getDecorView()), waitFor(() -> visibleText(screen.getWindow().getDecorView()).contains(text)));
		return text;
	}
}
