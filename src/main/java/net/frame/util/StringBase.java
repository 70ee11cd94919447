/*
 * String helpers over value. getTimeBefore normalises a timestamp, takes the seconds since it and
 * names the largest whole unit. The regex checks test email, mainland mobile number, Chinese-only
 * text and decimal number, and json parses value or gives null.
 */
package net.frame.util;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class StringBase {
	protected String value;

	/** 时间点距今：刚刚/N分钟前/N小时前/N天前/N个月前/N年前；可接 yyyy-MM-dd HH:mm:ss 或 ISO-8601 */
	public String getTimeBefore() {
		try {
			// Turns yyyy-MM-ddTHH:mm:ss.SSS+08:00 into yyyy-MM-dd HH:mm:ss+0800. The T becomes a
			// space, fractions are dropped, Z becomes +0000 and the zone colon is removed.
			String v = value.trim().replace('T', ' ').replaceAll("\\.\\d+", "").replace("Z", "+0000").replaceAll(" ?([+-]\\d\\d):?(\\d\\d)$", "$1$2");
			// More than 19 characters means a zone suffix is present; without one, the device's
			// zone is used.
			long s = (System.currentTimeMillis() - new SimpleDateFormat(v.length() > 19 ? "yyyy-MM-dd HH:mm:ssZ" : "yyyy-MM-dd HH:mm:ss").parse(v).getTime()) / 1000;
			// A month counts as 30 days and a year as 365. E.g. 7200 s gives "2小时前". A future time
			// gives a negative count and "刚刚"; a null value or a failed parse gives "".
			if (s < 60) return "刚刚";
			if (s < 3600) return s / 60 + "分钟前";
			if (s < 86400) return s / 3600 + "小时前";
			if (s < 2592000) return s / 86400 + "天前";
			if (s < 31536000) return s / 2592000 + "个月前";
			return s / 31536000 + "年前";
		} catch (Exception e) {
			return "";
		}
	}

	protected boolean email() {
		return value.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	protected boolean phone() {
		// Eleven digits starting with 1.
		return value.matches("1\\d{10}");
	}

	protected boolean chinese() {
		return value.matches("[\\u4e00-\\u9fa5]+");
	}

	protected boolean number() {
		// Optional minus sign and optional decimal part; "1." and ".5" do not match.
		return value.matches("-?\\d+(\\.\\d+)?");
	}

	protected JSONObject json() {
		try {
			return new JSONObject(value);
		} catch (Exception e) {
			return null;
		}
	}
}
