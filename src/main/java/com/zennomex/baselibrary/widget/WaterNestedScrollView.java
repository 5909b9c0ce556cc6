/*
 * A NestedScrollView that draws a repeated diagonal text watermark over its content. The XML type
 * code selects a page kind, and the options and tenant user info lists from Hippius config decide
 * whether that page gets a watermark and what it says. If either list is missing at construction,
 * RxBus events fill it in, and the text is built once both have arrived. homePage and message
 * views also rebuild the text whenever the master tenant changes.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.ArrayMap;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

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

/**
 * 带有水印的NestedScrollView
 * <p>
 * 1. 判断 value 是否为空
 * 表示空的情况, 1. 开关关
 * 2. typeMap
 * 3. 获取 water 的类型
 * 4. 获取类型的值
 * 修改这些值 需要 注册一个 接口, 来让这个类知道有修改了 option
 * 获取数据, 开关
 */

public class WaterNestedScrollView extends NestedScrollView {
    private static final String TAG = "WaterNestedScrollView";
    private Context mContext;

    private CompositeDisposable compositeDisposable;

    /**
     * Both flags must be true before the text is built. Each is set either when registerEvent
     * finds its list already present or when the matching event arrives.
     */
    private boolean optionDone;
    private boolean userInfoDone;

    /**
     * 水印行间距 (dp_150)
     */
    private int dp_100;
    private String text = "";

    /**
     * 引作于别的模块
     */
    public static String tenantId = "";

    /**
     * Read once at construction; a null value here makes init register for update events.
     */
    private ArrayList<Option> options = (ArrayList<Option>) Hippius.getConfig("options");
    private ArrayList<TenantUserInfo> tenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");

    private Path mPath;
    private Paint mPaint;
    private int dividerWidth;
    private int mWidth, mHeight;

    /**
     * 确定水印类型
     */
    private String type;

    /**
     * 水印 id 和 类型
     */
    private static Map<String, String> typeMap = new ArrayMap<>();

    static {
        // Maps the XML type code to a page name. Any other code, or none, maps to null, and such a
        // view never gets watermark text.
        typeMap.put("0", "user");
        typeMap.put("1", "contact");
        typeMap.put("2", "homePage");
        typeMap.put("3", "message");
        typeMap.put("4", "chat");
    }

    public WaterNestedScrollView(Context context) {
        this(context, null);
    }

