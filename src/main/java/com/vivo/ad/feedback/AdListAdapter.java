/*
 * Supplies the rows of a list of feedback choices. setData copies the items and a style value in,
 * and getView builds or reuses a row whose child views are reached through a ViewHolder stored as
 * the row's tag. Each bind fills the title and subtitle, starts an asynchronous icon load keyed by
 * the icon URL, shows a chevron when the item has children, and hides the divider on the last row.
 * When setLastItemClickable(true) was called, the last row is instead restyled with fixed text and
 * colors and made clickable.
 */
package com.vivo.ad.feedback;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
    /**
     * The adapter's own list; setData clears and refills it rather than keeping the caller's list.
     */
    private ArrayList<FeedbackItem> items = new ArrayList<>();
    private Context context;
    /**
     * Read on each bind, so a change shows only when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    private boolean lastItemClickable;
    /**
     * 0 keeps the icon slot's width when no icon shows (INVISIBLE) so titles line up; any other
     * value removes the slot (GONE).
     */
    private int style;

    /**
     * Holds a row's child views so a recycled row is rebound without searching its view hierarchy.
     */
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

    /**
     * The style is stored even when items is null or empty, but then the old items stay and no
     * change is notified, so a style change on its own does not redraw here.
     */
    public void setData(ArrayList<FeedbackItem> items, int style) {
        this.style = style;
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * A recycled row keeps every visibility, color, tint, tag and clickable state from its last
     * bind, so each branch below resets what the other branch sets.
     */
    private View getItemView(int position, View convertView) {
        ViewHolder holder2;
        if (convertView == null) {
            RelativeLayout root = new RelativeLayout(this.context);
            // Fixed row height of 67.6 dp, converted to pixels.
            root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.context, 67.6f)));
            ImageView chevronView = new ImageView(this.context);
            chevronView.setId(IdGenerator.nextId());
            chevronView.setImageDrawable(BitmapUtil.getDrawable(this.context, StringDecoderB.decode(new byte[0], 94)));
            RelativeLayout.LayoutParams chevronParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this.context, 7.67f), DensityUtils.dip2px(this.context, 13.27f));
            chevronParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            chevronParams.addRule(RelativeLayout.CENTER_VERTICAL);
            chevronParams.leftMargin = DensityUtils.dip2px(this.context, 20.53f);
            chevronParams.rightMargin = DensityUtils.dip2px(this.context, 20.53f);
            root.addView(chevronView, chevronParams);
            ImageView selectIcon = new ImageView(this.context);
            selectIcon.setId(IdGenerator.nextId());
            RelativeLayout.LayoutParams selectIconParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this.context, 20.0f), DensityUtils.dip2px(this.context, 20.0f));
            selectIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            selectIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            selectIconParams.leftMargin = DensityUtils.dip2px(this.context, 19.0f);
            selectIcon.setVisibility(View.INVISIBLE);
            root.addView(selectIcon, selectIconParams);
            LinearLayout contentView = new LinearLayout(this.context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.setGravity(Gravity.CENTER_VERTICAL);
            TextView titleView = new TextView(this.context);
            titleView.setId(IdGenerator.nextId());
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            contentView.addView(titleView);
            TextView subtitleView = new TextView(this.context);
            subtitleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 245)));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.addView(subtitleView);
            // Copies the MATCH_PARENT size given to the LinearLayout; RIGHT_OF starts the text
            // after the icon slot, and the 46 dp right margin sits beside the chevron, which with
            // its two 20.53 dp margins spans about 48.7 dp.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentView.getLayoutParams());
            contentParams.addRule(RelativeLayout.RIGHT_OF, selectIcon.getId());
            contentParams.leftMargin = DensityUtils.dip2px(this.context, 17.0f);
            contentParams.rightMargin = DensityUtils.dip2px(this.context, 46.0f);
            root.addView(contentView, contentParams);
            ImageView dividerView = new ImageView(this.context);
            dividerView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 33)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.context, 0.5f));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(dividerView, dividerParams);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = titleView;
            viewHolder.subtitleView = subtitleView;
            viewHolder.dividerView = dividerView;
            viewHolder.chevronView = chevronView;
            viewHolder.rootView = root;
            viewHolder.selectIcon = selectIcon;
            // Later calls that pass this row back as convertView read the holder from the tag
            // instead of building the row again.
            root.setTag(viewHolder);
            holder2 = viewHolder;
            convertView = root;
        } else {
            holder2 = (ViewHolder) convertView.getTag();
        }
        FeedbackItem item = getItem(position);
        // The icon stays hidden until a bitmap arrives; the style decides whether its empty slot
        // keeps its width.
        if (this.style == 0) {
            holder2.selectIcon.setVisibility(View.INVISIBLE);
        } else {
            holder2.selectIcon.setVisibility(View.GONE);
        }
        holder2.titleView.setText(item.getTitle());
        holder2.titleView.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            holder2.subtitleView.setText(item.getSubtitle());
            holder2.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder2.subtitleView.setVisibility(View.GONE);
        }
        final String url = item.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            // Storing the URL on the icon lets the load callback check that the row still shows
            // this item when the load ends.
            holder2.selectIcon.setTag(url);
            holder2.selectIcon.setVisibility(View.INVISIBLE);
            final ViewHolder holder = holder2;
            // The callback may run after the row has been recycled; both outcomes act only while
            // the icon's tag still equals this URL.
            ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(String loadedUrl, Bitmap bitmap) {
                    Object s = holder.selectIcon.getTag();
                    // The row may have been rebound to another icon while loading
                    if ((s instanceof String) && TextUtils.equals((String) s, url)) {
                        holder.selectIcon.setVisibility(View.VISIBLE);
                        holder.selectIcon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(VivoAdError vivoAdError) {
                    // A failed load leaves the same hidden state that the bind set for the current
                    // style.
                    Object s = holder.selectIcon.getTag();
                    if ((s instanceof String) && TextUtils.equals((String) s, url)) {
                        if (AdListAdapter.this.style == 0) {
                            holder.selectIcon.setVisibility(View.INVISIBLE);
                        } else {
                            holder.selectIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // A null tag makes any load still pending for the row's previous URL fail the tag
            // check and be ignored.
            holder2.selectIcon.setTag(null);
        }
        // A null or empty child list hides the chevron but keeps its space.
        if (item.getChildren() == null || item.getChildren().size() <= 0) {
            holder2.chevronView.setVisibility(View.INVISIBLE);
        } else {
            holder2.chevronView.setVisibility(View.VISIBLE);
        }
        // With 5 items, position 4 is the last and shows no divider.
        if (position == getCount() - 1) {
            holder2.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder2.dividerView.setVisibility(View.VISIBLE);
        }
        // Reset first, because a recycled view may be the former clickable last row.
        holder2.rootView.setClickable(false);
        // Only here is the item's title replaced with fixed text and color, and the subtitle,
        // chevron and divider hidden; every other row gets a black icon tint in the else branch,
        // undoing this row's tint.
        if (position == getCount() - 1 && this.lastItemClickable) {
            holder2.rootView.setClickable(true);
            holder2.selectIcon.setColorFilter(ColorUtil.parseColor(StringDecoderB.decode(new byte[0], 90)));
            holder2.titleView.setText(StringDecoderB.decode(new byte[0], 63));
            holder2.titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 139)));
            holder2.subtitleView.setVisibility(View.GONE);
            holder2.chevronView.setVisibility(View.INVISIBLE);
            holder2.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder2.selectIcon.setColorFilter(Color.BLACK);
        }
        return convertView;
    }

    public void setLastItemClickable(boolean lastItemClickable) {
        this.lastItemClickable = lastItemClickable;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever items are added or removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }
}
