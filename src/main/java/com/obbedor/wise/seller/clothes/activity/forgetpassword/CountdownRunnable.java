/*
 * Drives the one-second countdown shown on the verification code button. Each run lowers
 * countdownSeconds by one and posts itself again until the count reaches zero.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import com.obbedor.wise.seller.clothes.R;

class CountdownRunnable implements Runnable {
    final ForgetPasswordActivity activity;

    CountdownRunnable(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        // At zero the button text, the counter of 60, the button background and the enabled state
        // of the button and phone input are restored, so a new code can be requested; counting
        // down from 60 takes 60 runs, about a minute.
        if (activity.countdownSeconds == 0) {
            activity.veriCodeButton.setText("获取验证码");
            activity.countdownSeconds = 60;
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.veriCodeButton
                    .setBackgroundResource(R.drawable.blue_rounded);
            activity.veriCodeButton.setEnabled(true);
            activity.phoneInput.setEnabled(true);
        } else {
            activity.veriCodeButton.setText(activity.countdownSeconds + " 秒");
            activity.handler.postDelayed(this, 1000);
        }
    }
}
