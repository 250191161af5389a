/*
 * Wraps one time string, returned by getTime rather than by a getter named after the field.
 */
package com.ixraro.zzb.bean;

public class TimeResponse {

    public String timestring;

    public String getTime() {
        return timestring;
    }
}
