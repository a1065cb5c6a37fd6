/*
 * Handles taps on the YouZan menu grid by mapping the position to a menu id. yzMenuOne opens
 * YouZanMyStoreActivity. yzMenuTwo and yzMenuThree share one path: they set
 * activity.hasYouZanParam, true only for yzMenuThree, then build a YouZanService on the activity
 * and call queryYouZanInfo. Blank and unmatched ids do nothing.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanMyStoreActivity;
import com.obbedor.wise.seller.clothes.api.YouZanService;

import java.util.List;

import org.json.JSONException;

class YouZanMenuClickListener implements AdapterView.OnItemClickListener {
    
    final CustomMainActivity activity;
    final List menuIds;
    
    YouZanMenuClickListener(CustomMainActivity customActivity, List list) {
        super();
        activity = customActivity;
        menuIds = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A non-String element or an out-of-range position throws here, before the blank check.
        String menuId = (String) menuIds.get(i);
        if (!StringUtil.isNotBlank(menuId)) {
            return;
        }
        Intent intent = new Intent();
        if (BaseActivity.yzMenuOne.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, YouZanMyStoreActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if ((BaseActivity.yzMenuTwo.equals(menuId)) || (BaseActivity.yzMenuThree.equals(menuId))) {
            // Set before the service is created, so the flag already holds the tapped choice when
            // queryYouZanInfo runs; yzMenuTwo gives false, yzMenuThree gives true.
            activity.hasYouZanParam = BaseActivity.yzMenuThree.equals(menuId) ? true : false;

            YouZanService youZanService = new YouZanService(activity);
            // A JSONException from the query is caught and only its stack trace printed, so the
            // tap ends without any further action on failure.
            try {
                youZanService.queryYouZanInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
