// Stand-in for the ads SDK's banner view; ads are not rebuilt here.
package com.google.android.libraries.ads.mobile.sdk.banner;

/**
 * Plain Object with no members here; the SDK's AdView is a View.
 */
public class AdView {
}
