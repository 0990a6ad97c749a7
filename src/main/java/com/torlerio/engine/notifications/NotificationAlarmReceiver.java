/*
 * Handles alarm broadcasts and boot-completed broadcasts for local notifications; subclasses
 * supply the icon, the alarm receiver class and the activity to launch. On an alarm it looks up
 * the stored record by id and runs onAlarm, which shows a notification unless the record is
 * skipped or the app is active. It then either reschedules a repeating record or reports it for
 * removal. After boot it replays every stored record through restoreAlarm, since alarms do not
 * survive a reboot, and commits the store once at the end.
 */
package com.torlerio.engine.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.torlerio.engine.AWMainActivity;

import java.util.ArrayList;

public abstract class NotificationAlarmReceiver extends BroadcastReceiver
{
    private static final String TAG = "NotifAlarmReceiver";

    public static final String INTENT_ACTION = "com.torlerio.ce.LocalNotification";
    public static final String INTENT_DATA = "com.torlerio.ce.LocalNotification.data";
    public static final String INTENT_ID = "com.torlerio.ce.LocalNotification.id";

    /**
     * Every displayed notification uses this one id, so a new one replaces the previous one on
     * screen.
     */
    public static final int NOTIFICATION_ID = 1;

    private void createNotificationChannel(NotificationManager notificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
            && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns true when the record is finished and should be removed (a one-shot), and false when
     * it stays stored. Changes are put in the store but not committed; callers commit.
     */
    private boolean onAlarm(Context context, Notification notification) {
        if (notification.mSkip)
        {
            // A skip consumes exactly one firing: the flag is cleared and nothing is shown, yet
            // repeating records still advance below.
            notification.mSkip = false;
        }
        else if (!AWMainActivity.isActive())
        {
            NotificationManager notificationManager = (NotificationManager)context.
                getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(notificationManager);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setContentTitle(notification.mTitle);
            builder.setContentText(notification.mText);
            builder.setSmallIcon(getIconResId());
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setColor(getIconColor());
            builder.setAutoCancel(true);

            Intent appIntent = new Intent(context, getRunActivity());
            appIntent.setAction(INTENT_ACTION);
            appIntent.putExtra(INTENT_DATA, notification.mExtra != null ? notification.mExtra : new byte[0]);
            appIntent.putExtra(INTENT_ID, notification.mId);

            // Request code 0 is shared, so with FLAG_UPDATE_CURRENT the latest notification's
            // extras replace those of any earlier pending tap intent.
            PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }

        if (notification.mRepeatInterval > 0) {
            // Elapsed time since the due time decides how many intervals to jump. E.g. due 25 s
            // ago with a 10 s interval gives ceil(2.5) = 3, so the next time is 5 s from now.
            double timeSkipped = System.currentTimeMillis() - notification.mTime;
            // If the alarm fires early, timeSkipped is not positive and the time advances by one
            // interval.
            double timesSkipped = 1;
            if (timeSkipped > 0)
                timesSkipped = Math.max(Math.ceil(timeSkipped / notification.mRepeatInterval), 1);

            // move to the first occurrence after now
            notification.mTime += timesSkipped * notification.mRepeatInterval;

            LocalNotificationsManager.scheduleNotification(context, notification);

            NotificationStorage.updateNotification(context, notification);
            return false;
        }

        return true;
    }

    private boolean restoreAlarm(Context context, Notification notification)
    {
        long time = System.currentTimeMillis();

        // Records due within the next 10 s, or already past, are fired now instead of being
        // rescheduled; e.g. a record due at now + 5000 ms goes straight to onAlarm.
        if (notification.mTime - time < 10000) {
            return onAlarm(context, notification);
        } else {
            LocalNotificationsManager.scheduleNotification(
                context, notification
            );
            return false;
        }
    }

    private void restoreAlarms(Context context)
    {
        SparseArray<Notification> notifications = NotificationStorage.getNotifications(context);
        // Ids are collected and removed after the loop, because removing from the SparseArray
        // while indexing it would shift later entries.
        ArrayList<Integer> expiredNotifications = new ArrayList<>();
        for (int i = 0; i < notifications.size(); ++i) {
            Notification notification = notifications.valueAt(i);
            if (restoreAlarm(context, notification)) {
                expiredNotifications.add(notifications.keyAt(i));
            }
        }
        for (int i = 0; i < expiredNotifications.size(); ++i) {
            NotificationStorage.removeNotification(context, expiredNotifications.get(i));
        }
        NotificationStorage.commit(context);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Set first so that scheduleNotification, reached from onAlarm, can build PendingIntents.
        LocalNotificationsManager.receiverClass = getAlarmClass();

        Context appContext = context.getApplicationContext();

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            restoreAlarms(appContext);
        } else if (LocalNotificationsManager.ACTION_NOTIFICATION.equals(intent.getAction())) {
            int id = intent.getIntExtra(LocalNotificationsManager.EXTRA_ID, -1);
            if (id == -1) {
                Log.e(TAG, "No notification id in intent");
                return;
            }
            Notification notification = NotificationStorage.getNotification(appContext, id);

            // A record cancelled after its alarm was set is no longer stored, so the broadcast is
            // ignored.
            if (notification == null)
                return;

            if (onAlarm(appContext, notification)) {
                NotificationStorage.removeNotification(appContext, id);
            }
            NotificationStorage.commit(appContext);
        }
    }

    protected abstract int getIconResId();
    protected int getIconColor() {
        return 0;
    }
    protected abstract Class getAlarmClass();
    protected abstract Class getRunActivity();

    private static final String CHANNEL_ID = "default";
    private static final String CHANNEL_NAME = "Notifications channel";
}
