/*
 * Matches lowercased brand and model strings against a fixed list of known watches, either to
 * produce a display name or to decide whether the screen is round. Both isRoundShape overloads
 * fall back to round when nothing matches.
 */
package com.quasavel.zodiac.util;

import android.content.Context;
import android.text.TextUtils;

import com.quasavel.zodiac.R;

public class WatchUtils {

    public static String identifyWatchName(Context context, String brand, String model) {
        String watchName = null;

        // Returns null, not an empty name, when either input is null or empty; callers also get
        // null for any device that isn't recognized.
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(model)) {
            return watchName;
        }

        brand = brand.toLowerCase();
        model = model.toLowerCase();

        if (brand.contains("motorola") && model.contains("360")) {
            watchName = context.getString(R.string.motorola_360);
        } else if (brand.contains("lge") && model.contains("g watch r")) {
            watchName = context.getString(R.string.lg_g_watch_r);
        } else if (brand.contains("lge") && model.contains("g watch")) {
            watchName = context.getString(R.string.lg_g_watch);
        } else if (brand.contains("samsung") && model.contains("gear live")) {
            watchName = context.getString(R.string.samsung_gear_live);
        } else if (brand.contains("sony") && model.contains("smartwatch 3")) {
            watchName = context.getString(R.string.sony_smartwatch_3);
        } else if (brand.contains("asus") && model.contains("zenwatch")) {
            watchName = context.getString(R.string.asus_zenwatch);
        }

        return watchName;
    }

    public static boolean isRoundShape(Context context, String watchName) {
        boolean roundShape = true;

        // Compares against the same string resources that identifyWatchName returns, so its names
        // map back here; null or any other name falls through and keeps the round default.
        if (context.getString(R.string.motorola_360).equals(watchName)
                || context.getString(R.string.lg_g_watch_r).equals(watchName)) {
            roundShape = true;
        } else if (context.getString(R.string.lg_g_watch).equals(watchName)) {
            roundShape = false;
        } else if (context.getString(R.string.samsung_gear_live).equals(watchName)) {
            roundShape = false;
        } else if (context.getString(R.string.sony_smartwatch_3).equals(watchName)) {
            roundShape = false;
        } else if (context.getString(R.string.asus_zenwatch).equals(watchName)) {
            roundShape = false;
        }

        return roundShape;
    }

    public static boolean isRoundShape(String shape, String brand, String model) {
        boolean roundShape = true;
        // If any of the three is empty, the result is round at once, even when a non-empty shape
        // equals the rect constant.
        if (TextUtils.isEmpty(shape) || TextUtils.isEmpty(brand) || TextUtils.isEmpty(model)) {
            return roundShape;
        }

        // A known shape value decides alone; brand and model are checked only when shape matches
        // neither constant.
        if (Constants.SHAPE_ROUND.equals(shape)) {
            roundShape = true;
        } else if (Constants.SHAPE_RECT.equals(shape)) {
            roundShape = false;
        } else {
            brand = brand.toLowerCase();
            model = model.toLowerCase();
            if ((brand.contains("motorola") && model.contains("360"))
                    || (brand.contains("lge") && model.contains("g watch r"))) {
                roundShape = true;
            } else if (brand.contains("lge") && model.contains("g watch")) {
                roundShape = false;
            } else if (brand.contains("samsung") && model.contains("gear live")) {
                roundShape = false;
            } else if (brand.contains("sony") && model.contains("smartwatch 3")) {
                roundShape = false;
            } else if (brand.contains("asus") && model.contains("zenwatch")) {
                roundShape = false;
            }
        }

        return roundShape;
    }

}
