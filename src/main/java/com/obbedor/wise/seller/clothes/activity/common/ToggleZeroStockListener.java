/*
 * Toggles whether products without stock are listed. It closes the title bar popup, flips the
 * activity's showZeroStock between "0" and "1" and swaps the menu text. It then saves the choice
 * to preferences, rebuilds the title bar menu and reloads the data.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.R;

/**
 * 切换零库存商品显示/隐藏监听器
 * 根据当前显示状态切换，并更新菜单文本
 */
class ToggleZeroStockListener implements View.OnClickListener {
    final CommonSelectProductActivity activity;

    ToggleZeroStockListener(CommonSelectProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.titleBar.popupWindow.dismiss();
        if ("0".equals(activity.showZeroStock)) // 显示零库存
        {
            activity.showZeroStock = "1";
            // The new title names the action the next tap will take. For example, after switching
            // to show zero stock, the menu offers to filter it out.
            activity.menuTitles.remove(0);
            activity.menuTitles.add("过滤无库存商品");
        } else {
            activity.showZeroStock = "0";
            activity.menuTitles.remove(0);
            activity.menuTitles.add("显示无库存商品");
        }
        // The stored preference is the inverse of showZeroStock: "1" is saved when showZeroStock
        // is "0", and "0" is saved otherwise.
        activity.prefsEditor.putString(
                BaseActivity.suffix + "MerchandiseSaleSelectListActivityShowZero",
                ((activity.showZeroStock.equals("0")) ? "1" : "0")
        );
        // commit writes the preference synchronously before the menu is rebuilt and the list
        // reloads.
        activity.prefsEditor.commit();
        activity.titleBar.setRightThirdMenu(R.drawable.title_more_btn, activity.menuActions, activity.menuTitles, "更多");
        activity.reloadData();
    }
}
