/*
 * Puts an inflated layout into its own window through WindowManager and lets the user drag it
 * around or tap its image. The constructor inflates the layout and registers this object as the
 * image's touch listener; show adds the window at the given coordinates, onTouch moves it by
 * updating that window's layout params, and hide removes it. show must run before any drag,
 * because updateViewPosition reads the layout params that addView attached. A press that never
 * moves past the jitter threshold counts as a tap and is passed to the listener given to
 * setOnClickListener.
 */
package com.galdavik.views;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.core3.NativeLog;

public class FloatButton implements View.OnTouchListener
{
    private String TAG = StringDecryptor.decrypt2(new byte[]{}, 131);
    private View mFloatView;
    private ImageView mImageView;
    private WindowManager mWindowManager;
    private Context mContext;
    /**
     * Raw screen position of the last ACTION_DOWN; it is only set on press, so dx and dy measure
     * total distance from the press point, not from the previous move event.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Read once in the constructor and subtracted from every raw Y during a drag.
     */
    private int mStatusBarHeight;
    /**
     * True once the current gesture has moved the window; ACTION_UP reads it to tell a drag from a
     * tap, and ACTION_DOWN clears it.
     */
    private boolean isMove;
    private View.OnClickListener mClickListener;

    public FloatButton(Context context, int floatLayout, int floatImageId)
    {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(StringDecoderB.decode(new byte[]{}, 11));
        mStatusBarHeight = getStatusBarHeight();
        //浮标布局
        mFloatView = LayoutInflater.from(mContext).inflate(floatLayout, null);
        mImageView = mFloatView.findViewById(floatImageId);
        mImageView.setOnTouchListener(this);
    }

    /**
     * Looks up a dimension resource by name; getIdentifier returns 0 when nothing matches, so the
     * method returns 0 and drags then use the raw Y unchanged.
     */
    private int getStatusBarHeight()
    {
        int resourceId = mContext.getResources().getIdentifier(StringDecoderB.decode(new byte[]{}, 142), StringDecoderB.decode(new byte[]{}, 233), StringDecoderB.decode(new byte[]{}, 170));
        if (resourceId > 0)
        {
            return mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Moves the window to an absolute position by editing the same params object given to addView;
     * with LEFT|TOP gravity, x and y are offsets from the top-left corner.
     */
    private void updateViewPosition(int curX, int curY)
    {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
        layoutParams.x = curX;
        layoutParams.y = curY;
        mWindowManager.updateViewLayout(mFloatView, layoutParams);    }

    public ImageView getImageView()
    {
        return mImageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // Half transparent while pressed; ACTION_UP restores full opacity.
                mImageView.setAlpha(0.5f);
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The window's corner jumps to the finger itself, not to the finger minus where
                // inside the image the press landed.
                int curX = (int) event.getRawX();
                int curY = (int) event.getRawY() - mStatusBarHeight;
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;

                // 防抖动的问题
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    // 移动的距离
                    updateViewPosition(curX, curY);
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mImageView.setAlpha(1f);
                if (!isMove) {
                    mClickListener.onClick(v);
                }
                break;
        }
        // Consuming every event gives this listener the whole gesture, so taps reach the image
        // only through mClickListener.
        return true;
    }

    public void show(int x, int y)
    {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        String phoneModel = Build.MODEL;
        NativeLog.log(TAG, StringDecoderB.decode(new byte[]{}, 76) + phoneModel);
        // The window type depends on whether the device model matches one decoded name: that model
        // gets the overlay type, every other model gets an application window type.
        if (phoneModel.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 22)))
        {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else
        {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // 图片支持透明
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE 不能获取按键输入焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 默认的是 center left
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Offsets from the top-left corner because of the gravity set above.
        params.x = x;
        params.y = y;
        //窗口的宽和高
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(mFloatView, params);    }

    public void hide()
    {
        mWindowManager.removeView(mFloatView);
    }
    /**
     * Called on ACTION_UP of a gesture that did not drag, with the touched image as its argument.
     */
    public void setOnClickListener(View.OnClickListener listener)
    {
        mClickListener = listener;
    }
}
