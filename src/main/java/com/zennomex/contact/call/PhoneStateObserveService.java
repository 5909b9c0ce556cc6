/*
 * Runs as a foreground service that watches the phone's call state. For an incoming number that
 * matches a staff record in the current master organization, it shows a business-card overlay
 * above other apps. Control starts in the PhoneStateListener: ringing wakes the screen and looks
 * up the caller, off-hook hides the card, and idle hides it and releases the wake lock. The wake
 * lock and the single dialog field are shared across calls, and a new ringing call replaces any
 * card still shown. Which details the card shows depends on keys in CallHelper's saved config set.
 * Its text colours follow the brightness of the background that isBitmapLight measures.
 */
package com.zennomex.contact.call;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.contact.call.bean.CallStaff;
import com.zennomex.contact.call.helper.CallHelper;
import com.zennomex.contact.call.helper.NotificationHelper;
import com.zennomex.contact.call.presenter.CallServicePresenter;

import java.util.Objects;
import java.util.Set;

public class PhoneStateObserveService extends Service {

    private static final String TAG = "PhoneStateListenService";

    /**
     * Registered in onCreate and unregistered in onDestroy; all call handling starts from this
     * callback.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK://电话接通
                    dismissCallRingingDialog();
                    break;
                case TelephonyManager.CALL_STATE_RINGING://电话响铃
                    // The lock is taken before the lookup, so the screen is already on when the
                    // card appears.
                    acquireWakeLock();
                    getContactInfo(incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE://电话挂断
                    // Only the idle state releases the lock; off-hook leaves it held until the
                    // call ends.
                    releaseWakeLock();
                    dismissCallRingingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Nothing happens without a master organization. Numbers of five characters or fewer, such as
     * "12345", are skipped. A number only gets a card when queryStaff returns a staff record for
     * it in that tenant.
     */
    private void getContactInfo(String incomingNumber) {
        TenantUserInfo personInfo = CallHelper.getMasterOrganization();
        if (personInfo == null) return;
        if (!StringUtils.isEmpty(incomingNumber) && incomingNumber.length() > 5) {
            CallStaff callStaff = CallServicePresenter.queryStaff(incomingNumber, personInfo.getTenantId());
            if (callStaff != null) {
                showCallRingingDialog(callStaff);
            }
        }
    }

    private TelephonyManager mTelephonyManager;

    private PowerManager.WakeLock mWakelock;

