/*
 * One QR code page. newInstance packs a QRCodeInfo and a tenant id into the arguments. onBindView
 * shows the info's reminder text and asks the presenter for the code, and the presenter answers
 * through onQRCode. On success the payload is encoded into a 480-pixel square bitmap and placed in
 * the image view; a failed request or an encoding error is shown as a toast.
 */
package com.zennomex.contacts.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.contacts.R;
import com.zennomex.contacts.presenter.QRCodeFragPresenter;

/**
 * 我的二维码的一页：按 qrCodeInfo 向它自己的接口要二维码内容，画成二维码，下面是提示语
 */
public class QRCodeFragment extends BaseFragment<QRCodeFragPresenter, IQRCodeFragment> implements IQRCodeFragment {

    private static final String QR_CODE_INFO = "qrCodeInfo";
    private static final String TENANT_ID = "tenantId";

    private ImageView ivQRCode;
    private TextView tvRemind;

    /**
     * The fragment must be created here, because onBindView reads both arguments and fails without
     * them.
     */
    public static QRCodeFragment newInstance(QRCodeInfo qrCodeInfo, String tenantId) {
        QRCodeFragment fragment = new QRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(QR_CODE_INFO, qrCodeInfo);
        bundle.putString(TENANT_ID, tenantId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ivQRCode = getRootView().findViewById(R.id.iv_qr_code);
        tvRemind = getRootView().findViewById(R.id.tv_remind);
        QRCodeInfo qrCodeInfo = getArguments().getParcelable(QR_CODE_INFO);
        tvRemind.setText(qrCodeInfo.getRemindMessage());
        // Every path through onQRCode dismisses this loading state.
        showLoading();
        getPresenter().getQRCode(qrCodeInfo, getArguments().getString(TENANT_ID));
    }

    @Override
    public void onQRCode(boolean success, QRCode qrCode, String message) {
        dismissLoading();
        if (!success) {
            Toast(message);
            return;
        }
        try {
            // The bitmap's edge in pixels. QRCodeWriter scales the modules to fill the given width
            // and height.
            int size = 480;
            BitMatrix matrix = new QRCodeWriter().encode(qrCode.getPayload(), BarcodeFormat.QR_CODE, size, size);
            // RGB_565 is enough because the pixels are only black or white.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // matrix.get(x, y) is true for a dark module, so each set bit becomes black. A
                    // 480 × 480 image means 230,400 pixel writes.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ivQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Toast(e.getMessage());
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_qrcode;
    }

    @Override
    protected QRCodeFragPresenter createPresenter() {
        return new QRCodeFragPresenter();
    }

    @Override
    protected IQRCodeFragment createView() {
        return this;
    }
}
