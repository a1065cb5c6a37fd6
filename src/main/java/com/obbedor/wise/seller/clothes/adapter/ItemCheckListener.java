/*
 * Handles a tap on a row's check control in the transfer selection list, switching the row between
 * selected and unselected. The row's current state is read from the visibility of the extra
 * LinearLayout. Each switch records that visibility in the RowState, swaps the check image and
 * updates the static selection state on MerchandiseTransferSelectListActivity. Product keys come
 * from the owning TransferSelectAdapter, and after each change the activity's save button is
 * relabelled with the number of selected products.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.MerchandiseTransferSelectListActivity;

import java.util.Map;

class ItemCheckListener implements View.OnClickListener {
	ImageView check;
	LinearLayout ll;
	RowState holder;
	int position;
	Map p;
	EditText productCount;
	View rowView;
	TransferSelectAdapter m_adapter;
	ItemCheckListener(TransferSelectAdapter ma, LinearLayout linearlayout11,
			ImageView imageview, RowState rowstate, Map map, int i,
			EditText edittext, View rv) {
		m_adapter = ma;
		ll = linearlayout11;
		check = imageview;
		holder = rowstate;
		p = map;
		position = i;
		productCount = edittext;
		rowView = rv;
	}

	@Override
	public void onClick(View v) {
		// A visible detail layout means the row is currently selected, so this branch deselects
		// it.
		if (ll.getVisibility() == View.VISIBLE) {
			ll.setVisibility(View.GONE);
			check.setImageResource(R.drawable.class_uncheck);
			holder.setPosition(View.GONE);
			// 移除该商品
			if (p != null) {
				// Removal is keyed by the product id looked up with the adapter's productIdKey.
				// The count shown next is taken after removal, and stays 0 if selectedProducts is
				// null.
				MerchandiseTransferSelectListActivity.removeProduct(p.get(
						m_adapter.productIdKey).toString());
				int count = 0;
				// 显示所选的商品数量
				if (MerchandiseTransferSelectListActivity.selectedProducts != null)
					count = MerchandiseTransferSelectListActivity.selectedProducts
							.size();
				MerchandiseTransferSelectListActivity.saveButton
						.setText("确认选择(" + count + "种)");
			}
		} else {
			ll.setVisibility(View.VISIBLE);
			holder.setPosition(View.VISIBLE);
			check.setImageResource(R.drawable.class_check);
			// 保存当前选择的商品相关信息
			if (p != null) {
				MerchandiseTransferSelectListActivity.selectedProductId = p.get(
						m_adapter.productIdKey).toString();
				// The typed quantity goes through parseIntSafe before the check, so the activity
				// validates an integer string for this row's product.
				String post = MerchandiseTransferSelectListActivity
						.checkTransferCount(p.get(m_adapter.productIdKey)
								.toString(), position, "" + StringUtil.parseIntSafe(productCount
								.getText().toString()),rowView,p);
				// Only this exact message triggers the reset. Any other result leaves the typed
				// quantity as it is.
				if(post.equals("库存不足，无法继续调拨"))
				{
					// Resetting before addProduct means the stored selection carries the current
					// stock count rather than the rejected quantity.
					productCount.setText(StringUtil.formatValue(p.get(m_adapter.curStoreCountKey)));
					CommonUtil.showToast(m_adapter.activity, post, Toast.LENGTH_LONG);
					productCount.setTextColor(m_adapter.activity.getResources().getColor(R.color.red));
				}
				// 存储选择商品的相关信息
				MerchandiseTransferSelectListActivity.addProduct(position ,
								productCount.getText().toString(), p);
				int count = 0;
				// 显示所选的商品数量
				if (MerchandiseTransferSelectListActivity.selectedProducts != null)
					count = MerchandiseTransferSelectListActivity.selectedProducts
							.size();
				
				MerchandiseTransferSelectListActivity.saveButton
						.setText("确认选择(" + count + "种)");
			}
		}
	}

}
