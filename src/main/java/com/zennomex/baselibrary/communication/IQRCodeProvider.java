/*
 * Provider contract that decodes a QR code from a Bitmap and builds QR and bar code images.
 */
package com.zennomex.baselibrary.communication;

import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IQRCodeProvider extends IProvider {
    String syncDecodeQRCode(Bitmap bitmap);

    Bitmap createQRCode(String url, int imgWidth, Bitmap bitmap);

    /**
     * The default returns null, so implementations may skip bar codes and callers must handle a
     * null image.
     */
    default Bitmap createBarCode(String content, int width, int height) {
        return null;
    }
}
