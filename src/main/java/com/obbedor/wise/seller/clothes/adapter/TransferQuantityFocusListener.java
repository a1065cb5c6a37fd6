/*
 * Validates one transfer row's quantity when its EditText loses focus, then saves it through
 * MerchandiseTransferSelectListActivity. Any text other than "0" goes to checkTransferCount with
 * the product id, row position, typed text, row view and row map. A result of "true" keeps the
 * text and restores the normal colour. Any other result is the message to show. Every path that
 * runs ends with updateProductCount, so the activity's stored count matches what the field shows
 * afterwards.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.MerchandiseTransferSelectListActivity;

import java.util.Map;

/**
 * Validates a row's count when its field loses focus.
 */
class TransferQuantityFocusListener implements View.OnFocusChangeListener {
	/**
	 * This is the row's Map. The product id and the current store count are read from it through
	 * the adapter's key fields.
	 */
	Map p;
	EditText productCount;
	/**
	 * The row index and row view are passed to checkTransferCount unchanged.
	 */
	int position;
	View rowView;
	TransferSelectAdapter m_adapter;
	TransferQuantityFocusListener(TransferSelectAdapter ma, Map map, EditText edittext, int i, View rv)
    {
		m_adapter = ma;
        p = map;
        productCount = edittext;
        position = i;
        rowView = rv;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	    // Acts only on focus loss, with row data, and while the list is not empty.
	    if (!v.hasFocus() && p != null
		                && this.m_adapter.getCount() != 0) {
	        // "0" skips checkTransferCount and is stored directly in the branch below.
	        if (!productCount
		                        .getText()
		                        .toString()
		                        .equals(
		                                "0")) {
		            // The count is checked as typed, without parsing.
		            String post = MerchandiseTransferSelectListActivity
		                    .checkTransferCount(
		                            p.get(m_adapter.productIdKey)
		                                    .toString(),
		                            position, productCount
		                                    .getText()
		                                    .toString(),rowView,p);
		            // The string "true" means the count passed. Any other value is taken as the
		            // user-facing message.
		            if(post.equals("true"))
		            {
		            	productCount.setTextColor(m_adapter.activity.getResources()
		            			.getColor(R.color.text_color_three)); 
		            	MerchandiseTransferSelectListActivity.updateProductCount(p.get(m_adapter.productIdKey)
		                        .toString(), productCount.getText()
		                        .toString());
		            }
		            else
		            {
		            	// An insufficient-stock result resets the field to the current store
		            	// count. Any other failure resets it to "0". Either way the field turns
		            	// red, the message is shown, and the new value is stored.
		            	if(post.equals("库存不足，无法继续调拨"))
		    			{
		    				productCount.setText(StringUtil.formatValue(p.get(m_adapter.curStoreCountKey)));
		    			}
		    			else
		    			{
		    				productCount.setText("0");	
		    			}
		            	CommonUtil.showToast(m_adapter.activity, post, Toast.LENGTH_LONG);
		            	productCount.setTextColor(m_adapter.activity.getResources().getColor(R.color.red));
		            	// The reset value is stored, not the typed one. For example, after an
		            	// insufficient-stock result the field and the stored count both hold the
		            	// current store count.
		            	MerchandiseTransferSelectListActivity.updateProductCount(p.get(m_adapter.productIdKey)
		                        .toString(), productCount.getText()
		                        .toString());
		            }
		        } else if (!v.hasFocus() && productCount
		                .getText()
		                .toString()
		                .equals("0")) {
		            // 更新商品信息
		            MerchandiseTransferSelectListActivity.updateProductCount(p.get(m_adapter.productIdKey)
		                    .toString(), productCount.getText()
		                    .toString());
		        }
	    }
	}

}
