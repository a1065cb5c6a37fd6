/*
 * Toggles the detail section of a sale item row when its main area is clicked, and keeps at most
 * one row open per adapter through the owner's expandedView. Clicking the open row collapses it.
 * Clicking another row first hides the previously open one, then opens this row and moves focus to
 * its quantity field.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.clothes.R;

class ItemExpandListener implements View.OnClickListener {
    
    ItemExpandListener(SaleMerchandiseAdapter owner, View view) {
        this.owner = owner;
        this.itemView = view;
    }

    @Override
    public void onClick(View v) {
    	ImageView arrowIcon = (ImageView) itemView.findViewById(R.id.arrow_icon);
    	LinearLayout moreInfoLayout = (LinearLayout) itemView.findViewById(R.id.more_info);
    	// The other open row is only hidden here; control falls through so the block below opens
    	// this row and replaces expandedView.
    	if(owner.expandedView != null && !owner.expandedView.equals(itemView)){
    		ImageView arrowImageView = (ImageView) owner.expandedView.findViewById(R.id.arrow_icon);
    		LinearLayout moreInfo = (LinearLayout) owner.expandedView.findViewById(R.id.more_info);
    		moreInfo.setVisibility(View.GONE);
    		arrowImageView.setImageResource(R.drawable.list_item_arrow_black_up);
    	}else if(owner.expandedView != null && owner.expandedView.equals(itemView)){
    		moreInfoLayout.setVisibility(View.GONE);
    		arrowIcon.setImageResource(R.drawable.list_item_arrow_black_down);
    		owner.expandedView = null;
    		return;
    	}
        // Expands only from the hidden state; a row already visible but not tracked as
        // expandedView is left as it is.
        if (moreInfoLayout.getVisibility() == View.GONE){
        	moreInfoLayout.setVisibility(View.VISIBLE);
        	arrowIcon.setImageResource(R.drawable.list_item_arrow_black_up);
            owner.expandedView = itemView;

            // Focus moves to this row's quantity field.
            itemView.findViewById(R.id.amount).requestFocus();
        }
    }

    final View itemView;
    final SaleMerchandiseAdapter owner;
}
