/*
 * Masks a main image with a shape bitmap: the main bitmap is drawn into its given rectangle, then
 * an offscreen layer paints the outside color wherever the shape bitmap has no pixels, so the
 * shape acts as a window onto the main image. setMainBitmap must be called before a shape is set,
 * because onDraw reads mainBitmap and mainBitmapRectF as soon as bitmap is non-null. setBitmap and
 * setBgColor request a redraw, while setMainBitmap and reset only change state for the next draw.
 */
package com.velmedex.edit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velmedex.edit.R;
import com.blankj.utilcode.util.ScreenUtils;

public class ShapeStickerView extends View {
    private Paint paint;
    private Bitmap bitmap = null;
    private Bitmap mainBitmap = null;
    private int width;
    private int height;
    private RectF mainBitmapRectF;
    private Rect bitmapRect;
    private int outSideColor;


    public void setMainBitmap(Bitmap mainBitmap, RectF mainBitmapRectF) {
        this.mainBitmap = mainBitmap;
        this.mainBitmapRectF = mainBitmapRectF;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setBgColor(int outSideColor) {
        this.outSideColor = outSideColor;
        invalidate();
    }

    /**
     * Clears the shape so the next draw returns early and paints nothing; no redraw is requested
     * here.
     */
    public void reset() {
        this.bitmap = null;
    }

    public ShapeStickerView(Context context) {
        this(context, null);
    }

    public ShapeStickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeStickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeStickerView);
        outSideColor = typedArray.getColor(R.styleable.ShapeStickerView_outside_color, Color.WHITE);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Keeps this view on the software pipeline, which renders the saveLayer and SRC_OUT
        // compositing in onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            this.width = widthSpecSize;
        } else {
            this.width = ScreenUtils.getScreenWidth();
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            this.height = heightSpecSize;
        } else {
            // Without an exact size the view is square at screen width; for example, wrap_content
            // on a 1080-pixel-wide screen gives 1080 by 1080.
            this.height = width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        calculateLocation(canvas);
        paint.setColor(outSideColor);
        canvas.drawARGB(0,0,0,0);
        canvas.drawBitmap(mainBitmap, null, mainBitmapRectF, paint);


        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // The shape and the color fill are composited in a separate layer so that SRC_OUT erases
        // only against the shape, not against the main bitmap already on the canvas.
        final int count = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        final RectF outer = new RectF(0, 0, width, height);

        //draw dst
        canvas.drawBitmap(bitmap, null, bitmapRect, paint);

        // draw src
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // SRC_OUT keeps this color only where the layer holds no shape pixels, so the area outside
        // the shape gets outSideColor and the shape's opaque area becomes transparent.
        canvas.drawRect(outer, paint);

        paint.setXfermode(null);
        // Restoring merges the layer over the main bitmap, which then shows through the shape.
        canvas.restoreToCount(count);

    }

    /**
     * Scales the shape bitmap to fit the aspect ratio of mainBitmapRectF and centres the result in
     * the canvas, not in that rectangle.
     */
    private void calculateLocation(Canvas canvas) {
        int rectWidth = (int) (mainBitmapRectF.right - mainBitmapRectF.left);
        int rectHeight = (int) (mainBitmapRectF.bottom - mainBitmapRectF.top);

        int sVWidth = bitmap.getWidth();
        int sVHeight = bitmap.getHeight();

        float scaleBaby = sVWidth * 1f / sVHeight;
        float boxScale = rectWidth * 1f / rectHeight;
        bitmapRect = new Rect();
        // Example: a 200x100 shape (ratio 2) in a 300x300 box (ratio 1) takes this branch, giving
        // 300x150; on a 400x400 canvas the rect is left 50, top 125, right 350, bottom 275.
        if (scaleBaby > boxScale) {
            //baby宽高比大于box，没有撑满，宽度为最大值 计算height
            sVWidth = rectWidth;
            sVHeight = (int) (bitmap.getHeight() * (sVWidth * 1f / bitmap.getWidth()));

        } else {
            //baby宽高比小于box，高为最大值
            sVHeight = rectHeight;
            sVWidth = (int) (bitmap.getWidth() * (sVHeight * 1f / bitmap.getHeight()));
        }

        bitmapRect = new Rect((canvas.getWidth() - sVWidth) / 2, (canvas.getHeight() - sVHeight) / 2,
                canvas.getWidth() - (canvas.getWidth() - sVWidth) / 2, canvas.getHeight() - (canvas.getHeight() - sVHeight) / 2);
    }

}
