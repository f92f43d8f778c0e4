/*
 * Wraps the NotificationChannel constructor; no SDK level is checked here, so calling it needs
 * Android O or later.
 */
package compat;

import android.app.NotificationChannel;

/**
 * Creates notification channels; callers use it on Android O and later only.
 */
public final class ChannelFactory {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
