/*
 * Formats, parses and compares dates and times, builds relative labels such as "3天前", and stores a
 * last-time value in the "config" SharedPreferences. The formatDuration overloads take the
 * sFormatSync lock and call formatDurationLocked. That method measures the output width with
 * accumField, writes each field with printField into the shared buffer sFormatStr, and returns a
 * length that the caller copies out before releasing the lock. getNextDayString supplies the
 * target date for after and before. The String overload of getDaysBetween parses its two dates and
 * hands the millisecond values to the long overload.
 */
package com.dalvarex.ccbcampus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Util_Date {
	/**
	 * These shared instances use the default locale and time zone; getDateFormat below keeps a
	 * separate instance for each thread instead.
	 */
	public final static SimpleDateFormat SimpleDateFormat__YYYYMMDDHHMMSSSS = new SimpleDateFormat(
			"yyyy-MM-dd  HH-mm-ss-SS");
	public static final SimpleDateFormat SimpleDateFormat__YYYYMMDDHHMM = new SimpleDateFormat(
			"yyyy-MM-dd  HH:mm");

	public static final SimpleDateFormat SimpleDateFormat__YYYYMMDDHHMM_12 = new SimpleDateFormat(
			"yyyy-MM-dd  h:mm a");
	public static final SimpleDateFormat SimpleDateFormat__YYYYMMDD = new SimpleDateFormat(
			"yyyy年MM月dd日");
	public static final SimpleDateFormat SimpleDateFormat__YYYY_MM_DD = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static final SimpleDateFormat SimpleDateFormat__YYYYMMDD_NOTHING = new SimpleDateFormat(
			"yyyyMMdd");
	public static final SimpleDateFormat SimpleDateFormat__YYMMDD = new SimpleDateFormat(
			"yy年MM月dd日");
	public static final SimpleDateFormat SimpleDateFormat__YYYYMM = new SimpleDateFormat(
			"yyyy年MM月");
	public static final SimpleDateFormat SimpleDateFormat__YYYY_MM = new SimpleDateFormat(
			"yyyy-MM");
	public static final SimpleDateFormat SimpleDateFormat__MMDD = new SimpleDateFormat(
			"MM-dd");
	public static final SimpleDateFormat SimpleDateFormat__HHMM = new SimpleDateFormat(
			"HH:mm");

	public static final SimpleDateFormat SimpleDateFormat_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat(
			"yyyyMMdd-HHmmss");

	public static final SimpleDateFormat SimpleDateFormat_YYYYMMDD_ = new SimpleDateFormat(
			"yyyy.MM.dd");

	public final static SimpleDateFormat SimpleDateFormat_YYYYMMDD_HHMMSS = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm:ss");

	public static String getTimeString(
			final SimpleDateFormat simpleDateFormat, long time) {
		// A time of zero or less means "now", and a null format falls back to the millisecond
		// pattern.
		if (0 >= time) {
			time = System.currentTimeMillis();
		}

		if (null == simpleDateFormat) {
			return SimpleDateFormat__YYYYMMDDHHMMSSSS
					.format(new Date(time));
		} else {
			return simpleDateFormat.format(new Date(time));
		}
	}

	public static String getTimeString(
			final SimpleDateFormat simpleDateFormat, Date date) {
		// A null date means the current time, in the same way as a non-positive long in the
		// overload above.
		if (null == date) {
			date = new Date();
		}

		if (null == simpleDateFormat) {
			return SimpleDateFormat__YYYYMMDDHHMMSSSS
					.format(date);
		} else {
			return simpleDateFormat.format(date);
		}
	}

	/**
	 * 转为短时间
	 */
	@SuppressWarnings("deprecation")
	public static String getShortTime(long time) {
		// Only DAY_OF_MONTH is compared with today, not month or year. If today is the 10th, a
		// time on the 7th gives "3天前". A time on the 3rd gives a difference of 7, which is not
		// below 7, so the full year-month-day is returned. A time on the 10th of another month
		// counts as today and shows only hour:minute.
		try {
			Calendar calendar = Calendar.getInstance();
			Calendar calendarNow = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH);
			int year = calendar.get(Calendar.YEAR);

			if (calendarNow.get(Calendar.DAY_OF_MONTH) != day) {
				if (calendarNow.get(Calendar.DAY_OF_MONTH) - day < 7
						&& calendarNow.get(Calendar.DAY_OF_MONTH) - day > 0) {
					return calendarNow.get(Calendar.DAY_OF_MONTH) - day + "天前";
				} else {
					// MONTH is zero-based, hence the +1.
					return year + "年" + (month + 1) + "月" + day + "日";
				}
			} else {
				// Only the minutes get a leading zero, so 9:05 stays "9:05" and is not padded to
				// "09:05".
				if (min < 10) {
					return hour + ":0" + min;
				} else {
					return hour + ":" + min;
				}
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A null lastUpdated throws NullPointerException here, outside the try of the long overload.
	 */
	public static String getShortTime(Date lastUpdated) {
		return getShortTime(lastUpdated.getTime());
	}

	/**
	 * 得到day天后的日期(负数为几天前)
	 * 
	 * @param day
	 *            相差天数
	 */
	public static String getNextDayString(int day) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-M-dd");
			Date date = new Date(System.currentTimeMillis());

			// The offset is day × 86400 seconds, computed in int arithmetic, so |day| above 24855
			// overflows the product. The "yyyy-M-dd" pattern leaves the month unpadded, for
			// example "2018-4-05".
			long date_long = date.getTime() / 1000 + day * SECONDS_PER_DAY;
			date.setTime(date_long * 1000);
			return simpleDateFormat.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	public static String milliSecendToHMSString(final long milliSecond) {
		// Example: 3,725,000 ms gives secondTotal 3725, minuteTotal 62 and hourTotal 1, so hour 1,
		// minute 2, second 5, and the result is "01:02:05".
		final long secondTotal = milliSecond / 1000;
		final long minuteTotal = secondTotal / SECONDS_PER_MINUTE;
		final long hourTotal = minuteTotal / SECONDS_PER_MINUTE;

		long hour = 0;
		long minute = 0;
		if (minuteTotal >= SECONDS_PER_MINUTE) {
			hour = hourTotal % SECONDS_PER_MINUTE;
		}
		if (secondTotal >= SECONDS_PER_MINUTE) {
			minute = minuteTotal % SECONDS_PER_MINUTE;
		}
		final long second = secondTotal % SECONDS_PER_MINUTE;

		final StringBuilder builder = new StringBuilder();
		builder.append(hour > 9 ? hour : ("0" + hour)).append(":")
				.append(minute > 9 ? minute : ("0" + minute)).append(":")
				.append(second > 9 ? second : ("0" + second));

		return builder.toString();
	}

	/**
	 * 获取两个日期之间的日期长度(单位天) 日期格式:yyyy-M-dd 如:2018-4-15 或者2018-04-15
	 * 解析失败返回-1
	 * 
	 * @param startDate  起始日期
	 * @param endDate    结束日期
	 */

	public static long getDaysBetween(String startDate, String endDate) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
		long start_date_millis = 0L;
		long end_date_millis = 0L;
		try {
			// The result is start minus end, so start "2018-04-15" and end "2018-04-10" give 5.
			end_date_millis = simpleDateFormat.parse(endDate).getTime();
			start_date_millis = simpleDateFormat.parse(startDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return -1L;
		}
		return getDaysBetween(start_date_millis, end_date_millis);
	}

	/**
	 * Equals 999 days plus 86,399,999 ms. This keeps the day count within the three digits that
	 * printField can write.
	 */
	private final static long LARGEST_DURATION = 86399999999L;
	private final static int SECONDS_PER_MINUTE = 60;
	private final static int SECONDS_PER_HOUR = SECONDS_PER_MINUTE
			* SECONDS_PER_MINUTE;
	private final static int SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
	public static final int HUNDRED_DAY_FIELD_LEN = 19;

	/**
	 * 当前时间是否晚于cha天后的日期
	 * 
	 * @param cha 相差天数
	 */
	public static boolean after(String startDate, int cha) {
		String ntime = getNextDayString(cha);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
		Date date = new Date();
		long date_long = 0L;
		try {
			// Reparsing the day string drops the time of day, so the comparison is against
			// midnight of the day cha days from today. With cha 0, now is after that midnight and
			// the result is true; with cha 1 it is false.
			date_long = simpleDateFormat.parse(ntime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		date.setTime(date_long);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(new Date(System.currentTimeMillis()));
		return cal2.after(cal);
	}

	/**
	 * 什么时候之前
	 */
	public static boolean before(String startDate, int cha) {

		// Because cha is negated, the target date is cha days in the past. main calls
		// before("2014-3-25", -15), which compares against 15 days from today and so returns true.
		cha = -1 * cha;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
		try {
			long start_date_millis = simpleDateFormat.parse(startDate)
					.getTime();
			long next_date_millis = 0l;
			next_date_millis = simpleDateFormat.parse(getNextDayString(cha))
					.getTime();

			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(start_date_millis));
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(new Date(next_date_millis));
			// Both dates are printed to stdout as month-day before the result is returned.
			System.out.println("DateUtil:before" + (cal.get(Calendar.MONTH) + 1)
					+ "-" + cal.get(Calendar.DAY_OF_MONTH));
			System.out.println("DateUtil:before"
					+ (cal2.get(Calendar.MONTH) + 1) + "-"
					+ cal2.get(Calendar.DAY_OF_MONTH));
			return cal2.after(cal);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取两个时间戳之间的天数 起始时间>结束时间时为正数
	 * 
	 * @param start_date_millis  起始时间
	 * @param end_date_millis    结束时间
	 */
	public static long getDaysBetween(long start_date_millis,
			long end_date_millis) {
		long betweenMillis = start_date_millis - end_date_millis;
		// The divisor is 86,400,000 and fits in int. Integer division truncates toward zero, so 36
		// hours gives 1 and −36 hours gives −1.
		return betweenMillis / (SECONDS_PER_DAY * 1000);
	}

	public static void main(String[] args) {
		System.out.println(before("2014-3-25", -15));
	}

	public static String now() {
		// Uses the same pattern that IsSameDay parses, so the two methods round-trip.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
		return getTimeString(sdf, System.currentTimeMillis());
	}

	/**
	 * 时间是否在今天以内
	 */
	public static boolean IsSameDay(String time) {
		if (time == null)
			return false;
		boolean b = false;
		String now = now();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
		// A string that fails to parse leaves b false; the method compares year and day of year
		// against now.
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(time));
			Calendar now1 = Calendar.getInstance();
			now1.setTime(sdf.parse(now));
			b = c.get(Calendar.DAY_OF_YEAR) == now1
					.get(Calendar.DAY_OF_YEAR)
					&& c.get(Calendar.YEAR) == now1.get(Calendar.YEAR);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (time != null && time.length() > 0)
			return b;

		return false;
	}

	private static int printField(final char[] formatStr, int amt,
			final char suffix, int pos, final boolean withSeparator, final int targetWidth) {
		// The field is skipped entirely when amt is 0 and no earlier field was written. A tens
		// digit is forced after a hundreds digit (startPos != pos), so 105 prints as "105". With
		// padding width 2, 7 prints as "07". The return value is the next free position.
		if (withSeparator || amt > 0) {
			final int startPos = pos;
			if ((withSeparator && targetWidth >= 3) || amt > 99) {
				final int dig = amt / 100;
				formatStr[pos] = (char) (dig + '0');
				pos++;
				amt -= (dig * 100);
			}
			if ((withSeparator && targetWidth >= 2) || amt > 9 || startPos != pos) {
				final int dig = amt / 10;
				formatStr[pos] = (char) (dig + '0');
				pos++;
				amt -= (dig * 10);
			}
			formatStr[pos] = (char) (amt + '0');
			pos++;
			formatStr[pos] = suffix;
			pos++;
		}
		return pos;
	}

	/**
	 * Guards sFormatStr. formatDurationLocked must run only while this lock is held, and the
	 * caller must copy the result before releasing it.
	 */
	private static final Object sFormatSync = new Object();
	/**
	 * Starts at 24 chars and is replaced with a larger array when fieldLength exceeds its length.
	 */
	private static char[] sFormatStr = new char[24];

	private static int formatDurationLocked(long duration_millis, final int fieldLength) {
		// A fieldLength of 0 means no padding. A non-zero value right-aligns the output with
		// spaces and zero-pads hours, minutes and seconds to 2 digits and millis to 3.
		final boolean pad_with_zeros = fieldLength != 0;

		if (sFormatStr.length < fieldLength) {
			sFormatStr = new char[fieldLength];
		}

		final char[] formatStr = sFormatStr;
		// For zero, spaces fill up to fieldLength−1 and then '0' is written. With fieldLength 0
		// the loop is skipped and the output is just "0", of length 1.
		if (0 == duration_millis) {
			int i = 0;
			for (; i < fieldLength - 1; i++) {
				formatStr[i] = ' ';
			}

			formatStr[i] = '0';
			return i + 1;
		}

		final char prefix_symbol;
		if (0 < duration_millis) {
			prefix_symbol = '+';
		} else {
			prefix_symbol = '-';
			duration_millis = -duration_millis;
		}

		if (duration_millis > LARGEST_DURATION) {
			duration_millis = LARGEST_DURATION;
		}

		int days = 0, hours = 0, minutes = 0, seconds = 0;
		final int millis = (int) (duration_millis % 1000);
		// Example: 90,061,001 ms gives 90061 seconds, which is above 86400, so days = 1 with 3661
		// left. That gives hours 1, minutes 1, seconds 1 and millis 1, printed unpadded as
		// "+1d1h1m1s1ms".
		int seconds_left = (int) Math.floor(duration_millis / 1000);
		if (seconds_left > SECONDS_PER_DAY) {
			days = seconds_left / SECONDS_PER_DAY;
			seconds_left -= (days * SECONDS_PER_DAY);
		}
		if (seconds_left > SECONDS_PER_HOUR) {
			hours = seconds_left / SECONDS_PER_HOUR;
			seconds_left -= hours * SECONDS_PER_HOUR;
		}
		if (seconds_left > SECONDS_PER_MINUTE) {
			minutes = seconds_left / SECONDS_PER_MINUTE;
			seconds_left -= minutes * SECONDS_PER_MINUTE;
		}
		seconds = seconds_left;

		int pos = 0;
		if (pad_with_zeros) {
			// accumField predicts what printField will write, so the spaces can be placed first.
			// The final +1 is the sign. The padded example above is "+1d01h01m01s001ms":
			// 2+3+3+3+5+1 = 17, so fieldLength 20 adds 3 spaces.
			int minimum_field_len = accumField(days, 1, false, 0);
			minimum_field_len += accumField(hours, 1, minimum_field_len > 0, 2);
			minimum_field_len += accumField(minutes, 1, minimum_field_len > 0, 2);
			minimum_field_len += accumField(seconds, 1, minimum_field_len > 0, 2);
			minimum_field_len += accumField(millis, 2, true, minimum_field_len > 0 ? 3 : 0) + 1;

			// 左侧补空格至指定宽度
			for (; minimum_field_len < fieldLength; minimum_field_len++) {
				formatStr[pos] = ' ';
				pos++;
			}
		}
		formatStr[pos] = prefix_symbol;
		pos++;

		// Later fields pad or force digits only once something follows the sign. For example, 5000
		// ms unpadded skips days, hours and minutes and yields "+5s0ms".
		final int sign_char = pos;
		pos = printField(formatStr, days, 'd', pos, false, 0);
		pos = printField(formatStr, hours, 'h', pos, pos != sign_char, pad_with_zeros ? 2 : 0);
		pos = printField(formatStr, minutes, 'm', pos, pos != sign_char, pad_with_zeros ? 2 : 0);
		pos = printField(formatStr, seconds, 's', pos, pos != sign_char, pad_with_zeros ? 2 : 0);
		pos = printField(formatStr, millis, 'm', pos, true, (pad_with_zeros && pos != sign_char) ? 3 : 0);
		// The trailing 's' completes the "ms" suffix after millis, whose printField call wrote
		// 'm'.
		formatStr[pos] = 's';
		return pos + 1;
	}

	/**
	 * 将时长格式化为字符串
	 */
	public static void formatDuration(long duration_millis, StringBuilder builder) {
		synchronized (sFormatSync) {
			// Copying into builder inside the lock keeps another thread from overwriting the
			// shared buffer first.
			int len = formatDurationLocked(duration_millis, 0);
			builder.append(sFormatStr, 0, len);
		}
	}

	/**
	 * 将时长格式化并按指定宽度输出
	 */
	public static void formatDuration(long duration_millis, PrintWriter pw, int fieldLen) {
		synchronized (sFormatSync) {
			int len = formatDurationLocked(duration_millis, fieldLen);
			pw.print(new String(sFormatStr, 0, len));
		}
	}

	/**
	 * 将时长格式化并输出
	 */
	public static void formatDuration(long duration_millis, PrintWriter pw) {
		formatDuration(duration_millis, pw, 0);
	}

	/**
	 * 输出time与now之间的时长，time为0时输出"--"
	 */
	public static void formatDuration(long time, long now, PrintWriter pw) {
		// The difference is time minus now, so a time in the past prints with a '-' sign.
		if (time == 0) {
			pw.print("--");
			return;
		}
		formatDuration(time - now, pw, 0);
	}

	/**
	 * 描述给定的uptime与当前uptime的差值
	 */
	public static String formatUptime(long now) {
		// Example: when now is 500 above the current uptime, the result is "<now> (in 500 ms)".
		long uptime = SystemClock.uptimeMillis();
		long delta = now - uptime;
		if (delta > 0) {
			return now + " (in " + delta + " ms)";
		} else if (delta < 0) {
			return now + " (" + -delta + " ms ago)";
		} else {
			return now + " (now)";
		}
	}

	/**
	 * 时间戳格式化为 月-日 时:分:秒.毫秒
	 */
	public static String logTimeOfDay(long time) {
		Calendar cal = Calendar.getInstance();
		// Negative times are returned as the raw number; otherwise the output looks like "03-07
		// 14:05:09.042".
		if (time >= 0) {
			cal.setTimeInMillis(time);
			return String.format("%tm-%td %tH:%tM:%tS.%tL", cal, cal, cal, cal,
					cal, cal);
		} else {
			return Long.toString(time);
		}
	}

	/**
	 * 时间戳格式化为 月-日 时:分:秒
	 */
	public static String long2String(long time) {
		Calendar cal = Calendar.getInstance();
		if (time >= 0) {
			cal.setTimeInMillis(time);
			return String.format("%tm-%td %tH:%tM:%tS", cal, cal, cal, cal, cal);
		} else {
			return Long.toString(time);
		}
	}

	/**
	 * 输入一个日期，返回格式化后的日期:几天前，几小时前....
	 * 
	 * @param date
	 */
	public static String getStandardDate(Date date) {
		if (date != null) {
			return getStandardDate(date.getTime());
		}
		return "";
	}

	public static String getStandardDate(long times) {
		StringBuffer sb = new StringBuffer();
		// mSec works out to whole minutes, and hour to whole hours. Example: 90,000 ms elapsed
		// gives second 90, minute 1500, mSec 1 and hour 0, so "1分钟前". Times in the future make the
		// values negative and give "不准确". Elapsed 0–10 seconds gives "刚刚".
		long t = System.currentTimeMillis() - times;
		long second = (long) Math.floor(t / 1000);// 转换秒
		long minute = t / 60;
		long mSec = (long) Math.floor(minute / 1000F);// 转换分钟
		long hour = (long) Math.floor(minute / 60 / 1000F);// 转化小时
		long day = (long) Math.floor(t / 24 / 60 / 60 / 1000F);// 转换天

		if (day < 0 || hour < 0 || mSec < 0 || second < 0)
			return "不准确";
		if (day > 0) {
			sb.append(day + "天");
		} else if (hour > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else {
			if (mSec > 0) {
				if (mSec == 60) {
					sb.append("1小时");
				} else {
					sb.append(mSec + "分钟");
				}
			} else {
				if (second == 60) {
					sb.append("1分钟");
				} else if (second < 0 || second > 10) {
					sb.append(second + "秒");
				} else
					return "刚刚";
			}
		}
		sb.append("前");
		return sb.toString();
	}

	/**
	 * 判断是否同一天
	 */
	public static boolean isSameDate(Date date, Date oDate) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		Calendar selCal = Calendar.getInstance();
		selCal.setTime(oDate);

		// Year, month and day of month are compared in the default time zone.
		boolean isSameYear = cal.get(Calendar.YEAR) == selCal
				.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal.get(Calendar.MONTH) == selCal.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal.get(Calendar.DAY_OF_MONTH) == selCal
						.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}

	/**
	 * 判断是否同一天
	 */
	public static boolean isSameDate(long time1, long time2) {
		Date date = new Date(time1);
		Date oDate = new Date(time2);
		return isSameDate(date, oDate);
	}

	/**
	 * 判断timeInMillis是否是今天
	 */
	public static boolean isToday(long timeInMillis) {
		return isSameDate(new Date(timeInMillis), new Date(
				System.currentTimeMillis()));
	}

	/**
	 * 判断是否一个日期在另一个日期的五分钟内
	 */
	public static boolean isCloseEnough(String dateStr1, String dateStr2) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date date;
		try {
			date = simpleDateFormat.parse(dateStr1);
			long time1 = date.getTime();

			date = simpleDateFormat.parse(dateStr2);
			long time2 = date.getTime();

			long diff = time1 - time2;
			if (diff < 0)
				diff = -diff;
			// The bound is strict at 300,000 ms, and a parse failure returns false.
			return diff < 1000 * 60 * 5;
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 判断是否一个时间在另一个时间的2分钟内
	 */
	public static boolean isCloseEnough(long time1, long time2) {
		long diff = time1 - time2;
		if (diff < 0) {
			diff = -diff;
		}
		// This overload uses a stricter 120,000 ms bound than the String version.
		return diff < 1000 * 60 * 2;
	}

	/**
	 * 比较两个时间戳的大小
	 * 
	 * @param time1
	 *            格式：2009-12-22 11:11:11
	 * @param time2
	 *            格式：2009-12-22 11:11:12
	 * @return 1:time1>time2 0:time1==time2 -1:time1<time2
	 */
	public static int compareTime(String time1, String time2) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date date;
		long long_time1 = 0;
		long long_time2 = 0;

		try {
			// A parse failure also returns −1, the same value as time1 < time2.
			date = simpleDateFormat.parse(time1);
			long_time1 = date.getTime();

			date = simpleDateFormat.parse(time2);
			long_time2 = date.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}

		if (long_time1 > long_time2) {
			return 1;
		} else if (long_time1 == long_time2) {
			return 0;
		} else {
			return -1;
		}
	}

	/*
	 * 隔d天的某一天
	 */
	public static String otherDay(Date date, int d) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar is lenient by default, so an out-of-range day rolls over: January 30 with d = 5
		// becomes February 4.
		calendar.set(Calendar.DAY_OF_MONTH, day + d);
		return SimpleDateFormat__YYYY_MM_DD.format(calendar.getTime());
	}

	public static String homePageTime(final Long longTime) {
		// Unboxing a null longTime throws. The same-day test compares only DAY_OF_MONTH: a match
		// gives "HH:mm", otherwise "M-d" such as "3-7".
		String tempTime = getTimeString(Util_Date.SimpleDateFormat__HHMM,
				longTime);
		final Calendar calendar = Calendar.getInstance();
		final Calendar calendarNow = Calendar.getInstance();
		calendar.setTimeInMillis(longTime);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int month = calendar.get(Calendar.MONTH);
		final StringBuilder timeString_SB = new StringBuilder();

		if (calendarNow.get(Calendar.DAY_OF_MONTH) != day) {
			timeString_SB.append(month + 1).append("-").append(day);
		} else {
			timeString_SB.append(tempTime);
		}

		return timeString_SB.toString();
	}

	public static boolean isTooLong_24(Long longtime) {

		// The threshold is 172,800,000 ms, which is two days.
		return System.currentTimeMillis() - longtime > 1000 * 60 * 60 * 24 * 2;
	}

	public static boolean isTooLong_2(Long longtime) {
		// The threshold is 14,400,000 ms, which is four hours.
		return System.currentTimeMillis() - longtime > 1000 * 60 * 60 * 4;
	}

	/**
	 * 输入日历，返回给出的时间格式
	 */
	public static String clanderTodatetime(Calendar calendar, String dataFormat) {
		return new SimpleDateFormat(dataFormat).format(calendar.getTime());
	}
	
	
	 public static void saveCurrentTime(Context context, String currentId) {
	        // Writes to the private "config" file. apply() commits asynchronously, and the value
	        // is read back by getLastTime.
	        SharedPreferences setting = context.getSharedPreferences("config", context.MODE_PRIVATE);
	        SharedPreferences.Editor edit = setting.edit();
	        edit.putString("CurrentTime", currentId);
	        edit.apply();
	    }
	 
	 public static void saveCurrentTimeLong(Context context, long currentId) {
	        SharedPreferences setting = context.getSharedPreferences("config", context.MODE_PRIVATE);
	        SharedPreferences.Editor edit = setting.edit();
	        edit.putLong("CurrentTimeLong", currentId);
	        edit.apply();
	    }
	 
	 /**
	     * 得到上次时间
	     */
	    public static String getLastTime(Context context) {
	        SharedPreferences setting = context.getSharedPreferences("config", context.MODE_PRIVATE);
	        return setting.getString("CurrentTime", "2018-01-01");
	    }
	    
	    /**
	     * 得到上次时间
	     */
	    public static long getLastTimeLong(Context context) {
	        SharedPreferences setting = context.getSharedPreferences("config", context.MODE_PRIVATE);
	        // Returns 0 when nothing has been saved; getTimeString would treat that 0 as the
	        // current time.
	        return setting.getLong("CurrentTimeLong", 0);
	    }

	    /**
	     * 是不是同一天
	     */
	    public static boolean IsToday(String SendTime) throws ParseException {
	        Calendar pre = Calendar.getInstance();
	        pre.setTime(new Date(System.currentTimeMillis()));
	        Calendar predate = Calendar.getInstance();
	        // Parses with this thread's "yyyy-MM-dd" format, and a ParseException propagates to
	        // the caller.
	        Date date = getDateFormat().parse(SendTime); 
	        predate.setTime(date);
	        if (predate.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) {
	            if (predate.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0) {
	                return true;
	            }
	        }
	        return false;
	    }
	    
	    /**
	     * Holds one lazily created SimpleDateFormat per thread, so callers of getDateFormat never
	     * share an instance.
	     */
	    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

	    public static SimpleDateFormat getDateFormat() {
	        if (DateLocal.get() == null) {
	            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
	        }
	        return DateLocal.get();
	    }

	private static int accumField(int amt, final int numDigits, final boolean withSeparator, final int targetWidth) {
		// Mirrors printField's digit rules and returns the chars it would write, where numDigits
		// is the suffix length: 1 for "d", "h", "m" and "s", and 2 for "ms".
		if (amt > 99 || (withSeparator && targetWidth >= 3)) {
			return numDigits + 3;
		} else if (amt > 9 || (withSeparator && targetWidth >= 2)) {
			return numDigits + 2;
		} else if (withSeparator || amt > 0) {
			return numDigits + 1;
		} else {
			return 0;
		}
	}

}
