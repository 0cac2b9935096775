/*
 * Splits a millisecond count into hours, minutes and seconds and formats the result as a clock
 * string.
 */
package com.brirelor.sphere.filepicker.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Duration {

    public long hours = 0;
    public long minutes = 0;
    public long seconds = 0;

    /**
     * For example, 3,725,000 ms gives temp 3725, then seconds 5 and temp 62, then minutes 2 and
     * temp 1, then hours 1. Any sub-second remainder is dropped, and zero or negative input leaves
     * all fields at 0.
     */
    public Duration(long millis) {
        long temp = millis / 1000;
        if (temp > 0) {

            seconds = temp % 60;
            temp /= 60;
        }
        if (temp > 0) {

            minutes = temp % 60;
            temp /= 60;
        }
         if (temp > 0) {
                hours = temp;
         }
    }

    public long getHour() {
        return hours;
    }

    public long getMinutes() {
        return minutes;
    }

    public long getSeconds() {
        return seconds;
    }

    @NonNull
    @Override
    public String toString() {
        String duration;
        // With no hours the result is mm:ss, so 125,000 ms gives "02:05".
        if(hours == 0){
            duration = String.format("%02d:%02d", minutes,  seconds);
        } else if (hours == 0 && minutes == 0){
            duration =  String.format("%02d",  minutes);
        }  else {
            duration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        return duration;

    }

    @Override
    public boolean equals(@Nullable Object obj) {

        // Only the split fields are compared, so 1500 ms and 1999 ms are equal because both give 1
        // second.
        if (obj instanceof Duration){
            Duration duration = (Duration) obj;
            return (duration.hours == hours && duration.minutes == minutes && duration.seconds == seconds);

        }
        return false;
    }
}
