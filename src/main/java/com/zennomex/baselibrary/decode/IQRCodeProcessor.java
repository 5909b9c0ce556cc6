/*
 * Contract for acting on a decoded QR value with a given context.
 */
package com.zennomex.baselibrary.decode;

import android.content.Context;

public interface IQRCodeProcessor {
    void process(Context context,String value);
}
