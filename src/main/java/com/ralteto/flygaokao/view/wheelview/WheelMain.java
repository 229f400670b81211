package com.ralteto.flygaokao.view.wheelview;

import android.view.View;

import com.ralteto.flygaokao.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker built from the year, month and day wheels of a timepicker layout. The day wheel
 * follows the month length of the chosen year and month.
 */
public class WheelMain {
    private static final int START_YEAR = 1950;

    /** Screen height in pixels; when set before initDateTimePicker it scales the text. */
    public int screenheight;
    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;

    public WheelMain(View view) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
    }

    /**
     * month is 0-based, as in Calendar.
     */
    public void initDateTimePicker(int year, int month, int day) {
        int endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);
        wv_year.setAdapter(new NumericAdapter(START_YEAR, endYear));
        wv_year.setLabel("年");
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setAdapter(new NumericAdapter(1, 12));
        wv_month.setLabel("月");
        wv_month.setCyclic(true);
        wv_month.setCurrentItem(month);
        wv_day.setLabel("日");
        wv_day.setCyclic(true);
        wv_day.setCurrentItem(Math.min(day, updateDays()) - 1);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(listener);
        wv_month.addChangingListener(listener);
        if (screenheight > 0) {
            int size = screenheight / 40;
            wv_year.setTextSize(size);
            wv_month.setTextSize(size);
            wv_day.setTextSize(size);
        }
    }

    /**
     * Fits the day wheel to the chosen month, keeping the day when the month has it. Returns the
     * number of days.
     */
    private int updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = wv_day.getCurrentItem();
        wv_day.setAdapter(new NumericAdapter(1, days));
        wv_day.setCurrentItem(Math.min(current, days - 1));
        return days;
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getTime() {
        return String.format(Locale.CHINA, "%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
    }

    private static class NumericAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public String getItem(int index) {
            return String.valueOf(min + index);
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(max).length();
        }
    }
}
