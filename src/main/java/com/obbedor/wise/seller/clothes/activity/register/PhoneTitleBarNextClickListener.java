/*
 * Forwards a click on the title bar's active next button to the phone activity's goNextStep,
 * reaching the activity through the watcher.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class PhoneTitleBarNextClickListener implements View.OnClickListener {
    final PhoneTitleBarWatcher watcher;

    PhoneTitleBarNextClickListener(PhoneTitleBarWatcher watcher) { this.watcher = watcher; }

    @Override
    public void onClick(View v) {
        watcher.activity.goNextStep();
    }
}
