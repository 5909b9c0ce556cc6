/*
 * Turns scanned QR text into the processor that should handle it, or null when none applies. The
 * checks run in a fixed order: a qrCodeId parameter, then a gid parameter, then an http or https
 * prefix. The first two processors are loaded by class name through reflection, so this class
 * holds no compile-time reference to them.
 */
package com.zennomex.baselibrary.decode;

import com.zennomex.baselibrary.decode.processer.HttpCodeProcessor;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * 按二维码内容选出处理器：网页登录码交给 WebLoginProcessor，群二维码交给 JoinGroupProcessor，网页地址用 HttpCodeProcessor 打开，其他内容没有处理器
 */
public class QRCodeFactory {

    public static IQRCodeProcessor getQRCodeProcessor(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        // 网页登录码带 qrCodeId 参数，由消息模块的 WebLoginProcessor 处理
        if (value.contains("qrCodeId=")) {
            // If loading fails, the error is only printed and checking goes on, so the same text
            // may still end up with the gid or URL processor.
            try {
                return (IQRCodeProcessor) Class.forName("com.zennomex.messages.WebLoginProcessor").newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        // 群二维码带 gid 参数，由 JoinGroupProcessor 加入群聊
        if (value.contains("gid=")) {
            try {
                return (IQRCodeProcessor) Class.forName("com.zennomex.qrcode.processor.JoinGroupProcessor").newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        String lower = value.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return new HttpCodeProcessor();
        }
        return null;
    }
}
