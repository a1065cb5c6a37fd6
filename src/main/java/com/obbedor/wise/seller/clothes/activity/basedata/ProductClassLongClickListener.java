/*
 * Long-press handler for a class row. For an editable row it makes that row the single one with
 * visible quick-action buttons, and records the row's id and name on the activity for later edit
 * or delete actions. Rows with reservedCounter 1, the default class name (when the counter is 0),
 * or the client-type-1 system name only raise an alert. It always returns true, consuming the long
 * press.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.views.ProductClassView;

import org.json.JSONException;
import org.json.JSONObject;

class ProductClassLongClickListener implements View.OnLongClickListener {

    private final ProductClassActivity activity;
    private final JSONObject item;
    private final String className;
    private final ProductClassView classView;
    private final String classId;

    ProductClassLongClickListener(ProductClassActivity activity, JSONObject item, String className, ProductClassView classView, String classId) {

        this.activity = activity;
        this.item = item;
        this.className = className;
        this.classView = classView;
        this.classId = classId;
    }

    @Override
    public boolean onLongClick(View v) {
        // reservedCounter is overwritten only when IsSys is present and parses. Otherwise the
        // previous row's value decides the branch.
        if (item.has("IsSys")){
            try {
                activity.reservedCounter = item.getInt("IsSys");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(activity.reservedCounter == 0){
            if(CommonUtil2.getClientType() == 1&&"有赞商品".equals(className)){
                activity.alert("有赞商品为系统分类，不允许编辑/删除");
            }else{
                if(className.equals("默认分类")){
                    activity.alert("默认分类为系统初始化分类，不允许编辑、删除或添加子分类");
                }else{
                    // 只保留一个分类的快捷操作按钮可见
                    if(activity.currentSelectClassView != null){
                        // The old row is hidden before currentSelectClassView is replaced, because
                        // nothing would reference it afterwards to hide its buttons.
                        activity.currentSelectClassView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
                    }
                    activity.currentSelectClassView = classView;
                    activity.quickMenuShown = true;
                    classView.findViewById(R.id.quick_btn).setVisibility(View.VISIBLE);
                    // The drill-in arrow is hidden while the quick buttons show.
                    classView.findViewById(R.id.arrow_ll).setVisibility(View.GONE);
                    // The delete confirmation later removes this productClassId. The add button
                    // clears both values before opening the edit dialog.
                    activity.productClassId = classId;
                    activity.classNameText = className;
                }
            }
        }else if(activity.reservedCounter == 1 || className.equals("默认分裂")){
            activity.alert("默认分类为系统初始化分类，不允许编辑、删除或添加子分类");
        }

        return true;
    }
}
