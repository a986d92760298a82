/*
 * Stand-in for the puzzle-layout library the app was built with (not served under these names):
 * layouts of areas, written from this app's callers.
 */
package com.xiaopo.flying.puzzle.i;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Base of the slant layouts (kind 0). */
public abstract class d_2 extends PuzzleLayout {
    protected d_2(int pieces, int style) {
        super(pieces, style, 0.08f);
    }
}
