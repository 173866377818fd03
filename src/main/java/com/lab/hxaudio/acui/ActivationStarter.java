/*
 * Performs one activation attempt: sends the email and billing values as two messages through the
 * activity's network client, disables the next button, shows a waiting message, and schedules
 * OrderStatusChecker for 2000 ms plus RandomUtil.randomBetween(400, 700). The checker reads the
 * reply from shared MainActivity state and reuses this object's fields.
 */
package com.lab.hxaudio.acui;

import android.widget.TextView;

import com.lab.hxaudio.framework_info.RandomUtil;

public class ActivationStarter implements Runnable {
    final MainActivity activity;
    final String email;
    final String billing;
    final TextView statusView;
    final String orderKey;

    public ActivationStarter(MainActivity activity, String email, String billing, TextView statusView, String orderKey) {
        this.activity = activity;
        this.email = email;
        this.billing = billing;
        this.statusView = statusView;
        this.orderKey = orderKey;
    }

    @Override
    public void run() {
        MainActivity.getNetworkClient(this.activity).sendMessage("Email - " + email);
        MainActivity.getNetworkClient(this.activity).sendMessage("Billing - " + billing);
        // Stays disabled until OrderStatusChecker re-enables it, 100 ms after handling the reply,
        // so a second attempt cannot start while waiting.
        MainActivity.nextText.setEnabled(false);
        this.statusView.setText("正在联网激活，请保持网络畅通\n（可能需要半分钟左右进行验证，如长时间不响应可进行重试）");
        // Check the reply after a slightly randomized delay
        MainActivity.getMainHandler(activity).postDelayed(new OrderStatusChecker(this), RandomUtil.randomBetween(400, 700) + 2000L);
    }
}
