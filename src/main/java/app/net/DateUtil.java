/*
 * Converts between Date objects, millisecond timestamps, second-based string timestamps and date
 * strings, and labels a millisecond time relative to today. String timestamps are counted in
 * seconds and multiplied by 1000 before formatting. The parsing helpers pass ParseException on to
 * the caller.
 */
package app.net;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    // 将时间转换为时间戳
    public static long toMillis(final Date date) {
        return date.getTime();
    }
    
	/**
	 * 转换日期格式
	 */
	public static String formatRelativeDate(long mill) {
		// Every SimpleDateFormat here uses the device's default time zone, so "today" and
		// "yesterday" follow local time. format(Object) accepts the long directly as milliseconds.
		SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");
		int thisYear = Integer.parseInt(yearFormat.format(new Date()));
		// Year, month and day are compared as separate fields for today; "yesterday" is the date of
		// today less one day, so the 1st also finds the previous month's last day.
		int year = Integer.parseInt(yearFormat.format(mill));
		SimpleDateFormat monthFormat=new SimpleDateFormat("MM");
		int thisMonth = Integer.parseInt(monthFormat.format(new Date()));
		int month = Integer.parseInt(monthFormat.format(mill));
		SimpleDateFormat dayOfMonthFormat=new SimpleDateFormat("dd");
		int today = Integer.parseInt(dayOfMonthFormat.format(new Date()));
		int day = Integer.parseInt(dayOfMonthFormat.format(mill));
		int yearDiff = thisYear-year;		
		int monthDiff = thisMonth-month;
		int dayDiff = today-day;
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time="";
		// A future timestamp gives negative differences and takes the dated form unless it is
		// later today.
		if(yearDiff==0&&monthDiff==0&&dayDiff==0)
		{
			time="今日充值";
		}else if(dayFormat.format(mill).equals(dayFormat.format(yesterday.getTime())))
		{
			time="昨日充值";
		}else if(yearDiff==0){
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(mill);
			time = sdf1.format(date);	
		}else{
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(mill);
			time = sdf1.format(date);				
		}
		return time;
	}


    /**
     * time is a decimal count of seconds. Null or empty input returns an empty string, and
     * non-numeric text throws NumberFormatException. Example: "60" formats as one minute past the
     * epoch in local time.
     */
    public static String formatTimestamp(String time) {
    	String timeStr="";
    	if (TextUtils.isEmpty(time)) {
			return timeStr;
		}
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = Long.parseLong(time);
        return sdf.format(new Date(timestamp*1000));
    }
    
    /**
     * 将字符串转位日期类型
     */
    public static Date parseDate(String sdate, String pattern) throws ParseException {
    	// Text that does not match the pattern throws ParseException.
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(sdate);
    }
    
    /**
     * 将时间戳格式转化为yyyy-mm-dd格式
     */
    public static String formatTimestampDate(String time) {
        // Unlike formatTimestamp, there is no empty check, so null or empty input throws
        // NumberFormatException from Long.parseLong.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long timestamp = Long.parseLong(time);
        return sdf.format(new Date(timestamp*1000));
    }    
    
    /**
     * 将时间格式yyyy-MM-dd转换为毫秒值
     */
    public static long parseDateToMillis(String sdate) throws ParseException {
        // The result is midnight of that day in the default time zone, in milliseconds.
        Date d = parseDate(sdate, "yyyy-MM-dd");
        if (d == null) {
            return 0;
        } else {
            return toMillis(d);
        }
    }
}
