/*
 * Initializes the analytics wrapper once, when the application process starts.
 */
package com.quasavel.zodiac;

import android.app.Application;

import com.quasavel.zodiac.stat.BeaconStatSdk;

public class ZodiacApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BeaconStatSdk.init(this);
    }
}
