/*
 * Assigns the CPU screen's top bar and its four text views by id from the given root view. A
 * lookup throws if a view is missing or has another type. unbind releases nothing, so the fields
 * keep their views.
 */
package com.zenreria.zdzq.activty;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pvkrnf.yopmr.yzzri.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class GetCpuActivity_ViewBinding implements Unbinder {

  @UiThread
  public GetCpuActivity_ViewBinding(GetCpuActivity target, View source) {
    // Each call names its field in the string so that a failed lookup reports which one broke.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
