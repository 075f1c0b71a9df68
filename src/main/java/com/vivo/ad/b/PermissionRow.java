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
    private LinearLayout d;
    private TextView e;
    private TextView f;

    @Override
    public void bindItem() {
        Permission data = getItem();
        if (data != null) {
            e.setText(data.getTitle());
            f.setText(data.getDescribe() + StringDecryptor.decrypt2(new byte[]{}, 189));
        }

    }

    @Override
    public View createView() {

        if (context == null) {
            return null;
        }

        e = new TextView(context);
        e.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        e.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[]{}, 193)));

        f = new TextView(context);
        f.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        f.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[]{}, 89)));

        d = new LinearLayout(context);
        d.setOrientation(LinearLayout.VERTICAL);

        d.addView(e);
        d.addView(f);

        int dip20 = DensityUtils.dip2px(context, 20);
        int dip10 = DensityUtils.dip2px(context, 10);
        int dip38 = DensityUtils.dip2px(context, 38.33f);
        int dip23 = DensityUtils.dip2px(context, 23);
        d.setPadding(dip20, dip10, 0, 0);


        return d;
    }

    public PermissionRow(Context context) {
        super(context);
    }
}
