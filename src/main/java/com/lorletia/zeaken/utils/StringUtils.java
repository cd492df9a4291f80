/*
 * Small string helpers for display: distance text between map points, city and district name
 * trimming, decimal rounding, discount text and time-of-day text. Each method is independent and
 * keeps no state.
 */
package com.lorletia.zeaken.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.math.BigDecimal;

public class StringUtils {	
	/**
	 * 计算两点之间的距离
	 * @param local
	 * @param latitude
	 * @param lontitude
	 * @return
	 */
	public static String getDistance(LatLng local,double latitude,double lontitude){
		LatLng target = new LatLng(latitude,lontitude);
		// A result of -1 from DistanceUtil is treated as no distance and gives an empty string.
		double distance = DistanceUtil.getDistance(local,target);
		if(distance!=-1)
			return unitConverter(distance);
		else return "";
	}
	/**
	 * 把米单位转化为千米
	 * @param distence
	 * @return
	 */
	public static String unitConverter(double distence){
		double km = distence/1000;
		String str = String.valueOf(km);
		//保留一位小数
		str = str.substring(0,str.indexOf(".")+2);
		str=str+"km";
		return str;
	}
	
	/**去掉字符串后面“区”字
	 * 
	 * @param city
	 * @return
	 */
	public static String strConvert(String city) {

		String c = city;
		if (city.endsWith("区")) {
			// endsWith guarantees the last 区 is the final character, so only that one is removed,
			// e.g. "区区" becomes "区".
			c = city.substring(0, city.lastIndexOf("区"));
		}

		return c;
	}
	/**组合城市和区信息
	 * 
	 * @param city
	 * @param dis
	 * @return
	 */
	public static String strConvertCityandDist(String city,String dis) {

		// replace removes every 市 in the name, not only a trailing one.
		city = city.replace("市", "");
		
		return city+"-"+dis;
	}
	/**组合城市
	 * 
	 * @param city
	 * @return
	 */
	public static String strConvertCity(String city){
		city = city+"市";
		return city;		
	}
	/**
	* 去掉字符串中的市
	* @param city
	* @return
	*/
	public static String strConvertCityShort(String city){
		return city.replace("市","");
	}
	/**
	 * double 保留小数点后两位
	 * @param temp
	 * @return
	 */
	public static Double doubleReserveTwo(Double temp){
		BigDecimal bd = new BigDecimal(temp);
		// Rounds half-up to two places, e.g. 0.125 gives 0.13 and 3.14159 gives 3.14.
		bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
		temp = bd.doubleValue();
		return temp;
	}
	public boolean isNumeric(String str) {
		return str.matches("[0-9]+.*[0-9]*");
	}

	/**
	 * 舱位折扣转成几折：0.85或85都是"8.5"，不打折是"全价"，认不出时为""
	 * @param discount
	 * @return
	 */
	public static String str2discount(String discount) {
		double d;
		try {
			d = Double.parseDouble(discount.trim());
		} catch (Exception e) {
			return "";
		}
		// Values above 1 are read as percentages: "85" becomes 0.85 and "100" becomes 1.0, which
		// then reads as full price; "0.8" gives 8.0, shown as "8" after stripTrailingZeros.
		if (d > 1) {
			d = d / 100;
		}
		if (d >= 1) {
			return "全价";
		}
		return BigDecimal.valueOf(d * 10).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}

	/**
	 * 起降时间只留时分："2016-05-20 07:30:00"或"0730"都是"07:30"
	 * @param time
	 * @return
	 */
	public static String stringTotime(String time) {
		if (time == null) {
			return "";
		}
		String t = time.trim();
		// Only the part after the last space is kept, so "... 07:30:00" becomes "07:30:00" and is
		// cut to "07:30"; a bare four-digit "0730" gets a colon inserted instead.
		if (t.contains(" ")) {
			t = t.substring(t.lastIndexOf(" ") + 1);
		}
		if (t.matches("\\d{4}")) {
			return t.substring(0, 2) + ":" + t.substring(2);
		}
		return t.length() > 5 ? t.substring(0, 5) : t;
	}
}
