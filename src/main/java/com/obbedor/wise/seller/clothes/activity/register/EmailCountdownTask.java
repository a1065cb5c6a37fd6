/*
 * Counts down the activity's shared countdownSeconds once per run, reposting itself every 1000 ms
 * while the count stays above zero. At zero it restores the get-code button's text and background,
 * resets the count to 60 and re-enables the button.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import com.obbedor.wise.seller.clothes.R;

class EmailCountdownTask implements Runnable {
    final RegisterEmailActivity activity;

    EmailCountdownTask(RegisterEmailActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        // The count is decremented before the check, so a count of 60 first shows 59.
        activity.countdownSeconds--;
        if(activity.countdownSeconds == 0){
            activity.getCodeButton.setText("获取验证码");
            activity.getCodeButton.setBackgroundResource(R.drawable.blue_rounded);
            activity.countdownSeconds = 60;
            activity.countdownHandler.removeCallbacks(activity.countdownTask);
            activity.getCodeButton.setEnabled(true);
        }else{
            activity.getCodeButton.setText(activity.countdownSeconds + " 秒");
            activity.countdownHandler.postDelayed(this,1000);
            return;
        }
    }
}
