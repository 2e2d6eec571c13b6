/*
 * Collects date and time helpers that build a fresh Calendar or SimpleDateFormat on each call.
 * Each call therefore reads the current clock, default time zone and default locale when it runs,
 * and no formatter is shared between calls. Most parsing helpers catch ParseException, print it
 * and fall back to the input string, null, 0 or an empty string. formatDate, parseDateStrict and
 * convertTimeZone let exceptions reach the caller. Composite helpers chain the simple ones:
 * reformatDate runs parseDate then formatDate, getWeekdayIndex relies on parseYearMonth, and the
 * Chinese formatters combine formatWithPattern with getWeekdayName and weekdayNames.
 */
package com.hikvision.cloudConference.utils

import android.annotation.SuppressLint

import com.hikvision.cloudConference.bean.CustomDate

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

object  DateUtils {
    /**
     * Target of reformatDate, formatDefaultDate and the non-Chinese branch of formatTimeAdjusted,
     * producing text such as "2020-09-24 16:15".
     */
    val defaultPattern = "yyyy-MM-dd HH:mm"
    /**
     * Expects a space and a zone after the seconds, so callers turn "Z" into " UTC" first:
     * "2020-10-20T08:00:00Z" is parsed as "2020-10-20T08:00:00 UTC".
     */
    val isoPattern = "yyyy-MM-dd'T'HH:mm:ss Z"
    //当前年
    fun getCurrentYear() = Calendar.getInstance().get(Calendar.YEAR)
    //当前月
    fun getCurrentMonth() = Calendar.getInstance().get(Calendar.MONTH) + 1
    //当前日
    fun getCurrentDay() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    //当前星期
    fun getCurrentWeekday() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    //当前小时
    fun getCurrentHour() = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    //当前分钟
    fun getCurrentMinute() = Calendar.getInstance().get(Calendar.MINUTE)
    //下周时间
    fun getNextWeekDate() : CustomDate{
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so adding 8 minus it always lands on
        // the coming Sunday. Wednesday (4) adds 4 days, and Sunday (1) adds 7, giving the
        // following Sunday rather than today.
        calendar.add(Calendar.DAY_OF_MONTH, 7 - getCurrentWeekday() + 1)
        // Calendar months are 0-based, so 1 is added to give CustomDate the 1-based month that
        // isToday and isInCurrentMonth compare against.
        return CustomDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }
    //2020-10-20
    fun getCurrentDate():String{
        val nowDate: Date=Date()
        val sdf =  SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        cal.setTime(nowDate)
        return sdf.format(cal.time)
    }

    /**
     * 日期格式化统一　2020-09-24　16:15
     */
    fun reformatDate(dateStr: String, pattern : String) : String{
        // Text that does not match pattern yields null here; formatting that null then fails, so
        // the catch returns dateStr unchanged.
        val date = parseDate(dateStr, pattern)
        return try {
            formatDate(date, defaultPattern)
        } catch (e: Exception) {
            e.printStackTrace()
            dateStr
        }
    }

