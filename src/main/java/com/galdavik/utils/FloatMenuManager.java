/*
 * Shows a floating button over a running Activity and, beside it, a popup menu of links: user
 * agreement, privacy policy, contact email, more games, a background-music toggle and a notice
 * dialog. showFloat waits five seconds, then looks for a live Activity whose class name matches a
 * configured value and retries until it finds one, up to a fixed call count. showFloatView then
 * builds the FloatWindowView, inflates the menu, shows the menu once while it is invisible, and
 * later shows the button and then the menu. Every field is static and shared by all methods, so
 * there is one button and one menu per process, and the showed flag stops a second setup. Each
 * time the menu opens, a TimerTask is queued in mPopWindowDismissQeque; after
 * POP_WINDOW_DISMISS_TIME it closes the menu and hides the button, and a click or a music toggle
 * first cancels any tasks still pending.
 */
package com.galdavik.utils;

import ad.sdk2.AdSdkCore;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.core3.NativeLog;
import app.util.MainThreadExecutor;
import app.data.PolicyDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.task.PrivacyPolicyManager;
import com.galdavik.ChannelType;
import com.galdavik.views.TipHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds no instance state. Every method apart from showFloat and showFloatView assumes
 * showFloatView's setup has already run, because mFloatView, mUnionPopWindow and the menu views
 * start out null.
 */
public class FloatMenuManager {

    /**
     * The button that anchors the popup menu; created only inside showFloatView's posted runnable.
     */
    private static FloatWindowView mFloatView;
    /**
     * Horizontal and vertical offsets passed to showAsDropDown relative to the button. Both are
     * first set by initDefaultXy, and only the X offset is recomputed on each click.
     */
    private static int mFloatXOff;
    private static int mFloatYOff;


    public static int mFlotViewSize = 55;//单位dp 悬浮窗大小
    /**
     * Treated as raw pixels: it is added straight to pixel widths in the offset formulas and never
     * passed through dip2px.
     */
    private final static int mFlotViewSpace = 10;//悬浮窗与弹窗间距
    public  final static long FLOAT_VIEW_HIDDEN_TIME = 1000;//悬浮窗隐藏时长
    public  final static long FIRST_SHOW_TIME = 3000;//第一次进入游戏时 悬浮窗 弹出然后隐藏的时长
    public  final static long POP_WINDOW_DISMISS_TIME = 5000;//弹窗显示的时长

    /**
     * Counts every showFloat call, retries included; the tenth and later calls return at once, so
     * at most nine delayed checks are ever posted.
     */
    private static final int MAX_INIT_TIMES = 10;


    /**
     * Created by initPopWindow. Its real showing state is what dismissPopWindow and the touch
     * listener read.
     */
    private static PopupWindow mUnionPopWindow;
    /**
     * The Activity's android.R.id.content view; it anchors the first, invisible show of the menu
     * in initShowForSize.
     */
    private static View mContentView;

    private static View mBtnAgreement;//用户协议
    private static View mBtnEmail;//客服邮件
    private static View mBtnMoreGame;//更多游戏
    private static View mBtnPrivacy;//隐私政策
    private static View mBtnMusic;//背景音乐
    private static View mBtnNotice;//公告

    /**
     * Root of the inflated menu. Its width and height feed the offset math and are 0 until it has
     * been laid out, which is why the menu is shown once while invisible.
     */
    private static View mUnionDialogView;


    private static ImageView mMusicImg;
    private static ImageView mAgreeImg;
    private static ImageView mPrivacyImg;
    private static ImageView mEmailImg;
    private static ImageView mMoreGameImg;
    private static ImageView mNotiveImg;

    private static TextView mAgreeTxt;
    private static TextView mPrivacyTxt;
    private static TextView mEmailTxt;
    private static TextView mMoreGameTxt;
    private static TextView mNotiveTxt;
    private static TextView mMusicTxt;

    /**
     * Cached result of checkChannel. 0 means nothing has been found yet; a miss returns -1 without
     * storing it, so every later call probes again.
     */
    private static int mCurrentChannel;
    /**
     * Set from mUnionPopWindow.isShowing() only during ACTION_MOVE touches and cleared to false by
     * dismissPopWindow; the button's click handler uses it to choose between closing and opening.
     */
    private static boolean isShowingPopMenu;