    @Override
    public void onCreate() {
        super.onCreate();
        // Promotes the service to the foreground with the notification from NotificationHelper
        // under id 211. stopForeground(true) in onDestroy removes that notification.
        startForeground(211, NotificationHelper.getCallServiceRunningNotification(this));
        mTelephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE limits callbacks to onCallStateChanged.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * The null check stops a second acquire while a lock exists, so repeated ringing reuses it.
     * acquire() has no timeout, so the lock is held until releaseWakeLock runs.
     */
    private void acquireWakeLock() {
        if (mWakelock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and SCREEN_DIM_WAKE_LOCK
            // keeps it at least dimly lit.
            mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            mWakelock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
            // Clearing the field lets the next ringing call create a fresh lock.
            mWakelock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            // Switching to LISTEN_NONE stops callbacks before the references are dropped below.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;
        mTelephonyManager = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    private AlertDialog dialog;

    private void showCallRingingDialog(CallStaff callStaff) {
        if (callStaff == null) return;
        // Dismisses an earlier card so only one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Inflates with the current activity's inflater, but builds the dialog on the service
        // context with the dialogstyle theme.
        View dialogView = LayoutInflater.from(Hippius.getCurrentActivity()).inflate(R.layout.layout_call_dialog, null, false);
        dialog = new AlertDialog
                .Builder(this, R.style.dialogstyle)
                .setView(dialogView)
                .create();
        // The card can't be cancelled with back; only the close icon, off-hook or idle removes it.
        dialog.setCancelable(false);
        // From API 26, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_SYSTEM_ALERT. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(dialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            Objects.requireNonNull(dialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        TextView tvName = dialogView.findViewById(R.id.tvName);
        TextView tvUnit = dialogView.findViewById(R.id.tvUnit);
        RoundAngleImageView ivAvatar = dialogView.findViewById(R.id.ivAvatar);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        Set<String> savedConfig = CallHelper.getSavedConfig();
        // The name is always shown; the rows below appear only when their config key is set and
        // the value is not empty.
        tvName.setVisibility(View.VISIBLE);
        tvName.setText(callStaff.getName());
        TextView tvEmployeeName = dialogView.findViewById(R.id.tvEmployeeNum);
        if (savedConfig.contains("employeeNum") && !StringUtils.isEmpty(callStaff.getEmployeeNum())) {
            tvEmployeeName.setVisibility(View.VISIBLE);
            tvEmployeeName.setText(callStaff.getEmployeeNum());
        }
        TextView tvPosition = dialogView.findViewById(R.id.tvPosition);
        if (savedConfig.contains("position") && !StringUtils.isEmpty(callStaff.getPositionName())) {
            tvPosition.setVisibility(View.VISIBLE);
            tvPosition.setText(callStaff.getPositionName());
        }
        // "unitDetail" shows the whole path and wins over "unit". "unit" shows only the second and
        // third parts of the path. For example, "/A/B/C" splits into "", "A", "B", "C" and shows
        // "A/B", while "A/B" has fewer than three parts and is shown whole.
        String unitPath = callStaff.getUnitPath();
        if (!StringUtils.isEmpty(unitPath)) {
            if (savedConfig.contains("unitDetail")) {
                tvUnit.setVisibility(View.VISIBLE);
                tvUnit.setText(unitPath);
            } else if (savedConfig.contains("unit")) {
                tvUnit.setVisibility(View.VISIBLE);
                String[] unitArr = unitPath.split("/");
                if (unitArr.length >= 3) {
                    tvUnit.setText(String.format("%s/%s", unitArr[1], unitArr[2]));
                } else {
                    tvUnit.setText(unitPath);
                }
            }
        }
        // -1 leaves the layout's default gender icon. 1 selects male, and any other value selects
        // female.
        if (callStaff.getGender() != -1) {
            ImageView ivGender = dialogView.findViewById(R.id.ivGender);
            ivGender.setImageResource(callStaff.getGender() == 1 ? R.drawable.male : R.drawable.female);
        }
        ivAvatar.setVisibility(View.VISIBLE);
        String imageUrl = callStaff.getImageUrl();
        // A null URL is passed as an empty string, so the default icon is shown.
        ImageLoadUtils.loadImage(ivAvatar, imageUrl == null ? "" : imageUrl, "public", R.drawable.base_default_icon);
        // Holds either an image URL string or a drawable resource id, where -1 means the default
        // card background.
        Object saveCardBg = CallHelper.getCardBackground();
        ImageView ivBg = dialogView.findViewById(R.id.ivBg);
        if (saveCardBg instanceof String) {
            String imageBgUrl = (String) saveCardBg;
            // GIFs are detected by a case-insensitive suffix and go through loadGif, which leaves
            // the text colours unchanged.
            if (imageBgUrl.toLowerCase().endsWith("gif")) {
                ImageLoadUtils.loadGif(ivBg, imageBgUrl, R.drawable.contact_business_card_bg);
            } else {
                // Loaded as a bitmap so its brightness can be measured. A light background gets
                // dark grey text (0xff4d4d4d, sub-text 0xff9b9b9b). Otherwise the text turns white
                // and the sub-text turns semi-transparent white (0xceffffff).
                Glide.with(Hippius.getApplicationContext())
                        .load((String) saveCardBg).asBitmap()
                        .error(R.drawable.contact_business_card_bg)  //异常时候显示的图片
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ivBg.setImageBitmap(resource);
                                boolean isViewLight = isBitmapLight(resource);
                                int textColor = isViewLight ? 0xff4d4d4d : Color.WHITE;
                                int subTextColor = isViewLight ? 0xff9b9b9b : 0xceffffff;
                                tvName.setTextColor(textColor);
                                tvEmployeeName.setTextColor(textColor);
                                tvPosition.setTextColor(subTextColor);
                                tvUnit.setTextColor(subTextColor);
                                ivClose.setColorFilter(textColor);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // On failure the error drawable is shown, and the text colours
                                // stay as they were.
                                ivBg.setImageDrawable(errorDrawable);
                            }
                        });
            }
        } else {
            int resId = (int) saveCardBg;
            if (resId != -1) {
                ivBg.setImageResource(resId);
            } else {
                ivBg.setImageResource(R.drawable.contact_business_card_bg);
            }
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Plain assignment drops any earlier flags. FLAG_NOT_FOCUSABLE keeps key input going to
        // the window behind, and the added flags show the card over the lock screen and turn the
        // screen on.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        // A translucent window background with no dimming leaves only the card visible over the
        // call screen.
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent);
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setAttributes(lp);
        lp.gravity = Gravity.CENTER;
        // The card is 335dp wide. For the height, 335 / 2.3 = 145.65, which truncates to 145 and
        // doubles to 290dp.
        dialog.getWindow().setLayout(Utils.dp2px(335), Utils.dp2px((int) (335 / 2.3) * 2));
        dialog.show();
    }

    /**
     * Averages each colour channel over every pixel, then weights the averages 0.299/0.587/0.114
     * into one brightness value from 0 to 255. A uniform (200,200,200) image gives 200, which is
     * above 192 and so counts as light. The sums are long because a 4096×4096 image could reach
     * about 4.3 billion per channel, beyond int. A null bitmap counts as dark.
     */
    public static boolean isBitmapLight(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        long r = 0;
        long g = 0;
        long b = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = bitmap.getPixel(j, i);
                r += Color.red(color);
                g += Color.green(color);
                b += Color.blue(color);
            }
        }
        int brightness = (int) ((r * 0.299 + g * 0.587 + b * 0.114) / ((long) width * height));
        return brightness > 192;
    }

    /**
     * Keeps the dialog reference; showCallRingingDialog clears it when a new card replaces this
     * one.
     */
    private void dismissCallRingingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
