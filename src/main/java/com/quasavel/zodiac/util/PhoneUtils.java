/*
 * Collects device details: normalized Bluetooth and Wi-Fi MAC addresses, the telephony device ID,
 * the Android ID, USB vendor, product and serial values read from sysfs files, and display
 * metrics. File-based getters return an empty string when a file is missing or unreadable, and
 * only the serial has a further fallback.
 */
package com.quasavel.zodiac.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 手机相关工具类
 *
 */
public final class PhoneUtils {

	private static final String TAG = PhoneUtils.class.getSimpleName();

	private static final String SYS_ANDROID_DIR = "/sys/class/android_usb/android0/";
	private static final String VID_FILE = SYS_ANDROID_DIR + "idVendor";
	private static final String PID_FILE = SYS_ANDROID_DIR + "idProduct";
	private static final String SERIAL_FILE = SYS_ANDROID_DIR + "iSerial";

	/**
	 * 获得蓝牙地址
	 * 
	 * @return 00:24:33:28:22:11 to 002433282211
	 */
	public static String getBluetoothAddress(Context context) {
		// Returns the adapter address in lowercase with ':', '.' and '-' removed, or "" when there
		// is no adapter or the address is null.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String mac = bluetoothAdapter != null ? bluetoothAdapter.getAddress() : null;
		if (mac != null) {
			mac = mac.trim().replace(":", "").replace(".", "").replace("-", "").toLowerCase();
		} else {
			mac = "";
		}
		return mac;
	}

	/**
	 * 获得手机imei
	 */
	public static String getImei(Context context) {
		// Returns whatever the TelephonyManager gives as the device ID.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获得android id
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 同蓝牙地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		String mac = wi.getMacAddress();
		if (mac != null) {
			// Uses the same normalization as getBluetoothAddress, so both addresses come out in
			// one format.
			mac = mac.trim().replace(":", "").replace(".", "").replace("-", "").toLowerCase();
		} else {
			mac = "";
		}
		return mac;
	}

	/**
	 * 获取product id
	 */
	public static String getPid() {
		String pid = "";
		File pidFile = new File(PID_FILE);
		if (pidFile.exists()) {
			String content = FileUtils.readFileToString(pidFile);
			if (content != null) {
				// Strips every newline that readFileToString appends, so a file holding "1234"
				// yields "1234", and several lines are joined into one string.
				pid = content.replaceAll("\\n", "");
			}
		}
		return pid;
	}

	/**
	 * 获取vendor id
	 */
	public static String getVid() {
		String vid = "";
		File vidFile = new File(VID_FILE);
		if (vidFile.exists()) {
			String content = FileUtils.readFileToString(vidFile);
			if (content != null) {
				vid = content.replaceAll("\\n", "");
			}
		}
		return vid;
	}

	/**
	 * 获取adb sn号
	 */
	public static String getAdbSn() {
		String sn = "";
		File snFile = new File(SERIAL_FILE);
		if (snFile.exists()) {
			String content = FileUtils.readFileToString(snFile);
			if (content != null) {
				sn = content.replaceAll("\\n", "");
			}
		}
		// Falls back to the system serial property when the sysfs file is missing, unreadable or
		// empty.
		if (TextUtils.isEmpty(sn)) {
			sn = SystemProperties.get("ro.serialno");
		}
		return sn;
	}

	/**
	 * 获得显示分辨率
	 */
	public static ResolutionInfo getResolution(Context context) {
		ResolutionInfo r = new ResolutionInfo();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		r.width = dm.widthPixels;
		r.height = dm.heightPixels;
		r.densityDpi = dm.densityDpi;
		return r;
	}

	/**
	 * Holds pixel size and density; toString shows only the size, such as "320X320".
	 */
	public static class ResolutionInfo {
		public int width;
		public int height;
		public int densityDpi;

		@Override
		public String toString() {
			return width + "X" + height;
		}
	}
}
