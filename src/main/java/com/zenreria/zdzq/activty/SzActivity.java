/*
 * Full-screen clock page. It shows today's date, refreshes a ClockView2 on a millisecond ticker,
 * and applies App's background resource, reapplying it when a RefshbgEvent arrives on the main
 * thread. The two buttons record an action in pendingAction before calling runPostAction.
 * onPostInit posts a runnable that carries out the recorded action, either speaking the date and
 * time through TextToSpeech or opening BglistActivity, then clears it. The ticker subscription and
 * the speech engine are both released in onDestroy.
 */
package com.zenreria.zdzq.activty;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.entity.RefshbgEvent;
import com.zenreria.zdzq.view.ClockView2;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SzActivity extends AdActivity {

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.clock3)
    ClockView2 clock3;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.qib1)
    QMUIAlphaTextView qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;

    @BindView(R.id.bg1)
    QMUIWindowInsetLayout2 bg1;

    /**
     * Created in initViews, used by the posted speak action and shut down in onDestroy.
     */
    private TextToSpeech tts;

    /**
     * 1：语音朗读当前时间
     * 2：跳转到背景列表
     * */
    private int pendingAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sz;
    }


    @Override
    protected void initViews() {
        topbar.setTitle("电子时钟");
        topbar.addLeftBackImageButton().setOnClickListener(v->{
            onBackClicked(v);
        });
        updateDate();
        // The background resource id comes from App; bgchange repeats the same call when the
        // background changes.
        bg1.setBackgroundResource(App.getContext().getBackgroundRes());
        // 定时刷新时钟
        startClockTicker(1,1);

        // The engine initialises asynchronously, and onInit decides whether speech is usable.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On success the language is set to Locale.CHINA, and a toast warns if neither
                // that country nor the language is available. On failure qib1, the button that
                // requests speech, is hidden.
                if(status== TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.CHINA);
                    if(result!= TextToSpeech.LANG_COUNTRY_AVAILABLE
                            && result!=TextToSpeech.LANG_AVAILABLE){
                        Toast.makeText(context,"TTS暂时不支持这种语音的朗读！",Toast.LENGTH_SHORT).show();
                    }
                }else
                    qib1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPostInit() {
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // Action 1 speaks a sentence made of the date, formatted yyyy-MM-dd, followed by
                // ClockView2.gettime(). QUEUE_ADD places it behind any speech still playing.
                if(pendingAction==1){
                    SimpleDateFormat simpleDateFormat;
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
                    Date curDate = new Date(System.currentTimeMillis());
                    String date = simpleDateFormat.format(curDate);
                    String text = "当前时间为"+date+clock3.gettime();
                    tts.speak(text,TextToSpeech.QUEUE_ADD,null,null);
                }else if(pendingAction==2){
                    startActivity(new Intent(activity,BglistActivity.class));
                }

                // Reset so a later onPostInit does nothing until a button records a new action.
                pendingAction = -1;
            }
        });
    }

    /**
     * Formats today as year/month/day with a trailing space; called only from initViews.
     */
    private void updateDate() {
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd ");
        Date curDate = new Date(System.currentTimeMillis());
        String date = simpleDateFormat.format(curDate);
        this.date.setText(date);
    }

    /**
     * 背景切换后刷新背景
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bgchange(RefshbgEvent refshbgEvent){
        bg1.setBackgroundResource(App.getContext().getBackgroundRes());
    }


    /**
     * Kept from the subscription callback and disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * 启动定时器
     * @param initialDelay 初始延迟毫秒
     * @param period 间隔毫秒
     */
    public void startClockTicker(long initialDelay, long period) {
        // A 1 ms period, observed on the scheduler returned by AndroidSchedulers.mainThread(). The ClockView2 is refreshed
        // on every tick.
        Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(@NonNull Long tick) {
                        // observeOn puts each tick on the main thread, so the view can be
                        // refreshed directly here.
                        tickClock();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {}

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can stop the interval; otherwise ticks would keep
                        // refreshing the clock after the screen closes.
                        disposable = d;
                    }
                });
    }

    private void tickClock() {
        clock3.refresh();
    }

    @OnClick({R.id.qib1, R.id.qib2})
    public void onClick(View view) {
        // Any other id returns before runPostAction, leaving pendingAction unchanged.
        switch (view.getId()) {
            case R.id.qib1:
                pendingAction = 1;
                break;
            case R.id.qib2:
                pendingAction = 2;
                break;
            default:
                return;
        }
        runPostAction();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        // Releases the speech engine created in initViews.
        tts.shutdown();
        super.onDestroy();
    }
}
