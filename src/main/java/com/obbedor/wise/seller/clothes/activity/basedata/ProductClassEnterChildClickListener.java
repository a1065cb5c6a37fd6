/*
 * Click handler that drills into a class row's children. When reservedCounter is 0 and the name is
 * not the default class, it clears the list, makes the row the parent, appends it to the
 * breadcrumbs and loads page 0. Unlike the select handler, it has no client-type check.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ProductClassEnterChildClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;
    private final JSONObject item;
    private final String className;
    private final String classId;

    ProductClassEnterChildClickListener(ProductClassActivity activity, JSONObject item, String className, String classId) {

        this.activity = activity;
        this.item = item;
        this.className = className;
        this.classId = classId;
    }

    @Override
    public void onClick(View v) {
        // The value is overwritten only when IsSys is present and parses. Otherwise the previous
        // row's value in the shared reservedCounter decides.
        if (item.has("IsSys")){
            try {
                activity.reservedCounter = item.getInt("IsSys");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(activity.reservedCounter == 0){
            if(className.equals("默认分类")){
                activity.alert("默认分类为系统初始化分类，不允许编辑、删除或添加子分类");
            }else{
                activity.llRoot.removeAllViews();
                activity.parentClassId = classId;
                // The row is appended before refreshGuideViews so the new level appears in the
                // guide.
                activity.breadcrumbList.add(item);
                activity.pageNo = 0;
                activity.refreshGuideViews();
                activity.pageNo=0;
                activity.loadNextPage();
            }
        }else if(className.equals("默认分类") || activity.reservedCounter == 1){
            activity.alert("默认分类为系统初始化分类，不允许编辑、删除或添加子分类");
        }
    }
}
