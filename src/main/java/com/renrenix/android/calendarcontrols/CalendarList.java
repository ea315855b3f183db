/*
 * Holds the date-and-price entries that calendar day cells search by date string; the list stays
 * null until setList is called.
 */
package com.renrenix.android.calendarcontrols;

import java.util.List;

//时间与价格的数据类
public class CalendarList {
    List<CalendarListItem>list ;

    public List<CalendarListItem> getList() {
        return list;
    }

    public void setList(List<CalendarListItem> list) {
        this.list = list;
    }
}
