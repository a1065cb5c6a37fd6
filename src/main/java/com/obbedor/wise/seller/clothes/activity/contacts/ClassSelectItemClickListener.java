/*
 * Handles a tap on one class row in the class-selection screen: it marks the row checked, returns
 * that class's id and name as result extras, and closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.R;

class ClassSelectItemClickListener implements View.OnClickListener {
    final ContactsClassSelectActivity activity;
    final ImageView checkIcon;
    final String classId;
    final String className;

    ClassSelectItemClickListener(ContactsClassSelectActivity activity, ImageView checkIcon, String classId, String className) {
        this.activity = activity;
        this.checkIcon = checkIcon;
        this.classId = classId;
        this.className = className;
    }

    @Override
    public void onClick(View view) {
        this.checkIcon.setImageResource(R.drawable.checked_s);
        Intent intent = new Intent();
        intent.putExtra("ClassId", this.classId);
        intent.putExtra("ClassName", this.className);
        // The result code is the activity's actionType field, not a fixed value such as RESULT_OK;
        // the caller reads the extras under the keys ClassId and ClassName.
        this.activity.setResult(this.activity.actionType, intent);
        // The screen is closed through the static BaseActivity.baseAct reference, not through
        // this.activity.
        BaseActivity.baseAct.finish();
    }
}
