/*
 * Click handler for a class row that uses the row's IsSys value and name to decide whether to
 * drill into its children. With reservedCounter 0 and an ordinary name, it clears the list, makes
 * the row the parent, pushes it onto the breadcrumbs and loads page 0. Otherwise it may only show
 * an alert.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

class ProductClassChildSelectClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;
    private final JSONObject item;
    private final String className;
    private final String classId;

    ProductClassChildSelectClickListener(ProductClassActivity activity, JSONObject item, String className, String classId) {

        this.activity = activity;
        this.item = item;
        this.className = className;
        this.classId = classId;
    }

    @Override
    public void onClick(View v) {
        // reservedCounter lives on the activity and is overwritten only when IsSys is present. A
        // row without it therefore reuses the value left by the previous row handled.
        if (item.has("IsSys")){
            try {
                activity.reservedCounter = item.getInt("IsSys");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(activity.reservedCounter == 0){
            // This name is blocked only for client type 1. For other clients it falls through to
            // the default-class check.
            if(CommonUtil2.getClientType() == 1&&"有赞商品".equals(className)){
                activity.alert("有赞商品为系统分类，不允许编辑/删除");
            }else{
                if(className.equals("默认分类")){
                    activity.alert("默认分类为系统初始化分类，不允许编辑、删除或添加子分类");
                }else{
                    activity.llRoot.removeAllViews();
                    activity.parentClassId = classId;
                    activity.breadcrumbList.add(item);
                    activity.refreshGuideViews();
                    activity.pageNo=0;
                    activity.loadNextPage();
                }
            }
        }else if(activity.reservedCounter == 1 || className.equals("默认分类")){
            activity.alert("默认分类为系统初始化分类，不允许编辑、删除或添加子分类");
        }
    }
}
