/*
 * Image view that sizes itself to a bounded box and draws its content with rounded corners and a
 * thin light-gray border. onMeasure scales the measured size so the larger side becomes 360
 * pixels, with a width of at least 180. draw renders the normal image into an offscreen bitmap and
 * erases the four corner slivers with a DST_OUT paint. It then copies the result to the real
 * canvas and strokes the border on top, so the border itself is not cut.
 */
package com.zennomex.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @description: 此类的功能是为气泡消息设置图片，使其拥有自定义背景和圆角边框。
 */
public class ImageMsgView extends AppCompatImageView {
    private static final String TAG = "ImageMsgView";

    private Context mContext;

    //边匡宽高
    private int roundWidth = 12;
    private int roundHeight = 12;
    private Paint paint;
    private Paint paint2;
    private Paint paint3;


    //三个参数的构造器
    public ImageMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ImageMsgView(Context context) {
        this(context, null);
    }

    public ImageMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //设置控件固定宽高
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //最小值定义为360，确保宽高不会太小
        if (width < 360 && height < 360) {
            // Applies only when both sides are under 360: it enlarges by the smaller factor. For
            // example, 120x90 gives factors 3 and 4, so 3, making 360x270.
            float scale1 = 360.0f / width;
            float scale2 = 360.0f / height;
            float scale = Math.min(scale1, scale2);

            height = (int) (height * scale);
            width = (int) (width * scale);
        }

        //限制宽高最大值为360
        float scale1 = width / 360.0f;
        float scale2 = height / 360.0f;
        // A 0x0 measure produces NaN products that cast to 0, so it ends as 180 wide and 0 high.
        float scale = Math.max(scale1, scale2);
        scale = 1.0f / scale;

        height = (int) (height * scale);
        width = (int) (width * scale);
        // The floor can change the aspect ratio: 180x720 first becomes 90x360, then is widened to
        // 180x360.
        width = Math.max(width, 180);//最小180，确保宽度不会太窄

        setMeasuredDimension(width, height);
    }

    /**
     * 初始化画笔
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // DST_OUT with an opaque color erases the target wherever a shape is drawn, so the corner
        // paths become transparent.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        mContext = context;

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        // Plain source-over, used to copy the finished bitmap onto the view canvas.
        paint2.setXfermode(null);

        paint3 = new Paint();
        // The stroke is centered on the rect, which lies on the view edge, so half of its 2 pixels
        // falls outside the bounds.
        paint3.setStrokeWidth(2);
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setColor(Color.LTGRAY);

    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // createBitmap rejects a zero width or height, so before the view has a size it draws
        // normally without the corner cuts.
        if (width > 0 && height > 0) {
            // A new ARGB_8888 bitmap per frame gives the corner cuts a transparent layer to erase
            // into; it is recycled once copied.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap);
            super.draw(canvas2);
            drawLiftUp(canvas2);
            drawRightUp(canvas2);
            drawLiftDown(canvas2);
            drawRightDown(canvas2);
            canvas.drawBitmap(bitmap, 0, 0, paint2);
            // Drawn on the real canvas after the copy, so the border sits over the cut corners and
            // is not erased; its radius of 12 matches roundWidth and roundHeight.
            drawBorder(canvas);
            bitmap.recycle();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * @param canvas 绘制边框
     */
    private void drawBorder(Canvas canvas) {
        //绘制一个圆角矩形框
        RectF rectF = new RectF(0, 0, 0 + getWidth(), 0 + getHeight());
        canvas.drawRoundRect(rectF, 12, 12, paint3);
    }

    /**
     * 画左上角
     *
     * @param canvas
     */
    private void drawLiftUp(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, +roundHeight);//移动的位置-》纵坐标加上圆角的高度
        path.lineTo(0, +0);//画到左侧的顶部
        path.lineTo(+roundWidth, +0);//画到顶部，角切掉了圆形的宽度>
        // The arc's box is the 24-by-24 square at the corner. Starting at -90 degrees, its top
        // point (12, 0), and sweeping -90 ends at its left point (0, 12), so closing the path
        // encloses only the sliver outside the arc.
        path.arcTo(new RectF(+0, +0, +roundWidth * 2, +roundHeight * 2), -90, -90);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * 画左下角
     *
     * @param canvas
     */
    private void drawLiftDown(Canvas canvas) {
        Path path = new Path();
        path.moveTo(+0, +getHeight() - roundHeight); //移动到左下角，角切掉了圆形的圆形的高度  100-12
        path.lineTo(+0, +getHeight());//移动到底部 100
        path.lineTo(+roundWidth, +getHeight());  //沿底边向右移动圆角的宽度 12
        // The arc starts at the box's bottom point (12, height) and sweeps clockwise to its left
        // point (0, height - 12).
        path.arcTo(new RectF(+0, +getHeight() - roundHeight * 2, +roundWidth * 2 + 0, +getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 画右下角
     *
     * @param canvas
     */
    private void drawRightDown(Canvas canvas) {
        Path path = new Path();
        path.moveTo(+getWidth() - roundWidth, +getHeight());//移动到右下角，角切掉了圆形的宽度  250-12
        path.lineTo(+getWidth(), +getHeight());//移动到右下角顶点  250
        path.lineTo(+getWidth(), +getHeight() - roundHeight);//往上移动到圆角上方   250
        // The arc starts at the box's right point (width, height - 12), where the line ended, and
        // sweeps to its bottom point (width - 12, height).
        path.arcTo(new RectF(+getWidth() - roundWidth * 2, +getHeight() - roundHeight * 2, +getWidth(), +getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 画右上角
     *
     * @param canvas
     */
    private void drawRightUp(Canvas canvas) {
        Path path = new Path();
        path.moveTo(+getWidth(), +roundHeight);//移动到右上角，角切掉了圆形的圆形的高度  x=250  y=12
        path.lineTo(+getWidth(), +0);//移动到右侧的顶部  250
        path.lineTo(+getWidth() - roundWidth, +0);//往左移动切掉圆角的宽度  250-12=238
        // The arc starts at the box's top point (width - 12, 0) and sweeps clockwise to its right
        // point (width, 12).
        path.arcTo(new RectF(+getWidth() - roundWidth * 2, +0, +getWidth(), +roundHeight * 2 + 0), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
