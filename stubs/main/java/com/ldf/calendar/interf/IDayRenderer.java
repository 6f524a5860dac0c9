// Stand-in for SuperCalendar (com.ldf.calendar.interf): a day cell of the calendar, which the calendar
// copies for each day it shows.
package com.ldf.calendar.interf;

public interface IDayRenderer {
    IDayRenderer copy();
}
