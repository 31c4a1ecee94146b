/*
 * Feeds Robolectric shadows with known device facts and checks what PhoneUtils, FileUtils and
 * WatchInfo make of them. The qualifiers give a 320 by 290 dp screen, which getResolution reports
 * as 320X290.
 */
package com.quasavel.zodiac.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quasavel.zodiac.data.WatchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h290dp")
public class DeviceFactsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void phoneFactsAreReadAndAddressesNormalised() {
        // Spaces, colons, dashes and dots are removed and letters lowered. " 00:24:33:28:22:1A "
        // becomes 00243328221a and AC-37.43:4D:5E:6F becomes ac37434d5e6f.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress(" 00:24:33:28:22:1A ");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("AC-37.43:4D:5E:6F");
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifiInfo);
        // READ_PHONE_STATE is granted so that getImei can read the device id through
        // TelephonyManager.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");

        assertEquals("00243328221a", PhoneUtils.getBluetoothAddress(mApp));
        assertEquals("ac37434d5e6f", PhoneUtils.getMacAddress(mApp));
        assertEquals("356938035643809", PhoneUtils.getImei(mApp));
        assertEquals("a1b2", PhoneUtils.getAndroidId(mApp));
        assertEquals("320X290", PhoneUtils.getResolution(mApp).toString());
    }

    @Test
    public void usbIdsAreEmptyWithoutSysfsAndTheSerialFallsBackToTheProperty() {
        // Without sysfs files in the test run, vid and pid come back empty, and the serial comes
        // from the ro.serialno property.
        ShadowSystemProperties.override("ro.serialno", "ZX1G22KHQ4");

        assertEquals("", PhoneUtils.getVid());
        assertEquals("", PhoneUtils.getPid());
        assertEquals("ZX1G22KHQ4", PhoneUtils.getAdbSn());
    }

    @Test
    public void fileIsReadLineByLineOrNullWhenMissing() throws Exception {
        File file = File.createTempFile("idVendor", null);
        // CRLF input comes back with LF endings and a trailing LF, since lines are read one by one
        // and rejoined. Once the file is deleted the result is null rather than an exception.
        Files.write(file.toPath(), "18d1\r\n4ee7".getBytes(StandardCharsets.UTF_8));

        assertEquals("18d1\n4ee7\n", FileUtils.readFileToString(file));
        file.delete();
        assertNull(FileUtils.readFileToString(file));
    }

    @Test
    public void watchInfoListsEveryField() {
        // toString lists every field as name:value followed by a semicolon, with null for unset
        // objects and 0 for unset numbers.
        WatchInfo info = new WatchInfo();
        info.brand = "LGE";
        info.width = 320;
        info.usingMyWatch = true;

        assertEquals("brand:LGE;model:null;androidVersion:0;bluetoothAddress:null;androidId:null;"
                + "sn:null;vid:null;pid:null;width:320;height:0;shape:null;stepCount:0;"
                + "usingMyWatch:true;", info.toString());
    }
}
