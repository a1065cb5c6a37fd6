/*
 * When the keyboard sends search, go or a null action, such as an enter key, the typed text is
 * copied into the static scanCode and the list reloads. isSearching is then set, so later actions
 * are ignored until the flag is cleared. Returning false lets the editor's default action handling
 * continue.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MerchandiseListActivity activity;

    SearchEditorActionListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if ((i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_GO)
                && !activity.isSearching) {

            MerchandiseListActivity.scanCode = activity.searchEdit.getText()
                    .toString();
            activity.reloadData();
            activity.isSearching = true;
        }
        return false;
    }
}
