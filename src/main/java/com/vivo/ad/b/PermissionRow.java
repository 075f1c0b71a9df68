/*
 * Builds one row of a permission list. createView makes a vertical layout with a 15sp title above
 * an 11sp description, and bindItem fills both from the row's Permission item. The text views are
 * set only by createView, so bindItem must run after createView has returned a view. With no
 * context, createView returns null and the views stay unset.
 */
package com.vivo.ad.b;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 权限描述
 */
public class PermissionRow extends BaseRow<Permission> {
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView describeView;

    @Override
    public void bindItem() {
        Permission data = getItem();
        if (data != null) {
            titleView.setText(data.getTitle());
            // The description shows the permission's text followed by a decoded suffix. A null
            // item leaves the previous texts in place.
            describeView.setText(data.getDescribe() + StringDecryptor.decrypt2(new byte[]{}, 189));
        }

    }

    @Override
    public View createView() {

        if (context == null) {
            return null;
        }

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[]{}, 193)));

        describeView = new TextView(context);
        describeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        describeView.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[]{}, 89)));

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        rootLayout.addView(titleView);
        rootLayout.addView(describeView);

        int dip20 = DensityUtils.dip2px(context, 20);
        int dip10 = DensityUtils.dip2px(context, 10);
        // Only the left (20dp) and top (10dp) paddings are set, so each row is indented and spaced
        // from the one above, with no padding on the right or bottom.
        rootLayout.setPadding(dip20, dip10, 0, 0);


        return rootLayout;
    }

    public PermissionRow(Context context) {
        super(context);
    }
}
