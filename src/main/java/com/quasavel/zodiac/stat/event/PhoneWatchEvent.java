/*
 * Carries one report pairing the phone's details (p fields) with the connected watch's details (w
 * fields); BeaconStatSdk.trackPhoneWatchEvent reads every field and sends each one as a string
 * parameter.
 */
package com.quasavel.zodiac.stat.event;

public class PhoneWatchEvent {
    // 手机[搜索]信息
    public String pBrand;
    public String pModel;
    public int pAndroidVersion;
    public String pImei;
    public String pMacAddress;
    public int pWidth;
    public int pHeight;

    // 手表[连接]信息
    public String wBrand;
    public String wModel;
    public int wAndroidVersion;
    public String wBluetoothAddress;
    public String wAndroidId;
    public String wSn;
    public String wVid;
    public String wPid;
    public int wWidth;
    public int wHeight;
    public String wShape;

    public boolean wUsingMyWatch;
}
