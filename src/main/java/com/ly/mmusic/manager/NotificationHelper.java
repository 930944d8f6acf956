/*
 * Builds and posts the ongoing playback notification. init obtains the NotificationManager and, on
 * Android O and later, registers the low-importance channel that the builder names, so it must run
 * before anything is posted. getNotification reads the playing song from PlayListManager and
 * combines an expanded and a compact RemoteViews layout. Each layout wires its buttons to
 * PendingIntents that open MusicPlayerActivity or send previous, next, dismiss and play actions to
 * MusicService. When no bitmap is given and the song's artwork is an http URL, Glide loads it
 * asynchronously, and the notification is rebuilt and reposted with the loaded image.
 */
package com.ly.mmusic.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.constant.PlayConstants;
import com.ly.mmusic.manager.constant.PlayConstants.PlayActionConstants;
import com.ly.mmusic.service.MusicService;
import com.ly.mmusic.ui.main.MusicPlayerActivity;

/**
 * 通知栏控制
 */
public class NotificationHelper {

    public enum NotificationStatus {
        OPEN,
        CLOSE
    }

    private static NotificationHelper helper;
    /**
     * Starts as CLOSE. This class only stores and returns the value, and notifications are built
     * and posted whatever it holds.
     */
    private NotificationStatus mNotificationStatus = NotificationStatus.CLOSE;
    private static final String NOTIFICATION_CHANNEL_NAME = "M Music";
    /**
     * The builder is given this id on O and later, where a notification naming an unregistered
     * channel is not shown, so createChannel must have run first.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "notification_channel_id";
    private NotificationManager mNotificationManager;

    public static NotificationHelper getInstance() {
        if (helper == null) {
            synchronized (NotificationHelper.class) {
                helper = new NotificationHelper();
            }
        }
        return helper;
    }

    private NotificationHelper() {
    }

    /**
     * Must be called before updateNotification. Until then mNotificationManager is null and
     * updates are silently dropped.
     */
    public void init(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
    }

