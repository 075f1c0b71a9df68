/*
 * Shows a draggable floating icon as its own WindowManager panel, and snaps it to a side edge or
 * tucks it half out of sight. initFloat must run before any touch or positioning call, because it
 * creates the layout params that every other method reads and writes; onLayout later supplies
 * mWidth and mHeight for the edge math. A touch down cancels pending hide tasks and pops the icon
 * back onto the edge, and moves clamp and apply the dragged position. A release after a drag
 * animates the window to the nearer edge, and every release schedules an auto-hide five seconds
 * later. Each window update goes through the private updateViewLayout.
 */
package com.galdavik.utils;

import ad.sdk2.AdSdkCore;

import com.galdavik.Position;

import crypto.BitExtractor;
import app.ads.crypto.StringDecoderB;

import app.core3.NativeLog;
import app.util.MainThreadExecutor;

import app.data.PolicyDialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FloatWindowView extends RelativeLayout {

    private static final String TAG = BitExtractor.decode(new byte[]{}, 29);
    private ImageView mFloatIcon;
    WindowManager mWindowManager;
    WindowManager.LayoutParams mFloatLayoutParams;

    /**
     * Both stay zero until the first layout pass, so initFloat's call to getFloatPosition sees
     * mWidth 0 and a right-side start gives x = mScreenWidth.
     */
    public int mWidth, mHeight;//onLayout 时获得
    /**
     * Taken from the physical screen size at construction and not refreshed on rotation; the
     * constructor may widen the width by the status bar height.
     */
    public int mScreenWidth, mScreenHeight;//屏幕大小

    /**
     * Per the getFloatPosition comments, X is a side constant or a positive pixel coordinate, and
     * Y is a center, top or bottom constant or a positive pixel coordinate; loadFloatInitPosition
     * may overwrite both.
     */
    private int mFloatDirectionX = Position.DEFAULT_X, mFloatDirectionY = Position.DEFAULT_y;// 屏幕的位置

    private static final int DEFAULT_FLOAT_SIZE = 150;
    private static final int FLOAT_ICON_MARGIN = 15;
    private static final String KEY_FLOAT_DIRECTION = BitExtractor.decode(new byte[]{}, 154);

    /**
     * Raw screen coordinates of the ACTION_DOWN point, used only to measure movement against
     * mTouchSlop.
     */
    private int mStartX, mStartY;//初始位置(滑动开始时的位)
    private int mStatusBarHeight;
    private boolean isDrag = false; // 记录是否正在拖动
    /**
     * A move counts as a drag only once either axis is more than 5 px from the down point, so a
     * drift of 4 px by 4 px stays a tap.
     */
    private int mTouchSlop = 5;//滑动识别距离
    /**
     * Offset of the finger inside the view, subtracted from raw coordinates so the window keeps
     * the point where it was grabbed.
     */
    private float xInView;//按下时的点
    public float yInView;//按下时的点
    /**
     * -1 means no touch has been seen yet, which makes isRightFloat fall back to the window's x.
     */
    private float xInScreen = -1;//按下时的点 默认-1 不参与位置判断

    /**
     * Set true only by the snap animation's update listener and cleared on down and move, so the
     * five-second task hides the icon only after a drag has snapped it, never after a plain tap.
     */
    private boolean isWelt = true;//是否贴边
    private int mWeltMoveDistance = 0;//浮窗回弹距离

    /**
     * Set by hiddenFloat; cleared by popFloat and by any move event.
     */
    private boolean mHidden = false;//是否隐藏在边缘
    /**
     * Blocks hiddenFloat during a drag; set once movement passes the slop and cleared on both down
     * and up.
     */
    private boolean isMove = false;
    /**
     * Timer runs its tasks on its own background thread, which is why each task hands hiddenFloat
     * to MainThreadExecutor.
     */
    private Timer mTimer = new Timer();
    /**
     * Static, so it is shared by every instance: a touch down on any floating view cancels hide
     * tasks queued by all of them, including delayed hides from hiddenFloat2.
     */
    private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque = new ConcurrentLinkedQueue<>();

    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取状态栏高度
        if ((mStatusBarHeight = getStatusBarHeight()) <= 0) {
            mStatusBarHeight = 100;
        }
        //获取屏幕尺寸
        Pair<Integer, Integer> pair = DeviceScreenUtils.getPhysicalScreenSize(context);
        mScreenWidth = pair.first;
        mScreenHeight = pair.second;
        // Checks the fullscreen flag of the activity that is current at construction time;
        // landscape positions later subtract mStatusBarHeight from the right edge.
        if (isHiddenStatusBar(AdSdkCore.getInstance().getCurrentActivity()) && isLandscape()) {
            mScreenWidth += mStatusBarHeight;
        }
        NativeLog.log(BitExtractor.decode(new byte[]{}, 250), StringDecoderB.decode(new byte[]{}, 96) + mScreenWidth + StringDecoderB.decode(new byte[]{}, 60) + mScreenHeight + BitExtractor.decode(new byte[]{}, 140) + mStatusBarHeight);
        mWindowManager = (WindowManager) getContext().getSystemService(StringDecoderB.decode(new byte[]{}, 171));
        // Keeps the view clickable so it receives the whole gesture stream, not just the down
        // event.
        setClickable(true);
        mFloatIcon = new ImageView(context);
        mFloatIcon.setImageResource(ResourceUtils
                .getDrawableId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 101)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Insets the icon by 15 px on every side inside this layout.
        layoutParams.setMargins(FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN);
        addView(mFloatIcon, layoutParams);
    }

    /**
     * 处理按下、移动、抬起：拖动浮窗、贴边回弹并安排自动隐藏
     *
     * @param event event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Whichever action it is, the event is still passed to super at the end, so normal click
        // handling inside the view keeps working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                isWelt = false;
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();

                yInView = event.getY();
                xInView = event.getX();
                xInScreen = event.getRawX();
                NativeLog.log(StringDecoderB.decode(new byte[]{}, 45), StringDecoderB.decode(new byte[]{}, 117) + event.getRawX() + StringDecoderB.decode(new byte[]{}, 194) + event.getRawY() + BitExtractor.decode(new byte[]{}, 111) + event.getX() + StringDecoderB.decode(new byte[]{}, 149) + event.getY());
                // Pending hides are cancelled before resetFloatStatus brings the icon back,
                // otherwise a queued task could tuck it away again right after the touch.
                clearHiddenQeque();//ACTION_DOWN 清除隐藏倒计时任务队列
                resetFloatStatus();
                break;
            case MotionEvent.ACTION_UP:
                isMove = false;

                // Recorded on release so that isRightFloat judges the side by the finger's last
                // position.
                xInScreen = event.getRawX();
                //自动回弹动画
                if (isDrag) {
                    startAnim();
                    isDrag = false;
                }
                NativeLog.log(BitExtractor.decode(new byte[]{}, 249), BitExtractor.decode(new byte[]{}, 66) + event.getRawX() + BitExtractor.decode(new byte[]{}, 237) + event.getRawY() + BitExtractor.decode(new byte[]{}, 254) + event.getX() + BitExtractor.decode(new byte[]{}, 182) + event.getY());

                // Scheduled on every release, tap or drag; whether it hides is decided when it
                // runs, from isWelt and mHidden.
                TimerTask task1 = genHiddenTask1();
                mHiddenTaskQeque.add(task1);
                mTimer.schedule(task1, 5000);//5秒后隐藏

                break;
            case MotionEvent.ACTION_MOVE:
                isWelt = false;
                // Measured from the down point, not from the previous move, and isDrag stays set
                // until release once the slop is passed.
                int moveX = (int) event.getRawX() - mStartX;
                int moveY = (int) event.getRawY() - mStartY;

                if (Math.abs(moveX) > mTouchSlop || Math.abs(moveY) > mTouchSlop) {//移动
                    isDrag = true;
                    isMove = true;
                    FloatMenuManager.dismissPopWindow();
                }
                NativeLog.log(BitExtractor.decode(new byte[]{}, 73), StringDecoderB.decode(new byte[]{}, 209) + isDrag + StringDecoderB.decode(new byte[]{}, 64) + event.getRawX() + StringDecoderB.decode(new byte[]{}, 232) + event.getRawY() + BitExtractor.decode(new byte[]{}, 44) + event.getX() + StringDecoderB.decode(new byte[]{}, 103) + event.getY());
                // layoutUpDate changes nothing unless isDrag is set, but the current params are
                // still pushed to the window on every move.
                layoutUpDate(event);
                updateViewLayout(mFloatLayoutParams);  //刷新

                xInScreen = event.getRawX();
                // Dragging brings the icon fully on screen, so it no longer counts as tucked.
                mHidden = false;

                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Places the window origin at the raw finger position minus the grab offset, then clamps it;
     * e.g. on a 1080 px wide screen with mWidth 180, rawX 1070 and xInView 20 give x 1050, which
     * is clamped to maxX 900.
     */
    private void layoutUpDate(MotionEvent event) {
        if (!isDrag) {
            return;
        }
        int x = (int) (event.getRawX() - xInView);
        int y = (int) (event.getRawY() - yInView);
        //不能移动到状态栏的位置
        int minY;
        int maxY;
        int maxX;
        // The bottom limit keeps a third of the popup menu height free; in portrait the top limit
        // adds a quarter of it below the status bar.
        maxY = mScreenHeight - mHeight - FloatMenuManager.getPopMenuHeight() / 3;
        maxX = mScreenWidth - mWidth;
        if (isLandscape()) {
            minY = mStatusBarHeight;
            NativeLog.log(StringDecoderB.decode(new byte[]{}, 115), BitExtractor.decode(new byte[]{}, 139) + y + StringDecoderB.decode(new byte[]{}, 176) + x + BitExtractor.decode(new byte[]{}, 90) + minY + BitExtractor.decode(new byte[]{}, 10) + maxY);
        } else {
            minY = mStatusBarHeight + FloatMenuManager.getPopMenuHeight() / 4;
            NativeLog.log(BitExtractor.decode(new byte[]{}, 44), StringDecoderB.decode(new byte[]{}, 110) + y + StringDecoderB.decode(new byte[]{}, 178) + x + BitExtractor.decode(new byte[]{}, 253) + minY + StringDecoderB.decode(new byte[]{}, 33) + maxY);
        }
        // The lower bound is tested first, so if minY ever exceeds maxY, only a y at or below minY
        // is pinned there.
        if (y <= minY) {
            y = minY;
        } else if (y >= maxY) {
            y = maxY;
        }

        if (x < 0) {
            x = 0;
        } else if (x > maxX) {
            x = maxX;
        }

        // Only the params are changed here; the caller has to push them with updateViewLayout.
        mFloatLayoutParams.x = x;
        mFloatLayoutParams.y = y;
    }

    /**
     * Static, and cancels every queued task whichever instance queued it; cancelling a task that
     * has already run has no effect.
     */
    private static void clearHiddenQeque() {
        if (mHiddenTaskQeque.isEmpty()) {
            return;
        }
        for (TimerTask task : mHiddenTaskQeque) {
            if (task != null) {
                task.cancel();
            }
        }
        mHiddenTaskQeque.clear();
    }

    /**
     * Reverses hiddenFloat's fade and tilt by rotating the icon back to 0 about its centre, then
     * snaps the window to its side.
     */
    private void resetFloatStatus() {
        mFloatIcon.setAlpha(1.0f);
        mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
        mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
        mFloatIcon.setRotation(0);
        NativeLog.log(StringDecoderB.decode(new byte[]{}, 200), StringDecoderB.decode(new byte[]{}, 60) + mHidden + BitExtractor.decode(new byte[]{}, 206) + isRightFloat());
        popFloat();
    }

    /**
     * Pins the window to its side edge; with a 1080 px screen and mWidth 180 the right edge is x
     * 900 and the left is 0, and in landscape the right-side x is always reduced by
     * mStatusBarHeight after either branch.
     */
    private void popFloat() {
        if (isRightFloat()) {
            if (mHidden) { //隐藏状态下还原
                mHidden = false;
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            } else if (mFloatLayoutParams.x < mScreenWidth - mWidth) {//右边
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            }
            if (isLandscape()) {
                mFloatLayoutParams.x -= mStatusBarHeight;
            }
        } else {//左边
            if (mHidden) { //隐藏状态下还原
                mHidden = false;
                mFloatLayoutParams.x = 0;
            } else if (mFloatLayoutParams.x > 0) {
                mFloatLayoutParams.x = 0;
            }
        }
        NativeLog.log(BitExtractor.decode(new byte[]{}, 222), StringDecoderB.decode(new byte[]{}, 252) + mFloatLayoutParams.x);

        updateViewLayout(mFloatLayoutParams);  //刷新
    }


    /**
     * 判断是左边还是右边
     *
     * @return true 右边     false 左边
     */
    public boolean isRightFloat() {
        // The last touch position wins over the window position; on a 1080 px wide screen,
        // xInScreen 541 means right and exactly 540 means left because the test is strict.
        boolean isRightFloat = false;
        if (xInScreen != -1) {
            if (xInScreen > mScreenWidth / 2) {
                isRightFloat = true;
            }
        } else {
            // Before any touch, a window at x 540 or less on a 1080 px screen counts as left.
            if (mFloatLayoutParams.x <= mScreenWidth / 2) {
                isRightFloat = false;
            } else {
                isRightFloat = true;
            }
        }
        return isRightFloat;
    }

    /**
     * 重置显示图片
     */
    public void firstShowFloat() {
        // Reverses the INVISIBLE state set in initFloat, swaps in the display image and reapplies
        // the configured start position.
        this.setVisibility(View.VISIBLE);
        this.setClickable(true);
        mFloatIcon.setImageResource(ResourceUtils.getDrawableId(AdSdkCore.getInstance().getContext(), StringDecoderB.decode(new byte[]{}, 220)));
        Pair<Integer, Integer> integerPair = getFloatPosition();
        mFloatLayoutParams.x = integerPair.first;
        mFloatLayoutParams.y = integerPair.second;
        updateViewLayout(mFloatLayoutParams);  //刷新
    }

    public void loadFloatInitPosition() {
        // Expects two integers joined by a separator and leaves the defaults on empty input, on a
        // missing separator or on more than two parts; split treats the separator as a regular
        // expression.
        String position = PolicyDialog.getInstance().getConfig(BitExtractor.decode(new byte[]{}, 70));
        if (TextUtils.isEmpty(position)) {
            return;
        }
        if (!position.contains(StringDecoderB.decode(new byte[]{}, 148))) {
            return;
        }
        String[] splitArr = position.split(StringDecoderB.decode(new byte[]{}, 106));
        if (splitArr == null || splitArr.length > 2) {
            return;
        }
        // A single part throws on splitArr[1], and so does non-numeric text; the empty catch
        // swallows both and the defaults remain.
        try {
            Integer splitX = Integer.valueOf(splitArr[0]);
            Integer splitY = Integer.valueOf(splitArr[1]);
            NativeLog.log(BitExtractor.decode(new byte[]{}, 44), StringDecoderB.decode(new byte[]{}, 29) + splitX + StringDecoderB.decode(new byte[]{}, 96) + splitY);
            mFloatDirectionX = splitX;
            mFloatDirectionY = splitY;
        } catch (Exception e) {
        }
    }

    /**
     * Turns the direction values into pixels; on a 1920 px tall portrait screen center gives y
     * 960, top 192 and bottom 1728, while landscape bottom uses 80 percent instead.
     */
    public Pair<Integer, Integer> getFloatPosition() {
        NativeLog.log(BitExtractor.decode(new byte[]{}, 159), BitExtractor.decode(new byte[]{}, 24) + mFloatDirectionX + BitExtractor.decode(new byte[]{}, 234) + mFloatDirectionY);
        int x, y;
        //1右边 -1左边 其他正数为具体坐标
        if (mFloatDirectionX == Position.LEFT) {
            x = 0;
        } else if (mFloatDirectionX == Position.RIGHT) {
            x = mScreenWidth - mWidth;
        } else if (mFloatDirectionX > 0) {
            x = mFloatDirectionX;
        } else {
            x = 0;
        }
        //0中间 1顶部 -1底部 其他正数为具体坐标
        if (mFloatDirectionY == Position.CENTER) {
            y = (int) (mScreenHeight * (0.5));
        } else if (mFloatDirectionY == Position.TOP) {
            y = (int) (mScreenHeight * (0.1));
            if (isLandscape()) y = y + mStatusBarHeight;
        } else if (mFloatDirectionY == Position.BOTTOM) {
            y = (int) (mScreenHeight * (0.9));
            if (isLandscape()) y = (int) (mScreenHeight * (0.8));
        } else if (mFloatDirectionY > 0) {
            y = mFloatDirectionY;
        } else {
            y = (int) (mScreenHeight * (0.1));
        }
        NativeLog.log(BitExtractor.decode(new byte[]{}, 236), StringDecoderB.decode(new byte[]{}, 42) + x + StringDecoderB.decode(new byte[]{}, 46) + y);
        return new Pair<>(x, y);
    }

    /**
     * The run method reads isWelt and mHidden on the timer thread; hiddenFloat checks isMove and
     * mHidden again on the main thread before changing anything.
     */
    private TimerTask genHiddenTask1() {
        return new TimerTask() {
            @Override
            public void run() {

                NativeLog.log(StringDecoderB.decode(new byte[]{}, 237), StringDecoderB.decode(new byte[]{}, 247));
                NativeLog.log(StringDecoderB.decode(new byte[]{}, 162), StringDecoderB.decode(new byte[]{}, 40) + isWelt + BitExtractor.decode(new byte[]{}, 35) + isRightFloat() + BitExtractor.decode(new byte[]{}, 155) + mHidden);
                if (isWelt && !mHidden) {
                    MainThreadExecutor.runOrPost(new Runnable() {
                        @Override
                        public void run() {
                            hiddenFloat();
                        }
                    });
                }
            }
        };
    }

    /**
     * Delay in milliseconds; unlike the release task this one ignores isWelt, but it is still
     * queued, so a touch down cancels it.
     */
    public void hiddenFloat2(long duration) {
        TimerTask task2 = genHiddenTask2();
        mHiddenTaskQeque.add(task2);
        mTimer.schedule(task2, duration);//延时隐藏
    }

    private TimerTask genHiddenTask2() {
        return new TimerTask() {
            @Override
            public void run() {
                NativeLog.log(StringDecoderB.decode(new byte[]{}, 151), BitExtractor.decode(new byte[]{}, 128));
                MainThreadExecutor.runOrPost(new Runnable() {
                    @Override
                    public void run() {
                        hiddenFloat();
                    }
                });
            }
        };
    }

    /**
     * Looks up a dimension resource by name and returns 0 when no such resource exists.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(StringDecoderB.decode(new byte[]{}, 100), StringDecoderB.decode(new byte[]{}, 121), BitExtractor.decode(new byte[]{}, 159));
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 初始化浮动窗口
     */
    public void initFloat(int width, int height) {
        // NOT_FOCUSABLE lets key input go to the window beneath, NOT_TOUCH_MODAL passes touches
        // outside this window to the windows behind it, and LAYOUT_NO_LIMITS lets x go negative or
        // past the screen so hiddenFloat can push half the icon off the edge.
        mFloatLayoutParams = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        // START|TOP makes x and y offsets from the top-left corner, which every clamp and edge
        // calculation assumes.
        mFloatLayoutParams.gravity = Gravity.START | Gravity.TOP;
        Pair<Integer, Integer> integerPair = getFloatPosition();
        mFloatLayoutParams.x = integerPair.first;
        mFloatLayoutParams.y = integerPair.second;
        mWindowManager.addView(this, mFloatLayoutParams);
        // The posted runnable runs after addView, so the window starts invisible until
        // firstShowFloat is called.
        post(new Runnable() {
            @Override
            public void run() {
                //在这里就可以获取到view的宽高了
                NativeLog.log(StringDecoderB.decode(new byte[]{}, 113), BitExtractor.decode(new byte[]{}, 220));
                setVisibility(INVISIBLE);
            }
        });
    }


    /**
     * 控制浮动窗口隐藏到最边
     */
    private void hiddenFloat() {
        NativeLog.log(BitExtractor.decode(new byte[]{}, 67), BitExtractor.decode(new byte[]{}, 124) + isMove + StringDecoderB.decode(new byte[]{}, 225) + mHidden);
        // Skipped while a drag is in progress or when already tucked, so repeated timer firings
        // are harmless.
        if (isMove || mHidden) {
            return;
        }
        NativeLog.log(StringDecoderB.decode(new byte[]{}, 57), StringDecoderB.decode(new byte[]{}, 33) + mWidth + BitExtractor.decode(new byte[]{}, 21) + mWidth / 2);
        FloatMenuManager.dismissPopWindow();
        // Tucking leaves half the icon visible: with a 1080 px screen and mWidth 180, the right
        // side goes to x 990 (less mStatusBarHeight in landscape) and the left side goes to x -90.
        mFloatIcon.setAlpha(0.8f);
        mHidden = true;
        if (isRightFloat()) {
            mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
            mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
            mFloatIcon.setRotation(-45);
            if (isLandscape()) {
                mFloatLayoutParams.x = mScreenWidth - mWidth / 2 - mStatusBarHeight;
            } else {
                mFloatLayoutParams.x = mScreenWidth - mWidth / 2;
            }
            NativeLog.log(StringDecoderB.decode(new byte[]{}, 81), StringDecoderB.decode(new byte[]{}, 249) + mFloatLayoutParams.x + BitExtractor.decode(new byte[]{}, 47) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);  //刷新
        } else {
            mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
            mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
            mFloatIcon.setRotation(45);
            mFloatLayoutParams.x = -(mWidth / 2);
            NativeLog.log(BitExtractor.decode(new byte[]{}, 61), StringDecoderB.decode(new byte[]{}, 250) + mFloatLayoutParams.x + BitExtractor.decode(new byte[]{}, 73) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);  //刷新
        }
    }

    private void startAnim() {
        ValueAnimator anim;
        // Chooses the nearer edge from the window's x; e.g. x 600 on a 1080 px screen with mWidth
        // 180 animates over 200 ms to 900.
        if (mFloatLayoutParams.x < mScreenWidth / 2) {
            mWeltMoveDistance = 0;
            NativeLog.log(StringDecoderB.decode(new byte[]{}, 183), StringDecoderB.decode(new byte[]{}, 228) + mWeltMoveDistance);
            anim = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
        } else {
            if (isLandscape()) {
                mWeltMoveDistance = mScreenWidth - mWidth - mStatusBarHeight;
            } else {
                mWeltMoveDistance = mScreenWidth - mWidth;
            }
            NativeLog.log(BitExtractor.decode(new byte[]{}, 131), BitExtractor.decode(new byte[]{}, 28) + mWeltMoveDistance);
            anim = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
        }

        anim.setDuration(200);//动画时长
        //添加动画监听
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set on every frame so that the pending release task is allowed to hide the icon
                // once the snap has started.
                isWelt = true;
                mFloatLayoutParams.x = (Integer) animation.getAnimatedValue();
                updateViewLayout(mFloatLayoutParams);  //刷新
            }
        });
        anim.start();
    }

    /**
     * 更新View状态
     */
    private void updateViewLayout(WindowManager.LayoutParams layoutParams) {
        // The runnable holds the params object, not a copy of its values, so it pushes whatever x
        // and y the params contain when it runs.
        MainThreadExecutor.runOrPost(new Runnable() {
            @Override
            public void run() {
                mWindowManager.updateViewLayout(FloatWindowView.this, layoutParams);
            }
        });


    }

    public int getFloatDirectionX() {
        return mFloatDirectionX;
    }

    public int getFloatDirectionY() {
        return mFloatDirectionY;
    }


    private boolean isHiddenStatusBar(Activity activity) {
        // A null activity counts as the status bar being shown.
        if (activity == null) {
            return false;
        }
        int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
        if ((flag & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    private boolean isLandscape() {
        // Reads the live configuration on each call, so branches follow rotation even though the
        // screen size fields keep their construction-time values.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the measured size for the edge and clamp math; the values change only after a
        // layout pass.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    public boolean isHidden() {
        return mHidden;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
