/*
 * Counts down the phone activity's countdownSeconds once per run, reposting itself every 1000 ms
 * until the count reaches zero. It then resets the count to 60 and re-enables the get-code button.
 * The label and background it restores depend on the activity's codeRequestCount.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import com.obbedor.wise.seller.clothes.R;

class PhoneCountdownTask implements Runnable {
    final RegisterPhoneActivity activity;

    PhoneCountdownTask(RegisterPhoneActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.countdownSeconds--;
        if(activity.countdownSeconds == 0){
            // after several code requests, offer e-mail registration instead
            if(activity.codeRequestCount >= 3){
                activity.getCodeButton.setText("用邮箱注册");
                activity.getCodeButton.setBackgroundResource(R.drawable.register);
            }else{
                activity.getCodeButton.setText("获取验证码");
                activity.getCodeButton.setBackgroundResource(R.drawable.blue_rounded);
            }
            // The count is reset before the button is re-enabled, so the next countdown starts
            // from 60. codeRequestCount is not changed here, so the choice above depends on its
            // value at each zero.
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
