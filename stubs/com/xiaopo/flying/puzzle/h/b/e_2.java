/*
 * Stand-in for the puzzle-layout library the app was built with (not served under these names):
 * layouts of areas, written from this app's callers.
 */
package com.xiaopo.flying.puzzle.h.b;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** The straight family. */
public class e_2 extends PuzzleLayout {
    public e_2(int pieces, int style) {
        super(pieces, style, 0);
    }

    /** Style of this layout. */
    public int x() {
        return style();
    }
}
