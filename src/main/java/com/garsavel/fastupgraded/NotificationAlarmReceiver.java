/*
 * Supplies the app's own alarm receiver class, the activity to open, and the notification icon and
 * its color to the engine's notification receiver.
 */
package com.garsavel.fastupgraded;

public class NotificationAlarmReceiver extends com.torlerio.engine.notifications.NotificationAlarmReceiver {

    @Override
    protected Class getAlarmClass() {
        return NotificationAlarmReceiver.class;
    }

    @Override
    protected Class getRunActivity() {
        return MainActivity.class;
    }

    @Override
    protected int getIconColor() {
        return 0xFF045581;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_notification;
    }
}
