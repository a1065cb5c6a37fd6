package com.obbedor.app.core.views;

class DropDownTextListener implements TextSelector.OnTextSelectedListener {
    final DropDownView view;

    DropDownTextListener(DropDownView view2) {
        view = view2;
    }

    @Override
    public void onTextSelected(String txt) {
        // Shows the selected text in the drop-down field.
        view.setText(txt);
    }
}
