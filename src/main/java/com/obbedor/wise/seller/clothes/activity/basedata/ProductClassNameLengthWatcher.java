/*
 * Text watcher that caps the class-name field at 30 characters while the user types in it. On
 * overflow it shows a short toast, cuts the text to its first 30 characters and restores the
 * cursor, clamped to the new end.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

class ProductClassNameLengthWatcher implements TextWatcher {

    private final ProductClassActivity activity;

    ProductClassNameLengthWatcher(ProductClassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only enabled, focused edits are checked. The setText below re-enters this watcher, but
        // 30 characters pass the length test, so it stops there.
        if(activity.className_ET.isEnabled() && activity.className_ET.isFocused()){
            Editable newStr = activity.className_ET.getText();
            if (activity.className_ET.getText().length() > 30) {
                Toast.makeText(activity, "你输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT).show();
                // For example, typing a 31st character at the end gives selection end 31, which is
                // clamped to 30. A cursor at 12 stays at 12.
                int tempSelection = Selection.getSelectionEnd(newStr);
                String editable = newStr.toString();
                String str = editable.substring(0, 30);
                activity.className_ET.setText(str);
                newStr = activity.className_ET.getText();
                int selEndIndex = newStr.length();
                if (tempSelection > selEndIndex) {
                    tempSelection = selEndIndex;
                }
                Selection.setSelection(newStr, tempSelection);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
