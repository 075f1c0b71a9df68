/*
 * Shows a TipDialog with a title, a body text and one confirm button. showTip2 finds the three
 * views by id name through ResourceUtils, shows the dialog, fills in the text, and sizes the
 * window the same way PrivicyHelper does. The confirm button runs the confirm listener when one is
 * set and then dismisses the dialog. The setters return this so calls can be chained.
 */
package com.galdavik.views;

import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdavik.utils.ResourceUtils;

public class TipHelper
{
    private Context act;

    private OnSweetClickListener mCancelClickListener;


    private OnSweetClickListener mConfirmClickListener;


        public interface OnSweetClickListener
        {
            void onClick();
        }

    public TipHelper(Context act)
    {
        this.act = act;
    }

    public void showTip(String title, String content)
    {
    }


    public void showTip2(String title, String content)
    {
        // The views are looked up before show and filled in after it.
        final TipDialog dialog = new TipDialog(act);
        TextView tv_tip_title = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 113)));
        TextView tv_tip_content = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 192)));
        TextView tv_confirm = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 109)));
        dialog.show();

        tv_tip_title.setText(title);
        tv_tip_content.setHighlightColor(Color.TRANSPARENT);
        tv_tip_content.setMovementMethod(LinkMovementMethod.getInstance());//不刷新这个链接会没有点击效果
        tv_tip_content.setText(content);
        WindowManager wm = (WindowManager) act.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 88));
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取dialog的窗口对象的参数
        // 80% of the display width, moved up by 15% of its height; on 1080x1920 that is 864 px
        // wide and y of -288.
        p.width = (int) (display.getWidth() * 0.8);
        p.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);

        tv_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is optional and read at click time; the dialog is dismissed whether
                // or not one was set.
                if (mConfirmClickListener != null)
                {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
            }
        });


    }

    public TipHelper setCancelClickListener(OnSweetClickListener mCancelClickListener)
    {
        this.mCancelClickListener = mCancelClickListener;
        return this;

    }

    /**
     * Can be set after showTip2 returns, since the click handler reads the field only when tapped.
     */
    public TipHelper setConfirmClickListener(OnSweetClickListener mConfirmClickListener)
    {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }
}
