/*
 * Click handler that ignores clicks; it is set on the title bar's next button while the phone
 * activity's required input is blank.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class PhoneTitleBarDisabledClickListener implements View.OnClickListener {
    final PhoneTitleBarWatcher watcher;

    PhoneTitleBarDisabledClickListener(PhoneTitleBarWatcher watcher) { this.watcher = watcher; }

    @Override
    public void onClick(View view) { }
}
