package com.ralteto.flygaokao.view.wheelview;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class JudgeDate {

    /**
     * True when the text is a real date in the pattern, e.g. "2016-2-30" is not one for
     * "yyyy-MM-dd". Single-digit months and days are accepted.
     */
    public static boolean isDate(String date, String pattern) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        // A failed parse returns null; trailing text leaves the position short of the end.
        ParsePosition position = new ParsePosition(0);
        return format.parse(date, position) != null && position.getIndex() == date.length();
    }
}
