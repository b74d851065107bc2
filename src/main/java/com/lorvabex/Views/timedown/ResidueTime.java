/*
 * Splits a stored millisecond count into days, hours, minutes and seconds.
 */
package com.lorvabex.Views.timedown;

/**
 * 剩余时间：把毫秒数拆成天、时（0-23）、分、秒
 */
public class ResidueTime {

    private long timeMillons;

    public ResidueTime(long timeMillons) {
        this.timeMillons = timeMillons;
    }

    public void setTimeMillons(long timeMillons) {
        this.timeMillons = timeMillons;
    }

    public int getDay() {
        // E.g. 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second. Each part after days is the
        // remainder within the next larger unit.
        return (int) (timeMillons / (24 * 60 * 60 * 1000L));
    }

    public int getHour() {
        return (int) (timeMillons / (60 * 60 * 1000L) % 24);
    }

    public int getMinute() {
        return (int) (timeMillons / (60 * 1000L) % 60);
    }

    public int getSecond() {
        return (int) (timeMillons / 1000L % 60);
    }
}
