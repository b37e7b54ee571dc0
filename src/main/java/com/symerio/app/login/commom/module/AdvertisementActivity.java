/*
 * Shows a start picture or gif saved on external storage, then opens the main plugin's
 * MainActivity when the handler sees countdown at zero. For a png, or when no picture type is
 * saved, a Timer decrements countdown on its own thread and posts message 0 to the main-thread
 * handler. For a gif, the load listener adds up the frame delays and posts message 1 after the gif
 * has had time to play. Tapping the picture opens the saved advertisement URL in the webview
 * plugin and sets clicked. The skip button forces countdown to zero.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.qihoo360.replugin.RePlugin;
import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.LogUtils;
import com.symerio.app.login.commom.utils.StatusBarCompat;
import com.symerio.app.login.commom.utils.UserUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends BaseActivity {

    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.iv_adver)
    ImageView ivAdver;

    /**
     * The count starts at 4. The first tick runs at delay 0, so with an 800 ms period countdown
     * reaches 0 on the fourth tick, at about 2400 ms.
     */
    private int countdown = 4;

    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread. It only changes the counter and hands the zero check
     * to the main-thread handler.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            countdown--;
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Set when the picture is tapped, so a message already queued does not also open MainActivity
     * after the advertisement opens.
     */
    private boolean clicked = false;

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity. Messages 0 and 1 are handled the same way.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    // Only a message that finds countdown exactly 0 opens MainActivity. Earlier
                    // ticks are ignored, and so are later ones that have pushed it below zero.
                    if (countdown == 0){
                        if (!clicked) {
                            LogUtils.log("second",countdown + "___");
                            Intent launchIntent = RePlugin.createIntent("app.main", "com.symerio.app.main.MainActivity");
                            RePlugin.startActivity(AdvertisementActivity.this, launchIntent);
                            // Called after starting the next activity so the fade animations apply
                            // to this switch.
                            overridePendingTransition(R.anim.alpha2act_out, R.anim.alpha2act_enter);
                            finish();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Picture type read from the "pic" preferences; png and gif are the values handled below.
     */
    private String picType;
    public ImageView gifImage;
    public LinearLayout imageLayout;
    private TXXCommonSPUtils adverSpUtils;
    /**
     * Advertisement URL read once in onCreate; a tap on the picture does nothing while it is
     * empty.
     */
    private String adverUrl;
    private TXXCommonSPUtils picSpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.trans(this);
        setContentView(R.layout.activity_adver);
        ButterKnife.bind(this);
        UserUtils.initUserInfo();

        //广告图片缓存
        adverSpUtils = new TXXCommonSPUtils(App.getContext(),"advertisement");
        picSpUtils = new TXXCommonSPUtils(App.getContext(),"pic");

        adverUrl = adverSpUtils.getString("adver");

        //启动图片缓存
        gifImage = findViewById(R.id.act_ab_gif_img);
        imageLayout = findViewById(R.id.act_ab_img_ll);

        String fileName = null;
        picType = picSpUtils.getString("pic");
        if (!TextUtils.isEmpty(picType)){
            if ("png".equals(picType)) {
                fileName = "startImg.png";
            } else if ("gif".equals(picType)) {
                fileName = "startImg.gif";
            }
            // The picture is read from the root of external storage.
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            if ("png".equals(picType)) {
                // A time-based StringSignature gives the request a new cache key. Glide then reads
                // the file again instead of reusing a cached image for the same path.
                int time = (int) SystemClock.currentThreadTimeMillis();
                Glide.with(this).load(file).signature(new StringSignature("" + time)).into(ivAdver);
                // No timer is scheduled here for the gif; the gif listener ends the screen
                // instead, or starts the timer when the gif cannot be loaded.
                timer.schedule(timerTask, 0, 800);
            } else if ("gif".equals(picType)) {
                // Hides imageLayout while the gif plays in gifImage.
                imageLayout.setVisibility(View.GONE);
                loadGif(file);
            }
        }else{
            // With no saved type, startImg.png is tried and the ticks are 1000 ms apart, so
            // countdown reaches 0 at about 3000 ms.
            fileName = "startImg.png";
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            int time = (int) SystemClock.currentThreadTimeMillis();
            Glide.with(this).load(file).signature(new StringSignature("" + time)).into(ivAdver);
            timer.schedule(timerTask, 0, 1000);
        }
    }
    /** 加载Gif图示 */
    private void loadGif(File file) {
        /**加载GifDrawable*/
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<File, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                // No gif to play: the timer ends the screen as it does for a picture.
                timer.schedule(timerTask, 0, 1000);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                //返回一个GifDrawable对象
                GifDrawable drawable = (GifDrawable) resource;
                GifDecoder gifDecoder = drawable.getDecoder();
                //drawable.getFrameCount()得到帧动画图片的个数
                int time = 0;
                // Adds up each frame's delay in ms. For example, three frames of 100 ms give 300,
                // so MainActivity opens about 1000 ms after the gif is ready.
                for (int i = 0;i<drawable.getFrameCount();i++){
                    time +=  gifDecoder.getDelay(i);
                    //每一帧的延迟时间循环叠加
                }

                // Set to 0 now so the delayed message 1 passes the handler's check when it
                // arrives.
                countdown = 0;
                handler.sendEmptyMessageDelayed(1,time+700);
                return false;
            }
        }).into(new GlideDrawableImageViewTarget(gifImage, 1));//要显示的ImageView，只播放一次；上面的方法返回false，GifDrawable会设置到ImageView上显示帧动画
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing handler messages stops a pending tick or delayed gif
        // message from opening MainActivity after this screen is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.iv_adver, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_adver:

                // With no saved URL a tap does nothing and the countdown keeps running.
                if (!TextUtils.isEmpty(adverUrl)) {
                    Intent launchIntent = RePlugin.createIntent("app.webview", "com.symerio.app.webview.oldwebview.WebViewActivity");
                    launchIntent.putExtra("title","广告");
                    launchIntent.putExtra("url",adverSpUtils.getString("adver"));
                    launchIntent.putExtra("logoUrl","");
                    launchIntent.putExtra("type", 200);
                    RePlugin.startActivity(AdvertisementActivity.this, launchIntent);
                    clicked = true;
                    finish();
                    Analytics.trackEvent(this, EventKeys.eventKey07, EventKeys.eventKey08, null);
                }
                break;
            case R.id.btn_next:
                // Skip forces countdown to 0, drops the delayed gif message and posts message 0,
                // so the handler opens MainActivity at once.
                countdown = 0;
                handler.removeMessages(1);
                handler.sendEmptyMessage(0);
                Analytics.trackEvent(this, EventKeys.eventKey07, EventKeys.eventKey09, null);
                break;
        }
    }
}
