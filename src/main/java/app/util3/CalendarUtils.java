/*
 * Packs a calendar day into one long. MONTH is zero-based, hence the +1, and the year times 10000
 * leaves four digits for month and day.
 */
package app.util3;

import java.util.Calendar;

public abstract class CalendarUtils {

    /**
     * The calendar's day as the number yyyyMMdd, for example 20180301, so it can be compared with
     * the remote config's "enable after" date.
     */
    public static long elapsed(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

}
