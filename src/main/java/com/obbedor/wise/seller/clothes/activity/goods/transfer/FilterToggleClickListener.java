/*
 * Menu handler that flips the stock filter between query types "0" and "1", swaps the menu label,
 * rebuilds the title bar menu and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class FilterToggleClickListener implements View.OnClickListener {
    final MerchandiseTransferSelectListActivity activity;

    FilterToggleClickListener(MerchandiseTransferSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.titleBar.popupWindow.dismiss();
        // Any value other than "0", including null, falls to the else branch and becomes "0".
        if("0".equals(activity.queryType))
        {
            activity.queryType = "1";
            // remove(1) needs menuTitles to hold at least two entries; add appends, so with
            // exactly two the new label lands back in slot 1.
            activity.menuTitles.remove(1);
            activity.menuTitles.add("过滤无库存商品");
        }
        else
        {
            activity.queryType = "0";
            activity.menuTitles.remove(1);
            activity.menuTitles.add("已过滤无库存商品");
        }
        // Re-sets the menu with the edited title list, then reloadData runs with the new
        // queryType.
        activity.titleBar.setRightThirdMenu(R.drawable.title_more_btn,activity.menuItems,activity.menuTitles,"更多");
        activity.reloadData();
    }
}
