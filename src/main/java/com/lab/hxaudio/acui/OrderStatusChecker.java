/*
 * Runs on the main handler after ActivationStarter has sent its messages, and turns the shared
 * MainActivity.resultTag into feedback: a status message chosen by tag, a toast and a log line. A
 * tag matching no branch leaves the status text unchanged. The starter reference supplies the
 * activity, status view and order key. After handling any tag, the next button is re-enabled 100
 * ms later.
 */
package com.lab.hxaudio.acui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lab.hxaudio.framework_info.SettingsStore;

import java.util.Objects;

public class OrderStatusChecker implements Runnable {
    final ActivationStarter starter;

    public OrderStatusChecker(ActivationStarter activationStarter) {
        this.starter = activationStarter;
    }

    private static void enableStartButton() { MainActivity.nextText.setEnabled(true); }

    public static void callEnableStartButton() { enableStartButton(); }

    @Override
    public void run() {
        // Show a message matching the status tag the server sent back
        if (Objects.equals(MainActivity.resultTag, "NULL") || Objects.equals(MainActivity.resultTag, "Email received"))
            starter.statusView.setText("订单号不存在或不正确！\n（或稍后重试）");
        else if (Objects.equals(MainActivity.resultTag, "BLK"))
            starter.statusView.setText("该订单已退款，不再可用\n（或稍后重试）");
        else if (Objects.equals(MainActivity.resultTag, "Billing received") || Objects.equals(MainActivity.resultTag, "LIMITED"))
            starter.statusView.setText("该订单验证数量已上限，请联系作者进行解决\n（或稍后重试）");
        else if (Objects.equals(MainActivity.resultTag, "ALLDONE")) {
            // Only the ALLDONE tag hides the prompt layout and shows the result layout.
            MainActivity.layoutPrompt.setVisibility(View.GONE);
            MainActivity.layoutResult.setVisibility(View.VISIBLE);
            starter.statusView.setText("激活成功！\n您现在可以使用HXCore Pro的全部功能！\n（请勿再次执行激活！）");
        } else if (Objects.equals(MainActivity.resultTag, "Error: 请求过于频繁，请稍后再试")) starter.statusView.setText(MainActivity.resultTag);
        // No branch returns early, so the order key is saved in settings for every tag, failures
        // included.
        SettingsStore.putString(starter.activity, "ORDER_KEY", starter.orderKey);
        Toast.makeText(starter.activity, MainActivity.resultTag, Toast.LENGTH_LONG).show();
        Log.d("Socket", MainActivity.resultTag);
        MainActivity.getMainHandler(starter.activity).postDelayed(OrderStatusChecker::callEnableStartButton, 100);
    }
}
