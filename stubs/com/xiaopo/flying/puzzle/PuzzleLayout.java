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
            if (index == 0) {
                return quad(0, 0, 0.5f, 0.5f, 0, 1, width, height, false);
            }
            float top = (index - 1) / (float) (pieces - 1);
            float bottom = index / (float) (pieces - 1);
            Path path = new Path();
            path.addRect(width / 2, top * height, width, bottom * height, Path.Direction.CW);
            return path;
        }
        float start = index / (float) pieces;
        float end = (index + 1) / (float) pieces;
        float lean = slant;
        float startA = index == 0 ? 0 : start + lean;
        float startB = index == 0 ? 0 : start - lean;
        float endA = index == pieces - 1 ? 1 : end + lean;
        float endB = index == pieces - 1 ? 1 : end - lean;
        return quad(startA, startB, endA, endB, 0, 1, width, height, style == 1);
    }

    // a piece between two dividers: (a at the near edge, b at the far edge) for start and end
    private static Path quad(float startA, float startB, float endA, float endB, float near, float far,
                             float width, float height, boolean stacked) {
        Path path = new Path();
        if (stacked) {
            path.moveTo(near * width, startA * height);
            path.lineTo(far * width, startB * height);
            path.lineTo(far * width, endB * height);
            path.lineTo(near * width, endA * height);
        } else {
            path.moveTo(startA * width, near * height);
            path.lineTo(endA * width, near * height);
            path.lineTo(endB * width, far * height);
            path.lineTo(startB * width, far * height);
        }
        path.close();
        return path;
    }
}
