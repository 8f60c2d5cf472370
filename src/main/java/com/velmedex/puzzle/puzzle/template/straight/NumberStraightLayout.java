/*
 * Does the same lookup as the slanted layouts with a slant of 0f: THEMES[count][theme] is the spec
 * string PuzzleLayout gets, and getThemeCount gives that row's length.
 */
package com.velmedex.puzzle.puzzle.template.straight;

import com.velmedex.puzzle.puzzle.PuzzleLayout;

/**
 * Layouts for 1 to 9 pieces cut by horizontal and vertical lines.
 */
public class NumberStraightLayout extends PuzzleLayout {

    static final String[][] THEMES = {
            {},
            {"r1"},
            {"r11", "c11"},
            {"r111", "c111", "r12", "r21", "c12", "c21"},
            {"r22", "r13", "r31", "c13", "c31", "r1111"},
            {"r23", "r32", "c23", "c32", "r122", "r221"},
            {"r33", "r222", "r123", "r321", "c123", "c321"},
            {"r223", "r322", "r232", "c232", "c223"},
            {"r233", "r332", "r323", "c323", "c233"},
            {"r333", "r234", "r432", "c234", "c432"},
    };

    public NumberStraightLayout(int count, int theme) {
        // A count outside 0 to 9, or a theme past the end of its row, throws
        // ArrayIndexOutOfBoundsException; rows hold six themes for 3 to 6 pieces and five from 7
        // pieces on.
        super(THEMES[count][theme], 0f, theme);
    }

    public static int getThemeCount(int count) {
        return THEMES[count].length;
    }
}
