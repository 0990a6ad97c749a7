/*
 * Schedules, cancels and skips local notifications by pairing an AlarmManager alarm with a record
 * in NotificationStorage. Each public scheduling call builds a Notification, sets a wake-up alarm
 * whose broadcast goes to receiverClass, then adds the record and commits the store; the receiver
 * later looks the record up by id. Cancelling and skipping read the record back, cancel its alarm
 * by rebuilding an equal PendingIntent, and then remove or update the record before committing.
 */
package com.torlerio.engine.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalNotificationsManager {
    private Context appContext;

    public static final String EXTRA_ID = "id";

    public static final String KEY_NOTIFICATION_ICON = "LOCAL_NOTIFICATIONS_MANAGER_KEY_NOTIFICATION_ICON";

    /**
     * Receiver that alarm broadcasts target; while it is null, no alarm is set or cancelled. The
     * receiver's onReceive assigns it.
     */
    public static Class receiverClass;

    public LocalNotificationsManager(Context context) {
        appContext = context.getApplicationContext();
    }

    private static PendingIntent createPendingIntent(Context context, Notification notification) {
        if (receiverClass == null)
            return null;

        Intent intent = new Intent(context, receiverClass);
        intent.setAction(ACTION_NOTIFICATION);
        intent.putExtra(EXTRA_ID, notification.mId);

        // The notification id is the request code, so with FLAG_UPDATE_CURRENT a second alarm with
        // the same id replaces the first, and cancelAlarm can match it by building the same intent
        // again.
        return PendingIntent.getBroadcast(
            context, notification.mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void scheduleNotification(Context context, Notification notification)
    {
        PendingIntent pendingIntent = createPendingIntent(context, notification);
        if (pendingIntent == null)
            return;

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(
            AlarmManager.RTC_WAKEUP, notification.mTime, pendingIntent);
    }



    public synchronized void cancelAllNotifications() {
        NotificationStorage.removeAllNotifications(appContext);
        NotificationStorage.commit(appContext);

        NotificationManager notificationManager = (NotificationManager)appContext.
            getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public synchronized void cancelNotification(int id)
    {
        NotificationManager notificationManager = (NotificationManager)appContext.
            getSystemService(Context.NOTIFICATION_SERVICE);
        // Every shown notification uses the single NOTIFICATION_ID, so this clears whatever
        // notification is displayed, whichever id was passed.
        notificationManager.cancel(NotificationAlarmReceiver.NOTIFICATION_ID);

        // The record supplies what cancelAlarm needs to rebuild the alarm's PendingIntent, so it
        // is read before removal.
        Notification notification = NotificationStorage.getNotification(appContext, id);

        if (notification == null) {
            Log.e("LocalNotifsManager", "Error canceling notification: not found (id = " + id + ")");
            return;
        }

        cancelAlarm(notification);

        NotificationStorage.removeNotification(appContext, id);
        NotificationStorage.commit(appContext);
    }

    public void scheduleNotificationAt(
        int id, long time, long interval, String title, String text, String iconUri, byte[] extra)
    {
        // time is in seconds since the epoch and interval is in seconds; both become milliseconds,
        // e.g. time 1000 gives an alarm time of 1000000 ms.
        Notification notification = new Notification(
            id, time * 1000, interval * 1000, false, title, text, iconUri, "sound", extra);
        scheduleNotification(appContext, notification);

        NotificationStorage.addNotification(appContext, notification);
        NotificationStorage.commit(appContext);
    }

    public void scheduleNotificationIn(
        int id, long timeOffset, long interval, String title, String text, String iconUri, byte[] extra)
    {
        // timeOffset is seconds from now: an offset of 60 sets the alarm 60000 ms after the
        // current wall-clock time.
        long time = System.currentTimeMillis() + timeOffset * 1000;
        Notification notification = new Notification(
            id, time, interval * 1000, false, title, text, iconUri, "sound", extra);
        scheduleNotification(appContext, notification);

        NotificationStorage.addNotification(appContext, notification);
        NotificationStorage.commit(appContext);
    }

    /**
     * Marks the next firing skipped in the store (so it lasts across restarts); a one-shot
     * notification also has its alarm cancelled, a repeating one keeps its alarm.
     */
    public synchronized void skipNotification(int id)
    {
        Notification notification = NotificationStorage.getNotification(appContext, id);

        if (notification == null) {
            Log.e("LocalNotifsManager", "Error skipping notification: not found (id = " + id + ")");
            return;
        }

        if (notification.mRepeatInterval <= 0) {
            cancelAlarm(notification);
        }
        notification.mSkip = true;
        NotificationStorage.updateNotification(appContext, notification);
        NotificationStorage.commit(appContext);
    }



    // -------------------------------------------------------------------------
    // Private

    public static final String ACTION_NOTIFICATION = "com.torlerio.ce.Notification";

    /**
     * Cancels both the PendingIntent and the alarm holding it; an intent built from the same
     * receiver, action and id matches the one set in scheduleNotification, since extras take no
     * part in intent matching.
     */
    private void cancelAlarm(Notification notification)
    {
        PendingIntent pendingIntent = createPendingIntent(appContext, notification);
        if (pendingIntent == null)
            return;

        pendingIntent.cancel();
        AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
