/*
 * An image view whose getBitmap builds a black-filled oval the size of the view when its shape is
 * CIRCLE. The shape comes from the CircleImageView styled attribute in XML, or from the thumbType
 * argument when the view is built in code, and otherwise stays CIRCLE. For any other shape,
 * getBitmap returns null.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solviro.reader.R;

public class CircleImageView extends BaseImageView {

    private int shapeType = Shape.CIRCLE;

    /*
     * 构造默认为圆形类型
     * @param context 外围类
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttrs(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttrs(context, attrs);
    }

    /*
     * 编程构造时使用
     */
    public CircleImageView(Context context, int thumbImageResId, int thumbType,
                           int viewType) {
        this(context);
        setImageResource(thumbImageResId);
        this.shapeType = thumbType;
    }


    private void readStyleAttrs(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes( attrs, R.styleable.CircleImageView);
        // Index 0 of the styleable array is read, and an unset attribute keeps CIRCLE.
        shapeType = attr.getInt(0, Shape.CIRCLE);
        attr.recycle();
    }

    @Override
    public Bitmap getBitmap(){
        Bitmap b = null;
        switch (shapeType) {
            case Shape.CIRCLE:
                b = getBitmap(getWidth(), getHeight());
        }
        return b;
    }


    /*
     * 创建bitmap
     * @param 创建bitmap的宽度
     * @param 创建bitmap的高度
     */
    public Bitmap getBitmap(int bitmapWidth, int bitmapHeight) {

        // Only the oval is drawn, so the area of the new bitmap outside it stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,Bitmap.Config.ARGB_8888);// 背景图片
        Canvas canvas = new Canvas(bitmap); // 创建画布
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 去掉锯齿

        paint.setColor(Color.BLACK); // 用黑色填充画布
        // 画椭圆
        canvas.drawOval(new RectF(0, 0, bitmapWidth, bitmapHeight), paint);
        return bitmap;
    }

    public static class Shape {
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
        public static final int SVG = 3;
    }
}
