/*
 * Lets the user set a gesture password by drawing the same pattern twice. The first draw, made in
 * mode 22, is stored in firstGesture, shown on the mini preview and switches the view to mode 33.
 * The next draw is compared with it through the unlock listener. On a match the gesture and an
 * attempt counter of 4 are saved to the "autoLogin" preferences under App.staffKey-prefixed keys,
 * and a success dialog is shown. Every hint change and the final close are posted to the handler
 * with a 500 ms delay.
 */
package com.symerio.app.login.commom.module;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.commom.bean.NetWorkChange;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.utils.DeviceType;
import com.symerio.app.login.commom.utils.NetErrorPopupWindow;
import com.symerio.app.login.commom.view.GestureView;
import com.symerio.app.login.commom.view.MiniGestureView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;

/**
 * Description :  设置手势密码界面
 */
public class GestureSetActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_reset)
    TextView tv_reset;
    @BindView(R.id.rl_gesture_set)
    RelativeLayout rlGesture;
    @BindView(R.id.view_gesture)
    GestureView viewGesture;
    @BindView(R.id.view_minigesture)
    MiniGestureView miniGesture;
    @BindView(R.id.tv_des)
    TextView tv_des;

    /**
     * Hint texts for tv_des: DRAW restores drawHint, NOTIFY shows redrawHint, and MISMATCH shows
     * mismatchHint in the red text color.
     */
    private final String drawHint = "绘制解锁图案，不少于四个点";
    private final String redrawHint = "再次绘制解锁图案";
    private final String mismatchHint = "与上一次绘制不一致，请重新绘制";
    private Dialog successDialog;
    /**
     * First drawn gesture string. It is set by onGestureFinished, compared in isGestureMatched,
     * saved on success and reset to "" by the reset button.
     */
    private String firstGesture;
    private TranslateAnimation shakeAnimation;
    /**
     * Preferences file "autoLogin", whose "gesture" and "gesturetimes" keys GestureVerifyActivity
     * also reads and writes.
     */
    private TXXCommonSPUtils spUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestureset);
        spUtils = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        // Binding must run before initLayout and initGestureViews, because both dereference the
        // bound views.
        ButterKnife.bind(this);
        initLayout();
        initGestureViews();
        //设置晃动效果
        shakeAnimation = new TranslateAnimation(0, 8, 0, 0);
        shakeAnimation.setDuration(400);
        shakeAnimation.setInterpolator(new CycleInterpolator(4));
    }

    private void initGestureViews() {
        //设置模式
        viewGesture.setMode(22);
        // Fires when a draw completes in mode 22. Switching to mode 33 sends the next draw to the
        // unlock listener below instead of back here.
        viewGesture.setGestureListener(new GestureView.GestureListener() {

            @Override
            public void onGestureFinished(String gesture) {
                firstGesture = gesture;
                //验证模式
                viewGesture.setMode(33);
                highlightSelectedCircles();
                handler.sendEmptyMessageDelayed(NOTIFY, 500);
            }
        });

        viewGesture.setOnUnlockListener(new GestureView.UnlockListener() {
            @Override
            public boolean isGestureMatched(String gesture) {
                // Exact string equality, so the same points drawn in a different order do not
                // match.
                return gesture.equals(firstGesture);
            }

            @Override
            public void onUnlockSuccess() {
                // The counter of 4 is the attempt budget GestureVerifyActivity reads back, so a
                // new gesture starts with full attempts.
                spUtils.put(App.staffKey + "gesture", firstGesture);
                spUtils.put(App.staffKey + "gesturetimes", 4);
                showSuccessDialog();
                // Gives the success dialog 500 ms on screen before FINISH dismisses it and closes
                // the activity.
                handler.sendEmptyMessageDelayed(FINISH, 500);
            }

            @Override
            public void onUnlockFailed() {
                handler.sendEmptyMessageDelayed(MISMATCH, 500);
            }
        });
    }

    /**
     * Sizes the gesture view as a centered square. For example, a 1080 px wide phone gets 864 px
     * (80%), and a tablet gets 65% of the width. The mini preview is 9% of the width (97 px) and
     * sits 8% of the height below the top.
     */
    private void initLayout() {

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        LayoutParams bigLayoutParams = null;
        if (DeviceType.isPad(this)) {
            bigLayoutParams = new LayoutParams((int) (width * 0.65), (int) (width * 0.65));
        } else {
            bigLayoutParams = new LayoutParams((int) (width * 0.8), (int) (width * 0.8));
        }
        bigLayoutParams.addRule(CENTER_IN_PARENT);
        viewGesture.setLayoutParams(bigLayoutParams);

        LayoutParams smallLayoutParams = new LayoutParams((int) (width * 0.09), (int) (width * 0.09));
        smallLayoutParams.addRule(CENTER_HORIZONTAL);
        smallLayoutParams.topMargin = (int) (height * 0.08);
        miniGesture.setLayoutParams(smallLayoutParams);
    }

    /**
     * The dialog is shown before its content is set, and its content is sized as a square of 30%
     * of the display width.
     */
    private void showSuccessDialog() {
        successDialog = new Dialog(this, R.style.dialog);
        successDialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (width * 0.3), (int) (width * 0.3));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_finger_setsuc, null);
        successDialog.setContentView(view, params);
    }

    @OnClick({R.id.iv_back, R.id.tv_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Returns to the first-draw state: draw hint, cleared preview, empty firstGesture and
            // mode 22.
            case R.id.tv_reset:
                handler.sendEmptyMessage(DRAW);
                //重置小图案
                miniGesture.handler.sendEmptyMessage(0);
                firstGesture = "";
                //设置模式
                viewGesture.setMode(22);
                tv_des.clearAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Created on the thread that constructs the activity, so delayed messages run there and may
     * touch the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case NOTIFY:
                    tv_des.setText(redrawHint);
                    tv_des.setTextColor(getResources().getColor(R.color.text999));
                    tv_des.clearAnimation();
                    break;
                case FINISH:
                    // The activity closes only while the dialog is still showing.
                    if (successDialog != null && successDialog.isShowing()) {
                        successDialog.dismiss();
                        GestureSetActivity.this.finish();
                    }
                    break;
                case MISMATCH:
                    tv_des.setText(mismatchHint);
                    tv_des.setTextColor(getResources().getColor(R.color.textff5722));
                    tv_des.startAnimation(shakeAnimation);
                    break;
                case DRAW:
                    tv_des.setText(drawHint);
                    tv_des.setTextColor(getResources().getColor(R.color.text999));
                    break;
            }
        }
    };
    /**
     * Message codes for handler; each value must stay distinct.
     */
    private static final int DRAW = 3;//绘制手势
    private static final int MISMATCH = 2;//不匹配
    private static final int NOTIFY = 0;//通知下次绘制
    private static final int FINISH = 1;//密码设置成功对话框消失，结束
    ArrayList<MiniGestureView.Circle> circleList;

    /**
     * Marks on the mini view the circles whose 1-based index digit appears in firstGesture. For
     * example, "1235" sets state 2 on the circles with index 0, 1, 2 and 4. It does nothing when
     * no first gesture exists.
     */
    private void highlightSelectedCircles() {
        if (!TextUtils.isEmpty(firstGesture)) {
            if (circleList != null && circleList.size() != 0) {
                circleList.clear();
            }
            circleList = miniGesture.getCircleList();
            for (int i = 0; i < 9; i++) {
                if (firstGesture.contains(String.valueOf(circleList.get(i).getIndex() + 1))) {
                    //选中
                    circleList.get(i).setState(2);
                }
            }

            for (int i = 0; i < 9; i++) {
                miniGesture.updateCircle(circleList.get(i));
            }

            miniGesture.invalidate();
        }
    }

    NetErrorPopupWindow netErrorPopup;

    /**
     * Delivered on the main thread. Any open popup is dismissed first, and a new one is anchored
     * to rlGesture only while disconnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupNetWorkWindow(NetWorkChange bean) {
        if (netErrorPopup != null && netErrorPopup.isShowing()) {
            netErrorPopup.dismiss();
            netErrorPopup = null;
        }
        if (!bean.isConnected()) {
            netErrorPopup = new NetErrorPopupWindow(GestureSetActivity.this);
            netErrorPopup.showAtDropDownRight(rlGesture);
        }
    }
}
