package com.ixraro.zzb.bean;

/**
 * One named value of an aptitude table, e.g. "力量" and "120" (or "--" before a calculation).
 */
public class QualificationData {

    public String name;
    public String value;

    public QualificationData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
