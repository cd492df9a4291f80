/*
 * Wraps Android SharedPreferences for key/value storage: plain strings, a saved location, the
 * logged-in user's name and session id, a login counter and two notification switches. All methods
 * are static but read one static Context that only the constructor sets, so an instance must be
 * created before any other call or they throw NullPointerException. Most data goes to the "myData"
 * file; the login counter lives in its own "LoginTimes" file, and the methods with a sharedName
 * parameter take the file name from the caller. Every write uses commit, which writes
 * synchronously and whose result is ignored.
 */
package com.lorletia.zeaken.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefarence {
	/**
	 * Shared by every static method; a later constructor call replaces it for all callers.
	 */
	static Context context;

	public SharedPrefarence(Context c) {
		context = c;
	}

	public static void save(String tag, String data) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"myData", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();// 取得编辑器
		editor.putString(tag, data);
		editor.commit();// 提交保存
	}

	public static void save(String sharedName, String tag, String data) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				sharedName, Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();// 取得编辑器
		editor.putString(tag, data);
		editor.commit();// 提交保存
	}
	
	/**
	 * Removes every key in the named file, not just one.
	 */
	public static void clear(String sharedName){
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				sharedName, Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();// 取得编辑器
		editor.clear();
		editor.commit();// 提交保存
	}

	public static String get(String sharedName, String tag) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				sharedName, Activity.MODE_PRIVATE);
		// A missing key reads as the empty string.
		return mySharedPreferences.getString(tag, "");
	}

	/**
	 * 保存位置信息
	 * @param lng 经度
	 * @param lat 纬度
	 */
	public static void saveLocatoion(double lng, double lat){
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"myData", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();// 取得编辑器
		// Both coordinates are kept as strings and parsed back with Double.parseDouble in
		// getLocatoion.
		editor.putString("longitude", String.valueOf(lng));
		editor.putString("latitude", String.valueOf(lat));
		Log.i("info", lng+","+lat);
		editor.commit();// 提交保存
	}
	/**
	 * 读取位置信息
	 * @return
	 */
	public static LatLng getLocatoion(){
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"myData", Activity.MODE_PRIVATE);
		// Fixed default coordinates are used when nothing was saved; LatLng takes latitude first,
		// so the order here is the reverse of the save call's arguments.
		double lng = Double.parseDouble(mySharedPreferences.getString("longitude", "116.359425"));
        double lat = Double.parseDouble(mySharedPreferences.getString("latitude", "39.949238"));
 
        return new LatLng(lat,lng);
	}
	 /**
	  * 获取保存的字符串
	  * @param tag
	  * @return
	  */
	public static String get(String tag) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myData", Activity.MODE_PRIVATE);
		return mySharedPreferences.getString(tag, "北京");//如果没有找到对应的值将返回北京
	}
	/**
	 * 保存当前登录用户：用户名和会话，不保存密码
	 * @param loginUser
	 */
	public static void saveLoginUser(UserBean loginUser){
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"myData", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();// 取得编辑器
		editor.putString("username",loginUser.getUsername());
		// Any earlier stored password is removed, and the session id is read from the static
		// MyApplication.PHPSESSID, so whatever value it holds at this call is what gets stored.
		editor.remove("password");
		editor.putString("PHPSESSID", MyApplication.PHPSESSID);
		editor.commit();// 提交保存
	}
	/**
	 * 获取登录用户信息
	 * @return UserBean 
	 */
	public static UserBean getLoginUser(){
		UserBean loginUser = null;
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"myData", Activity.MODE_PRIVATE);
		String username = mySharedPreferences.getString("username", "");
		// Returns null when no name or an empty name is stored; only the username is restored, not
		// the session id or other user fields.
		if(!"".equals(username)){
			loginUser = new UserBean();
			loginUser.setUsername(username);
		}
		return loginUser;
	}
	/**
	 * 删除保存的当前 登录用户信息
	 */
	public static void deleteLoginUser(){
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"myData", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();// 取得编辑器
		editor.remove("username");
		editor.remove("password");
		editor.remove("PHPSESSID");
		editor.commit();// 提交保存
	}
	/**
	 * 保存是否是第一次登录
	 * @param LoginTimes
	 */
	public static void saveIsFirstLogin(int LoginTimes){
		SharedPreferences isFirstLoginprefarence = context.getSharedPreferences(
				"LoginTimes", Activity.MODE_PRIVATE);
		Editor editor = isFirstLoginprefarence.edit();// 取得编辑器
		editor.putInt("LoginTimes",LoginTimes);
		// 提交保存
		editor.commit();
	}
	/**
	 * 获取是否第一次登录标志 为1
	 */
	public static int getIsFirstLogin(String tag){
		// The counter defaults to 1 when it was never saved.
		SharedPreferences isFirst = context.getSharedPreferences(
				"LoginTimes", Activity.MODE_PRIVATE);
		//默认值为1
		return isFirst.getInt("LoginTimes", 1);
	}
	
	/**
	 * 保存设置信息
	 * @param setting
	 */
	public static void saveSettingInfo(Map<String,Boolean> setting){
		SharedPreferences mSharedPrefarences=context.getSharedPreferences("myData", Activity.MODE_PRIVATE);
		Editor editor = mSharedPrefarences.edit();
		// Both keys must be present in the map: a missing one unboxes null and throws
		// NullPointerException before anything is committed.
		boolean isMessageAudioON = setting.get("isMessageAudioON");
		boolean isMessageVibrationON = setting.get("isMessageVibrationON");
		editor.putBoolean("isMessageAudioON", isMessageAudioON);
		editor.putBoolean("isMessageVibrationON", isMessageVibrationON);
		editor.commit();
	}
	/**
	 * 获取设置信息
	 * @return
	 */
	public static Map<String,Boolean> getSettingInfo(){
		Map<String,Boolean> setting = new HashMap<String,Boolean>();
		SharedPreferences mSharedPreferences=context.getSharedPreferences("myData", Activity.MODE_PRIVATE);
		// Both switches default to true when never saved.
		setting.put("isMessageAudioON", mSharedPreferences.getBoolean("isMessageAudioON", true));
		setting.put("isMessageVibrationON", mSharedPreferences.getBoolean("isMessageVibrationON", true));
		return setting;
	}

	
}
