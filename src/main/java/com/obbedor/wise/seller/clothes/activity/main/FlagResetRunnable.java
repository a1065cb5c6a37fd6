/*
 * Runs on the UI thread after the timer fires: it clears the main activity's flag and, if its
 * menus are not loaded yet, asks it to refresh the main page.
 */
package com.obbedor.wise.seller.clothes.activity.main;

/**
 * 重置标记，菜单未加载时刷新主页
 */
class FlagResetRunnable implements Runnable {

    final FlagResetTimerTask task;

    FlagResetRunnable(FlagResetTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.flag) {
            task.activity.flag = false;
        }

        if (!task.activity.menusLoaded) {
            task.activity.refreshMain();
        }
    }

}
