/*
 * Posts a low-priority status notification whenever one of three watched packages is replaced by
 * an update, showing its new version name. onReceive filters the broadcast and maps the updated
 * package name to a fixed notification id and channel id, then hands off to showNotification.
 * showNotification first registers all three channels, then builds and posts the notification,
 * adding a link action only for id 0. Every failure in this path is swallowed, so an unexpected
 * broadcast or lookup error produces no notification rather than a crash.
 */
package com.velronex.apps.serviceinfo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import resources.Colors;
import resources.Icons;
import resources.Strings;

import compat.ChannelFactory;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        // Any exception from dispatch, version lookup or notification building lands in the catch
        // below and is dropped, so the receiver always returns normally.
        try {
            if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()))
                return;

            if (intent.getData() == null)
                return;

            // A package broadcast carries a URI whose scheme-specific part is the package name.
            // Names other than the three cases fall through and post nothing. A null part makes
            // the String switch throw NullPointerException, which the outer catch absorbs.
            switch (intent.getData().getSchemeSpecificPart()) {
                case "com.google.android.gms":
                    showPlayServicesNotification(context);
                    break;
                case "com.android.vending":
                    showPlayStoreNotification(context);
                    break;
                case "com.google.android.instantapps.supervisor":
                    showInstantAppsNotification(context);
                    break;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Registers all three channels on every call, whichever one is about to be used. The platform
     * accepts createNotificationChannel for an id that already exists, so repeat calls are
     * harmless. Below API 26 channels do not exist and nothing is done.
     */
    private void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        notificationManager.createNotificationChannel(ChannelFactory.createChannel(
        		"play_services_updates",
                context.getString(Strings.playServicesChannelName),
                NotificationManager.IMPORTANCE_LOW));

        notificationManager.createNotificationChannel(ChannelFactory.createChannel(
        		"play_store_updates",
                context.getString(Strings.playStoreChannelName),
                NotificationManager.IMPORTANCE_LOW));

        notificationManager.createNotificationChannel(ChannelFactory.createChannel(
        		"instant_apps_updates",
                context.getString(Strings.instantAppsChannelName),
                NotificationManager.IMPORTANCE_LOW));

    }

    private void showInstantAppsNotification(Context context) {
        showNotification(context,
                2,
                context.getString(Strings.instantAppsUpdatedTitle),
                String.format(context.getString(Strings.updatedVersionText),
                        getPackageVersion(context, "com.google.android.instantapps.supervisor")),
                "instant_apps_updates");
    }

    private void showPlayServicesNotification(Context context) {
        // Id 0 keys two things: the notification slot for this package and the extra link action
        // added in showNotification.
        showNotification(context,
                0,
                context.getString(Strings.playServicesUpdatedTitle),
                String.format(context.getString(Strings.updatedVersionText),
                        getPackageVersion(context, "com.google.android.gms")),
                "play_services_updates");
    }

    private void showPlayStoreNotification(Context context) {
        showNotification(context,
                1,
                context.getString(Strings.playStoreUpdatedTitle),
                String.format(context.getString(Strings.updatedVersionText),
                        getPackageVersion(context, "com.android.vending")),
                "play_store_updates");
    }

    /**
     * Returns "?" when getPackageInfo throws, for example when the package is not installed.
     * Otherwise it returns whatever versionName holds.
     */
    public String getPackageVersion(Context context, String packageName) {
        String version = "?";
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            // ignore
        }
        return version;
    }

    public void showNotification(Context context, int id, String title, String text, String channelId) {
        // Tapping the notification opens MainActivity. Request code 0 is shared with the link
        // action below, but the two wrapped intents differ, so they stay separate PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // On API 26+ a notification posted to a channel id that is not registered is not shown, so
        // channels must exist before notify.
        createNotificationChannels(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setColor(ContextCompat.getColor(context, Colors.notification))
                .setCategory("status")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(Icons.notification)
                .setOnlyAlertOnce(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text));

        // Play Services notifications get an extra action linking to the support page
        if (id == 0) {
            // Only a failure while creating the action is reported to the user, through a short
            // toast. The notification is still posted without the action.
            try {
                PendingIntent learnIntent = PendingIntent.getActivity(
                		context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/product-documentation/answer/14343500")),
                        PendingIntent.FLAG_UPDATE_CURRENT);

                builder.addAction(0, context.getString(Strings.playServicesAction), learnIntent);
            } catch (Exception ex) {
                Toast.makeText(context, Strings.openLinkFailed, Toast.LENGTH_SHORT).show();
            }
        }

        // Each package has a fixed id (0, 1 or 2), so a later update replaces that package's
        // earlier notification. setOnlyAlertOnce keeps such a replacement from alerting again.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
