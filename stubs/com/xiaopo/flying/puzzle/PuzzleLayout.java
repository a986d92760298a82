/*
 * Stand-in for the puzzle-layout library the app was built with (not served under these names):
 * layouts of areas, written from this app's callers.
 */
package com.xiaopo.flying.puzzle;

import android.graphics.Path;

/**
 * A puzzle layout: pieces side by side (style 0), stacked (style 1), or the first piece on the
 * left half and the rest stacked on the right (style 2, straight only). Each divider leans by
 * the layout's slant, as a share of the side it crosses.
 */
public abstract class PuzzleLayout {
    private final int pieces;
    private final int style;
    private final float slant;

    protected PuzzleLayout(int pieces, int style, float slant) {
        this.pieces = pieces;
        this.style = style;
        this.slant = slant;
    }

    /** Number of pieces. */
    public int j() {
        return pieces;
    }

    protected int style() {
        return style;
    }

    /** The outline of piece index in a box of width x height. */
    public Path area(int index, float width, float height) {
        if (style == 2) {
            Path path = new Path();
            if (index == 0) {
                path.addRect(0, 0, width / 2, height, Path.Direction.CW);
            } else {
                path.addRect(width / 2, (index - 1) * height / (pieces - 1), width, index * height / (pieces - 1), Path.Direction.CW);
            }
            return path;
        }
        float start = index / (float) pieces;
        float end = (index + 1) / (float) pieces;
        float startA = index == 0 ? 0 : start + slant;
        float startB = index == 0 ? 0 : start - slant;
        float endA = index == pieces - 1 ? 1 : end + slant;
        float endB = index == pieces - 1 ? 1 : end - slant;
        return quad(startA, startB, endA, endB, width, height, style == 1);
    }

    // a piece between two dividers: (a at the near edge, b at the far edge) for start and end
    private static Path quad(float startA, float startB, float endA, float endB,
                             float width, float height, boolean stacked) {
        Path path = new Path();
        if (stacked) {
            path.moveTo(0, startA * height);
            path.lineTo(width, startB * height);
            path.lineTo(width, endB * height);
            path.lineTo(0, endA * height);
        } else {
            path.moveTo(startA * width, 0);
            path.lineTo(endA * width, 0);
            path.lineTo(endB * width, height);
            path.lineTo(startB * width, height);
        }
        path.close();
        return path;
    }
}
