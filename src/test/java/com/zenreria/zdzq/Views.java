package com.zenreria.zdzq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Looks through what is shown. */
public final class Views {
    private Views() {
    }

    /** The first view in the tree that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        // Depth-first with the parent tested before its children, so an outer match wins over a
        // nested one.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Predicate<View> showing(String text) {
        // The whole text must be equal, so a view holding more text does not count. Buttons are
        // TextViews, so they match too.
        return view -> view instanceof TextView && text.equals(((TextView) view).getText().toString());
    }

    public static boolean hasText(View view, String text) {
        return find(view, showing(text)) != null;
    }

    /** Whether the latest dialog is showing with this text. */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the latest dialog's view with this text. */
    public static void tapInDialog(String text) {
        // With no dialog, or no view showing the text, this throws and fails the test at the tap.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), showing(text)).performClick();
    }
}
