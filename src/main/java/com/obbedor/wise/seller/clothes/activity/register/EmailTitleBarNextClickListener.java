/*
 * Forwards a click on the title bar's active next button to the e-mail activity's goNextStep,
 * reaching the activity through the watcher.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class EmailTitleBarNextClickListener implements View.OnClickListener {
    final EmailTitleBarWatcher watcher;

    EmailTitleBarNextClickListener(EmailTitleBarWatcher watcher) { this.watcher = watcher; }

    @Override
    public void onClick(View v) {
        watcher.activity.goNextStep();
    }
}
