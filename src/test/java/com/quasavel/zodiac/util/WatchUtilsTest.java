/*
 * Checks, with Robolectric's application context, how WatchUtils maps a device's brand and model
 * to one of the app's watch-name strings and decides whether a watch is round. Roundness is tested
 * two ways: from a watch name, and from a saved shape that falls back to brand and model. Expected
 * names are read from the app's string resources rather than written out.
 */
package com.quasavel.zodiac.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavel.zodiac.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchUtilsTest {
    /**
     * Robolectric supplies the application, so the R.string lookups resolve without a device.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void identifiesWatchNamesIgnoringCase() {
        // Expects the brand to match in any case, and the model to match when it only contains the
        // known name, as with "Moto 360 2nd Gen" and "ZenWatch 2".
        assertEquals(mContext.getString(R.string.motorola_360),
                WatchUtils.identifyWatchName(mContext, "Motorola", "Moto 360 2nd Gen"));
        // "g watch r" is tried before "g watch", which it contains.
        assertEquals(mContext.getString(R.string.lg_g_watch_r),
                WatchUtils.identifyWatchName(mContext, "LGE", "G Watch R"));
        assertEquals(mContext.getString(R.string.lg_g_watch),
                WatchUtils.identifyWatchName(mContext, "LGE", "G Watch"));
        assertEquals(mContext.getString(R.string.asus_zenwatch),
                WatchUtils.identifyWatchName(mContext, "asus", "ZenWatch 2"));
        // A brand and model with no entry are expected to give null rather than a default name.
        assertNull(WatchUtils.identifyWatchName(mContext, "sony", "SmartWatch 2"));
        // An empty brand is expected to give null even though the model alone would match.
        assertNull(WatchUtils.identifyWatchName(mContext, "", "Moto 360"));
    }

    @Test
    public void shapeFromWatchName() {
        assertTrue(WatchUtils.isRoundShape(mContext, mContext.getString(R.string.lg_g_watch_r)));
        assertFalse(WatchUtils.isRoundShape(mContext, mContext.getString(R.string.lg_g_watch)));
        assertFalse(WatchUtils.isRoundShape(mContext,
                mContext.getString(R.string.sony_smartwatch_3)));
        // A name that matches no known watch, and a null name, are both expected to count as
        // round.
        assertTrue(WatchUtils.isRoundShape(mContext, "Unknown watch"));
        assertTrue(WatchUtils.isRoundShape(mContext, null));
    }

    @Test
    public void shapeFromSavedShapeThenBrandAndModel() {
        assertFalse(WatchUtils.isRoundShape("rect", "motorola", "moto 360"));
        assertTrue(WatchUtils.isRoundShape("round", "samsung", "Gear Live"));
        // A saved shape of "unknown" or "" is expected to fall back to brand and model, matched in
        // any case, as with Gear Live here.
        assertFalse(WatchUtils.isRoundShape("unknown", "Samsung", "Gear Live"));
        assertTrue(WatchUtils.isRoundShape("unknown", "LGE", "G Watch R"));
        assertTrue(WatchUtils.isRoundShape("", "samsung", "gear live"));
    }
}
