/*
 * Paints a popup background: a filled region from a horizontal edge at y = dp15 down to the
 * bottom, with a cubic bump at the horizontal centre that rises above that edge. A stroked outline
 * is drawn over it, tracing only the edge and the bump, shifted down by dpm5. The fill and border
 * colours come from the PopBg styleable attributes, with the white and boarder colours as
 * fallbacks. onMeasure caches the width, height and horizontal centre, and onDraw uses them to
 * rebuild both paths.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class PopBg extends View {
    private Path path, pathBorder;
    private RectF rect;
    private Paint mPaint, mPaintBorder;
    private int mWidth;
    private int mHeight;
    private int mCenterWidth;
    private int contentColor, borderColor;
    private float dp15;
    private float dp25;
    private float dp4;
    private float dpm5;
    private float dpBorder;

    public PopBg(Context context) {
        this(context, null);
    }

    public PopBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopBg);
        contentColor = typedArray.getColor(R.styleable.PopBg_contentColor, Utils.getColor(R.color.white));
        borderColor = typedArray.getColor(R.styleable.PopBg_borderColor, Utils.getColor(R.color.boarder));
        typedArray.recycle();
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        dp15 = (float) Utils.getDimen(R.dimen.dp_15);
        dp25 = (float) Utils.getDimen(R.dimen.dp_25);
        dp4 = (float) Utils.getDimen(R.dimen.dp_5);
        dpm5 = (float) Utils.getDimen(R.dimen.dp_0_5);
        dpBorder = (float) Utils.getDimen(R.dimen.dp_1);
        // 初始化路径
        path = new Path();
        pathBorder = new Path();
        // 初始化矩形
        rect = new RectF();

        // 初始化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(contentColor);
        mPaintBorder = new Paint();
        mPaintBorder.setAntiAlias(true);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, so half of dpBorder falls on each side of the outline.
        mPaintBorder.setStrokeWidth(dpBorder);
        mPaintBorder.setColor(borderColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件宽高
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // 获取控件一半的宽度位置
        mCenterWidth = mWidth / 2;
        // 根据控件居中位置设置矩形宽度，需要结合矩形的高度居中位置来设置
        rect.left = mCenterWidth - dp25;
        rect.top = 0;
        rect.right = mCenterWidth + dp25;
        rect.bottom = dp15 * 2;

    }

    /**
     * The paths are reset at the start of every draw, so each draw rebuilds the shape for the
     * current size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 1\.初始化起始点位置
        path.reset();
        // The shape starts at the left edge on the line y = dp15; everything above that line
        // outside the bump stays unpainted.
        path.moveTo(0, dp15);

        // 绘制左侧直线，绘制到矩形左侧边
        path.lineTo(mCenterWidth - dp25, dp15);

        // 圆弧第一个控制点坐标
        float px1 = mCenterWidth - dp15;
        float py1 = -dp4;
        // 圆弧第二个控制点坐标
        float px2 = mCenterWidth + dp15;
        float py2 = -dp4;
        // Both control points sit above the view at y = -dp4, mirrored around the centre, so the
        // bump is symmetric between centre - dp25 and centre + dp25. At its middle the curve's y
        // is (2·dp15 − 6·dp4) / 8; with dp15 = 15 and dp4 = 5 the apex lands exactly at y = 0.
        float ex = mCenterWidth + dp25;
        float ey = dp15;


        // 绘制一个圆弧
        path.cubicTo(px1, py1, px2, py2, ex, ey);

        // 矩形右侧直线
        path.lineTo(mWidth, dp15);

        // 闭合绘制区域
        // 默认从起点直接闭合，如果当前点和起始点不在同一直线时，需要指定一条直线，到达某点然后再闭合
        // 从当前点到(getWitdth(),getHeight())这个点之后再闭合
        path.lineTo(mWidth, mHeight);
        // 直线到（0,getHeight())这个点，这样就到了起始点同一直线，可以直接闭合
        path.lineTo(0, mHeight);
        // 闭合，此时画布内构成一个闭合的区域，如果填充画笔的话就可以看到效果
        path.close();
        // 绘制出来
        canvas.drawPath(path, mPaint);

        // This path is never closed, so only the top edge and the bump are stroked, not the sides
        // or bottom. It is drawn after the fill so the border lies on top.
        pathBorder.reset();
        pathBorder.moveTo(0, dp15 + dpm5);
        pathBorder.lineTo(mCenterWidth - dp25, dp15 + dpm5);

        // 圆弧第一个控制点坐标
        float x1 = mCenterWidth - dp15 + dpm5;
        float y1 = -dp4 + dpm5;
        // 圆弧第二个控制点坐标
        float x2 = mCenterWidth + dp15 - dpm5;
        float y2 = -dp4 + dpm5;
        float x3 = mCenterWidth + dp25;
        float y3 = dp15 + dpm5;

        pathBorder.cubicTo(x1, y1, x2, y2, x3, y3);
        // 矩形右侧直线
        pathBorder.lineTo(mWidth, dp15 + dpm5);
        // 绘制出来
        canvas.drawPath(pathBorder, mPaintBorder);
    }

}