    /**
     * Set once showFloatView finds a content view and never cleared here, so the button and menu
     * are built at most once.
     */
    private static boolean showed;

    private static final String TAG = StringDecryptor.decrypt2(new byte[]{}, 97);

    /**
     * Picks one icon size and one text size for all six menu items from mVisibleCnt, so
     * initPopMenuVisible must have finished counting first. For example, 2 or 3 items give 25dp
     * icons and size 12 text, 4 items give 22dp and 10, and 5 or 6 give 18dp and 7.
     */
    private static void adjustMenuViewSize() {
        int defImgSize = 25;
        int defTextSize = 12;
        int imgSize =dip2px(AdSdkCore.getInstance().getContext(),defImgSize);
        // The larger count is tested first so that any count of 5 or more gets the smallest size
        // rather than the 4-item size.
        if (mVisibleCnt>=5){
            imgSize =dip2px(AdSdkCore.getInstance().getContext(),18);
            defTextSize = 7;
        }else if (mVisibleCnt>=4){
            imgSize =dip2px(AdSdkCore.getInstance().getContext(),22);
            defTextSize = 10;
        }
        // Width and height are set to the same value so each icon is square. All six image views
        // must exist in the inflated layout, because a missing id leaves a null field here.
        ViewGroup.LayoutParams lpMusic = mMusicImg.getLayoutParams();
        lpMusic.width = imgSize;
        lpMusic.height = imgSize;
        mMusicImg.setLayoutParams(lpMusic);
        ViewGroup.LayoutParams lpAgree = mAgreeImg.getLayoutParams();
        lpAgree.width = imgSize;
        lpAgree.height = imgSize;
        mAgreeImg.setLayoutParams(lpAgree);
        ViewGroup.LayoutParams lpPrivacy = mPrivacyImg.getLayoutParams();
        lpPrivacy.width = imgSize;
        lpPrivacy.height = imgSize;
        mPrivacyImg.setLayoutParams(lpPrivacy);
        ViewGroup.LayoutParams lpEmail = mEmailImg.getLayoutParams();
        lpEmail.width = imgSize;
        lpEmail.height = imgSize;
        mEmailImg.setLayoutParams(lpEmail);
        ViewGroup.LayoutParams lpMoreGame = mMoreGameImg.getLayoutParams();
        lpMoreGame.width = imgSize;
        lpMoreGame.height = imgSize;
        mMoreGameImg.setLayoutParams(lpMoreGame);
        ViewGroup.LayoutParams lpNotice = mNotiveImg.getLayoutParams();
        lpNotice.width = imgSize;
        lpNotice.height = imgSize;
        mNotiveImg.setLayoutParams(lpNotice);
        // TextView.setTextSize with a plain number uses scaled-pixel units, so these sizes follow
        // the user's font scale.
        mAgreeTxt.setTextSize(defTextSize);
        mPrivacyTxt.setTextSize(defTextSize);
        mEmailTxt.setTextSize(defTextSize);
        mMoreGameTxt.setTextSize(defTextSize);
        mNotiveTxt.setTextSize(defTextSize);
        mMusicTxt.setTextSize(defTextSize);

    }

    /**
     * Starts at 2 for the two buttons that initPopMenuVisible never toggles; it adds one for each
     * optional button shown, so it ranges from 2 to 6 after a single setup.
     */
    private static int mVisibleCnt = 2;

    /**
     * Tries five class names in a fixed order with checkClass. The first one that loads decides
     * the channel constant and is cached in mCurrentChannel, and -1 means none loaded.
     */
    private static int checkChannel() {

        if (mCurrentChannel>0){
            return mCurrentChannel;
        }
        if (checkClass(StringDecryptor.decrypt2(new byte[]{}, 16))) {
            mCurrentChannel =ChannelType.CHANNEL_OPPO;
            return ChannelType.CHANNEL_OPPO;
        }
        if (checkClass(StringDecoderB.decode(new byte[]{}, 205))) {
            mCurrentChannel =ChannelType.CHANNEL_VIVO;
            return ChannelType.CHANNEL_VIVO;
        }
        if (checkClass(StringDecoderB.decode(new byte[]{}, 54))) {
            mCurrentChannel =ChannelType.CHANNEL_HUAWEI;
            return ChannelType.CHANNEL_HUAWEI;
        }
        if (checkClass(StringDecryptor.decrypt2(new byte[]{}, 151))) {
            mCurrentChannel =ChannelType.CHANNEL_XIAOMI;
            return ChannelType.CHANNEL_XIAOMI;
        }
        if (checkClass(StringDecryptor.decrypt2(new byte[]{}, 204))) {
            mCurrentChannel =ChannelType.CHANNEL_HONOR;
            return ChannelType.CHANNEL_HONOR;
        }
        return -1;
    }

