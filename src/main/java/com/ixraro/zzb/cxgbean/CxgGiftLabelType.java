/*
 * Plain holder pairing a key label string with a value label string.
 */
package com.ixraro.zzb.cxgbean;

public class CxgGiftLabelType {
    public String keyLabel;
    public String valueLabel;
}
