/*
 * Handles a tap on one label in the color or size selector: it moves the highlight from the
 * previously selected LabelView to the tapped one, records the label's id and name, resets the
 * selected count and asks the business object to load that label's children.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class LabelSelectListener implements android.view.View.OnClickListener {
    final com.obbedor.app.core.views.LabelView labelView;
    final SelectColorSizeActivity activity;
    final String labelId;
    final String labelName;
    LabelSelectListener(SelectColorSizeActivity activity, String labelId, String labelName, com.obbedor.app.core.views.LabelView labelView) {
        super();
        this.activity = activity;
        this.labelId = labelId;
        this.labelName = labelName;
        this.labelView = labelView;
    }
    
    @Override
    public void onClick(android.view.View view) {
        int count = this.activity.labelViews.size();
        int index = 0;
        // Clear the highlight of the previously selected label
        while(index < count) {
            com.obbedor.app.core.views.LabelView previous = (com.obbedor.app.core.views.LabelView)this.activity.labelViews.get(index);
            if (previous.selected) {
                previous.selected = false;
                previous.setMainBackground(this.activity.getResources().getColor(com.obbedor.wise.seller.clothes.R.color.main_bg));
                previous.setRightlineVisiable(true);
                // The scan stops at the first selected label, so only one highlight is cleared; if
                // none is selected the loop simply runs out.
                break;
            } else {
                index = index + 1;
            }
        }
        this.activity.selectedId = this.labelId;
        this.activity.selectedName = this.labelName;
        this.labelView.selected = true;
        // The selected label gets a white background with its right line hidden, the reverse of
        // the main background and visible line used above.
        this.labelView.setMainBackground(this.activity.getResources().getColor(com.obbedor.wise.seller.clothes.R.color.white));
        this.labelView.setRightlineVisiable(false);
        this.activity.selectedCount = 0;
        try {
            this.activity.business.queryLabelChildList(this.labelId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
