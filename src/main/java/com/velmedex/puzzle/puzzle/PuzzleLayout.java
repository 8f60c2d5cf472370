package com.velmedex.puzzle.puzzle;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of a puzzle: polygons, in fractions of the view's bounds, that cover the bounds
 * without overlapping. A spec such as "r12" cuts the bounds into rows ('r') or columns ('c'),
 * one digit a row giving its number of cells. A slant tilts each inner cut by that fraction at
 * its ends, so the areas become quadrilaterals.
 */
public class PuzzleLayout {

    /** Each area's corners, clockwise: x0, y0, x1, y1, ... in 0..1. */
    private final List<float[]> areas = new ArrayList<>();
    private final int theme;

    protected PuzzleLayout(String spec, float slant, int theme) {
        this.theme = theme;
        boolean columns = spec.charAt(0) == 'c';
        // One row per character after the prefix, each a digit 0..9. Example: "r12" gives two
        // rows, with one cell on top and two below.
        int rows = spec.length() - 1;
        for (int r = 0; r < rows; r++) {
            int cells = spec.charAt(r + 1) - '0';
            float top = (float) r / rows;
            float bottom = (float) (r + 1) / rows;
            // The outer edges get no slant, so the areas still meet the edges of the bounds.
            float topSlant = r == 0 ? 0 : slant;
            float bottomSlant = r == rows - 1 ? 0 : slant;
            for (int c = 0; c < cells; c++) {
                float leftSlant = c == 0 ? 0 : slant;
                float rightSlant = c == cells - 1 ? 0 : slant;
                float left = (float) c / cells;
                float right = (float) (c + 1) / cells;
                // A cut between cells runs from x + slant on the row's top line to x - slant on
                // its bottom line; a cut between rows from y + slant at the left to y - slant at
                // the right.
                float[] xs = {left + leftSlant, right + rightSlant, right - rightSlant, left - leftSlant};
                float[] area = new float[8];
                for (int k = 0; k < 4; k++) {
                    // A corner's y shifts by slant * (1 - 2x): +slant at x = 0 and -slant at x =
                    // 1. Example: slant 0.1 on a cut at 0.5 runs from 0.6 at the left to 0.4 at
                    // the right.
                    float y = k < 2 ? top + topSlant * (1 - 2 * xs[k]) : bottom + bottomSlant * (1 - 2 * xs[k]);
                    // For columns the axes are swapped, so the same maths cuts columns instead of
                    // rows.
                    area[2 * k] = columns ? y : xs[k];
                    area[2 * k + 1] = columns ? xs[k] : y;
                }
                areas.add(area);
            }
        }
    }

    public int getTheme() {
        return theme;
    }

    public int getAreaCount() {
        return areas.size();
    }

    /**
     * Area index's polygon inside bounds; its bounding box goes into outRect.
     */
    public Path getAreaPath(int index, RectF bounds, RectF outRect) {
        float[] area = areas.get(index);
        Path path = new Path();
        for (int k = 0; k < area.length; k += 2) {
            float x = bounds.left + area[k] * bounds.width();
            float y = bounds.top + area[k + 1] * bounds.height();
            if (k == 0) {
                path.moveTo(x, y);
                outRect.set(x, y, x, y);
            } else {
                path.lineTo(x, y);
                outRect.union(x, y);
            }
        }
        path.close();
        return path;
    }

    /**
     * Whether area index holds the point (x, y), given in fractions of the bounds.
     */
    public boolean contains(int index, float x, float y) {
        float[] area = areas.get(index);
        boolean inside = false;
        // Even-odd ray casting: each edge crossed by a ray to the right of the point flips inside.
        // j trails i by one corner, starting at the last corner.
        for (int i = 0, j = area.length - 2; i < area.length; j = i, i += 2) {
            if ((area[i + 1] > y) != (area[j + 1] > y)
                    && x < (area[j] - area[i]) * (y - area[i + 1]) / (area[j + 1] - area[i + 1]) + area[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
