/*
 * Calls the two tracking entry points and checks only their log lines under the tag UserAction.
 * Those lines show the event name, the success and real-time flags, and the parameters.
 */
package com.quasavel.zodiac.stat;

import static org.junit.Assert.assertTrue;

import com.quasavel.zodiac.stat.event.PhoneWatchEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BeaconStatSdkTest {

    @Test
    public void applicationStartsStatisticsAndEventsCarryTheirParameters() {
        PhoneWatchEvent event = new PhoneWatchEvent();
        // Only three fields are set. An unset field is logged as null, as in w_shape=null, and the
        // true boolean is logged as w_using=1.
        event.pBrand = "google";
        event.wWidth = 320;
        event.wUsingMyWatch = true;

        // Click id 7 must be logged with params {click_id=7} and realTime:true.
        BeaconStatSdk.trackClickEvent(7);
        BeaconStatSdk.trackPhoneWatchEvent(event);

        String logs = ShadowLog.getLogsForTag("UserAction").toString();
        assertTrue(logs, logs.contains("click succeed:true realTime:true params:{click_id=7}"));
        assertTrue(logs, logs.contains("phone_watch succeed:true"));
        assertTrue(logs, logs.contains("p_brand=google"));
        assertTrue(logs, logs.contains("w_width=320"));
        assertTrue(logs, logs.contains("w_shape=null"));
        assertTrue(logs, logs.contains("w_using=1"));
    }
}
