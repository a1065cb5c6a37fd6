/*
 * Clears the class choice by returning empty ClassId and ClassName extras under the action-type
 * result code and closing the picker, so the caller receives a pick with no class.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

/**
 * 清除已选分类并返回
 */
class ClassSelectClearListener implements View.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    
    ClassSelectClearListener(ContactsClassSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("ClassId", "");
        data.putExtra("ClassName", "");
        activity.setResult(activity.actionType, data);
        activity.finish();
    }
}