    public WaterNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WatermarkView);
        type = typedArray.getString(R.styleable.WatermarkView_type);
        type = typeMap.get(type);
        typedArray.recycle();
        init();

        // Only these two page kinds follow the master tenant, matching getTenantUserInfo, which
        // picks the master organization's entry for them.
        if ("homePage".equals(type) || "message".equals(type)) {
            compositeDisposable().add(
                    RxBus.get().register(MasterTenantUpdateEvent.class,
                            AndroidSchedulers.mainThread(),
                            this::onMasterTenantUpdate)
            );
        }

    }

    private void onMasterTenantUpdate(MasterTenantUpdateEvent updateEvent) {
        setText();
        postInvalidate();
    }

    private void init() {
        dp_100 = Utils.getDimen(R.dimen.dp_150);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(Utils.getDimen(R.dimen.dp_18));
        mPaint.setColor(Utils.getColorAttr(mContext, R.attr.water_text_color, false));
        mPaint.setStyle(Paint.Style.FILL);

        if (type == null) {
            text = "";
            return;
        }

        if (options == null || tenantUserInfos == null) {
            registerEvent();
            text = "";
            return;
        }
        setText();
    }

    private CompositeDisposable compositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    private void registerEvent() {
        compositeDisposable = compositeDisposable();
        // A missing list subscribes to its update event; a list already present is marked done at
        // once, so only the other event is awaited.
        if (options == null) {
            compositeDisposable.add(
                    RxBus.get()
                            .registerSticky(OptionsEvent.class,
                                    AndroidSchedulers.mainThread(),
                                    this::onOptions));
        } else {
            optionDone = true;
        }

        if (tenantUserInfos == null) {
            compositeDisposable.add(
                    RxBus.get()
                            .registerSticky(UserInfoEvent.class,
                                    AndroidSchedulers.mainThread(),
                                    this::onUserInfo));
        } else {
            userInfoDone = true;
        }

    }

    private void onOptions(OptionsEvent optionsEvent) {
        options = (ArrayList<Option>) Hippius.getConfig("options");
        optionDone = true;
        // Whichever of the two events arrives second triggers the text build and the redraw.
        if (optionDone && userInfoDone) {
            setText();
            postInvalidate();
        }
    }

    private void onUserInfo(UserInfoEvent userInfoEvent) {
        tenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        userInfoDone = true;
        if (optionDone && userInfoDone) {
            setText();
            postInvalidate();
        }
    }

    private void setText() {
        // The watermark shows only when the page type is enabled in options and the watermark type
        // is neither null nor N; every other case clears the text.
        if (Option.isPageWaterMarkEnable(type, options)) {
            String value = Option.getWaterMarkType(options);
            if (value == null || value.equals(Option.WatermarkType.N)) {
                text = "";
            } else {
                text = getTextByWaterMarkType(value);
            }
        } else {
            this.text = "";
        }
    }


    /**
     * 根据 watermarkType 获取 text
     *
     * @param watermarkType 水印类型
     * @return String
     */
    private String getTextByWaterMarkType(String watermarkType) {
        String tempText = "";
        if (tenantUserInfos == null) {
            return tempText;
        }
        TenantUserInfo tenantUserInfo = getTenantUserInfo();
        if (tenantUserInfo == null) {
            return tempText;
        }

        String temp = tenantUserInfo.getEmployeeName();
        tempText = temp == null ? "" : temp;

        tempText += " ";

        // The text is the name (empty if null) and a space, followed by the employee number for
        // EMPLOYEE_NUM_NAME, the mobile tail for NAME_MOBILE, or nothing for any other type.
        temp = Option.WatermarkType.EMPLOYEE_NUM_NAME.equals(watermarkType) ? tenantUserInfo.getEmployeeNum() : "";
        tempText += Option.WatermarkType.NAME_MOBILE.equals(watermarkType) ? subMobile(tenantUserInfo.getMobile()) : temp;
        return tempText;
    }

    /**
     * 获取当前水印对应的租户用户信息
     *
     * @return TenantUserInfo
     */
    private TenantUserInfo getTenantUserInfo() {
        // Entries are checked in list order, and the first match wins. For homePage and message,
        // an entry with master organization 1 is accepted before the tenantId test; other page
        // types match only on the static tenantId.
        for (TenantUserInfo info : tenantUserInfos) {
            if ("message".equals(type) || "homePage".equals(type)) {
                if (info.getMasterOrganization() == 1) {
                    return info;
                }
            }
            if (tenantId != null && tenantId.equals(info.getTenantId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Keeps the last four characters, so "12345678" becomes "5678". A value of four or fewer
     * characters is returned whole, and null becomes an empty string.
     */
    private String subMobile(String mobile) {
        if (mobile != null && mobile.length() > 4) {
            return mobile.substring(mobile.length() - 4, mobile.length());
        }
        return mobile != null ? mobile : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height are cached for onDraw. dividerWidth is half the view width and sets the
        // gap between the copies in a row.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        dividerWidth = mWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y_scroll = getScrollY();
        // Rows are counted from the view height plus the current scroll, so scrolling further down
        // draws more rows. Example: a height of 1200, a scroll of 600 and a spacing of 300 px give
        // 6, and the loop draws 12 rows.
        int linePositionY = getLineNum(mHeight + y_scroll);
        //按行数循环
        for (int i = 0; i < linePositionY * 2; i++) {
            canvas.save();
            //绘制行
            canvas.translate(180, dp_100 * i);
            canvas.rotate(-45);
            canvas.drawText(text, 0, 0, mPaint);
            // The first gap is dividerWidth + 40 and the later ones are dividerWidth + 10, giving
            // five copies per row. save and restore undo the transform before the next row.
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

    private int getLineNum(int y) {
        return y / dp_100;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing disposes every RxBus subscription, so the bus no longer calls back into a
        // detached view.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDetachedFromWindow();
    }
}
