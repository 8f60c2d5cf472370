/*
 * A horizontal hue bar. It paints a red-to-red rainbow gradient across its width, and touches
 * report the colour under the finger to a listener. A gesture reports start, then one colour on
 * down and on each move, then stop on up or cancel.
 */
package com.velmedex.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of hues; a touch or a drag picks the colour under the finger.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    /**
     * Red sits at both ends, and the seven colours are spread evenly because no positions are
     * given. The painted bar therefore matches colorAt's hue running from 0 to 360.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint();
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient spans the current width, so it is rebuilt whenever the size changes.
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, the touch is refused and goes to the parent views.
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onStartTrackingTouch(this);
                listener.onColorChanged(this, colorAt(event.getX()));
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onColorChanged(this, colorAt(event.getX()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStopTrackingTouch(this);
                break;
        }
        // Returning true after the down event is what delivers the later move and up events to
        // this view.
        return true;
    }

    /**
     * The bar's colour at x: the hue grows from red at the left to red again at the right.
     */
    private int colorAt(float x) {
        // The fraction is clamped, so a drag past either end stays red. For example, x = 150 on a
        // 600 px bar gives 0.25, which is hue 90, a yellow-green.
        float fraction = Math.max(0f, Math.min(1f, x / getWidth()));
        return Color.HSVToColor(new float[]{fraction * 360f, 1f, 1f});
    }
}
