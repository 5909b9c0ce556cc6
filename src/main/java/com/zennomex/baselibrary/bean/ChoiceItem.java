/*
 * Holds one option of a value set: the text shown and the value it stands for.
 */
package com.zennomex.baselibrary.bean;

/**
 * 值集里的一项：显示的意思和值
 */
public class ChoiceItem {
    private String meaning;
    private String value;

    public String getMeaning() {
        return meaning;
    }

    public String getValue() {
        return value;
    }

}
