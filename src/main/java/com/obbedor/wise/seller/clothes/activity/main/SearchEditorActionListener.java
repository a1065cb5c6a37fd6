/*
 * Starts a search when the search box fires the keyboard's search or go action, or a null action
 * such as Enter, unless a search is already running. It resets and reloads the result list and
 * stores the box's text as the shared keyword. A non-blank keyword is also saved, trimmed, to
 * history under the current search type.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;

import org.json.JSONException;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final OverallSearchActivity activity;

    SearchEditorActionListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_GO) {
            if (!activity.isSearching) {
                activity.initPullDownView();
                activity.reloadData();

                // The keyword is updated after the reload call, so the reload sees whatever
                // searchKeyword held before this line.
                OverallSearchActivity.searchKeyword = activity.searchKeyEdit.getText()
                        .toString();
                if (StringUtil
                        .isNotBlank(OverallSearchActivity.searchKeyword)) {
                    try {
                        // The saved value is trimmed, so a box holding " coat " is saved as
                        // "coat"; a JSON error is only printed.
                        activity.searchDataManager.saveSearchHistory(OverallSearchActivity.searchKeyword.trim(), OverallSearchActivity.searchType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