    /**
     * 为通知创建一个通道
     */
    private void createChannel() {
        // Channels exist only from API 26. Below that, the builder is created without a channel id
        // and nothing is registered. Calling init again re-registers the same id, which the
        // platform treats as an update, not a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            // 配置通知渠道的属性
            notificationChannel.enableLights(false);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            notificationChannel.setLightColor(Color.RED);
            //设置通知出现时的震动（如果 android 设备支持的话）
            notificationChannel.setVibrationPattern(null);
            // Lights and vibration are off, and IMPORTANCE_LOW keeps the channel silent, in line
            // with the null sound and all-zero vibrate pattern set on the builder.
            notificationChannel.enableVibration(false);
            // 最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Expects PlayListManager to have a playing song, whose title becomes the ticker and, through
     * both layouts, the displayed text. A null bitmap makes the big layout show the default icon
     * and the small layout fall back to the song's artwork URL.
     */
    public Notification getNotification(Bitmap bitmap) {
        MusicInfoBean playingMusicInfo = PlayListManager.getInstance().getPlayingMusicInfo();
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(MusicApp.mContext, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(MusicApp.mContext);
        }
        RemoteViews bigRemoteViews = getBigRemoteViews(bitmap);
        RemoteViews smallRemoteViews = getSmallRemoteViews(bitmap);
        builder.setCustomBigContentView(bigRemoteViews)
                .setContent(smallRemoteViews)
                .setSound(null)
                .setVibrate(new long[]{0, 0, 0, 0, 0, 0})
                .setTicker(playingMusicInfo.title)
                .setPriority(Integer.MAX_VALUE)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon_loading_default);

        Notification notification = builder.build();
        // These two flags keep the notification from being swiped away or removed by clear-all, so
        // it stays until it is cancelled in code with the same id.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }


    /**
     * 更新通知显示
     *
     * @param bitmap
     */
    public void updateNotification(Bitmap bitmap) {
        Notification notification = getNotification(bitmap);
        if (mNotificationManager != null) {
            // Posting with the fixed id PlayConstants.NOTIFICATION_FLAG replaces the earlier
            // notification instead of adding another.
            mNotificationManager.notify(PlayConstants.NOTIFICATION_FLAG, notification);
        }
    }

    /**
     * Maps a button index to an intent: 0 opens MusicPlayerActivity, and 1 to 4 send previous,
     * next, dismiss and play to MusicService. Any other value returns null.
     */
    public PendingIntent getPendingIntent(int type) {
        PendingIntent pendingIntent = null;
        Intent intent;
        switch (type) {
            case 0:
                intent = new Intent(MusicApp.mContext, MusicPlayerActivity.class);
                pendingIntent = PendingIntent.getActivity(MusicApp.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 1:
                intent = new Intent(MusicApp.mContext, MusicService.class);
                intent.setAction(PlayActionConstants.ACTION_PREVIOUS);
                // All service intents share request code 0 yet stay distinct PendingIntents,
                // because their actions differ and intent matching compares actions.
                pendingIntent = PendingIntent.getService(MusicApp.mContext, 0, intent, 0);

                break;
            case 2:
                intent = new Intent(MusicApp.mContext, MusicService.class);
                intent.setAction(PlayActionConstants.ACTION_NEXT);
                pendingIntent = PendingIntent.getService(MusicApp.mContext, 0, intent, 0);
                break;
            case 3:
                intent = new Intent(MusicApp.mContext, MusicService.class);
                intent.setAction(PlayActionConstants.ACTION_DISMISS);
                pendingIntent = PendingIntent.getService(MusicApp.mContext, 0, intent, 0);
                break;
            case 4:
                intent = new Intent(MusicApp.mContext, MusicService.class);
                intent.setAction(PlayActionConstants.ACTION_PLAY);
                pendingIntent = PendingIntent.getService(MusicApp.mContext, 0, intent, 0);
                break;
        }
        return pendingIntent;
    }


    /**
     * Unlike the compact layout, this one never loads artwork itself and never changes the
     * play/pause image, which keeps whatever the layout defines.
     */
    public RemoteViews getBigRemoteViews(Bitmap bitmap) {
        MusicInfoBean playingMusicInfo = PlayListManager.getInstance().getPlayingMusicInfo();
        RemoteViews remoteViews = new RemoteViews(MusicApp.mContext.getPackageName(), R.layout.layout_notification_big);
        remoteViews.setTextViewText(R.id.title_TextView, playingMusicInfo.title);
        remoteViews.setTextViewText(R.id.singer_TextView, playingMusicInfo.singer);
        if (bitmap == null) {
            remoteViews.setImageViewResource(R.id.logo_ImageView, R.mipmap.icon_loading_default);
        } else {
            remoteViews.setImageViewBitmap(R.id.logo_ImageView, bitmap);
        }
        remoteViews.setOnClickPendingIntent(R.id.root_big_RelativeLayout, getPendingIntent(0));
        remoteViews.setOnClickPendingIntent(R.id.previous_ImageView, getPendingIntent(1));
        remoteViews.setOnClickPendingIntent(R.id.next_ImageView, getPendingIntent(2));
        remoteViews.setOnClickPendingIntent(R.id.dismiss_ImageView, getPendingIntent(3));
        remoteViews.setOnClickPendingIntent(R.id.play_pause_ImageView, getPendingIntent(4));
        return remoteViews;

    }

    public RemoteViews getSmallRemoteViews(Bitmap bitmap) {
        MusicInfoBean playingMusicInfo = PlayListManager.getInstance().getPlayingMusicInfo();
        RemoteViews remoteViews = new RemoteViews(MusicApp.mContext.getPackageName(), R.layout.layout_notification_small);
        remoteViews.setTextViewText(R.id.title_TextView, playingMusicInfo.title);
        remoteViews.setTextViewText(R.id.singer_TextView, playingMusicInfo.singer);
        // With no bitmap, the artwork URL chooses the path. An http URL starts a Glide load whose
        // result triggers a second build. A local URI, such as the MediaStore albumart one, is set
        // directly. A null URL shows the default icon.
        if (bitmap == null) {
            if (playingMusicInfo.artwork_url != null) {
                if (playingMusicInfo.artwork_url.startsWith("http")) {
                    // While the load runs, this view keeps the layout's own image. A remote chart
                    // song therefore first posts without a cover, then getBitmap reposts with the
                    // downloaded one.
                    getBitmap(playingMusicInfo.artwork_url);
                } else {
                    remoteViews.setImageViewUri(R.id.logo_ImageView, Uri.parse(playingMusicInfo.artwork_url));
                }
            } else {
                remoteViews.setImageViewResource(R.id.logo_ImageView, R.mipmap.icon_loading_default);
            }
        } else {
            remoteViews.setImageViewBitmap(R.id.logo_ImageView, bitmap);
        }
        remoteViews.setOnClickPendingIntent(R.id.root_small_RelativeLayout, getPendingIntent(0));
        remoteViews.setOnClickPendingIntent(R.id.previous_ImageView, getPendingIntent(1));
        remoteViews.setOnClickPendingIntent(R.id.next_ImageView, getPendingIntent(2));
        remoteViews.setOnClickPendingIntent(R.id.dismiss_ImageView, getPendingIntent(3));
        Log.d("NotificationHelper","ServiceManager.getInstance().isPause()" + ServiceManager.getInstance().isPause());
        // The icon shows play while paused and pause while playing, but a tap sends ACTION_PLAY in
        // both states.
        if (ServiceManager.getInstance().isPause()) {
            remoteViews.setImageViewResource(R.id.play_pause_ImageView, R.drawable.ic_play_white_36dp);
        } else {

            remoteViews.setImageViewResource(R.id.play_pause_ImageView, R.drawable.ic_pause_white_36dp);
        }
        remoteViews.setOnClickPendingIntent(R.id.play_pause_ImageView, getPendingIntent(4));

        return remoteViews;

    }

    /**
     * Loads the URL as a bitmap with Glide and posts a notification built from it once ready.
     * Exceptions raised while building are only printed.
     */
    private void getBitmap(String artwork_url) {
        Glide.with(MusicApp.mContext).load(artwork_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    // The loaded bitmap is non-null, so getSmallRemoteViews takes its bitmap
                    // branch and this callback does not start another load.
                    updateNotification(resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setNotificationStatus(NotificationStatus notificationStatus) {
        mNotificationStatus = notificationStatus;
    }

    public NotificationStatus getmNotificationStatus() {
        return mNotificationStatus;
    }

}
