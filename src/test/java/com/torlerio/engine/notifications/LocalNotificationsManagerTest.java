package com.torlerio.engine.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.garsavel.fastupgraded.MainActivity;
import com.garsavel.fastupgraded.R;
import com.torlerio.enginestub.Engine;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsManagerTest {
    private static final byte[] EXTRA = {1, 2, 3};
    private ActivityController<MainActivity> c;
    private Application app;
    private LocalNotificationsManager mgr;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager shown;

    @Before
    public void setUp() throws Exception {
        Engine.reset();
        // Clears whatever earlier tests left in the in-memory store before the activity starts.
        restart();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        mgr = new LocalNotificationsManager(c.get());
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    /** Drops the in-memory store, as a new process would; the next use reads notifications_data. */
    private static void restart() throws Exception {
        // Depends on this private static field name. Renaming it breaks restart() and every read
        // through stored().
        Field f = NotificationStorage.class.getDeclaredField("notifications");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Alarms are told apart by the PendingIntent request code, which is the notification id.
     */
    private ScheduledAlarm alarm(int id) {
        for (ScheduledAlarm a : alarms.getScheduledAlarms())
            if (shadowOf(a.operation).getRequestCode() == id) return a;
        return null;
    }

    private void fire(int id) {
        deliver(shadowOf(alarm(id).operation).getSavedIntent());
    }

    private void deliver(Intent intent) {
        new com.garsavel.fastupgraded.NotificationAlarmReceiver().onReceive(app, intent);
    }

    private Notification stored(int id) throws Exception {
        // Reads back from notifications_data, so the value must have been committed, not only held
        // in memory.
        restart();
        return NotificationStorage.getNotification(app, id);
    }

    @Test
    public void scheduleInAndAtSetAlarmsAndStore() throws Exception {
        long now = ShadowSystem.currentTimeMillis();
        mgr.scheduleNotificationIn(1, 60, 0, "T", "X", null, EXTRA);
        mgr.scheduleNotificationAt(2, 1700000000L, 30, "A", "B", null, null);
        // Delays are given in seconds: 60 s becomes now + 60000 ms.
        assertEquals(now + 60000, alarm(1).triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm(1).type);
        // Absolute times are in seconds too: 1700000000 s becomes 1700000000000 ms, and a 30 s
        // repeat becomes 30000 ms.
        assertEquals(1700000000000L, alarm(2).triggerAtTime);
        Intent i = shadowOf(alarm(1).operation).getSavedIntent();
        assertEquals(LocalNotificationsManager.ACTION_NOTIFICATION, i.getAction());
        assertEquals(com.garsavel.fastupgraded.NotificationAlarmReceiver.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra(LocalNotificationsManager.EXTRA_ID, -1));
        assertEquals(now + 60000, stored(1).mTime);
        assertArrayEquals(EXTRA, stored(1).mExtra);
        assertEquals(1700000000000L, stored(2).mTime);
        assertEquals(30000, stored(2).mRepeatInterval);
    }

    @Test
    public void firingShowsOnlyWhileNotActiveThenOneShotIsRemoved() throws Exception {
        mgr.scheduleNotificationIn(1, 60, 0, "T", "X", null, EXTRA);
        fire(1);
        // The activity is still resumed, so the firing shows nothing, yet the one-shot is still
        // removed.
        assertEquals(0, shown.size());
        assertNull(stored(1));

        c.pause();
        mgr.scheduleNotificationIn(2, 60, 0, "Title", "Text", null, EXTRA);
        fire(2);
        android.app.Notification n = shown.getNotification(NotificationAlarmReceiver.NOTIFICATION_ID);
        assertEquals("Title", n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("Text", n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        assertEquals(0xFF045581, n.color);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A tap opens MainActivity with the id and the extra bytes given at scheduling.
        assertEquals(2, tap.getIntExtra(NotificationAlarmReceiver.INTENT_ID, -1));
        assertArrayEquals(EXTRA, tap.getByteArrayExtra(NotificationAlarmReceiver.INTENT_DATA));
        assertNull(stored(2));
    }

    @Test
    public void repeatingIsRescheduledPastNow() throws Exception {
        c.pause();
        mgr.scheduleNotificationIn(3, -1048576, 1, "T", "X", null, null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        long now = ShadowSystem.currentTimeMillis();
        fire(3);
        assertEquals(1, shown.size());
        // The first trigger is 1048576 s in the past, with a 1000 ms repeat. After the 1 ms idle,
        // now sits 1 ms past a point on that 1000 ms grid, so the next firing is at now + 999.
        assertEquals(now + 999, alarm(3).triggerAtTime);
        assertEquals(now + 999, stored(3).mTime);
    }

    @Test
    public void skipLastsAcrossBootAndDropsOneRepeatingFiring() throws Exception {
        c.pause();
        mgr.scheduleNotificationIn(4, 5, 0, "T", "X", null, null);
        mgr.scheduleNotificationIn(5, 60, 60, "T", "X", null, null);
        long due = alarm(5).triggerAtTime;
        // 4 is a one-shot and 5 repeats every 60 s.
        mgr.skipNotification(4);
        mgr.skipNotification(5);
        // Skipping a one-shot cancels its alarm at once.
        assertNull(alarm(4));
        // The skip must survive a fresh process and a boot, so from here it is read back from the
        // file.
        restart();
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, shown.size());
        assertNull(alarm(4));
        assertNull(stored(4));
        // The skipped repeat is swallowed once: nothing is shown, the alarm moves one interval on
        // (due + 60000) and the flag clears, so the following firing shows.
        fire(5);
        assertEquals(0, shown.size());
        assertEquals(due + 60000, alarm(5).triggerAtTime);
        assertFalse(stored(5).mSkip);
        fire(5);
        assertEquals(1, shown.size());
    }

    @Test
    public void cancelUnknownKnownAndAll() throws Exception {
        mgr.scheduleNotificationIn(6, 60, 0, "T", "X", null, null);
        mgr.scheduleNotificationIn(7, 60, 0, "T", "X", null, null);
        // An unknown id only logs, and the other alarms stay.
        mgr.cancelNotification(99);
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertTrue(ShadowLog.getLogsForTag("LocalNotifsManager").get(0).msg.contains("not found (id = 99)"));
        mgr.cancelNotification(6);
        assertNull(alarm(6));
        assertNull(stored(6));
        assertNotNull(stored(7));

        c.pause();
        fire(7);
        mgr.scheduleNotificationIn(8, 60, 0, "T", "X", null, null);
        assertEquals(1, shown.size());
        // This must also remove notifications already shown, empty the stored list and truncate
        // the file.
        mgr.cancelAllNotifications();
        assertEquals(0, shown.size());
        assertEquals(0, NotificationStorage.getNotifications(app).size());
        assertEquals(0, app.openFileInput("notifications_data").available());
    }

    @Test
    public void bootRestoresAlarmsAndFiresDueOnes() throws Exception {
        c.pause();
        mgr.scheduleNotificationIn(9, 5, 0, "T", "X", null, null);
        mgr.scheduleNotificationIn(10, 60, 0, "T", "X", null, null);
        long at = alarm(10).triggerAtTime;
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Drops every alarm, as a reboot would, before BOOT_COMPLETED is delivered.
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) am.cancel(a.operation);
        restart();
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // At boot, the 5 s one is expected to be shown and dropped, while the 60 s one gets its
        // alarm back at the same time.
        assertEquals(1, shown.size());
        assertNull(stored(9));
        assertNull(alarm(9));
        assertEquals(at, alarm(10).triggerAtTime);
        assertNotNull(stored(10));
    }

    @Test
    public void intentWithNoIdDoesNothing() {
        c.pause();
        // An ACTION_NOTIFICATION without an id is logged and ignored.
        deliver(new Intent(LocalNotificationsManager.ACTION_NOTIFICATION));
        assertEquals(0, shown.size());
        assertEquals("No notification id in intent", ShadowLog.getLogsForTag("NotifAlarmReceiver").get(0).msg);
    }

    @Test
    public void storeReadBack() throws Exception {
        NotificationStorage.addNotification(app, new Notification(1, 5, 7, true, null, null, null, null, EXTRA));
        NotificationStorage.addNotification(app, new Notification(2, 6, 0, false, "t", "x", "i", "s", null));
        NotificationStorage.commit(app);
        Notification a = stored(1), b = stored(2);
        assertEquals(5, a.mTime);
        assertEquals(7, a.mRepeatInterval);
        assertTrue(a.mSkip);
        // Null strings come back as empty strings, not null.
        assertEquals("", a.mTitle + a.mText + a.mIconUri + a.mSoundUri);
        assertArrayEquals(EXTRA, a.mExtra);
        assertEquals("txis", b.mTitle + b.mText + b.mIconUri + b.mSoundUri);
        // A null extra comes back as an empty array.
        assertEquals(0, b.mExtra.length);
    }
}
