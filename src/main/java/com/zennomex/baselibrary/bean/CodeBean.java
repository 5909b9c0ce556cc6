/*
 * Describes one row of the country-code list. Every field has a setter, so rows are assembled in
 * code rather than only parsed.
 */
package com.zennomex.baselibrary.bean;

/**
 * 国际区号列表的一行：type 0 为字母分组头，1 为国家/地区
 */
public class CodeBean {

    private String name;
    private String value;
    private String initialLetter;
    /**
     * Defaults to 0, which marks a header row when never set.
     */
    private int type;
    /**
     * 分组中的最后一行
     */
    private boolean last;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
