/*
 * Stand-in for the Wear support library's WatchFaceService, which no registry here serves: only
 * the constants that the watch face reads. The Wear OS system that binds watch faces is not
 * available.
 */
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {
    /** Key of the boolean property that tells whether ambient mode uses fewer bits per colour. */
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";

    /** Interruption filter under which no notification interrupts. */
    public static final int INTERRUPTION_FILTER_NONE = 3;
}
