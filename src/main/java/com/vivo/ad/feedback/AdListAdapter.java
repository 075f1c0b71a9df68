package com.vivo.ad.feedback;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.FeedbackItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import app.util.IdGenerator;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {
    private ArrayList<FeedbackItem> items = new ArrayList<>();
    private Context context;
    private boolean lastItemClickable;
    private int style;

    public static class ViewHolder {
        ImageView chevronView;
        ImageView dividerView;
        ImageView selectIcon;
        TextView subtitleView;
        TextView titleView;
        View rootView;
    }

    public AdListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FeedbackItem getItem(int position) {
        return this.items.get(position);
    }

    public void setData(ArrayList<FeedbackItem> items2, int style2) {
        this.style = style2;
        if (items2 != null && items2.size() > 0) {
            this.items.clear();
            this.items.addAll(items2);
            notifyDataSetChanged();
        }
    }

    private View getItemView(int position, View convertView) {
        ViewHolder holder2;
        if (convertView == null) {
            RelativeLayout root = new RelativeLayout(this.context);
            root.setLayoutParams(new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(this.context, 67.6f)));
            ImageView chevronView = new ImageView(this.context);
            chevronView.setId(IdGenerator.nextId());
            chevronView.setImageDrawable(BitmapUtil.getDrawable(this.context, StringDecoderB.decode(new byte[0], 94)));
            RelativeLayout.LayoutParams chevronParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this.context, 7.67f), DensityUtils.dip2px(this.context, 13.27f));
            chevronParams.addRule(11);
            chevronParams.addRule(15);
            chevronParams.leftMargin = DensityUtils.dip2px(this.context, 20.53f);
            chevronParams.rightMargin = DensityUtils.dip2px(this.context, 20.53f);
            root.addView(chevronView, chevronParams);
            ImageView selectIcon = new ImageView(this.context);
            selectIcon.setId(IdGenerator.nextId());
            RelativeLayout.LayoutParams selectIconParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this.context, 20.0f), DensityUtils.dip2px(this.context, 20.0f));
            selectIconParams.addRule(9);
            selectIconParams.addRule(15);
            selectIconParams.leftMargin = DensityUtils.dip2px(this.context, 19.0f);
            selectIcon.setVisibility(4);
            root.addView(selectIcon, selectIconParams);
            LinearLayout contentView = new LinearLayout(this.context);
            contentView.setOrientation(1);
            contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            contentView.setGravity(16);
            TextView titleView = new TextView(this.context);
            titleView.setId(IdGenerator.nextId());
            titleView.setTextColor(-16777216);
            titleView.setTextSize(1, 16.0f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            contentView.addView(titleView);
            TextView subtitleView = new TextView(this.context);
            subtitleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 245)));
            subtitleView.setTextSize(1, 12.0f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.addView(subtitleView);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentView.getLayoutParams());
            contentParams.addRule(1, selectIcon.getId());
            contentParams.leftMargin = DensityUtils.dip2px(this.context, 17.0f);
            contentParams.rightMargin = DensityUtils.dip2px(this.context, 46.0f);
            root.addView(contentView, contentParams);
            ImageView dividerView = new ImageView(this.context);
            dividerView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 33)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(this.context, 0.5f));
            dividerParams.addRule(12);
            root.addView(dividerView, dividerParams);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = titleView;
            viewHolder.subtitleView = subtitleView;
            viewHolder.dividerView = dividerView;
            viewHolder.chevronView = chevronView;
            viewHolder.rootView = root;
            viewHolder.selectIcon = selectIcon;
            root.setTag(viewHolder);
            holder2 = viewHolder;
            convertView = root;
        } else {
            holder2 = (ViewHolder) convertView.getTag();
        }
        FeedbackItem item = getItem(position);
        if (this.style == 0) {
            holder2.selectIcon.setVisibility(4);
        } else {
            holder2.selectIcon.setVisibility(8);
        }
        holder2.titleView.setText(item.getTitle());
        holder2.titleView.setTextColor(-16777216);
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            holder2.subtitleView.setText(item.getSubtitle());
            holder2.subtitleView.setVisibility(0);
        } else {
            holder2.subtitleView.setVisibility(8);
        }
        final String url = item.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            holder2.selectIcon.setTag(url);
            holder2.selectIcon.setVisibility(4);
            final ViewHolder holder = holder2;
            ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(String loadedUrl, Bitmap bitmap) {
                    Object s = holder.selectIcon.getTag();
                    // The row may have been rebound to another icon while loading
                    if ((s instanceof String) && TextUtils.equals((String) s, url)) {
                        holder.selectIcon.setVisibility(0);
                        holder.selectIcon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(VivoAdError vivoAdError) {
                    Object s = holder.selectIcon.getTag();
                    if ((s instanceof String) && TextUtils.equals((String) s, url)) {
                        if (AdListAdapter.this.style == 0) {
                            holder.selectIcon.setVisibility(4);
                        } else {
                            holder.selectIcon.setVisibility(8);
                        }
                    }
                }
            });
        } else {
            holder2.selectIcon.setTag(null);
        }
        if (item.getChildren() == null || item.getChildren().size() <= 0) {
            holder2.chevronView.setVisibility(4);
        } else {
            holder2.chevronView.setVisibility(0);
        }
        if (position == getCount() - 1) {
            holder2.dividerView.setVisibility(4);
        } else {
            holder2.dividerView.setVisibility(0);
        }
        holder2.rootView.setClickable(false);
        if (position == getCount() - 1 && this.lastItemClickable) {
            holder2.rootView.setClickable(true);
            holder2.selectIcon.setColorFilter(ColorUtil.parseColor(StringDecoderB.decode(new byte[0], 90)));
            holder2.titleView.setText(StringDecoderB.decode(new byte[0], 63));
            holder2.titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 139)));
            holder2.subtitleView.setVisibility(8);
            holder2.chevronView.setVisibility(4);
            holder2.dividerView.setVisibility(4);
        } else {
            holder2.selectIcon.setColorFilter(-16777216);
        }
        return convertView;
    }

    public void setLastItemClickable(boolean lastItemClickable2) {
        this.lastItemClickable = lastItemClickable2;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }
}
