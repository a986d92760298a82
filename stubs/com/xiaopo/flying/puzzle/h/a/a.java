/*
 * Stand-in for the puzzle-layout library the app was built with (not served under these names):
 * layouts of areas, written from this app's callers.
 */
package com.xiaopo.flying.puzzle.h.a;

import com.xiaopo.flying.puzzle.i.d_2;

/** The slant family. */
public class a extends d_2 {
    public a(int pieces, int style) {
        super(pieces, style);
    }

    /** Style of this layout. */
    public int v() {
        return style();
    }
}
