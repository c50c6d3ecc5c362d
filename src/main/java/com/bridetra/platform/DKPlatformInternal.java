package com.bridetra.platform;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Platform state that the platform's screens read.
 */
public class DKPlatformInternal {
    private static final DKPlatformInternal instance = new DKPlatformInternal();

    public static DKPlatformInternal getInstance() {
        return instance;
    }

    /**
     * Whether the screen is in landscape now, from the current configuration.
     */
    public boolean isHorizontalScreen() {
        // Reads the system resources, not an activity's, so it follows the device configuration
        // rather than a window's.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
