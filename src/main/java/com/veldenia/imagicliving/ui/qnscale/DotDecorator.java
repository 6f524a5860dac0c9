package com.veldenia.imagicliving.ui.qnscale;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.HashSet;

/**
 * Puts a dot under each calendar day that has a measurement. The set is the caller's own: it may
 * refill it and then call invalidateDecorators on the calendar.
 */
public class DotDecorator implements DayViewDecorator {
    private final HashSet<CalendarDay> dates;

    public DotDecorator(HashSet<CalendarDay> dates) {
        this.dates = dates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The app_green colour, so the dot reads on the white calendar.
        view.addSpan(new DotSpan(5, Color.parseColor("#4CAF50")));
    }
}
