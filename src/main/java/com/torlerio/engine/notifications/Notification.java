/*
 * Holds one local notification and converts it to and from a binary record for the notification
 * store. The stream constructor reads fields in exactly the order that write emits them, ending
 * with a length-prefixed extra byte array, so the two must change together.
 */
package com.torlerio.engine.notifications;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Notification {
    public final int mId;

    /**
     * Alarm time in wall-clock milliseconds; not final because the alarm receiver advances it for
     * repeating notifications.
     */
    public long mTime;

    public final long mRepeatInterval;
    public boolean mSkip;

    public final String mTitle;
    public final String mText;
    public final String mIconUri;
    public final String mSoundUri;

    public final byte[] mExtra;

    public Notification(int id, long time, long repeatInterval, boolean skip, String title,
        String text, String iconUri, String soundUri, byte[] extra) {
        mId = id;
        mTime = time;
        mRepeatInterval = repeatInterval;
        mSkip = skip;
        mTitle = title;
        mText = text;
        mIconUri = iconUri;
        mSoundUri = soundUri;
        mExtra = extra;
    }

    public Notification(DataInputStream stream) throws IOException
    {
        mId = stream.readInt();
        mTime = stream.readLong();
        mRepeatInterval = stream.readLong();
        mSkip = stream.readBoolean();
        mTitle = stream.readUTF();
        mText = stream.readUTF();
        mIconUri = stream.readUTF();
        mSoundUri = stream.readUTF();

        int size = stream.readInt();
        if (size > 0) {
            byte[] extra = new byte[size];
            // A short read leaves the record with an empty extra rather than failing.
            if (stream.read(extra) != size)
                mExtra = new byte[0];
            else
                mExtra = extra;
        } else {
            mExtra = new byte[0];
        }
    }

    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeInt(mId);
        stream.writeLong(mTime);
        stream.writeLong(mRepeatInterval);
        stream.writeBoolean(mSkip);
        // Null text is stored as an empty string, so after a reload these fields are never null;
        // writeUTF throws if the encoded string exceeds 65535 bytes.
        stream.writeUTF((mTitle != null) ? mTitle : "");
        stream.writeUTF((mText != null) ? mText : "");
        stream.writeUTF((mIconUri != null) ? mIconUri : "");
        stream.writeUTF((mSoundUri != null) ? mSoundUri : "");

        if (mExtra == null || mExtra.length == 0) {
            stream.writeInt(0);
        } else {
            stream.writeInt(mExtra.length);
            stream.write(mExtra);
        }
    }
}
