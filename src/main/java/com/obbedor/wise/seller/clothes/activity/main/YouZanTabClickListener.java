/*
 * Handles the fifth bottom-bar tab: if the static hasConnectedYouZan flag is set it behaves like
 * the other tab listeners with index 4, otherwise it opens the connect screen instead.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanConnectActivity;

class YouZanTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    YouZanTabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        if(BaseActivity.hasConnectedYouZan){
            MainActivity.mainBottomBar.setSelectMenuByIndex(4);
            MainActivity.mainTopBar.setTitle("有赞批发");
            activity.menuType = 4;
            activity.menuGridView.setVisibility(View.VISIBLE);
            activity.reportLayout.setVisibility(View.GONE);
            activity.loadMenuByTab();
        }else{
            // The tab selection and menuType stay unchanged on this path, so the previous tab
            // remains active.
            activity.startActivity(new Intent(activity, YouZanConnectActivity.class));
        }
    }
}
