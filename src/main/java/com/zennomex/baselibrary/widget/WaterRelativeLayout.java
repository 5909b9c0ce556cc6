/*
 * Draws a repeating diagonal text watermark behind the children of a RelativeLayout. The text is
 * the employee's name plus either an employee number or the last four mobile characters. The
 * constructor reads the options list and the tenant user list from the shared config and maps the
 * styled type attribute to a page name. init then builds the paint and computes the text; if
 * either list is missing, sticky bus subscriptions fill it in later and rebuild the text once both
 * have arrived. Home and message pages also rebuild on master-tenant updates, and onDraw tiles the
 * text using the size stored by onMeasure.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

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

public class WaterRelativeLayout extends RelativeLayout {

    private static final String TAG = "WaterNestedScrollView";
    /**
     * Public and static, so one value is shared by every instance, and a change only shows after
     * that instance next rebuilds its text.
     */
    public static String tenantId = "";
    /**
     * Maps the digit string from the layout attribute to a page name; a missing or unlisted value
     * maps to null, which keeps the text empty in init.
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
     * Row spacing in pixels for onDraw and the divisor that turns height into a row count; it is
     * read from the dp_150 dimension.
     */
    private int dp_100;
    /**
     * Holds every bus subscription so onDetachedFromWindow can cancel them together; it is created
     * lazily by getCompositeDisposable.
     */
    private CompositeDisposable compositeDisposable;
    //0-个人中心 1-通讯录 2-首页 3-消息 4-会话
    private String type;

    public WaterRelativeLayout(Context context) {
        this(context, null);
    }

    public WaterRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Either list may still be null here; init checks both and waits for bus events when one
        // is missing.
        options = Hippius.getConfig("options");
        tenantUserInfos = Hippius.getConfig("tenant_user_info");
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WatermarkView);
        type = ta.getString(R.styleable.WatermarkView_type);
        type = typeMap.get(type);
        ta.recycle();
        // A view group without a background skips onDraw unless told otherwise.
        setWillNotDraw(false);
        init();
        // Only home and message pages choose the master organisation's entry, so only they redraw
        // when the master tenant changes.
        if ("homePage".equals(type) || "message".equals(type)) {
            getCompositeDisposable().add(RxBus.get().register(MasterTenantUpdateEvent.class, AndroidSchedulers.mainThread(), this::onMasterTenantUpdate));
        }
    }

    /**
     * Recomputes the text from the lists already held, ignoring the event payload, then schedules
     * a redraw so onDraw picks up the new text.
     */
    private void onMasterTenantUpdate(MasterTenantUpdateEvent masterTenantUpdateEvent) {
        setText();
        this.postInvalidate();
    }

    private void init() {
        dp_100 = Utils.getDimen(R.dimen.dp_150);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(Utils.getDimen(R.dimen.dp_18));
        mPaint.setColor(Utils.getColorAttr(mContext, R.attr.water_text_color, false));
        mPaint.setStyle(Paint.Style.FILL);
        // With no page type, init returns before setText or any subscription, so the text stays
        // empty for the life of the view.
        if (type == null) {
            text = "";
            return;
        }
        // If either list is missing, the text stays empty until both onOptions and onUserInfo have
        // run.
        if (options == null || tenantUserInfos == null) {
            registerEvent();
            text = "";
            return;
        }
        setText();
    }

    /**
     * Creates the container on first use and stores it, so the constructor and registerEvent add
     * to the same one.
     */
    private CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * Marks any list that is already loaded as done, so the handlers wait only for the missing
     * ones. For example, if options are present and user info is null, this sets optionDone and
     * subscribes only to UserInfoEvent.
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
     * Each flag is set once its list is available; a handler calls setText only when both are
     * true.
     */
    private boolean optionDone;
    private boolean userInfoDone;

    /**
     * Re-reads the options from the shared config rather than from the event, then rebuilds the
     * text if user info has also arrived.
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
     * The text is non-empty only when the options enable the watermark for this page type and give
     * a watermark type other than null or N; in every other case it is cleared.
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
     * Joins the name (null becomes empty), one space and a type-specific part. EMPLOYEE_NUM_NAME
     * adds the employee number, NAME_MOBILE adds subMobile of the mobile, and any other type adds
     * nothing. For example, name "Li" with mobile "0123456789" under NAME_MOBILE gives "Li 6789".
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
     * Returns the first entry in list order that matches. For message and home pages, an entry
     * matches if it is the master organisation or carries the static tenantId; for other pages
     * only the tenantId counts. Returns null for no match or an empty list, which leaves the text
     * empty.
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
     * Keeps the last four characters of a longer string, so "0123456789" gives "6789". Strings of
     * four or fewer characters come back unchanged, and null becomes empty.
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
        // Half the width, used as the base gap between the copies of text along each row.
        dividerWidth = mWidth / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineNum = getLineNum(mHeight + getScrollY());
        // Runs twice the row count plus four passes, starting three spacings below the bottom edge
        // and moving up one spacing per pass. For example, height 900, dp_100 300 and no scroll
        // give 3 rows, so 10 passes with baselines from y 1800 down to y -900.
        for (int i = 0; i < lineNum * 2 + 4; i++) {
            // save and restore stop each row's translate and rotate from adding up across passes.
            canvas.save();
            canvas.translate(180, mHeight + dp_100 * 3 - dp_100 * i);
            // Rotating by -45 degrees makes each row run up and to the right from its start point
            // at x 180.
            canvas.rotate(-45);
            canvas.drawText(text, 0, 0, mPaint);
            // Translations follow the rotated axis, so copies sit at offsets 0, w+40, 2w+50, 3w+60
            // and 4w+70, where w is dividerWidth. With a width of 1080 that is 0, 580, 1130, 1680
            // and 2230.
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

    private int getLineNum(int height) {
        int num = height / dp_100;
        return num;
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear cancels every bus subscription so no handler runs on a detached view, and leaves
        // the container able to take new ones.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDetachedFromWindow();
    }
}