    /**
     * Returns null instead of throwing when the text does not fit type, leaving the null check to
     * the caller.
     */
    fun parseDate(dateStr: String, type: String) : Date?{
        val sdf =  SimpleDateFormat(type)
        var date: Date? = null
        try {
            date = sdf.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    /**
     * Unlike parseDate, any failure here propagates to the caller; reformatDate depends on that to
     * fall back when its date is null.
     */
    @Throws(Exception::class)
    fun formatDate(date: Date?, pattern: String) : String{
        return SimpleDateFormat(pattern).format(date)
    }

    /**
     * Counterpart of parseDate that never returns null: a ParseException reaches the caller
     * instead.
     */
    @Throws(Exception::class)
    fun parseDateStrict(dateStr: String, pattern: String) : Date{
        return SimpleDateFormat(pattern).parse(dateStr)
    }

    fun formatDefaultDate(date: Date) : String{
        val sdf =  SimpleDateFormat(defaultPattern)
        val calendar = Calendar.getInstance()
        calendar.time = date
        return sdf.format(calendar.time)
    }

    //获取当前年月
    fun getCurrentYearMonth():String{
        val nowDate: Date=Date()
        val sdf =  SimpleDateFormat("yyyy-MM")
        val cal = Calendar.getInstance()
        cal.setTime(nowDate)
        return sdf.format(cal.time)
    }

    /**
     * 获取指定日期的上月
     */
    fun getPreviousMonth(date:String):String{
        // Works on "yyyy-MM" text: "2021-01" steps back to "2020-12". Text that cannot be parsed
        // is returned as given.
        val sdf =  SimpleDateFormat("yyyy-MM")
        try {
            val dt = sdf.parse(date)
            val rightNow = Calendar.getInstance()
            rightNow.time = dt
            rightNow.add(Calendar.MONTH, -1)
            val dt1 = rightNow.time
            return sdf.format(dt1)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }
    /**
     * Mirror of getPreviousMonth: "2020-12" advances to "2021-01", with the same fallback to the
     * input on a parse failure.
     */
    fun getNextMonth(date:String):String{
        val sdf =  SimpleDateFormat("yyyy-MM")
        try {
            val dt = sdf.parse(date)
            val rightNow = Calendar.getInstance()
            rightNow.time = dt
            rightNow.add(Calendar.MONTH, 1)
            val dt1 = rightNow.time
            return sdf.format(dt1)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    //获取昨天  2020.10.28
    fun getYesterday():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        //获取当前系统时间
        val date = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        //这一句必须要设置否则无效
        calendar.setTime(date);
        // Calendar arithmetic crosses month and year borders, so on 2021-03-01 this yields
        // "2021.02.28".
        calendar.add(Calendar.DATE, -1) //根据日历的规则，为给定的日历字段添加或减去指定的时间量
        val datetime = calendar.getTime(); // 这个时间就是日期往后推一天的结果
        val yesterday = dateFormet.format(datetime)
        return yesterday
    }

    //获取7天前日期 2020.10.28
    fun getDateSevenDaysAgo():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        //获取当前系统时间
        val date = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        //这一句必须要设置否则无效
        calendar.setTime(date);
        // Same steps as getYesterday with a 7-day offset; on 2021-03-03 the result is
        // "2021.02.24".
        calendar.add(Calendar.DATE, -7) //根据日历的规则，为给定的日历字段添加或减去指定的时间量
        val datetime = calendar.getTime(); // 这个时间就是日期往后推N天的结果
        val dateAgo = dateFormet.format(datetime)
        return dateAgo
    }

    //获取14天前日期 2020.10.28
    fun getDateFourteenDaysAgo():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        //获取当前系统时间
        val date = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        //这一句必须要设置否则无效
        calendar.setTime(date);
        // With a 14-day offset, 2021-03-10 gives "2021.02.24".
        calendar.add(Calendar.DATE, -14) //根据日历的规则，为给定的日历字段添加或减去指定的时间量
        val datetime = calendar.getTime(); // 这个时间就是日期往后推N天的结果
        val dateAgo = dateFormet.format(datetime)
        return dateAgo
    }

    // 获取当月的第一天
    //2020.11.01
    fun getMonthFirstDay():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        val dateFormetFirstDay = Calendar.getInstance()
        // getActualMinimum of DATE is 1 for a Gregorian month, so only the day changes and the
        // time of day stays at now.
        dateFormetFirstDay.set(Calendar.DATE,
            dateFormetFirstDay.getActualMinimum(Calendar.DATE));
        val first: String =dateFormet.format(dateFormetFirstDay.time)
        return first

    }

    //获取当月的最后一天
    //2020.11.30
    fun getMonthLastDay():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        val dateFormetLastDay = Calendar.getInstance()
        // getActualMaximum follows the current month and year: 30 for April, 29 for February 2024
        // and 28 for February 2023.
        dateFormetLastDay.set(Calendar.DATE,
            dateFormetLastDay.getActualMaximum(Calendar.DATE))
        val last: String =dateFormet.format(dateFormetLastDay.time)
        return last

    }
    //2020-11-30
    fun getMonthLastDayDash():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy-MM-dd")
        val dateFormetLastDay = Calendar.getInstance()
        dateFormetLastDay.set(Calendar.DATE,
            dateFormetLastDay.getActualMaximum(Calendar.DATE))
        val last: String =dateFormet.format(dateFormetLastDay.time)
        return last

    }

    /**
     * 获取上个月的第一天
     *
     * @return
     * 2020.11.01
     */
    fun getLastMonthFirstDay():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        val gcLast = Calendar.getInstance() as GregorianCalendar
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Stepping back a month first clamps the day to the shorter month before it is set to 1.
        // On 2021-03-31, March 31 becomes February 28, and the result is "2021.02.01".
        calendar.add(Calendar.MONTH, -1)
        gcLast.time = calendar.time
        gcLast[Calendar.DAY_OF_MONTH] = 1
        val start: String =dateFormet.format(gcLast.time)
        return start
    }

    /**
     * 获取当前月的第一天
     *
     * @return
     * 2020.11.01
     */
    fun getFirstDayOfMonthMin():String{
        //定义一个时间格式
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        val cal_1 = Calendar.getInstance()
        cal_1[Calendar.DAY_OF_MONTH] =cal_1.getActualMinimum(Calendar.DAY_OF_MONTH)
        val firstDay = dateFormet.format(cal_1.time)
        return firstDay
    }

    fun getMonthEndDate(date:String): String{
        try {
            // Expects "yyyy-MM" input, and appending "-01" makes it a parseable first day.
            // "2024-02" becomes "2024-02-29", and any failure returns date unchanged.
            val date1=date+"-01"
            //精确月最后一天
            val simpleDateFormat =  SimpleDateFormat("yyyy-MM-dd")
            val ca = Calendar.getInstance()
            ca.setTime(simpleDateFormat.parse(date1))
            ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH))
            var lastDay = simpleDateFormat.format(ca.time) // 本月最后一天
            return lastDay
        }catch (e : Exception){
            e.printStackTrace()
            return date
        }
    }

    fun getMonthEndDateDash(date:String): String{
        try {
            // Same steps as getMonthEndDate: "2023-02" gives "2023-02-28".
            val date1=date+"-01"
            //精确月最后一天
            val simpleDateFormat =  SimpleDateFormat("yyyy-MM-dd")
            val ca = Calendar.getInstance()
            ca.setTime(simpleDateFormat.parse(date1))
            ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH))
            var lastDay = simpleDateFormat.format(ca.time) // 本月最后一天
            return lastDay
        }catch (e : Exception){
            e.printStackTrace()
            return date
        }
    }
    //获取30天前日期：2020.10.28
    fun getThirtyDaysAgo(): String {
        val dateFormet =  SimpleDateFormat("yyyy.MM.dd")
        val calendar = Calendar.getInstance()
        // Counts back from the current moment, so 2021-03-15 gives "2021.02.13".
        calendar.add(Calendar.DATE, -30) //根据日历的规则，为给定的日历字段添加或减去指定的时间量
        return dateFormet.format(calendar.time)
    }

    /**
     * Takes a 1-based month. An out-of-range month moves only to the neighbouring year's first or
     * last month. (2020, 13) is read as January 2021 and (2020, 0) as December 2019, both 31 days.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        // 把超出月份转成年
        var year = year
        var month = month
        if (month > 12) {
            year++
            month = 1
        } else if (month < 1) {
            year--
            month = 12
        }
        // The table is rebuilt on each call, so setting February to 29 for one leap year never
        // affects a later call.
        val mDays = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31) // 每月最少的天数
        var days = 0 // 每月的天数
        // 判断平年闰年
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            mDays[1] = 29 // 闰年2月为29天
        }
        try {
            days = mDays[month - 1] // 每年的1月为0，2月为1 ......12月为11，因此这边-1
        } catch (e: Exception) {
            e.stackTrace
        }
        return days
    }
    /**
     * 增加日期的天数
     *
     * @param year
     * 年
     * @param month
     * 月，从0开始,0-11
     * @param day
     * 日
     * @param daysToAdd
     * 需要增加的天数,可以为负数
     * @return 返回新日期 int[]{year, month, day}
     */    fun addDaysToDate(year: Int, month: Int, day: Int, daysToAdd: Int): IntArray {
        // The input month is 0-based but the returned month is 1-based: (2020, 11, 31, 1) means
        // December 31, 2020 and returns {2021, 1, 1}.
        val date = IntArray(3) // 0:year, 1:month, 2:day
        val c = Calendar.getInstance()
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = month
        c[Calendar.DAY_OF_MONTH] = day
        // Adding DATE rolls across months and years and accepts negative counts, so (2021, 2, 1,
        // -1) returns {2021, 2, 28}.
        c.add(Calendar.DATE, daysToAdd)
        date[0] = c[Calendar.YEAR]
        date[1] = c[Calendar.MONTH] + 1
        date[2] = c[Calendar.DAY_OF_MONTH]
        return date
    }

    /**
     * 获得某年某月的第一天是星期几,星期天是第一天
     *
     * @param year
     * @param month 月，从1开始,1-12
     * @return 0代表星期日, 1 星期一, 2 星期二, 3 星期三, 4 星期四, 5 星期五, 6 星期六
     */
    fun getWeekdayIndex(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal.time = parseYearMonth(year, month)
        // Shifts DAY_OF_WEEK (1–7, Sunday first) down to 0–6, so March 2021, which starts on a
        // Monday, gives 1.
        val weekdayIndex = cal[Calendar.DAY_OF_WEEK] - 1
        return if (weekdayIndex < 0) 0 else weekdayIndex
    }

    @SuppressLint("SimpleDateFormat")
    fun parseYearMonth(year: Int, month: Int): Date? {
        // Pads one-digit months, so (2021, 4) becomes "2021-04-01". A ParseException prints its
        // message and leaves the result null.
        val dateStr =
            (year.toString() + "-" + (if (month > 9) month else "0$month") + "-01")
        var date: Date? = null
        try {
            date = SimpleDateFormat("yyyy-MM-dd").parse(dateStr)
        } catch (e: ParseException) {
            println(e.message)
        }
        return date
    }

    //判断是否为今天
    fun isToday(date:CustomDate): Boolean{
        // Each getCurrent call reads the clock separately and compares with a 1-based month.
        return date.year == getCurrentYear() && date.month == getCurrentMonth() && date.day == getCurrentDay()
    }
    //判断是属于本月
    fun isInCurrentMonth(date:CustomDate): Boolean{
        return date.year == getCurrentYear() && date.month == getCurrentMonth()
    }

    //获取指定月份最后一天返回一个字符串 "2021-04-30"
    fun getMonthEndString(year:Int,month:Int): String{
        val cal = Calendar.getInstance()
        // Day 1 first, so today's day (e.g. the 31st) cannot roll the month over.
        cal[Calendar.DAY_OF_MONTH]=1
        // month is 1-based and is converted for Calendar. getActualMaximum then uses the chosen
        // year and month, so (2021, 4) gives "2021-04-30" and (2024, 2) gives "2024-02-29".
        cal[Calendar.MONTH]=month-1
        cal[Calendar.YEAR]=year
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        val sdf=SimpleDateFormat("yyyy-MM-dd")
        val s=sdf.format(cal.time)
        println(s)
        return sdf.format(cal.time)
    }

    //获取指定月份第一天返回一个字符串 "2021-04-01"
    fun getMonthStartString(year:Int,month:Int): String{
        val cal = Calendar.getInstance()
        // month is 1-based, so (2021, 4) gives "2021-04-01"; the line printed to standard output
        // is the same string that is returned.
        cal[Calendar.MONTH]=month-1
        cal[Calendar.YEAR]=year
        cal.set(Calendar.DAY_OF_MONTH,1)
        val sdf=SimpleDateFormat("yyyy-MM-dd")
        val s=sdf.format(cal.time)
        println(s)
        return sdf.format(cal.time)
    }

    //获取前一天日期 2021-03-29
    fun getPreviousDay(): String{
        val nowDate: Date=Date()
        val sdf =  SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        cal.setTime(nowDate)
        // Crosses month borders, so on 2021-03-01 this gives "2021-02-28".
        cal.add(Calendar.DAY_OF_MONTH,-1)
        return sdf.format(cal.time)
    }

    //获取本周开始日期
    fun getWeekStartDate(): String{
        val nowDate: Date=Date()
        val sdf =  SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        cal.setTime(nowDate)
        // Weeks start on Monday here. Sunday goes back 6 days, and other days add 2 minus
        // DAY_OF_WEEK, so Wednesday (4) moves back 2 days and Monday (2) stays put.
        if (cal[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -6)
        } else {
            cal.add(Calendar.DAY_OF_MONTH, 2 - cal[Calendar.DAY_OF_WEEK])
        }
        return sdf.format(cal.time)
    }

    fun getCurrentTime() : String{
        val nowDate = Date()
        return SimpleDateFormat("HH:mm").format(nowDate)

    }
    @SuppressLint("SimpleDateFormat")
    fun parseToMillis(time : String, formatStr: String = isoPattern): Long {
        val sdf =  SimpleDateFormat(formatStr)
        var date: Date? = null
        return try {
            date = if(formatStr == isoPattern){
                sdf.parse(time.replace("Z", " UTC"))
            } else{
                sdf.parse(time)
            }
            date?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTimeAdjusted(time: String, duration: String = "", isChinese : Boolean = true) : String{
        val sdf =  SimpleDateFormat(isoPattern)
        return try {
            val date = sdf.parse(time.replace("Z", " UTC"))
            if(duration.isNotEmpty()) {
                val min = duration.toInt()
                date.time = date.time + min * 60 * 1000
            }
            // In a UTC+8 default zone, "2020-10-20T08:00:00Z" with duration "30" gives
            // "2020年10月20日 星期二 16:30", or "2020-10-20 16:30" when isChinese is false.
            if(isChinese){
                "${formatWithPattern(date, "yyyy年MM月dd日 ")}${getWeekdayName(
                formatWithPattern(date, "yyyy-MM-dd"))} ${formatWithPattern(date, "HH:mm")}"
            } else{
                formatWithPattern(date, defaultPattern)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Same layout as the Chinese branch of formatTimeAdjusted. The weekday comes from printing the
     * date as "yyyy-MM-dd" and parsing it again in getWeekdayName.
     */
    fun formatChineseDate(date: Date) : String =
        "${formatWithPattern(date, "yyyy年MM月dd日 ")}${getWeekdayName(
            formatWithPattern(date, "yyyy-MM-dd"))} ${formatWithPattern(date, "HH:mm")}"


    /**
     * time is a count of minutes: "45" gives "45分", "120" gives "2小时" and "90" gives "1小时30分".
     * Non-numeric text makes toInt throw.
     */
    fun formatMinutes(time: String) : String{
        val minutes = time.toInt()
        val hour = minutes / 60
        val min = minutes % 60
        return when {
            hour == 0 -> {
                "${min}分"
            }
            min == 0 -> {
                "${hour}小时"
            }
            else -> {
                "${hour}小时${min}分"
            }
        }
    }
    @SuppressLint("SimpleDateFormat")
    fun isTimestampToday(timestamp: Long) : Boolean{
        val sdf =  SimpleDateFormat("yyyy-MM-dd")
        try {
            // Formatting now as "yyyy-MM-dd" and parsing it back drops the time, giving local
            // midnight. The timestamp counts as today when it falls in the 24-hour window that
            // starts there.
            val nowDate = sdf.parse(sdf.format(Date())).getTime()
            val todayDateTime: Long = nowDate
            val todayEndDateTime = todayDateTime + 24 * 60 * 60 * 1000
            return timestamp >= todayDateTime && timestamp < todayEndDateTime
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    fun formatWithPattern(
        time       : Date,
        strFormat  : String = "yyyy-MM-dd HH:mm:ss"
    ): String = SimpleDateFormat(strFormat, Locale.getDefault()).format(time)

    //初始化星期几相关的
    var weekdayNames = arrayOf("星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    @SuppressLint("SimpleDateFormat")
    fun getWeekdayName(pTime: String, strFormat: String = "yyyy-MM-dd"): String {
        val format = SimpleDateFormat(strFormat)
        val cal = Calendar.getInstance()
        try {
            cal.setTime(format.parse(pTime))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return weekdayNames[cal.get(Calendar.DAY_OF_WEEK) - 1] + ""
    }

    fun addDateEntry(dateList: MutableList<String>, year: Int, month: Int, day: Int){
        val monthStr = if(month <= 9) "0$month" else month.toString()
        val dayStr = if(day <= 9) "0$day" else day.toString()
        // Month and day are padded for display, but the weekday lookup gets unpadded "2021-4-5",
        // which "yyyy-MM-dd" still parses. (2021, 4, 5) appends "2021年04月05日 星期一".
        dateList.add("${year}年${monthStr}月${dayStr}日 ${getWeekdayName("$year-$month-$day")}")
    }
    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun convertTimeZone(time : String, strFormat : String, fromLocalToGMT : Boolean) : String{
        val sdf = SimpleDateFormat(strFormat)
        val sdf1 =  SimpleDateFormat(strFormat)
        // Both formatters share a pattern and differ only in zone. When true, the text without its
        // "Z" is parsed in the default zone, formatted in UTC, and given a trailing "Z". When
        // false, it is parsed as UTC and formatted in the default zone. ParseException reaches the
        // caller.
        return if(fromLocalToGMT){
            // With a UTC+8 default zone and pattern "yyyy-MM-dd HH:mm", "2021-04-05 08:00Z"
            // becomes "2021-04-05 00:00Z".
            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"))
            "${sdf1.format(sdf.parse(time.replace("Z", "")))}Z"
        } else{
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"))
            // Reverse direction under the same zone: "2021-04-05 00:00" read as UTC becomes
            // "2021-04-05 08:00".
            sdf1.format(sdf.parse(time))
        }
    }



}
