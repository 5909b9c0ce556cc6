/*
 * Describes one business-card background; all four fields are read-only strings.
 */
package com.zennomex.baselibrary.bean;

/**
 * 一张名片背景：id、图片、名字、文字颜色（"white" 为白字）
 */
public class BusinessCards {
    private String id;
    private String cardImage;
    private String cardName;
    /**
     * Kept as a raw string; "white" is the value named in the class comment.
     */
    private String textColor;

    public String getId() {
        return id;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardName() {
        return cardName;
    }

    public String getTextColor() {
        return textColor;
    }

}
