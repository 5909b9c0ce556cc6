/*
 * Single callback delivering a QR code result with a success flag and a message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IQRCodeFragment extends IBaseFragment {
    void onQRCode(boolean success, QRCode qrCode, String message);
}
