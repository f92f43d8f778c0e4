/*
 * Re-exports one generated R drawable id as a public constant for other packages.
 */
package resources;

import com.velronex.apps.serviceinfo.R;

/**
 * The app's drawable resource ids under the names UpdateReceiver reads them by.
 */
public final class Icons {
    public static final int notification = R.drawable.notification;
}
