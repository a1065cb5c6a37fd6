/*
 * Forwards the click to the activity's saveClass, which holds all the save logic; the listener
 * keeps no state of its own.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 保存分类按钮点击监听器
 */
class ClassSelectRefreshListener implements View.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    
    ClassSelectRefreshListener(ContactsClassSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.saveClass();
    }
}
