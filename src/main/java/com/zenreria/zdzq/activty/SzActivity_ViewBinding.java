/*
 * Copies views from the inflated clock layout into fields of an SzActivity. The two clickable
 * views, qib1 and qib2, each forward clicks to the same target.onClick(view), so that method has
 * to tell them apart by the view it receives.
 */
package com.zenreria.zdzq.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.view.ClockView2;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

/**
 * Binds the views and click handlers of the clock screen onto an SzActivity instance; every
 * lookup is required, so a missing id throws during binding.
 */
public class SzActivity_ViewBinding implements Unbinder {
    @UiThread
    public SzActivity_ViewBinding(final SzActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.clock3 = Utils.findRequiredViewAsType(source, R.id.clock3, "field 'clock3'", ClockView2.class);
        // The view is looked up untyped and then cast separately, because the same untyped
        // reference is needed to attach the click listener. The description string names both the
        // field and the method, so a failure message points at both.
        View view1 = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
        target.qib1 = Utils.castView(view1, R.id.qib1, "field 'qib1'", QMUIAlphaTextView.class);
        // ButterKnife's debouncing listener drops further clicks until the current one is handled,
        // so rapid double taps reach onClick only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.bg1 = Utils.findRequiredViewAsType(source, R.id.bg1, "field 'bg1'", QMUIWindowInsetLayout2.class);
        View view2 = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
        target.qib2 = Utils.castView(view2, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nothing is cleared here, so the target's fields and the click listeners stay as they were
     * set in the constructor.
     */
    @Override
    public void unbind() {
    }
}
