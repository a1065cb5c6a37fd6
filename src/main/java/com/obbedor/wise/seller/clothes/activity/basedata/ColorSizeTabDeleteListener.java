/*
 * Delete button handler for one color or size label: it builds a confirmation prompt naming the
 * label and passes it to the activity's confirm with a ColorSizeActionListener that refers back to
 * this listener.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class ColorSizeTabDeleteListener implements android.view.View.OnClickListener {
    final String labelId;
    final String labelName;
    final ColorSizeTabListActivity activity;
    ColorSizeTabDeleteListener(ColorSizeTabListActivity activity, String labelName, String labelId) {
        super();
        this.activity = activity;
        this.labelName = labelName;
        this.labelId = labelId;
    }
    
    @Override
    public void onClick(android.view.View view) {
        String s;
        // Tab 1 holds color labels, the other tab size labels
        if (this.activity.currentTab != 1) {
            // Any tab value other than 1, such as 2, gets the size wording.
            s = new StringBuilder().append("确定要删除尺码标签").append(this.labelName).append("？").toString();
        } else {
            s = new StringBuilder().append("确定要删除颜色标签").append(this.labelName).append("？").toString();
        }
        this.activity.confirm(s, new ColorSizeActionListener(this));
    }
}
