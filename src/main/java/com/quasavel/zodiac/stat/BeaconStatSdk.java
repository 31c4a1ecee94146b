/*
 * Wraps the analytics library's UserAction API: init starts it from Application.onCreate, and each
 * track method flattens its input into a string map, sends it under a fixed event name and logs
 * it. Every value is turned into a String first, so null fields are sent as the text "null" and
 * numbers as decimal text.
 */
package com.quasavel.zodiac.stat;

import android.content.Context;
import android.util.Log;

import com.quasavel.zodiac.stat.event.PhoneWatchEvent;
import com.tencent.beacon.event.UserAction;

import java.util.HashMap;
import java.util.Map;

public class BeaconStatSdk {
    private static final String TAG = BeaconStatSdk.class.getSimpleName();

    /**
     * debug开关
     */
    private static final boolean DEBUG = true;

    private static final String CLICK_EVENT = "click";

    private static final String PHONE_WATCH_EVENT = "phone_watch";

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        UserAction.initUserAction(context);
        if (DEBUG) {
            UserAction.setLogAble(true, false);
        }
    }

    /**
     * 统计事件发生次数
     *
     * @param clickId
     */
    public static void trackClickEvent(int clickId) {
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns the int id into decimal text, e.g. 7 becomes
        // "7".
        params.put("click_id", clickId + "");
        UserAction.onUserAction(CLICK_EVENT, true, -1, -1, params, true);

        Log.i(TAG, "trackClickEvent clickId:" + clickId);
    }

    public static void trackPhoneWatchEvent(PhoneWatchEvent event) {
        Map<String, String> params = new HashMap<>();
        // 手机[搜索]信息
        params.put("p_brand", event.pBrand + "");
        params.put("p_model", event.pModel + "");
        params.put("p_android_version", event.pAndroidVersion + "");
        params.put("p_imei", event.pImei + "");
        params.put("p_mac_address", event.pMacAddress + "");
        params.put("p_width", event.pWidth + "");
        params.put("p_height", event.pHeight + "");
        // 手表[连接]信息
        params.put("w_brand", event.wBrand + "");
        params.put("w_model", event.wModel + "");
        params.put("w_android_version", event.wAndroidVersion + "");
        params.put("w_bluetooth_address", event.wBluetoothAddress + "");
        params.put("w_android_id", event.wAndroidId + "");
        params.put("w_sn", event.wSn + "");
        params.put("w_vid", event.wVid + "");
        params.put("w_pid", event.wPid + "");
        params.put("w_width", event.wWidth + "");
        params.put("w_height", event.wHeight + "");
        params.put("w_shape", event.wShape + "");
        // The boolean is mapped to "1" or "0" by hand, because string concatenation would give
        // "true" or "false".
        params.put("w_using", event.wUsingMyWatch ? "1" : "0");

        UserAction.onUserAction(PHONE_WATCH_EVENT, true, -1, -1, params, true);

        StringBuffer buffer = new StringBuffer();
        // HashMap iteration order is unspecified, so the logged lines need not follow the order in
        // which the keys were put.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            buffer.append(key).append("=").append(value).append("\n");
        }
        Log.i(TAG, "Zodiac trackPhoneWatchEvent:" + buffer.toString());
    }

}
