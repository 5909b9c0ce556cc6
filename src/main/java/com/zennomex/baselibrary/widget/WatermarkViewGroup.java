/*
 * A ScrollView that paints a diagonal employee watermark beneath its content while the static
 * watermarkEnable flag is set. The constructor loads the options and tenant user lists from the
 * shared config. init builds the paint and computes the text, or subscribes to sticky bus events
 * when a list is missing and rebuilds once both have arrived. Unlike the other watermark views it
 * has no page type: the text is built regardless of page settings in the options, and the tenant
 * entry is chosen by the static tenantId. dispatchDraw tiles the text using the size from
 * onMeasure, then draws the children.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.rxbus.OptionsEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class WatermarkViewGroup extends ScrollView {
    private static final String TAG = "WatermarkViewGroup";
    /**
     * Public and static, shared by all instances; it is read on each text rebuild to choose the
     * tenant entry.
     */
    public static String tenantId = "";
    /**
     * Public and static switch checked on every dispatchDraw; when it is false, only the children
     * are drawn.
     */
    public static boolean watermarkEnable;

    private Context mContext;
    private Paint mPaint;
    private Path mPath;
    private int dividerWidth;
    private String text = "";
    private int mHeight;
    private int mWidth;
    private ArrayList<Option> options;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Row spacing and row-count divisor for dispatchDraw, read from the dp_150 dimension.
     */
    private int dp_100;
    private CompositeDisposable compositeDisposable;

    public WatermarkViewGroup(Context context) {
        this(context, null);
    }

    public WatermarkViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        options = Hippius.getConfig("options");
        tenantUserInfos = Hippius.getConfig("tenant_user_info");
        init();
    }

    private void init() {
        dp_100 = Utils.getDimen(R.dimen.dp_150);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(Utils.getDimen(R.dimen.dp_18));
        // Uses the water_text_color2 attribute, unlike the other two watermark views, which use
        // water_text_color.
        mPaint.setColor(Utils.getColorAttr(mContext, R.attr.water_text_color2, false));
        mPaint.setStyle(Paint.Style.FILL);
        if (options == null || tenantUserInfos == null) {
            registerEvent();
            text = "";
            return;
        }
        setText();
    }


    /**
     * Returns the stored container, or a new one if none exists; registerEvent stores the result,
     * so both of its subscriptions go into that container.
     */
    private CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            return new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * Marks lists that are already loaded as done, so the handlers wait only for the lists still
     * missing.
     */
    private void registerEvent() {
        compositeDisposable = getCompositeDisposable();
        if (options == null) {
            compositeDisposable.add(RxBus.get().registerSticky(OptionsEvent.class, AndroidSchedulers.mainThread(), this::onOptions));
        } else {
            optionDone = true;
        }
        if (tenantUserInfos == null) {
            compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(), this::onUserInfo));
        } else {
            userInfoDone = true;
        }
    }

    private boolean optionDone;
    private boolean userInfoDone;

    /**
     * Takes the options from the shared config, not from the event, and rebuilds once user info
     * has also arrived.
     */
    private void onOptions(OptionsEvent optionsEvent) {
        options = Hippius.getConfig("options");
        optionDone = true;
        if (optionDone && userInfoDone) {
            setText();
            postInvalidate();
        }
    }

    private void onUserInfo(UserInfoEvent userInfoEvent) {
        tenantUserInfos = Hippius.getConfig("tenant_user_info");
        userInfoDone = true;
        if (optionDone && userInfoDone) {
            setText();
            postInvalidate();
        }
    }

    /**
     * There is no page-enable check here. A missing watermark type falls back to NAME_MOBILE, so
     * the text is empty only when no tenant entry is found.
     */
    private void setText() {
        String waterMarkType = Option.getWaterMarkType(options);
        if (waterMarkType == null) {
            waterMarkType = Option.WatermarkType.NAME_MOBILE;
        }
        text = getTextByWaterMarkType(waterMarkType);
    }


    /**
     * Builds the name, a space, then the employee number for EMPLOYEE_NUM_NAME or the last four
     * mobile characters for NAME_MOBILE. Any other type, such as N, leaves only the name and the
     * space.
     */
    private String getTextByWaterMarkType(String watermakrType) {
        if (tenantUserInfos == null) {
            return "";
        }
        TenantUserInfo tenantUserInfo = getTenantUserInfo();
        if (tenantUserInfo == null) {
            return "";
        }
        String emplotyeeName = tenantUserInfo.getEmployeeName() == null ? "" : tenantUserInfo.getEmployeeName();
        String watermarkContent = "";
        if (Option.WatermarkType.EMPLOYEE_NUM_NAME.equals(watermakrType)) {
            watermarkContent = tenantUserInfo.getEmployeeNum();
        } else if (Option.WatermarkType.NAME_MOBILE.equals(watermakrType)) {
            watermarkContent = subMobile(tenantUserInfo.getMobile());
        }
        return emplotyeeName + " " + watermarkContent;
    }

    /**
     * Returns the last four characters when the string is longer than four, so "0123456789" gives
     * "6789"; otherwise returns the string itself, or empty for null.
     */
    private String subMobile(String longMobile) {
        if (longMobile != null && longMobile.length() > 4) {
            return longMobile.substring(longMobile.length() - 4, longMobile.length());
        } else {
            return longMobile != null ? longMobile : "";
        }
    }

    /**
     * For each entry in list order, checks the tenantId match first and then the master fallback,
     * and returns the first entry that passes either. A null tenantId matches nothing, and no
     * match returns null, which leaves the text empty.
     */
    private TenantUserInfo getTenantUserInfo() {
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if (tenantId != null && tenantId.equals(tenantUserInfo.getTenantId())) {
                return tenantUserInfo;
            } else if ("".equals(tenantId)) {
                //tenantId为空时默认选择master的企业
                if (tenantUserInfo.getMasterOrganization() == 1) {
                    return tenantUserInfo;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        // Half the width, used as the base gap between copies along each row.
        dividerWidth = mWidth / 2;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the watermark before super.dispatchDraw places it under the children.
        if (watermarkEnable) {
            // The row count covers the measured height plus the current scroll offset, so it grows
            // as the view scrolls.
            int lineNum = getLineNum(mHeight + getScrollY());
            // Rows start at the top (y = dp_100 * i) and step down. For example, height 1800,
            // scroll 600 and dp_100 300 give 8 rows, so 16 passes with y from 0 to 4500.
            for (int i = 0; i < lineNum * 2; i++) {
                // save and restore keep each row's translate and rotate local to that pass.
                canvas.save();
                canvas.translate(180, dp_100 * i);
                canvas.rotate(-45);
                canvas.drawText(text, 0, 0, mPaint);
                // Offsets follow the -45-degree axis, placing copies at 0, w+40, 2w+50, 3w+60 and
                // 4w+70, where w is dividerWidth.
                canvas.translate(dividerWidth + 40, 0);
                canvas.drawText(text, 0, 0, mPaint);
                canvas.translate(dividerWidth + 10, 0);
                canvas.drawText(text, 0, 0, mPaint);
                canvas.translate(dividerWidth + 10, 0);
                canvas.drawText(text, 0, 0, mPaint);
                canvas.translate(dividerWidth + 10, 0);
                canvas.drawText(text, 0, 0, mPaint);
                canvas.restore();
            }
        }
        super.dispatchDraw(canvas);
    }


    private int getLineNum(int height) {
        int num = height / dp_100;
        return num;
    }

}
