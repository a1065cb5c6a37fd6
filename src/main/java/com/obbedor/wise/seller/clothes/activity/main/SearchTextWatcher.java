/*
 * Keeps apostrophes out of the search box and shows the clear button only when the box has
 * non-blank text. On every change it also records the text as the shared keyword and queries
 * search history matching it under the current search type. Only onTextChanged does any work; the
 * other two callbacks are empty.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;

class SearchTextWatcher implements TextWatcher {

    final OverallSearchActivity activity;

    SearchTextWatcher(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        Editable etable = activity.searchKeyEdit.getText();
        // setText below changes the box again, so a watcher attached to it runs once more and
        // removes one apostrophe per nested call: a'b' becomes ab' and then ab.
        if (((activity.searchKeyEdit.getText().toString().indexOf("'")) > -1)) {
            String str = activity.searchKeyEdit.getText().toString();
            // Drops the first apostrophe. A single-character text is cleared instead.
            if (str.length() > 1) {
                str = str.replaceFirst("'", "");
                activity.searchKeyEdit.setText(str);

                int currentPosition = activity.searchKeyEdit
                        .getText().length();
                // After the rewrite the cursor is moved to the end of the text; an empty text has
                // no position to set.
                if (currentPosition > 0) {
                    Selection.setSelection(etable,
                            currentPosition);// 设置光标在文本框的尾部
                }
            } else {
                activity.searchKeyEdit.setText("");
            }
        }
        // Blank here includes text made only of spaces, so such text keeps the clear button
        // hidden.
        if (StringUtil.isBlank(activity.searchKeyEdit
                .getText().toString())) {
            activity.findViewById(R.id.btn_clear).setVisibility(
                    View.GONE);
        } else
            activity.findViewById(R.id.btn_clear).setVisibility(
                    View.VISIBLE);

        try {
            OverallSearchActivity.searchKeyword = activity.searchKeyEdit.getText()
                    .toString();

            // The history query uses the trimmed text, so a box holding only spaces queries with
            // an empty keyword.
            activity.searchDataManager.querySearchHistory(OverallSearchActivity.searchKeyword.trim(), OverallSearchActivity.searchType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
