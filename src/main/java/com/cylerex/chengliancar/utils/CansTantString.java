/*
 * Holds shared constants: preference file names and keys, service base URLs, and API path segments
 * that callers join together. It also holds a few mutable statics that act as app-wide state.
 * Request URLs are built by concatenation, for example URLPATH + APIUSER + "signIn".
 */
package com.cylerex.chengliancar.utils;

public class CansTantString {
	/**
	 * LOGIN and DATA name preference files passed to getSharedPreferences. Keys such as MOBILE,
	 * PWD and LOGINSUCCESS are stored inside the login file.
	 */
	public static final String LOGIN = "login";
	public static final String SET = "set";
	public static final String DATA = "data";
	public static final String CACHE = "cache";

	public static final String MOBILE = "mobile";
	public static final String PWD = "pwd";
	public static final String PLATE = "plate";
	public static final String BRAND = "brand";
	public static final String VIN = "vin";
	public static final String HPZL = "hpzl";
	public static final String IMAGE = "image";
	public static final String XM = "xm";
	public static final String SFZMHM = "sfzmhm";
	public static final String CL_FKZE = "cl_fkze";
	public static final String CL_ECLWZCS = "cl_eclwzcs";
	public static final String CL_GWZCS = "cl_gwzcs";
	public static final String cl_ljkf = "cl_ljkf";
	public static final String CXSJ = "cxsj";
	public static final String DABH = "dabh";

	public static final String JZ_SYFS = "jz_syfs";
	public static final String JZ_LJKF = "jz_ljkf";
	public static final String JL = "jl";

	/**
	 * The stored key is this exact string, so changing it would hide replies already saved under
	 * the old key.
	 */
	public static final String LOGINSUCCESS = "loginScuess";


	
	
	
	/**
	 * API paths begin with "/" and are appended directly, so this base must not end with a slash.
	 */
	public static final String URLPATH = "https://service.example";
	public static final String URLPATH2 = "http://gateway.example:3000";

	public static final String CARAPISHAKE = "/carapi/shake/";
	public static final String NOTIFY_CARTYPE = "/maintenance/cartype.aspx";
	public static final String URL = "http://portal.example";
	public static final String CARPERSONDATA = "carPersonData";
	public static final String CARDATA = "carData";
	public static final String OTHERINFO = "otherInfo";
	public static final String JIAZHAODATA = "jiazhaodata";
	public static final String VERSIONNAME = "versionName";

	public static final String APIFEEDBACK = "/api/feedback/";

	/**
	 * These are not final, so they can be reassigned at run time, and every later reader sees the
	 * new key name.
	 */
	public static String CHEXIID = "chexiid";
	public static String CHEXINAME = "chexiname";
	public static String CHEKUANID = "chekuanid";
	public static String CHEKUANNAME = "chekuanname";
	public static String CHEXIIMGURL = "chexiimgurl";
	public static final String SJURL = "http://download.example:8080";

	public static final String UPDATE_URI = "/update";
	public static final String PUBLIC_URL = "http://pub.example:1753";
	/**
	 * Starts false in each process and is set to true by the login callback on status 200. Nothing
	 * in this class resets it.
	 */
	public static boolean LOGINFLAG = false;
	/**
	 * Holds 0 until some caller assigns a position.
	 */
	public static double LATITUDE = 0;
	public static double LONTITUDE = 0;

	public static final String APIINDEX = "/api/index/";
	public static final String APIUSER = "/api/user/";
	public static final String APIDRIVER = "/api/driver/";
	public static final String APICAR = "/api/car/";
	public static final String APIMESSAGE = "/api/message/";

	/**
	 * Appended straight onto the external storage path with no separator added, so it must keep
	 * its leading "/".
	 */
	public static final String CACHEPATH = "/weizhang";
	public static final String UPDATE_SAVENAME = "update_app_car.apk";


	public static String PINPAIID = "pinpaiid";
	public static String PINPAINAME = "pinpainame";
	
	public static final String GUAGNGAO = "guangGao";
	

}
