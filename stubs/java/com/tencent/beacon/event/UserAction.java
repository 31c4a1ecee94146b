/*
 * Stand-in for the statistics SDK's UserAction, which no registry here serves. It sends nothing
 * anywhere: once started it takes each event, counts it and, with its log on, logs its name and
 * parameters.
 */
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UserAction {
    private static final String TAG = "UserAction";

    private static Context sContext;
    private static boolean sLogAble;
    private static int sEventCount;

    public static void initUserAction(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setLogAble(boolean logAble, boolean detail) {
        sLogAble = logAble;
    }

    /** Returns whether the event was taken: only once the service has been started. */
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
            Map<String, String> params, boolean realTime) {
        if (sContext == null) {
            return false;
        }
        sEventCount++;
        if (sLogAble) {
            Log.i(TAG, "event " + sEventCount + " " + eventName + " succeed:" + isSucceed
                    + " realTime:" + realTime + " params:" + params);
        }
        return true;
    }
}
