/*
 * Empties the bound FormEditCanRunText when the view it is attached to is clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final FormEditCanRunText view;

    ClearTextClickListener(FormEditCanRunText view2) {
        super();
        view = view2;
    }

    @Override
    public void onClick(final View paramView) {
        view.setText("");
    }
}
