/*
 * Click handler that does nothing; it is set on the title bar's next button while the required
 * input is blank.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class EmailTitleBarDisabledClickListener implements View.OnClickListener {
    final EmailTitleBarWatcher watcher;

    EmailTitleBarDisabledClickListener(EmailTitleBarWatcher watcher) { this.watcher = watcher; }

    @Override
    public void onClick(View view) {
    }
}
