/*
 * Turns timestamps and durations into display strings. getTimeStr and getChatTimeStr take seconds.
 * They pick a format by moving one Calendar back through today's boundaries: later than today,
 * today, yesterday, this year and older. getTimeStrFormat takes milliseconds and always prints the
 * full date and minute. getTimeLineFromStamp gives a coarse "ago" phrase, and the last two methods
 * zero-pad durations and countdowns. The year, month, day and yesterday labels are read from
 * string resources through MyApplication.getInstance(), so the date methods need that instance to
 * exist.
 */
package com.miredex.lee.fudao.utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * Templates ordered from the largest unit to the smallest and chosen by index in
     * getTimeLineFromStamp. Indexes 0 to 5 receive a count through String.format. Index 6 has no
     * placeholder and is returned as is.
     */
    public static final String[] Time = new String[]{"%s年前", "%s月前", "%s天前", "%s小时前", "%s分钟前", "%s秒前","刚刚"};

    private TimeUtil() {

    }

    /**
     * 获取资讯页面显示的时间
     *
     * @param timeStamp 时间戳，单位是秒
     */
    public static String getTimeStr(long timeStamp) {

        // Zero is treated as no time set and gives an empty string rather than a date at the
        // epoch.
        if (timeStamp == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // The input is in seconds, so it is multiplied by 1000 for the millisecond setter.
        calendar.setTimeInMillis(timeStamp * 1000);
        Date date = calendar.getTime();

        Calendar toDay = Calendar.getInstance();
        //时间大于当天的时间
        toDay.set(Calendar.HOUR_OF_DAY, 23);
        toDay.set(Calendar.MINUTE, 59);

        // toDay now holds 23:59 today with the current seconds, so only a time after that, such as
        // any later day, takes this branch and shows the full year, month and day.
        if (toDay.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy"
                    + MyApplication.getInstance().getResources().getString(R.string.time_year) + "MM"
                    + MyApplication.getInstance().getResources().getString(R.string.time_month) + "dd"
                    + MyApplication.getInstance().getResources().getString(R.string.time_day));

            return simpleDateFormat.format(date);
        }

        //时间是当天零点之后
        toDay.set(Calendar.HOUR_OF_DAY, 0);
        toDay.set(Calendar.MINUTE, 0);
        toDay.set(Calendar.SECOND, 0);
        toDay.set(Calendar.MILLISECOND, 0);


        // From today's midnight through 23:59, only the hour and minute are shown, so 09:30 today
        // gives "09:30". A time exactly at midnight is not after toDay and falls through to the
        // next check.
        if (toDay.before(calendar)) {
            return new SimpleDateFormat("HH:mm").format(date);
        }


        //时间是前一天的某个时间
        toDay.add(Calendar.DAY_OF_MONTH, -1);


        // toDay is now yesterday's midnight, so any time during yesterday returns only the
        // yesterday label, with no clock time.
        if (toDay.before(calendar)) {
            return MyApplication.getInstance().getResources().getString(R.string.time_yesterday);
        }


        //时间在本年第一天之后
        toDay.add(Calendar.DAY_OF_MONTH, 1);
        // The day step is undone first so the month and day fields act on this year. Without it,
        // on January 1 stepping back would land in the previous year.
        toDay.set(Calendar.DAY_OF_MONTH, 1);
        // Back to today, then only day and month change, so this is January 1 of the current year
        // at 00:00.
        toDay.set(Calendar.MONTH, 0);
        // Earlier days of this year show the month and day without the year; anything before this
        // year falls to the full-date format below.
        if (toDay.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M"
                    + MyApplication.getInstance().getResources().getString(R.string.time_month) + "d"
                    + MyApplication.getInstance().getResources().getString(R.string.time_day));

            return simpleDateFormat.format(date);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy"
                + MyApplication.getInstance().getResources().getString(R.string.time_year) + "MM"
                + MyApplication.getInstance().getResources().getString(R.string.time_month) + "dd"
                + MyApplication.getInstance().getResources().getString(R.string.time_day));
        return simpleDateFormat.format(date);
    }

    /**
     * 显示活动的各种时间
     *
     * @param timeStamp 时间戳，单位是毫秒
     */
    public static String getTimeStrFormat(long timeStamp) {
        // Unlike getTimeStr, the input is already in milliseconds, so it is not multiplied.
        if (timeStamp == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        Date date = calendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }


    /**
     * 获取会话页面显示的时间
     *
     * @param timeStamp 时间戳，单位是秒
     */
    public static String getChatTimeStr(long timeStamp) {

        if (timeStamp == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp * 1000);
        Date date = calendar.getTime();

        // The first cut-off here is the current moment, not 23:59. A time equal to or later than
        // now shows the full date, even if it is later today.
        Calendar toDay = Calendar.getInstance();
        //时间不早于当前时间
        if (!toDay.after(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy"
                    + MyApplication.getInstance().getResources().getString(R.string.time_year) + "MM"
                    + MyApplication.getInstance().getResources().getString(R.string.time_month) + "dd"
                    + MyApplication.getInstance().getResources().getString(R.string.time_day));

            return simpleDateFormat.format(date);
        }

        //时间是当天零点之后
        toDay.set(Calendar.HOUR_OF_DAY, 0);
        toDay.set(Calendar.MINUTE, 0);
        toDay.set(Calendar.SECOND, 0);
        toDay.set(Calendar.MILLISECOND, 0);


        if (toDay.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

            return simpleDateFormat.format(date);
        }


        //时间是前一天的某个时间
        toDay.add(Calendar.DAY_OF_MONTH, -1);


        // Yesterday keeps its clock time here: 18:05 yesterday becomes the yesterday label, a
        // space, then 18:05.
        if (toDay.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            return MyApplication.getInstance().getResources().getString(R.string.time_yesterday) + " "
                    + simpleDateFormat.format(date);
        }


        //时间在本年第一天之后
        toDay.add(Calendar.DAY_OF_MONTH, 1);
        // As in getTimeStr, this is January 1 at 00:00 of the current year. Earlier days of this
        // year show the month, day and time.
        toDay.set(Calendar.DAY_OF_MONTH, 1);
        toDay.set(Calendar.MONTH, 0);
        if (toDay.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M"
                    + MyApplication.getInstance().getResources().getString(R.string.time_month) + "d"
                    + MyApplication.getInstance().getResources().getString(R.string.time_day)
                    + " HH:mm");

            return simpleDateFormat.format(date);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy"
                + MyApplication.getInstance().getResources().getString(R.string.time_year) + "MM"
                + MyApplication.getInstance().getResources().getString(R.string.time_month) + "dd"
                + MyApplication.getInstance().getResources().getString(R.string.time_day)
                + " HH:mm");
        return simpleDateFormat.format(date);
    }




    /**
     * 根据时间戳（毫秒）获取距今的相对时间描述
     */
    public static String getTimeLineFromStamp(long stamp) {
        // stamp is in milliseconds. Each coarser unit is floored from the previous one, so a month
        // is 30 days and a year is 12 such months. For example, 5,400,000 ms ago gives 5400 s, 90
        // min and 1 h, so the hours template with 1.
        long seconds = (System.currentTimeMillis() - stamp) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long day = hours / 24;
        long month = day / 30;
        long year = month / 12;

        // Largest unit first, so only the biggest non-zero unit is shown. A future stamp makes
        // every value zero or negative, so it ends at Time[6], like a gap under one second.
        if (year >= 1) {
            return String.format(Time[0], year);
        }
        if (month >= 1) {
            return String.format(Time[1], month);
        }
        if (day >= 1) {
            return String.format(Time[2], day);
        }
        if (hours >= 1) {
            return String.format(Time[3], hours);
        }
        if (minutes >= 1) {
            return String.format(Time[4], minutes);
        }
        if (seconds >= 1) {
            return String.format(Time[5], seconds);
        }
        return Time[6];
    }




    /**
     * 根据总时间获取时间字符串(时:分:秒)
     * @param ms 单位毫秒
     */
    public static String getDurationFromStamp(long ms){
        // Cut to whole seconds, then split into hours, leftover minutes and seconds. Hours appear
        // only when above zero; minutes and seconds always have two digits. For example, 3,725,000
        // ms gives "01:02:05" and 65,000 ms gives "01:05".
        StringBuilder sb = new StringBuilder();

        long time = ms / 1000;//总时间

        long hours = time / 3600;
        long secondsLeft = time - hours * 3600;
        long minutes = secondsLeft / 60;
        long secondes = secondsLeft - minutes*60;

        if(hours>9){
            sb.append(hours);
            sb.append(":");
        }else if(hours<=9&&hours>0){
            sb.append("0");
            sb.append(hours);
            sb.append(":");
        }

        if(minutes>9){
            sb.append(minutes);
            sb.append(":");
        }else{
            sb.append("0");
            sb.append(minutes);
            sb.append(":");
        }
        if(secondes>9){
            sb.append(secondes);
        }else{
            sb.append("0");
            sb.append(secondes);
        }

        return sb.toString();
    }


    /**
     * time is in seconds, as the divisions by 3600 and 60 show. Non-positive input gives a fixed
     * all-zero string.
     */
    public static String getCountDownStr(long time) {
        StringBuilder sb = new StringBuilder();
        if (time <= 0) {
            sb.append("00 天 00:00:00");
        } else {
            // Days are whole hours divided by 24, and the other fields wrap by remainder. For
            // example, 90061 s is 25 h, so 1 day and 1 hour. Then 1501 min mod 60 gives 1 minute,
            // plus 1 second, so "01 天 01:01:01".
            long hours = time / 3600;
            int day = (int) (hours / 24);
            int hour = (int) (hours % 24);

            int minute = (int) (time / 60 % 60);
            int second = (int) (time % 60);

            if (day > 9) {
                sb.append(day);
                sb.append(" 天 ");
            } else {
                sb.append("0");
                sb.append(day);
                sb.append(" 天 ");
            }
            if (hour > 9) {
                sb.append(hour);
                sb.append(":");
            } else {
                sb.append("0");
                sb.append(hour);
                sb.append(":");
            }
            if (minute > 9) {
                sb.append(minute);
                sb.append(":");
            } else {
                sb.append("0");
                sb.append(minute);
                sb.append(":");
            }
            if (second > 9) {
                sb.append(second);
            } else {
                sb.append("0");
                sb.append(second);
            }
        }
        return sb.toString();
    }


}
