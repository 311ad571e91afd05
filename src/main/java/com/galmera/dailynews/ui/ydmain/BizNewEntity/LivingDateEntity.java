/*
 * Program-schedule date entry with a date, a weekday and a chose flag; it always reports item type
 * 0.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 节目单日期
 */
public class LivingDateEntity implements HomeMultiItemEntity {

    private String date;
    private String weekday;
    /**
     * Marks the selected date; false by default, so no date is selected until setChose(true) is
     * called.
     */
    private boolean chose;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
