/*
 * Callback for the sliding menu's closed event that toggles the soft keyboard through CommonUtil,
 * using the stored BaseActivity as context.
 */
package com.obbedor.app.core.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.common.CommonUtil;

class MenuClosedListener implements SlidingMenu.OnClosedListener {
    final BaseActivity activity;
    MenuClosedListener(BaseActivity activity)
    {
        this.activity = activity;
    }
	@Override
	public void onClosed() 
	{
		CommonUtil.toggleSoftInput(activity);
	}
}
