/*
 * Draws a puzzle layout inside the view's padding. Area i shows piece i scaled to cover the area's
 * bounding box, and the image is clipped to the area's polygon. Areas past the last piece get only
 * their lines. A touch selects the piece whose area contains the point, and drags change that
 * piece's offset, which onDraw clamps so the picture always covers its area. Setting a layout
 * clears the pieces and the selection.
 */
package com.velmedex.puzzle.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a PuzzleLayout with piece i centre-cropped into area i. A touch selects a piece, and a
 * drag moves its picture inside its area.
 */
public class PuzzleView extends View {

    /**
     * The offsets are in pixels from the centred crop, and 0,0 means centred.
     */
    private static class Piece {
        final Bitmap bitmap;
        float offsetX;
        float offsetY;

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private PuzzleLayout puzzleLayout;
    private final List<Piece> pieces = new ArrayList<>();
    /**
     * A value of -1 means no piece is selected. Otherwise it is an index into pieces and an area
     * index at the same time.
     */
    private int selected = -1;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;
    private float lastX;
    private float lastY;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF areaRect = new RectF();

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(2);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(Color.rgb(255, 64, 129));
        selectPaint.setStrokeWidth(6);
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * A new layout drops the pieces of the old one.
     */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        selected = -1;
        invalidate();
    }

    /**
     * Fills the free areas in order, one bitmap each.
     */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // A layout must already be set. Bitmaps beyond the area count are dropped.
            if (pieces.size() < puzzleLayout.getAreaCount()) {
                pieces.add(new Piece(bitmap));
            }
        }
        invalidate();
    }

    /**
     * Drops the selected piece's highlight.
     */
    public void clearHandling() {
        selected = -1;
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * This is the content area inside the padding, which both drawing and hit testing use.
     */
    private RectF getBounds() {
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null) {
            return;
        }
        RectF bounds = getBounds();
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            // getAreaPath fills areaRect with the area's bounding box, and the crop maths below
            // relies on that.
            Path path = puzzleLayout.getAreaPath(i, bounds, areaRect);
            if (i < pieces.size()) {
                Piece piece = pieces.get(i);
                Bitmap bitmap = piece.bitmap;
                // For example, a 300x200 area with a 600x600 bitmap gives a scale of max(0.5,
                // 0.333) = 0.5, so the image is 300x300. That makes maxX 0 and maxY 50, so the
                // picture can slide 50 px up or down.
                float scale = Math.max(areaRect.width() / bitmap.getWidth(), areaRect.height() / bitmap.getHeight());
                // The picture may move only as far as it still covers its area.
                float maxX = (bitmap.getWidth() * scale - areaRect.width()) / 2;
                float maxY = (bitmap.getHeight() * scale - areaRect.height()) / 2;
                piece.offsetX = Math.max(-maxX, Math.min(maxX, piece.offsetX));
                piece.offsetY = Math.max(-maxY, Math.min(maxY, piece.offsetY));
                matrix.setScale(scale, scale);
                // An offset of 0 shifts the scaled image by -maxX and -maxY, which centres it on
                // the area's bounding box.
                matrix.postTranslate(areaRect.left - maxX + piece.offsetX, areaRect.top - maxY + piece.offsetY);
                canvas.save();
                // Clipping to the path keeps slanted areas from spilling into their neighbours.
                canvas.clipPath(path);
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
                canvas.restore();
            }
            if (needDrawLine) {
                canvas.drawPath(path, linePaint);
            }
            if (i == selected) {
                canvas.drawPath(path, selectPaint);
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(bounds, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled or there is no layout, the touch is refused, so the parent can
        // handle it.
        if (!touchEnable || puzzleLayout == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = getBounds();
                // The touch is converted to fractions of the bounds, because PuzzleLayout.contains
                // works in the 0..1 space.
                float x = (event.getX() - bounds.left) / bounds.width();
                float y = (event.getY() - bounds.top) / bounds.height();
                selected = -1;
                // Only areas that hold a piece can be selected.
                for (int i = 0; i < pieces.size(); i++) {
                    if (puzzleLayout.contains(i, x, y)) {
                        selected = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected >= 0) {
                    // Offsets can grow past the limits here, and the next onDraw clamps them back.
                    pieces.get(selected).offsetX += event.getX() - lastX;
                    pieces.get(selected).offsetY += event.getY() - lastY;
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
