package com.velmedex.puzzle.puzzle;

import com.velmedex.puzzle.puzzle.template.slant.NumberSlantLayout;
import com.velmedex.puzzle.puzzle.template.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    private static final int TYPE_SLANT = 0;

    /**
     * A layout of the type (0 slant, 1 straight) for count pieces.
     */
    public static PuzzleLayout getPuzzleLayout(int type, int count, int theme) {
        // Any type other than 0 gives a straight layout.
        return type == TYPE_SLANT ? new NumberSlantLayout(count, theme) : new NumberStraightLayout(count, theme);
    }

    /**
     * Every layout for count pieces: the slant ones first, when there are any, then the straight.
     */
    public static List<PuzzleLayout> getPuzzleLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Slant layouts are only offered for up to three pieces.
        if (count <= 3) {
            for (int theme = 0; theme < NumberSlantLayout.getThemeCount(count); theme++) {
                layouts.add(new NumberSlantLayout(count, theme));
            }
        }
        for (int theme = 0; theme < NumberStraightLayout.getThemeCount(count); theme++) {
            layouts.add(new NumberStraightLayout(count, theme));
        }
        return layouts;
    }
}
