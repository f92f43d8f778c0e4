/*
 * Re-exports one generated R colour id as a public constant for other packages.
 */
package resources;

import com.velronex.apps.serviceinfo.R;

/**
 * The app's colour resource ids under the names UpdateReceiver reads them by.
 */
public final class Colors {
    public static final int notification = R.color.notification;
}
