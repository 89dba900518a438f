/*
 * Each incoming FCM message is serialized to JSON text with fastjson and logged, then passed on. A
 * system notification is built only when the app is not in the foreground and the message has a
 * notification payload. New tokens are passed on the same way. Because the listener field is
 * static, every service instance shares it until it is replaced.
 */
package com.syvirex.games.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syvirex.games.naticode.R;

/**
 * Receives FCM messages and tokens and forwards them to one static listener, which is set through
 * setMessageListener.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * A null value turns forwarding off; messages are still logged and may still raise
     * notifications.
     */
    private static FcmMessageListener mListener;
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Through CustomLogUtil, so this line logs only in debug builds.
        CustomLogUtil.d("api---","onMessageReceived_message:"+JSON.toJSONString(message));
        super.onMessageReceived(message);
        if (mListener != null) {
            // The listener gets the whole RemoteMessage as one JSON string, not a parsed object.
            mListener.onRemoteMessage(JSON.toJSONString(message));
        }
        // 检测APP程序是否在前台，如果在前台，则不再显示通知栏内容
        if (AppUtils.isAppForeground()) {
            // Forwarding above has already run, so being in the foreground only suppresses the
            // notification.
            return;
        }
        // Data-only messages have no notification payload, so they reach the listener but show
        // nothing.
        if (message.getNotification() != null) {
            showNotification(message);
        }
    }
    public static void setMessageListener(FcmMessageListener listener) {
        mListener = listener;
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        if (mListener != null) {
            // The token goes through JSON.toJSONString, so the listener gets it as a quoted JSON
            // string: abc arrives as "abc".
            mListener.onNewToken(JSON.toJSONString(s));
        }
    }

    /**
     * The caller has checked that getNotification() is not null, which the title and body lookups
     * rely on.
     */
    private void showNotification(RemoteMessage message) {
        // One fixed channel id for every notification; on API 26 and up it must match the channel
        // created below.
        String channelId = "firebase_App_InstanceId";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.getNotification().getTitle())
                .setContentText(message.getNotification().getBody())
                .setAutoCancel(true) // 点击通知后移除通知
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE) // 声音和震动的组合来告之用户发生了事件
                .setPriority(NotificationCompat.PRIORITY_MAX); // 设置通知的优先级为最大
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O (API 26). Creating the same id again on
        // later messages does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true); // 指定在桌面是否于该渠道关联的应用程序图标上显示通知点
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            manager.createNotificationChannel(channel); // 创建通知渠道，必须设置
        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        manager.notify(0, builder.build());
    }
}
