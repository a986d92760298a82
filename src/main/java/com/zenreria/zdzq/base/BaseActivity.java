/*
 * Serves as the base for the app's screens. onCreate inflates the layout from getLayoutId(), binds
 * ButterKnife views, and registers with EventBus when the class has @Subscribe methods. Only then
 * does it call initViews, so subclasses can use bound views there. The class also keeps at most
 * one loading dialog and shows short info tips. On each resume it lets PermissionHelper finish a
 * pending request, and in onDestroy it releases the dialog, the EventBus registration and the
 * bindings.
 */
package com.zenreria.zdzq.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenreria.zdzq.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    protected View rootView;
    /**
     * This field and the five after it are all set to this activity in onCreate, before initViews
     * runs.
     */
    protected Context context;
    protected Context mContext;
    protected BaseActivity activity;
    protected BaseActivity mActivity;
    protected BaseActivity baseActivity;
    protected BaseActivity activityContext;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = mContext = activity = mActivity = baseActivity = activityContext = this;
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        unbinder = ButterKnife.bind(this);
        // EventBus.register throws for a class with no subscriber methods, so registration happens
        // only when one is found.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    private boolean hasSubscriber() {
        // getMethods() lists only public methods, inherited ones included, so a @Subscribe handler
        // must be public to count.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public void showLoading(String message) {
        // Dismissing first ensures at most one loading dialog is open and referenced.
        dismissLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showMessage(View view, String message) {
        final QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(message)
                .create();
        tip.show();
        // The tip closes itself after 1500 ms through the given view's message queue.
        view.postDelayed(tip::dismiss, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets PermissionHelper complete a request that this screen started before leaving for the
        // system prompt.
        PermissionHelper.onResume(this);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }
}
