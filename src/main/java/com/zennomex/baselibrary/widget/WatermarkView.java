/*
 * Draws the employee watermark text three times across a fixed-height strip, each copy along a
 * short rising line. The constructor loads the options and tenant user lists from the shared
 * config and maps the styled type attribute to a page name. init prepares a smaller paint and
 * computes the text; sticky bus events fill in any missing list, and the text is rebuilt only once
 * both have arrived. Home and message pages also rebuild on master-tenant updates. onMeasure sets
 * the strip height and a one-third-width gap, which onDraw uses to place the copies.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.OptionsEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Map;

public class WatermarkView extends View {

    private static final String TAG = "WatermarkView";
    /**
     * Public and static, so every instance shares one tenant id; it takes effect only when the
     * text is next rebuilt.
     */
    public static String tenantId = "";
    /**
     * Maps digit strings from the layout attribute to page names; an absent or unknown value gives
     * null, which leaves the text empty.
     */
    private static Map<String, String> typeMap = new ArrayMap<>();

    static {
        typeMap.put("0", "user");//个人中心
        typeMap.put("1", "contact");//通讯录
        typeMap.put("2", "homePage");//首页
        typeMap.put("3", "message");//消息
        typeMap.put("4", "chat");//会话
    }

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
     * Collects the bus subscriptions so onDetachedFromWindow can clear them together.
     */
    private CompositeDisposable compositeDisposable;
    //0-个人中心 1-通讯录 2-首页 3-消息 4-会话
    private String type;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        options = Hippius.getConfig("options");
        tenantUserInfos = Hippius.getConfig("tenant_user_info");
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WatermarkView);
        type = ta.getString(R.styleable.WatermarkView_type);
        type = typeMap.get(type);
        ta.recycle();
        init();
        // Master-tenant updates only change which entry home and message pages use, so only those
        // types subscribe.
        if ("homePage".equals(type) || "message".equals(type)) {
            getCompositeDisposable().add(RxBus.get().register(MasterTenantUpdateEvent.class, AndroidSchedulers.mainThread(), this::onMasterTenantUpdate));
        }
    }

    /**
     * Ignores the event payload, recomputes the text from the lists already held, then schedules a
     * redraw.
     */
    private void onMasterTenantUpdate(MasterTenantUpdateEvent masterTenantUpdateEvent) {
        setText();
        this.postInvalidate();
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(Utils.getDimen(R.dimen.dp_14));
        mPaint.setColor(Utils.getColorAttr(mContext, R.attr.water_text_color, false));
        mPaint.setStyle(Paint.Style.FILL);
        // A null type returns before any subscription, so the text stays empty for good.
        if (type == null) {
            text = "";
            return;
        }
        // Subscribes for whichever list is missing; the text stays empty until both are present.
        if (options == null || tenantUserInfos == null) {
            registerEvent();
            text = "";
            return;
        }
        setText();
    }

    /**
     * Creates and stores the container on first use, so every subscription lands in the one that
     * is cleared on detach.
     */
    private CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * Sets the done flag for any list that was already loaded, so the handlers wait only for the
     * lists that were missing.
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

    /**
     * Both flags must be true before a handler rebuilds the text.
     */
    private boolean optionDone;
    private boolean userInfoDone;

    private void onOptions(OptionsEvent optionsEvent) {
        options = Hippius.getConfig("options");
        optionDone = true;
        if (optionDone && userInfoDone) {
            setText();
            postInvalidate();
        }
    }

    /**
     * Re-reads the user list from the shared config instead of the event, marks it done, and
     * rebuilds only if the options are in too.
     */
    private void onUserInfo(UserInfoEvent userInfoEvent) {
        tenantUserInfos = Hippius.getConfig("tenant_user_info");
        userInfoDone = true;
        if (optionDone && userInfoDone) {
            setText();
            postInvalidate();
        }
    }

    /**
     * Clears the text unless the options enable the watermark for this page and give a type other
     * than null or N.
     */
    private void setText() {
        if (Option.isPageWaterMarkEnable(type, options)) {
            String waterMarkType = Option.getWaterMarkType(options);
            if (waterMarkType == null || waterMarkType.equals(Option.WatermarkType.N)) {
                text = "";
                return;
            }
            text = getTextByWaterMarkType(waterMarkType);
        } else {
            text = "";
        }
    }

    /**
     * Joins the name, one space and a type-specific part: the employee number for
     * EMPLOYEE_NUM_NAME, the last four mobile characters for NAME_MOBILE, nothing otherwise. For
     * example, name "Li" with mobile "0123456789" under NAME_MOBILE gives "Li 6789".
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
     * Scans in list order and returns the first match. Home and message pages accept the master
     * organisation entry or the tenantId entry; other pages accept only the tenantId entry.
     * Returns null when none matches.
     */
    private TenantUserInfo getTenantUserInfo() {
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if ("message".equals(type) || "homePage".equals(type)) {
                //message页和homepage 水印读取master的信息
                if (tenantUserInfo.getMasterOrganization() == 1) {
                    return tenantUserInfo;
                }
            }
            if (tenantId != null && tenantId.equals(tenantUserInfo.getTenantId())) {
                return tenantUserInfo;
            }
        }
        return null;
    }

    /**
     * Returns the last four characters of a longer string; a string of four or fewer characters is
     * returned as is, and null becomes empty.
     */
    private String subMobile(String longMobile) {
        if (longMobile != null && longMobile.length() > 4) {
            return longMobile.substring(longMobile.length() - 4, longMobile.length());
        } else {
            return longMobile != null ? longMobile : "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        // A measured height of zero is replaced by the dp_50 dimension so the strip keeps a
        // visible height.
        if (mHeight == 0) {
            this.setMeasuredDimension(mWidth, Utils.getDimen(R.dimen.dp_50));
        }
        // Drawing always uses the dp_50 height, even when the measured height is larger.
        mHeight = Utils.getDimen(R.dimen.dp_50);
        // One third of the width, used both as the end x of the text path and as the step between
        // the three copies.
        dividerWidth = mWidth / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path rises from (30, mHeight - 30) to (dividerWidth, 30). For example, a width of
        // 900 gives dividerWidth 300, and if dp_50 is 150 px the line runs from (30, 120) up to
        // (300, 30).
        mPath.moveTo(30, mHeight - 30);
        mPath.lineTo(dividerWidth, 30);
        canvas.drawTextOnPath(text, mPath, 0, 0, mPaint);
        // Each translate shifts the same path right by one third of the width, so the copies start
        // at x 30, 30 + w and 30 + 2w.
        canvas.translate(dividerWidth, 0);
        canvas.drawTextOnPath(text, mPath, 0, 0, mPaint);
        canvas.translate(dividerWidth, 0);
        canvas.drawTextOnPath(text, mPath, 0, 0, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the bus subscriptions so the handlers stop updating a detached view.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDetachedFromWindow();
    }
}
