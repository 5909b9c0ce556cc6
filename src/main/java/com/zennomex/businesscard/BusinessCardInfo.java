/*
 * Gson-filled response; words_result maps each recognised field name to its list of text.
 * errorCode is a boxed Integer, so a response without error_code leaves it null rather than 0.
 */
package com.zennomex.businesscard;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 百度名片识别接口的返回：识别出的字段(每个字段一组文字)，或错误码和错误信息
 */
public class BusinessCardInfo {
    @SerializedName("words_result")
    private Map<String, List<String>> wordsResult;
    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("error_msg")
    private String errorMsg;

    public Map<String, List<String>> getWordsResult() {
        return wordsResult;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
