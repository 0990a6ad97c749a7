/*
 * Keeps an in-memory cache of notification records keyed by id, loaded lazily from the private
 * file notifications_data on first access. Mutators change the cache and set dirty; commit
 * rewrites the whole file only when dirty, so each change needs a commit to persist. All methods
 * synchronize on the class, and getNotifications hands out the live array, so changes made through
 * it affect the shared cache.
 */
package com.torlerio.engine.notifications;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NotificationStorage {
    private static SparseArray<Notification> notifications;
    /**
     * True when the cache differs from the file; it is set only after getNotifications has loaded
     * the cache, so commit can use notifications without a null check.
     */
    private static boolean dirty;

    private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

    private static SparseArray<Notification> loadNotifications(Context context) {
        SparseArray<Notification> notifications = new SparseArray<Notification>();
        DataInputStream inputStream = null;
        try {
            inputStream = new DataInputStream(context.openFileInput("notifications_data"));
            // Records are read back to back until no bytes remain; a failure midway keeps the
            // records read so far.
            while (inputStream.available() > 0) {
                Notification notification = new Notification(inputStream);
                notifications.put(notification.mId, notification);
            }
        } catch (FileNotFoundException e) {
            // no store yet
        } catch (IOException e) {
            Log.e("NotificationStorage", "Notification file corrupted. Some notifications were lost.");
        } finally {
            closeQuietly(inputStream);
        }
        return notifications;
    }

    public static synchronized void addNotification(Context context, Notification notification) {
        getNotifications(context).put(notification.mId, notification);
        dirty = true;
    }

    public static synchronized void commit(Context context)
    {
        if (!dirty) {
            return;
        }

        DataOutputStream outputStream = null;
        try {
            // Without MODE_APPEND the file's contents are replaced rather than appended to.
            outputStream = new DataOutputStream(context.openFileOutput("notifications_data", Context.MODE_PRIVATE));
            for (int i = 0; i < notifications.size(); ++i) {
                notifications.valueAt(i).write(outputStream);
            }
            // Cleared only after a full write, so a failed commit stays dirty and the next commit
            // tries again.
            dirty = false;
        } catch (FileNotFoundException e) {
            Log.e("NotificationStorage", "Error opening notification store");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("NotificationStorage", "Error writing to notification store");
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
        }
    }

    public static synchronized Notification getNotification(Context context, int id) {
        return getNotifications(context).get(id);
    }

    public static synchronized SparseArray<Notification> getNotifications(Context context) {
        if (notifications == null) {
            notifications = loadNotifications(context);
            // A freshly loaded cache matches the file, so nothing needs writing.
            dirty = false;
        }
        return notifications;
    }

    public static synchronized void removeAllNotifications(Context context) {
        getNotifications(context).clear();
        dirty = true;
    }

    public static synchronized void removeNotification(Context context, int id) {
        getNotifications(context).remove(id);
        dirty = true;
    }

    public static synchronized void updateNotification(Context context, Notification notification) {
        getNotifications(context).put(notification.mId, notification);
        dirty = true;
    }
}
