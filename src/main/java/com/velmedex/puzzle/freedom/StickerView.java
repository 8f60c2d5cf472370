/*
 * A free-form collage view that draws photo stickers in list order, so later entries paint on top.
 * A sticker gets its rectangle lazily on first draw: a third of the view wide, in the grid cell of
 * its index, with the bitmap's aspect ratio kept. A touch picks the topmost sticker under the
 * finger and moves it to the end of the list. Moves then shift its rectangle, and help lines
 * through its centre show until clearHelpLine.
 */
package com.velmedex.puzzle.freedom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos as stickers, a third of the view wide, over the free-mode background. A drag moves the
 * sticker under the finger, which comes to the front and shows help lines through its centre.
 */
public class StickerView extends View {

    /**
     * The rect stays null until onDraw places the sticker, and after that it is the sticker's
     * position on screen.
     */
    private static class Sticker {
        final Bitmap bitmap;
        final int index;
        RectF rect;

        Sticker(Bitmap bitmap, int index) {
            this.bitmap = bitmap;
            this.index = index;
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker current;
    private boolean showHelpLine;
    private float lastX;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint helpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setColor(Color.rgb(255, 64, 129));
        helpPaint.setStrokeWidth(3);
    }

    /**
     * Adds a sticker; the index places it in its own cell of a three-column grid.
     */
    public void addBitImage(Bitmap bitmap, int index) {
        stickers.add(new Sticker(bitmap, index));
        invalidate();
    }

    public void clearHelpLine() {
        showHelpLine = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            if (sticker.rect == null) {
                // For example, a 900x1200 view with index 4 gives column 1 and row 1, so left is
                // 300 and top is 400. A 400x300 bitmap is then 300 wide and 225 tall.
                float width = getWidth() / 3f;
                float left = sticker.index % 3 * width;
                float top = sticker.index / 3 * getHeight() / 3f;
                sticker.rect = new RectF(left, top, left + width, top + width * sticker.bitmap.getHeight() / sticker.bitmap.getWidth());
            }
            canvas.drawBitmap(sticker.bitmap, null, sticker.rect, paint);
        }
        if (showHelpLine && current != null) {
            canvas.drawRect(current.rect, helpPaint);
            canvas.drawLine(current.rect.centerX(), 0, current.rect.centerX(), getHeight(), helpPaint);
            canvas.drawLine(0, current.rect.centerY(), getWidth(), current.rect.centerY(), helpPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // The last hit wins, and because later stickers are drawn on top, it is the
                // topmost sticker under the finger.
                for (Sticker sticker : stickers) {
                    if (sticker.rect != null && sticker.rect.contains(event.getX(), event.getY())) {
                        current = sticker;
                    }
                }
                if (current != null) {
                    // Moving the sticker to the end of the list draws it above all the others from
                    // now on.
                    stickers.remove(current);
                    stickers.add(current);
                }
                showHelpLine = current != null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.rect.offset(event.getX() - lastX, event.getY() - lastY);
                }
                break;
        }
        // The point is stored on every event, including down, so the first move is measured from
        // where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
