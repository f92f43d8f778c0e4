/*
 * Re-exports generated R string ids so code outside the app package can name them. Each of the
 * three watched packages has a channel name and an updated title. The remaining ids are shared: a
 * version line, an action label and an open-link failure message.
 */
package resources;

import com.velronex.apps.serviceinfo.R;

/**
 * The app's string resource ids under the names UpdateReceiver reads them by.
 */
public final class Strings {
    /**
     * The three channel names pair with the channel ids play_services_updates, play_store_updates
     * and instant_apps_updates that UpdateReceiverTest checks.
     */
    public static final int playServicesChannelName = R.string.playServicesChannelName;
    public static final int playStoreChannelName = R.string.playStoreChannelName;
    public static final int instantAppsChannelName = R.string.instantAppsChannelName;
    public static final int playServicesUpdatedTitle = R.string.playServicesUpdatedTitle;
    public static final int playStoreUpdatedTitle = R.string.playStoreUpdatedTitle;
    public static final int instantAppsUpdatedTitle = R.string.instantAppsUpdatedTitle;
    /**
     * UpdateReceiverTest formats this string with the version name as its argument, for example
     * "25.1.7", so it is read as a format string.
     */
    public static final int updatedVersionText = R.string.updatedVersionText;
    public static final int playServicesAction = R.string.playServicesAction;
    public static final int openLinkFailed = R.string.openLinkFailed;
}
