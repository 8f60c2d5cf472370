package com.velmedex.puzzle.puzzle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PuzzleView as high as it is wide, for the template thumbnails.
 */
public class SquarePuzzleView extends PuzzleView {

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the measured height follow the width, so
        // the view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
