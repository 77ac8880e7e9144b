/*
 * Wraps a Calendar in the default time zone, exchanging times as whole seconds since the epoch.
 * format renders a small set of one-letter codes, and humanFormat turns the distance from now into
 * a relative Chinese phrase. The two weekday getters give short and long Chinese day names.
 */
package tv.lemon5.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KDate {
	private Calendar _calendar;
	
	public KDate() {
		_calendar = Calendar.getInstance();
	}
	
	/**
	 * Milliseconds divided by 1000 and truncated to int seconds.
	 */
	public int getTime() {
		return (int)(_calendar.getTimeInMillis() / 1000);
	}
	
	public void setTime(int time) {
		// The 1000L factor promotes the product to long before multiplying, so the multiplication
		// itself cannot overflow int.
		_calendar.setTimeInMillis(time * 1000L);
	}
	
	public int get(int field) {
		return _calendar.get(field);
	}
	
	public void set(int field, int value) {
		_calendar.set(field, value);
	}
	
	public String humanFormat() {
		KDate now = new KDate();
		int t0 = now.getTime();
		int t1 = getTime();
		// A positive diff means this date is past and reads "...前" (ago), a negative one reads
		// "...后" (later), and zero reads "刚刚" (just now).
		int diff = t0 - t1;
		
		String s = "";

		if (diff == 0) {
			s = "刚刚";
		} else if (diff > 0) {
			// Division truncates: diff 3700 is not below 3600, so it gives 3700/3600 = 1 and
			// "1小时前". Spans of 30 days or more switch to an absolute date.
			if (diff < 60) {
				s = diff + "秒钟前";
			} else if (diff < 60 * 60) {
				s = (diff / 60) + "分钟前";
			} else if (diff < 60 * 60 * 24) {
				s = (diff / (60 * 60)) + "小时前";
			} else if (diff < 60 * 60 * 24 * 30) {
				s = (diff / (60 * 60 * 24)) + "天前";
			} else {
				// The same calendar year shows only month and day, such as month 3 day 5 as
				// "03月05日"; otherwise "Y-m-d" adds the year.
				if (get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
					s = format("m月d日");
				} else {
					s = format("Y-m-d");
				}
			}
		} else if (diff < 0) {
			diff = Math.abs(diff);
			if (diff < 60) {
				s = diff + "秒钟后";
			} else if (diff < 60 * 60) {
				s = (diff / 60) + "分钟后";
			} else if (diff < 60 * 60 * 24) {
				s = (diff / (60 * 60)) + "小时后";
			} else if (diff < 60 * 60 * 24 * 30) {
				s = (diff / (60 * 60 * 24)) + "天后";
			} else {
				if (get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
					s = format("m月d日");
				} else {
					s = format("Y-m-d");
				}
			}
		}
	
		return s;
	}
	
	/**
	 * Reads one character at a time. Y is the 4-digit year, m and d are zero-padded month and day,
	 * n and j are unpadded, and H, i, s are 24-hour time. w runs from 00 for Sunday to 06 for
	 * Saturday, and t is days in the month. Other characters are copied as is, so "Y-m-d" keeps
	 * its dashes.
	 */
	public String format(String formatter) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < formatter.length(); i++) {
			String s = formatter.substring(i, i + 1);
			
			if (s.equals("Y")) {
				result.append(String.format("%04d", _calendar.get(Calendar.YEAR)));
			} else if (s.equals("m")) {
				// Calendar months start at 0, hence the +1.
				result.append(String.format("%02d", _calendar.get(Calendar.MONTH) + 1));
			} else if (s.equals("n")) {
				result.append(String.format("%d", _calendar.get(Calendar.MONTH) + 1));
			} else if (s.equals("d")) {
				result.append(String.format("%02d", _calendar.get(Calendar.DATE)));
			} else if (s.equals("j")) {
				result.append(String.format("%d", _calendar.get(Calendar.DATE)));
			} else if (s.equals("H")) {
				result.append(String.format("%02d", _calendar.get(Calendar.HOUR_OF_DAY)));
			} else if (s.equals("i")) {
				result.append(String.format("%02d", _calendar.get(Calendar.MINUTE)));
			} else if (s.equals("s")) {
				result.append(String.format("%02d", _calendar.get(Calendar.SECOND)));
			} else if (s.equals("w")) {
				result.append(String.format("%02d", _calendar.get(Calendar.DAY_OF_WEEK) - 1));
			} else if (s.equals("t")) {
				result.append(String.format("%d", _calendar.getActualMaximum(Calendar.DATE)));
			} else {
				result.append(s);
			}
		}
		
		return result.toString();
	}
	
	public String getWeekdayName() {
		String s = "";
		int dow = _calendar.get(Calendar.DAY_OF_WEEK);
		
		switch (dow) {
			case Calendar.SUNDAY: s = "周日"; break;
			case Calendar.MONDAY: s = "周一"; break;
			case Calendar.TUESDAY: s = "周二"; break;
			case Calendar.WEDNESDAY: s = "周三"; break;
			case Calendar.THURSDAY: s = "周四"; break;
			case Calendar.FRIDAY: s = "周五"; break;
			case Calendar.SATURDAY: s = "周六"; break;
		}
		
		return s;
	}

	public String getXingQiName() {
		String s = "";
		int dow = _calendar.get(Calendar.DAY_OF_WEEK);
		
		switch (dow) {
			case Calendar.SUNDAY: s = "星期天"; break;
			case Calendar.MONDAY: s = "星期一"; break;
			case Calendar.TUESDAY: s = "星期二"; break;
			case Calendar.WEDNESDAY: s = "星期三"; break;
			case Calendar.THURSDAY: s = "星期四"; break;
			case Calendar.FRIDAY: s = "星期五"; break;
			case Calendar.SATURDAY: s = "星期六"; break;
		}
		
		return s;
	}
	
	public static KDate dateWithTime(int time) {
		KDate date = new KDate();
		date.setTime(time);
		return date;
	}
	
	public static KDate now() {
		
		return new KDate();
	}
	
	public static String dateFormat(long date)
	{
		// Takes milliseconds, unlike the int seconds used elsewhere in this class.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		return sdf.format(new Date(date));
	}
}
