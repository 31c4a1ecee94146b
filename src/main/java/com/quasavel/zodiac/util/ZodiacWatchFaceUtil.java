/*
 * Static link that lets code without a service reference push a constellation change into the
 * running watch face. The service registers itself in its onCreate. A notification forwards the
 * name to the service and remembers it, but only once a service is registered; until then
 * getUsingConstellation returns null.
 */
package com.quasavel.zodiac.util;

import com.quasavel.zodiac.service.ZodiacWatchFaceService;

public final class ZodiacWatchFaceUtil {
	private static final String TAG = ZodiacWatchFaceUtil.class.getSimpleName();
	
	private static ZodiacWatchFaceService mZodiacWatchFaceService;
	
	private static String mUsingConstellation; 

	private ZodiacWatchFaceUtil() {

	}
	
	public static void setZodiacWatchFaceService(ZodiacWatchFaceService zodiacWatchFaceService) {
		mZodiacWatchFaceService = zodiacWatchFaceService;
	}
	
	public static void notifyConstellationChange(String constellation) {
		if (null != mZodiacWatchFaceService) {
			mZodiacWatchFaceService.updateConstellation(constellation);
			mUsingConstellation = constellation;
		}
	}
	
	public static String getUsingConstellation() {
		return mUsingConstellation;
	}
	
}
