/*
 * Holds the shared constants: broadcast action names, the two data-layer paths used in each
 * direction between phone and watch, and the keys for data items and stored preferences. It also
 * gives the numeric scene and message-type codes, and default step and weather-check values. The
 * shape values are used by the watch face service, which stores SHAPE_ROUND or SHAPE_RECT under
 * DATA_SHAPE from the window insets.
 */
package com.quasavel.zodiac.util;

public class Constants {
	/**
	 * Intent action names; each is an arbitrary string that must match exactly between the sender
	 * and the receiver's filter.
	 */
	public static final String ACTION_CONFIG_CHANGED = "com.shuame.watchface.ticker.action.CONFIG_CHANGED";
	public static final String ACTION_WATCH_INFO_CHANGED = "com.shuame.watchface.ticker.action.WATCH_INFO_CHANGED";
	public static final String ACTION_WEATHER_INFO_CHANGED = "com.shuame.watchface.ticker.action.WEATHER_INFO_CHANGED";

	public static final String ACTION_START_ALARM = "com.shuame.watchface.ticker.action.START_ALARM";
	public static final String ACTION_STOP_ALARM = "com.shuame.watchface.ticker.action.STOP_ALARM";
	public static final String ACTION_REFRESH_WEATHER = "com.shuame.watchface.ticker.action.REFRESH_WEATHER";
	public static final String ACTION_MIDNIGHT = "com.shuame.watchface.ticker.action.MIDNIGHT";
	public static final String ACTION_PEER_DISCONNECTED = "com.shuame.watchface.ticker.action.PEER_DISCONNECTED";
	public static final String ACTION_RESPONSE_MOBILE_SETTINGS = "com.shuame.watchface.ticker.action.RESPONSE_MOBILE_SETTINGS";

	/**
	 * Data-layer path for messages from the phone to the watch; DATA_WARE2MOBILE_PATH below is the
	 * reverse direction.
	 */
	public static final String DATA_MOBILE2WEAR_PATH = "/mobile2wear";

	/**
	 * DATA_TYPE carries one of the TYPE_ codes and DATA_TIMESTAMP a time for the item.
	 */
	public static final String DATA_TYPE = "type";
	public static final String DATA_TIMESTAMP = "timestamp";

	public static final String DATA_SCENE = "scene";

	public static final String DATA_SELECT_WATCH = "select_watch";
	public static final String DATA_SELECT_WATCH_ROUND_SHAPE = "select_watch_round_shape";

	public static final String DATA_STEP_COUNT = "step_count";
	public static final String DATA_TODAY_STEP_COUNT = "today_step_count";
	public static final String DATA_PREV_TODAY_STEP_COUNT = "rev_today_step_count";

	public static final String DATA_LOCATION_LATITUDE = "location_latitude";
	public static final String DATA_LOCATION_LONGITUDE = "location_longitude";
	public static final String DATA_LAST_REFRESH_WEATHER_ALARM_TIME = "last_refresh_weather_alarm_time";

	public static final String DATA_SIMPLE_WEATHER_INFO = "simple_weather_info";

	public static final String DATA_STEP_GOAL = "step_goal";
	public static final String DATA_WEATHER_CHECK_INTERVAL = "weather_check_interval";
	public static final String DATA_WEATHER_CHECK_INTERVAL_TEXT = "weather_check_interval_text";

	public static final String DATA_WEATHER_TEMP_SCALE_TEXT = "weather_temp_scale_text";

	public static final String DATA_WEATHER_TEMP_SCALE_C = "weather_temp_scale_c";

	public static final String DATA_WEATHER_TEMP = "weather_temp";
	public static final String DATA_WEATHER_ICON = "weather_icon";

	/**
	 * Key for the screen shape, whose value is one of the SHAPE_ strings at the end of this class.
	 */
	public static final String DATA_SHAPE = "shape";
	public static final String DATA_WARE2MOBILE_PATH = "/wear2mobile";

	public static final String DATA_WATCH_INFO = "watch_info";

	public static final String DATA_USING_MY_WATCH = "using_my_watch";

	/**
	 * Keys for the device identity and display fields sent with the watch information.
	 */
	public static final String DATA_BLUETOOTH_ADDRESS = "bluetooth_address";
	public static final String DATA_PID = "pid";
	public static final String DATA_VID = "vid";
	public static final String DATA_SN = "sn";
	public static final String DATA_WIDTH = "width";
	public static final String DATA_HEIGHT = "height";
	public static final String DATA_ANDROID_ID = "android_id";
	public static final String DATA_ANDROID_VERSION = "android_version";
	public static final String DATA_MODEL = "model";
	public static final String DATA_BRAND = "brand";

	/**
	 * Scene codes, carried under the DATA_SCENE key.
	 */
	public static final int SCENE_SET_WATCH_FACE = 1;
	public static final int SCENE_PEER_CONNECTED = 2;
	public static final int SCENE_REFRESH_WEATHER = 3;

	/**
	 * Requests use odd codes and the matching responses the next even code: 1 to 2 for mobile
	 * settings, 3 to 4 for wear info.
	 */
	public static final int TYPE_REQUEST_MOBILE_SETTINGS = 1;
	public static final int TYPE_RESPONSE_MOBILE_SETTINGS = 2;
	public static final int TYPE_REQUEST_WEAR_INFO = 3;
	public static final int TYPE_RESPONSE_WEAR_INFO = 4;

	public static final int DEFAULT_STEP_GOAL = 10000;

	/**
	 * Intervals are in seconds: 30 * 60 = 1800 by default, and 12 * 60 * 60 = 43200 for the
	 * longest option.
	 */
	public static final int DEFAULT_WEATHER_CHECK_INTERVAL = 30 * 60;
	public static final int T_30_MINS = 30 * 60;
	public static final int T_1_HOUR = 60 * 60;
	public static final int T_3_HOURS = 3 * 60 * 60;
	public static final int T_6_HOURS = 6 * 60 * 60;
	public static final int T_12_HOURS = 12 * 60 * 60;

	/**
	 * SHAPE_UNKNOWN covers the case where neither round nor rect has been recorded.
	 */
	public static final String SHAPE_UNKNOWN = "unknown";
	public static final String SHAPE_RECT = "rect";
	public static final String SHAPE_ROUND = "round";
}
