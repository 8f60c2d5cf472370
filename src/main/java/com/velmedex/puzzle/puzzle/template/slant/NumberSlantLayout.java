/*
 * Picks a slanted layout spec by piece count and theme index (THEMES[count][theme]) and hands it
 * to PuzzleLayout with SLANT. Row 0 is empty, so a count of 0 has no themes.
 */
package com.velmedex.puzzle.puzzle.template.slant;

import com.velmedex.puzzle.puzzle.PuzzleLayout;

/**
 * Layouts for 1 to 3 pieces cut by slanted lines.
 */
public class NumberSlantLayout extends PuzzleLayout {

    private static final float SLANT = 0.1f;
    static final String[][] THEMES = {
            {},
            {"r1"},
            {"r11", "c11"},
            {"r12", "r21", "c12", "c21", "r111"},
    };

    public NumberSlantLayout(int count, int theme) {
        super(THEMES[count][theme], SLANT, theme);
    }

    public static int getThemeCount(int count) {
        return THEMES[count].length;
    }
}