    /**
     * Cancels every queued auto-dismiss task so that an older timer cannot close a menu that was
     * just reopened. Calling cancel on a task that has already run does nothing, and the queue is
     * emptied afterwards.
     */
    private static void clearPopWindowDismissQeque() {
        if (mPopWindowDismissQeque.isEmpty()) {
            return;
        }
        for (TimerTask task : mPopWindowDismissQeque) {
            if (task != null) {
                task.cancel();
            }
        }
        mPopWindowDismissQeque.clear();
    }

    /**
     * One java.util.Timer thread runs every dismiss task off the main thread, which is why
     * dismissPopWindow goes through MainThreadExecutor.runOrPost.
     */
    private static Timer mTimer = new Timer();
    /**
     * Keeps every scheduled task, whether run or not, until the next clear, so pending ones can be
     * cancelled together.
     */
    private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque = new ConcurrentLinkedQueue<>();

    private static int mInitTimes = 0;

    /**
     * Prefers the SDK's current Activity and falls back to its top Activity. It rejects a missing,
     * finishing or destroyed Activity by returning (false, null), so callers must check first
     * before using second.
     */
    private static Pair<Boolean, Activity> getRunningActivity() {
        Activity mRunningGameActivity = AdSdkCore.getInstance().getCurrentActivity();
        if (mRunningGameActivity == null) {
            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 165), StringDecoderB.decode(new byte[]{}, 141));
            mRunningGameActivity = AdSdkCore.getInstance().getTopActivity();
            if (mRunningGameActivity == null) {
                NativeLog.log(StringDecoderB.decode(new byte[]{}, 34), StringDecryptor.decrypt2(new byte[]{}, 161));
                return new Pair<>(false, null);
            }

        }
        if (mRunningGameActivity.isFinishing()) {
            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 5), StringDecryptor.decrypt2(new byte[]{}, 161));
            return new Pair<>(false, null);
        }
        if (mRunningGameActivity.isDestroyed()) {
            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 25), StringDecoderB.decode(new byte[]{}, 78));
            return new Pair<>(false, null);
        }
        if (mRunningGameActivity.isDestroyed()) {
            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 228), StringDecoderB.decode(new byte[]{}, 63));
            return new Pair<>(false, null);
        }
        return new Pair<>(true, mRunningGameActivity);

    }

    /**
     * Compares the Activity's fully qualified class name exactly against two config values: one
     * read under the key given by getRemoteClassName and one under a fixed key. A null config
     * value never matches, because String.equals(null) is false.
     */
    private static boolean checkGameActivity(Activity activity) {
        String topClazzName = activity.getClass().getName();
        String policyRemoteCfgClazzName = PolicyDialog.getInstance().getRemoteClassName();

        String splashActivityClazzCfg =PolicyDialog.getInstance().getConfig(policyRemoteCfgClazzName);
        String mainActivityClazzCfg = PolicyDialog.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 106));

        NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 228), StringDecoderB.decode(new byte[]{}, 98) + topClazzName
                + StringDecryptor.decrypt2(new byte[]{}, 246) + policyRemoteCfgClazzName + StringDecoderB.decode(new byte[]{}, 197) + mainActivityClazzCfg
                + StringDecoderB.decode(new byte[]{}, 238) + splashActivityClazzCfg);

        if (topClazzName.equals(splashActivityClazzCfg) || topClazzName.equals(mainActivityClazzCfg)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs 4 s after initPopWindow. Since showFloatView shows the button after 3 s, the menu opens
     * about 1 s after the button appears, using the offsets initDefaultXy has already computed.
     * The auto-dismiss timer is started even when the button is hidden and the menu does not open.
     */
    private static void firstShow() {
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {//初始化完成

                if (!mFloatView.isHidden()) {
                    NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 206), StringDecryptor.decrypt2(new byte[]{}, 30) + mFloatXOff +StringDecryptor.decrypt2(new byte[]{}, 184) + mFloatYOff);
                    FloatMenuManager.popMenu(mFloatXOff, mFloatYOff);
                }
                schedule();
            }
        }, 4000L);//悬浮窗显示到 完全显示
    }

    /**
     * Runs on the Timer thread. It posts the popup dismissal to the main thread and hides the
     * button for FLOAT_VIEW_HIDDEN_TIME.
     */
    private static TimerTask genDismissTask() {
        return new TimerTask() {
            @Override
            public void run() {
                dismissPopWindow();
                mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);//悬浮窗隐藏
            }
        };
    }

    /**
     * The task is queued before it is scheduled so that clearPopWindowDismissQeque can always
     * reach it and cancel it.
     */
    private static void schedule() {
        TimerTask task = genDismissTask();
        mPopWindowDismissQeque.add(task);
        mTimer.schedule(task, POP_WINDOW_DISMISS_TIME);
    }

    /**
     * Each attempt waits 5 s, then checks the running Activity. A class-name mismatch calls
     * showFloat again, adding another 5 s wait and counting toward MAX_INIT_TIMES. When no usable
     * Activity is found, the attempt ends with no retry.
     */
    public static void showFloat() {
        mInitTimes++;
        if (mInitTimes >= MAX_INIT_TIMES) {
            return;
        }

        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                Pair<Boolean, Activity> pair = getRunningActivity();
                if (!pair.first) {
                    return;
                }
                Activity runningActivity = pair.second;
                boolean gameActivity = checkGameActivity(runningActivity);
                if (!gameActivity) {
                    NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 253), StringDecryptor.decrypt2(new byte[]{}, 80));
                    showFloat();
                } else {
                    showFloatView(runningActivity);
                }
            }
        }, 5000);
    }

    /**
     * Counts ACTION_MOVE events in a gesture, and from the tenth one onward returns true.
     * Returning true consumes the event before the view's own touch handling, so ACTION_UP after
     * such a gesture does not reach the click listener.
     */
    public static class FloatTouchListener implements View.OnTouchListener {
        boolean isMoved;
        int touchSlop = 0;
        /**
         * A count of move events, not a distance in pixels.
         */
        final int MIN_TOUCH_SLOP = 10;

        /**
         * Private, so only this class attaches the listener.
         */
        private FloatTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    touchSlop++;
                    if (touchSlop >= MIN_TOUCH_SLOP) {
                        isMoved = true;
                    }
                    // The menu's real state is refreshed here only; the ACTION_UP and ACTION_DOWN
                    // branches just log the cached flag.
                    isShowingPopMenu =mUnionPopWindow.isShowing();
                    NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 185), StringDecryptor.decrypt2(new byte[]{}, 179) +isShowingPopMenu );
                    break;
                case MotionEvent.ACTION_UP:
                    NativeLog.log(StringDecoderB.decode(new byte[]{}, 132), StringDecoderB.decode(new byte[]{}, 7)+isShowingPopMenu );
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts again from zero, so the isMoved flag from a previous
                    // drag does not block the next tap.
                    touchSlop = 0;
                    isMoved = false;
                    NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 193), StringDecoderB.decode(new byte[]{}, 196)+isShowingPopMenu );
                    break;
            }
            return isMoved;
        }
    }

    /**
     * Needs an Activity that already has its android.R.id.content view. If that view is missing,
     * the method returns without setting showed, so a later call can try again.
     */
    public static void showFloatView(final Activity activity) {
        if (showed) {
            return;
        }
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView == null) {
            //contentView 未初始化
            return;
        }
        // Set before posting, so calls made while the runnable is still queued are ignored.
        showed = true;
        // The order inside this runnable matters: initPopWindow creates mUnionPopWindow and the
        // menu views, which initShowForSize then uses, and the click listener reads the menu width
        // that only exists after the popup is built.
        mContentView.post(new Runnable() {
            @Override
            public void run() {//等待content view 初始化完成
                NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 106), StringDecoderB.decode(new byte[]{}, 62) + activity.getClass().getName());
                mFloatView = new FloatWindowView(activity);
                mFloatView.loadFloatInitPosition();
                mFloatView.setOnTouchListener(new FloatTouchListener());
                initFloatViewOnClick();
                initPopWindow();
                initShowForSize();
                //3秒后 调用 mFloatView 显示悬浮窗
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatView.firstShowFloat();
                    }
                }, FIRST_SHOW_TIME);
            }
        });
    }


    /**
     * Makes the menu visible again (initShowForSize hid it), applies its background, and shows it
     * below the button's bottom-left corner, moved by the given offsets. The update call reapplies
     * the offsets together with the menu's measured size. When
     * DeviceScreenUtils.isLowerThenAndroid7() returns true, the view is made visible but the popup
     * is not shown.
     */
    private static void popMenu(int xOff, int yOff) {
        mUnionDialogView.setVisibility(View.VISIBLE);
        int drawBk = ResourceUtils.getDrawableId(
                AdSdkCore.getInstance().getContext(),
                StringDecryptor.decrypt2(new byte[]{}, 82));
        mUnionDialogView.setBackgroundResource(drawBk);

        if (!DeviceScreenUtils.isLowerThenAndroid7()) {
            mUnionPopWindow.showAsDropDown(mFloatView, xOff, yOff);
            mUnionPopWindow.update(mFloatView, xOff, yOff, mUnionDialogView.getWidth(), mUnionDialogView.getHeight());

            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 18), StringDecryptor.decrypt2(new byte[]{}, 168) + xOff + StringDecoderB.decode(new byte[]{}, 94) + yOff + StringDecryptor.decrypt2(new byte[]{}, 119) + mUnionDialogView.getWidth() + StringDecryptor.decrypt2(new byte[]{}, 155) + mUnionDialogView.getHeight());
        }
    }

    /**
     * May be called from any thread, since runOrPost moves the work to the main thread. The
     * isShowing check makes repeated calls do nothing.
     */
    public static void dismissPopWindow() {
        MainThreadExecutor.runOrPost(new Runnable() {
            @Override
            public void run() {
                if (mUnionPopWindow.isShowing()) {
                    mUnionPopWindow.dismiss();
                    isShowingPopMenu = false;
                }
            }
        });
    }


    /**
     * Inflates the menu with no parent and wraps it in a non-focusable PopupWindow that is sized
     * to its content. Touches outside the window are accepted, so the interceptor below can react
     * to them. Ends by starting firstShow's 4 s timer.
     */
    private static void initPopWindow() {

        Context context = AdSdkCore.getInstance().getContext();
        int layoutId = ResourceUtils.getLayoutId(context, StringDecryptor.decrypt2(new byte[]{}, 72));
        LayoutInflater inflater = LayoutInflater.from(context);
        mUnionDialogView = inflater.inflate(layoutId, null, false);

        initView(mUnionDialogView);

        mUnionPopWindow = new PopupWindow(mUnionDialogView,
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, false);//false 避免弹出软键盘
        mUnionPopWindow.setOutsideTouchable(true);
        // A background drawable is set so the window can react to outside touches; making it
        // transparent keeps it invisible.
        mUnionPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUnionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Queued rather than run now, so it runs after initShowForSize, later in the same
        // showFloatView runnable, has shown the menu for measuring.
        mUnionDialogView.post(new Runnable() {
            @Override
            public void run() {
                initDefaultXy();
            }
        });
        mUnionPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    NativeLog.log(StringDecoderB.decode(new byte[]{}, 15), StringDecryptor.decrypt2(new byte[]{}, 218));
                    // The 200 ms delay is followed by a fresh check, because the menu may have
                    // been closed or the button hidden in the meantime; the button is then hidden
                    // for only 50 ms.
                    MainThreadExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 132), StringDecoderB.decode(new byte[]{}, 53));
                            if (!mFloatView.isHidden() &&mUnionPopWindow.isShowing()){
                                dismissPopWindow();
                                mFloatView.hiddenFloat2(50);
                            }
                        }
                    },200);

                    // Returning true consumes the outside touch so the popup does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
        firstShow();
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, 25dp at density 1.5 gives 37.5 + 0.5 = 38.
     */
    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private static void initShowForSize() {

        // The button is a square of mFlotViewSize dp, for example 165 px at density 3.
        int floatViewSize =  dip2px(AdSdkCore.getInstance().getContext(), mFlotViewSize);
        mFloatView.initFloat(floatViewSize, floatViewSize);//初始化悬浮窗
        mFloatView.setClickable(false);
        // Shows the still-invisible menu anchored to the content view, half the button's screen
        // height down, so the menu gets laid out and its size can be read. It is dismissed again
        // after 1500 ms.
        int h = mFloatView.mScreenHeight / 2;
        mUnionPopWindow.showAsDropDown(mContentView, 0, h);
        mUnionDialogView.setVisibility(View.INVISIBLE);//初始化弹窗不可见
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopWindow();
            }
        }, 1500L);

    }

    /**
     * Both getters return 0 until the menu has been laid out.
     */
    public static int getPopMenuHeight() {
        return mUnionDialogView.getHeight();
    }

    public static int getPopMenuWidth() {
        return mUnionDialogView.getWidth();
    }

    /**
     * Every click first cancels pending auto-dismiss tasks. If the menu is marked as showing, the
     * click closes it and hides the button. Otherwise it recomputes only the X offset for the
     * button's side, opens the menu if the button is not hidden, and starts a new 5 s
     * auto-dismiss.
     */
    private static void initFloatViewOnClick() {
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeLog.log(StringDecoderB.decode(new byte[]{}, 5), StringDecoderB.decode(new byte[]{}, 74) + isShowingPopMenu);
                clearPopWindowDismissQeque();
                if (isShowingPopMenu) {
                    dismissPopWindow();
                    mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);
                    return;
                }
                clearPopWindowDismissQeque();
                if (mFloatView.isRightFloat()) {
                    // On the right side the menu goes to the left of the button: a 400 px wide
                    // menu gives -(400 + 10) = -410. On the left side, a 165 px button gives 165 +
                    // 10 = 175.
                    mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
                    NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 37), StringDecoderB.decode(new byte[]{}, 89) + mFloatXOff + StringDecoderB.decode(new byte[]{}, 204) + mFloatYOff);
                    if (!mFloatView.isHidden()) {
                        popMenu(mFloatXOff, mFloatYOff);
                    }
                } else {
                    mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
                    NativeLog.log(StringDecoderB.decode(new byte[]{}, 117), StringDecryptor.decrypt2(new byte[]{}, 180) + mFloatXOff + StringDecryptor.decrypt2(new byte[]{}, 107) + mFloatYOff);
                    if (!mFloatView.isHidden()) {
                        popMenu(mFloatXOff, mFloatYOff);
                    }
                }
                // Scheduled even when the button is hidden and no menu opened, so the hide task
                // still runs after 5 s.
                schedule();
            }
        });
    }

    /**
     * Computes the starting offsets once the menu has a size. X follows the same side rule as the
     * click handler, and Y is computed only here.
     */
    private static void initDefaultXy() {
        if (mFloatView.isRightFloat()) {
            NativeLog.log(StringDecoderB.decode(new byte[]{}, 23), StringDecoderB.decode(new byte[]{}, 178));
            mFloatXOff = -(mUnionDialogView.getWidth() +mFlotViewSpace);
        } else {
            NativeLog.log(StringDecoderB.decode(new byte[]{}, 226), StringDecoderB.decode(new byte[]{}, 185));
            mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
        }
        // showAsDropDown places the popup under the button, so -mHeight moves it up to the
        // button's top, and subtracting half the height difference centers it vertically. For
        // example, with the button's mHeight and getHeight() both 165 and a 300 px menu: -165 -
        // (135 / 2) = -165 - 67 = -232.
        mFloatYOff = -mFloatView.mHeight + -((mUnionDialogView.getHeight() - mFloatView.getHeight()) / 2);
        NativeLog.log(StringDecoderB.decode(new byte[]{}, 202), StringDecoderB.decode(new byte[]{}, 129) + mFloatXOff + StringDecryptor.decrypt2(new byte[]{}, 172) + mFloatYOff
                + StringDecryptor.decrypt2(new byte[]{}, 97) + mFloatView.mWidth + StringDecryptor.decrypt2(new byte[]{}, 214) + mFloatView.mHeight
                + StringDecryptor.decrypt2(new byte[]{}, 38) + mUnionDialogView.getWidth() + StringDecoderB.decode(new byte[]{}, 217) + mUnionDialogView.getHeight()
                + StringDecryptor.decrypt2(new byte[]{}, 169) + mFloatView.isRightFloat());
    }


    /**
     * Resolves every view id by name through ResourceUtils and does no null checks, so the layout
     * must contain all eighteen ids. Visibility is decided before sizing because
     * adjustMenuViewSize depends on the count that initPopMenuVisible builds.
     */
    private static void initView(View contentView) {
        int id_btnAgreement = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 109));
        int id_btnEmail = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 40));
        int id_btnMoreGame = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 88));
        int id_btnPrivacy = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 75));

        int id_btnMusic = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 167));
        int id_imgMusic = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 92));

        int id_btnNotice = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 13));
        int id_imgNotice = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 254));

        //同样 二级 id
        int id_imgAgreement = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 156));
        int id_imgEmail = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 139));
        int id_imgMoreGame = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 235));
        int id_imgPrivacy = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 24));

        //三级 textview
        int id_txtAgreement = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 187));
        int id_txtEmail = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 107));
        int id_txtMoreGame = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 118));
        int id_txtPrivacy = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 230));
        int id_txtMusic = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 158));
        int id_txtNotice = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 123));


        mBtnAgreement = contentView.findViewById(id_btnAgreement);
        mBtnEmail = contentView.findViewById(id_btnEmail);
        mBtnMoreGame = contentView.findViewById(id_btnMoreGame);
        mBtnPrivacy = contentView.findViewById(id_btnPrivacy);

        mBtnMusic = contentView.findViewById(id_btnMusic);

        mBtnNotice = contentView.findViewById(id_btnNotice);

        mMusicImg = contentView.findViewById(id_imgMusic);
        mAgreeImg = contentView.findViewById(id_imgAgreement);
        mPrivacyImg = contentView.findViewById(id_imgPrivacy);
        mEmailImg = contentView.findViewById(id_imgEmail);
        mMoreGameImg = contentView.findViewById(id_imgMoreGame);
        mNotiveImg = contentView.findViewById(id_imgNotice);

        mAgreeTxt = contentView.findViewById(id_txtAgreement);
        mPrivacyTxt = contentView.findViewById(id_txtPrivacy);
        mEmailTxt = contentView.findViewById(id_txtEmail);
        mMoreGameTxt = contentView.findViewById(id_txtMoreGame);
        mNotiveTxt = contentView.findViewById(id_txtNotice);
        mMusicTxt = contentView.findViewById(id_txtMusic);

        initPopMenuVisible();//初始化弹窗 按钮显示或隐藏

        adjustMenuViewSize();//按显示的按钮数量 调整图标和文字大小


        // Each link button closes the menu before opening its target, so the menu does not stay
        // over the opened page or dialog.
        mBtnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                PrivacyPolicyManager.getInstance().openUserAgreement();
            }
        });
        // Does not close the menu. It restarts the 5 s auto-dismiss so the menu stays open after a
        // toggle, and the callback switches the label and icon according to isClose.
        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPopWindowDismissQeque();
                schedule();
                BackgroundMusicUtils.openMusicSw(new BackgroundMusicUtils.MusicCallback() {
                    @Override
                    public void onMusic(boolean isClose) {
                        if (isClose) {
                            mMusicTxt.setText(StringDecryptor.decrypt2(new byte[]{}, 61));
                            mMusicImg.setImageResource(ResourceUtils.getDrawableId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 63)));
                        } else {
                            mMusicTxt.setText(StringDecryptor.decrypt2(new byte[]{}, 193));
                            mMusicImg.setImageResource(ResourceUtils.getDrawableId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 135)));
                        }
                    }
                });
            }
        });

        mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                // The second config value overrides the first when it is not empty, and a fixed
                // fallback is used when both are empty.
                String email = PrivacyPolicyManager.getInstance().getConfigVigameValue(StringDecoderB.decode(new byte[]{}, 13));

                String email_union = PrivacyPolicyManager.getInstance().getConfigVigameValue(StringDecryptor.decrypt2(new byte[]{}, 48));
                if (!TextUtils.isEmpty(email_union)) {
                    email = email_union;
                }
                if (TextUtils.isEmpty(email)) {
                    email = StringDecryptor.decrypt2(new byte[]{}, 52);
                }
                // Uses the SDK's current Activity, which may differ from the Activity the button
                // was attached to.
                new TipHelper(AdSdkCore.getInstance().getCurrentActivity()).showTip2(StringDecoderB.decode(new byte[]{}, 116), email);
            }
        });
        mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                PrivacyPolicyManager.getInstance().openMoreGame();
            }
        });
        mBtnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                PrivacyPolicyManager.getInstance().openPrivacyPolicy();
            }
        });
        mBtnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                showNoticeDialog(AdSdkCore.getInstance().getCurrentActivity());
            }
        });
    }

    /**
     * The style and view id are looked up through the SDK context, while the layout is looked up
     * and inflated with the Activity. The dialog cannot be cancelled by back or by an outside tap,
     * so only a tap on the resolved content view closes it.
     */
    private static void showNoticeDialog(Activity context) {
        int activity_notice_dialog_style = ResourceUtils.getStyleId(AdSdkCore.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 192));
        int id_notice_content = ResourceUtils.getId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 93));

        int notice_dialog_layout = ResourceUtils.getLayoutId(context, StringDecoderB.decode(new byte[]{}, 82));
        NativeLog.log(StringDecoderB.decode(new byte[]{}, 175), StringDecryptor.decrypt2(new byte[]{}, 186) + activity_notice_dialog_style + StringDecoderB.decode(new byte[]{}, 48) + notice_dialog_layout + StringDecoderB.decode(new byte[]{}, 227) + id_notice_content);
        final Dialog noticeDialog = new Dialog(context, activity_notice_dialog_style);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogContent = inflater.inflate(notice_dialog_layout, null);

        TextView tv_confirm = dialogContent.findViewById(id_notice_content);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            }
        });
        noticeDialog.setContentView(dialogContent);

        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);

        noticeDialog.show();

        // Window attributes are changed after show(); the width is 90% of the screen, for example
        // 972 px on a 1080 px wide screen, and the height wraps the content.
        Window window = noticeDialog.getWindow();

        // 设置宽度
        WindowManager.LayoutParams dialogAttr = window.getAttributes();
        Resources resources = context.getResources();
        DisplayMetrics outMetrics = resources.getDisplayMetrics();
        dialogAttr.width = (int) (outMetrics.widthPixels * 0.9);//widthPixels为屏幕的宽度px
        dialogAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(dialogAttr);
    }

    /**
     * Catching Throwable also covers linkage errors, not only ClassNotFoundException. Note that
     * Class.forName initializes the class it finds, which runs its static initializers.
     */
    private static boolean checkClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * True only when the config value equals a fixed token, ignoring case; a missing or empty
     * value gives false.
     */
    public static boolean isShowNotice() {
        String ifShowFloatBtnNotice = PolicyDialog.getInstance().getConfig(StringDecoderB.decode(new byte[]{}, 192));
        if (TextUtils.isEmpty(ifShowFloatBtnNotice)) {
            return false;
        }
        if (ifShowFloatBtnNotice.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 136))) {
            return true;
        }
        return false;
    }

    /**
     * The email button shows for either of the first two channels that checkChannel tests, or
     * whenever a contact email is configured. The more-games button shows only for the first
     * channel. Music and notice follow their own config checks, and each button shown adds one to
     * mVisibleCnt.
     */
    private static void initPopMenuVisible() {

        int tempChannel = checkChannel();

        String _email = PrivacyPolicyManager.getInstance().getConfigVigameValue(StringDecryptor.decrypt2(new byte[]{}, 170));

        if (tempChannel == ChannelType.CHANNEL_OPPO || tempChannel==ChannelType.CHANNEL_VIVO||!TextUtils.isEmpty(_email)) {
            mBtnEmail.setVisibility(View.VISIBLE);
            mVisibleCnt++;
        }
        if (tempChannel == ChannelType.CHANNEL_OPPO) {
            mBtnMoreGame.setVisibility(View.VISIBLE);
            mVisibleCnt++;
        }

        if (BackgroundMusicUtils.openBgMusic()){
            mVisibleCnt++;
            mBtnMusic.setVisibility(View.VISIBLE);
        }

        if (isShowNotice()) {
            mVisibleCnt++;
            mBtnNotice.setVisibility(View.VISIBLE);
        }
    }
}
