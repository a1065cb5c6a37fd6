/*
 * TextWatcher for the product edit page's quantity field. After each change it parses countEdit's
 * text, and above 999999 it shows a toast and cuts the last character. It then always calls
 * refreshCountButtons.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

/** Drops the last typed character when the quantity in {@link PhotoSaleProductEditActivity} is too large. */
class ProductEditQuantityWatcher implements TextWatcher {
    final PhotoSaleProductEditActivity activity;

    ProductEditQuantityWatcher(PhotoSaleProductEditActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String countStr = activity.countEdit.getText().toString();
        double itemCount = StringUtil.parseDoubleSafe(countStr);
        // The test is strict, so 999999 itself is accepted.
        if (itemCount > 999999) {
            CommonUtil.showToast(BaseActivity.baseContext, "商品数量超出合理范围（大于0且小于100万），请重新输入。",
                    Toast.LENGTH_LONG);

            Editable s2 = activity.countEdit.getText();

            int arg0 = s2.length();
            int delStart = Selection.getSelectionEnd(s2);
            // This drops the last character of the text, not the one at the cursor: typing 1 in
            // front of 999999 gives 1999999, which becomes 199999.
            String delStr = s2.toString().substring(0, arg0 - 1);
            // setText notifies countEdit's text watchers again, so with this watcher on that field
            // the cut repeats until the value is 999999 or less.
            activity.countEdit.setText(delStr);
            s2 = activity.countEdit.getText();
            // The cursor end saved before setText is clamped to the shorter text, so a cursor at 7
            // in a seven-character text lands at 6.
            Selection.setSelection(s2,
                    (delStart > s2.length()) ? s2.length() : delStart);
        }

        activity.refreshCountButtons();
    }
}
