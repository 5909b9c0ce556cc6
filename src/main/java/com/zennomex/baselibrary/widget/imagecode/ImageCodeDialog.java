/*
 * Shows a four-box image captcha in a borderless dialog and hands the typed code, with the key it
 * belongs to, to a listener. Showing the dialog calls refreshCode, which clears the boxes and asks
 * the presenter chosen by type for a new key. The presenter answers on the main thread through
 * onCaptchaKey, which stores the key and loads the image from the address the presenter builds.
 * Typing in a box moves focus to the next one, OK joins the four boxes, and dismiss cancels
 * pending requests and hides the keyboard.
 */
package com.zennomex.baselibrary.widget.imagecode;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * 自定义图形验证码弹窗
 */
public class ImageCodeDialog extends Dialog implements IImageCodeDialog {

    /**
     * Values for the constructor's type argument; init uses them to choose which presenter
     * supplies keys and image addresses.
     */
    public static final int TYPE_LOGIN =0;
    public static final int TYPE_PHONE_CODE =1;
    private int mType;

    private OnClickListener mOnClickListener;
    private IImageDialogPresenter mPresenter;
    private ImageView mImageCode;
    private EditText mEditCode0,mEditCode1,mEditCode2,mEditCode3;
    /**
     * Key from the latest successful fetch; it is null until one succeeds, and onOKClick forwards
     * nothing while it is empty.
     */
    private String captchaKey;
    private  Context mContext;

    /**
     * Builds a dialog that also closes when the user taps outside it.
     */
    public static ImageCodeDialog newInstance(Context context,int type) {
        ImageCodeDialog dialog = new ImageCodeDialog(context,type);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public ImageCodeDialog( Context context,int type){
        super(context, R.style.Dialog_No_Border);
        mType = type;
        mContext = context;
        // Content must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.base_login_img_code);
        init();
    }


    public void setOnClickListener(ImageCodeDialog.OnClickListener listener){
        this.mOnClickListener=listener;
    }


    private void init() {
        mImageCode = findViewById(R.id.iv_image);
        mEditCode0 = findViewById(R.id.edt_code0);

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        mImageCode.setOnClickListener(v -> refreshCode());

        // Watchers on the first three boxes move focus forward once a box gets text; a box that is
        // emptied leaves focus where it is.
        mEditCode0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) return;

                mEditCode1.requestFocus();
            }
        });

        // mEditCode1 is looked up after the watcher above refers to it, which works because that
        // watcher only reads the field when text changes, after init has finished.
        mEditCode1 = findViewById(R.id.edt_code1);
        mEditCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) return;
                mEditCode2.requestFocus();
            }
        });

        mEditCode2 = findViewById(R.id.edt_code2);
        mEditCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) return;
                mEditCode3.requestFocus();
            }
        });
        // The last box has no watcher, so focus stays on it after its text is entered.
        mEditCode3 = findViewById(R.id.edt_code3);


        // Each presenter keeps this dialog as its view and calls back into onCaptchaKey.
        switch (mType){
            case TYPE_LOGIN:
                mPresenter = new ImageDialogPresenter(this);
                break;
            case TYPE_PHONE_CODE:
                mPresenter = new ImageCodeResetPresenter(this);
                break;
        }


        findViewById(R.id.tv_ok).setOnClickListener(v -> onOKClick(v));

    }

    private void onOKClick(View v){
        hideInput();
        // Joins the boxes in order, so "a", "b", "" and "d" give "abd"; empty boxes are skipped
        // rather than rejected.
        String code = mEditCode0.getText().toString() + mEditCode1.getText().toString() + mEditCode2.getText().toString() + mEditCode3.getText().toString();
        // The listener is called only with a non-empty code and a key already received; otherwise
        // the click just hides the keyboard.
        if(mOnClickListener != null && !StringUtils.isEmpty(code) && !StringUtils.isEmpty(captchaKey)){
            mOnClickListener.onData(code,captchaKey);
        }
    }



    @Override
    public void onCaptchaKey(boolean b, Captcha captcha, String message) {
            // Runs on the main thread; on failure the message is toasted, and the stored key and
            // the shown image stay as they were.
            if (b) {
                captchaKey = captcha.getCaptchaKey();
                // The image address is built from the same key that was just stored, so the
                // picture and captchaKey come from one fetch.
                ImageLoadUtils.loadImage(mImageCode,mPresenter.getImgCodeURL(captcha.getCaptchaKey()),0);
            } else {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
    }


    @Override
    public void show() {
        // The dialog is shown first so its window exists before focus and the keyboard are
        // requested, and each showing fetches a fresh captcha.
        super.show();
        refreshCode();
        showInput(mEditCode0);
    }

    private void showInput(final EditText et) {
        et.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard 300 ms later instead of at once, giving the newly shown window time
        // to take focus; a missing input service is skipped.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm != null) {
                    imm.showSoftInput(et, InputMethodManager.RESULT_SHOWN);
                }
            }
        }, 300);
    }






    /**
     *
     * 刷新验证码
     */
    public void refreshCode(){
        mEditCode0.requestFocus();
        // Clearing the boxes fires their watchers with empty text, which return early, so focus
        // stays on the first box.
        mEditCode0.setText("");
        mEditCode1.setText("");
        mEditCode2.setText("");
        mEditCode3.setText("");
        showInput(mEditCode0);
        // The reply arrives later through onCaptchaKey; until then the old image and key remain.
        mPresenter.getCaptchaKey();
    }


    @Override
    public void dismiss() {
        // Clearing the presenter's requests stops a late reply from reaching this dismissed
        // dialog.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        hideInput();
        super.dismiss();
    }

    /**
     * 隐藏输入法
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no window, or before its decor view exists, there is no token to hide the keyboard
        // from, so nothing is done.
        if(getWindow() == null){
            return;
        }
        View v = getWindow().peekDecorView();
        if (null != v && null != imm) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }




    /**
     * Receives the joined code and the key it was issued with when OK is pressed.
     */
    public interface OnClickListener {
        void onData(String code,String captchaKey);
    }
}
