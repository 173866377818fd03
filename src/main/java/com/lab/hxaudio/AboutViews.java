/*
 * Sets up an about screen. The constructor finds icon and text views in the given Activity, fills
 * two text views from native methods in the bro library, and attaches click handlers. A click on
 * the text link opens the inflated about layout in a dialog. A click on either icon fetches a URL
 * from a native method and hands it to a browser chooser.
 */
package com.lab.hxaudio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AboutViews {
    // 加载native库

    static {
        // This runs once when the class is initialised; if the library cannot be loaded,
        // initialisation fails and no instance can be created.
        System.loadLibrary("bro");
    }

    // 声明native方法
    public native String getX();

    public native String getB();

    public native String getBRO();

    public native String getBP();


    /**
     * The Activity's current layout must contain all five view ids, because the views are used
     * without null checks.
     */
    public AboutViews(Activity activity) {
        ImageView xIcon = activity.findViewById(R.id.iconX);
        ImageView bIcon = activity.findViewById(R.id.iconB);

        TextView xLink = activity.findViewById(R.id.LinkedIn);
        TextView bro = activity.findViewById(R.id.bro);
        TextView bp = activity.findViewById(R.id.bp);

        // 设置textView文本
        bro.setText(AboutViews.this.getBRO());
        bp.setText(AboutViews.this.getBP());

        // 点击事件
        xLink.setOnClickListener(v -> showAboutDialog(activity, v));
        xIcon.setOnClickListener(v -> onXLinkClick(this, activity, v));
        bIcon.setOnClickListener(v -> onBLinkClick(this, activity, v));
    }

    private static void showDialog(Activity activity, View view) {
        // 创建 Builder 对象。
        dialogs.DialogBuilder builder = new dialogs.DialogBuilder(activity);
        // 指定其内容 View。
        builder.setView(LayoutInflater.from(activity).inflate(R.layout.about, null));
        // 生成 Dialog 并显示。
        builder.create().show();
    }

    private void openXLink(Activity activity, View v) {
        String twitterUrl = getX();
        openUrl(twitterUrl, activity);
    }

    private void openBLink(Activity activity, View v) {
        String bilibiliUrl = getB();
        openUrl(bilibiliUrl, activity);
    }

    public static void showAboutDialog(Activity activity, View view) {
        showDialog(activity, view);
    }

    public static void onXLinkClick(AboutViews aboutViews, Activity activity, View view) {
        aboutViews.openXLink(activity, view);
    }

    public static void onBLinkClick(AboutViews aboutViews, Activity activity, View view) {
        aboutViews.openBLink(activity, view);
    }

    /**
     * 选择浏览器打开链接
     */
    private void openUrl(String url, Activity activity) {
        try {
            // 创建打开网页的 Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The chooser asks the user to pick a browser each time instead of using a default.
            Intent chooser = Intent.createChooser(intent, "选择浏览器");
            activity.startActivity(chooser);
        } catch (Exception e) {
            // Any failure here, such as no app able to open the URL, is shown as a short toast
            // instead of crashing the Activity.
            Toast.makeText(activity, "Open Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
