/*
 * Write-only search request; fields left unset stay null.
 */
package com.zennomex.baselibrary.dto;

import java.util.ArrayList;

/**
 * 查找外部联系人的请求体：关键字和标签 id
 */
public class ExternalSearchDto {
    private String key;
    private ArrayList<String> tags;

    public void setKey(String key) {
        this.key = key;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

}
