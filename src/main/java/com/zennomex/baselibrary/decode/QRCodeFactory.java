package com.zennomex.baselibrary.decode;

import com.zennomex.baselibrary.decode.processer.HttpCodeProcessor;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * 按二维码内容选出处理器：网页地址用 HttpCodeProcessor 打开，其他内容没有处理器
 */
public class QRCodeFactory {

    public static IQRCodeProcessor getQRCodeProcessor(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        String lower = value.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return new HttpCodeProcessor();
        }
        return null;
    }
}
