/*
 * Stand-in for the puzzle-layout library the app was built with (not served under these names):
 * layouts of areas, written from this app's callers.
 */
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.h.a.a;
import com.xiaopo.flying.puzzle.h.b.e_2;

import java.util.ArrayList;
import java.util.List;

/** The layouts on offer. */
public final class g_2 {
    private g_2() {
    }

    /**
     * Every layout: straight ones for 2 to 4 pieces in three styles (two for 2 pieces, where the
     * third would repeat the first), slant ones in two.
     */
    public static List<PuzzleLayout> a() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int pieces = 2; pieces <= 4; pieces++) {
            for (int style = 0; style < (pieces > 2 ? 3 : 2); style++) {
                layouts.add(new e_2(pieces, style));
            }
            for (int style = 0; style < 2; style++) {
                layouts.add(new a(pieces, style));
            }
        }
        return layouts;
    }

    /** The layout of a kind (0 slant, else straight), piece count and style. */
    public static PuzzleLayout b(int kind, int pieces, int style) {
        return kind == 0 ? new a(pieces, style) : new e_2(pieces, style);
    }
}
