/*
 * Toggles one merchandise row's selection. The visibility of layout holds the state, with GONE
 * meaning unselected, and checkIcon switches between checked_s and checked_n to match. After each
 * toggle the listener builds a JSON with IsAddProduct and ProductId and posts it to the owning
 * adapter's handler.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

// 勾选框点击处理器
class YZMerchandiseCheckToggleListener implements OnClickListener {
	YZMerchandiseCheckToggleListener(YZMerchandiseListAdapter owner, LinearLayout layout,
			ImageView checkIcon, String productId) {
		this.owner = owner;
		this.layout = layout;
		this.checkIcon = checkIcon;
		this.productId = productId;
	}
	
	final YZMerchandiseListAdapter owner;
	final LinearLayout layout;
	final ImageView checkIcon;
	final String productId;

	@Override
	public void onClick(View view) {
		boolean isAddProduct = false;

		// GONE becomes INVISIBLE, not VISIBLE, so the layout stays hidden but keeps its space.
		// Only GONE counts as unselected, so a VISIBLE layout set elsewhere is treated as
		// selected.
		if (layout.getVisibility() == View.GONE) {
			isAddProduct = true;
			layout.setVisibility(View.INVISIBLE);
			checkIcon.setImageResource(R.drawable.checked_s);
		} else {
			isAddProduct = false;
			layout.setVisibility(View.GONE);
			checkIcon.setImageResource(R.drawable.checked_n);
		}

		JSONObject json = new JSONObject();
		try {
			json.put("IsAddProduct", isAddProduct);
			json.put("ProductId", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without a handler, only the icon and the layout change.
		if (owner.handler != null) {
			Message msg = new Message();
			// The handler must branch on what == 4 to receive this change, with the JSON in obj.
			msg.what = 4;
			msg.obj = json;

			owner.handler.sendMessage(msg);
		}
	}
}
