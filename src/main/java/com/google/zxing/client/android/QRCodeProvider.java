/*
 * Exposes QRCodeUtil through IQRCodeProvider and is registered with ARouter at
 * "/zxing/qrcodeprovider" so callers can look it up by path. init does nothing, and decoding
 * passes straight through. The creation methods return null on failure: createQRCode catches only
 * WriterException and prints it, while createBarCode silently catches any Exception.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.WriterException;
import com.zennomex.baselibrary.communication.IQRCodeProvider;

@Route(path = "/zxing/qrcodeprovider")
public class QRCodeProvider implements IQRCodeProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public String syncDecodeQRCode(Bitmap bitmap) {
        return QRCodeUtil.syncDecodeQRCode(bitmap);
    }

    @Override
    public Bitmap createQRCode(String url, int size, Bitmap logoBmp) {
        try {
            return QRCodeUtil.createQRCode(url, size, logoBmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Bitmap createBarCode(String url, int width, int height) {
        try {

            // Any exception, including a runtime one, leads to null with nothing logged.
            return QRCodeUtil.createBarcode(url,width,height);
        }catch (Exception e){
            return null;
        }

    }
}
