/*
 * Builds a banner ad template view whose background, title and content areas are placed from a
 * JSON layout description. initViews must run first, because it creates the child views and stacks
 * them in a root frame. It also stores a LayoutHelper builder holding their ids. renderLayout then
 * sizes this view to the box enclosing all three areas and offsets each child inside that box.
 * setImage or addContent fill the content area. The footer row is attached to the bottom-right of
 * the content area even when the JSON is incomplete or fails to parse.
 */
package app.ads.template;

import app.base.common.util.strings.StringDecoder;
import app.base.common.util.strings.StringTable;
import app.sdk.overlay.template.LayoutHelper;
import app.sdk.overlay.template.base.BaseTemplateView;

import com.vivo.mobilead.util.LogUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ads.sdk.template.AdConfig;
import com.ex.qqbyt.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends BaseTemplateView {

    public View backgroundView;
    public FrameLayout contentLayout;
    public TextView titleView;
    public FrameLayout rootLayout;
    public LinearLayout footerLayout;

    public BannerView(@NonNull Context context, AdConfig config) {
        super(context, config);
        LogUtil.info(StringDecoder.decode(new byte[]{}, 193), StringTable.get(new byte[]{}, 9) + config);
    }

    @Override
    public String getViewType() {
        return StringTable.get(new byte[]{}, 217);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Each call creates a new ImageView and adds it to contentLayout without removing earlier
        // children, so repeated calls stack images; FIT_CENTER keeps the bitmap's aspect ratio
        // inside the full-size centered frame.
        ImageView forwardImageView = new ImageView(getContext());
        forwardImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        forwardImageView.setId(R.id.tf0);
        forwardImageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(forwardImageView, params);
    }

    @Override
    public boolean renderLayout() {
        try {
            // A malformed template string throws JSONException here, which skips all sizing below
            // but not the footer setup that follows the catch.
            String layoutStr = TemplateLoader.load(StringTable.get(new byte[]{}, 102));
            JSONObject object = new JSONObject(layoutStr);
            LogUtil.info(StringDecoder.decode(new byte[]{}, 0), StringTable.get(new byte[]{}, 53) + layoutStr);
            JSONObject contentObject = object.optJSONObject(StringDecoder.decode(new byte[]{}, 213));
            // Index 0 describes the background and the optional index 1 the title; without a
            // non-empty array and the content object, no layout params are set.
            JSONArray array = object.optJSONArray(StringDecoder.decode(new byte[]{}, 239));
            if (array != null && array.length() > 0 && contentObject != null) {
                JSONObject backgroundJson = array.optJSONObject(0);
                JSONObject titleJson = null;
                if (array.length() > 1) {
                    titleJson = array.optJSONObject(1);
                    if (titleJson != null) {
                        String titleColor = titleJson.optString(StringDecoder.decode(new byte[]{}, 119));
                        // A color is applied only when the string is non-empty and contains the
                        // marker substring; a malformed value still makes Color.parseColor throw
                        // IllegalArgumentException, which leaves the method because only
                        // JSONException is caught.
                        if (!TextUtils.isEmpty(titleColor) && titleColor.contains(StringDecoder.decode(new byte[]{}, 141))) {
                            titleView.setBackgroundColor(Color.parseColor(titleColor));
                        }
                    }
                }

                String backColor = backgroundJson.optString(StringTable.get(new byte[]{}, 32));
                if (!TextUtils.isEmpty(backColor) && backColor.contains(StringTable.get(new byte[]{}, 212))) {
                    backgroundView.setBackgroundColor(Color.parseColor(backColor));
                }

                int backX = backgroundJson.optInt(StringDecoder.decode(new byte[]{}, 22));
                int backY = backgroundJson.optInt(StringDecoder.decode(new byte[]{}, 48));

                int backw = backgroundJson.optInt(StringTable.get(new byte[]{}, 218));
                int backH = backgroundJson.optInt(StringTable.get(new byte[]{}, 198));

                int backRight = backw + backX;
                int backBottom = backH + backY;

                // Without a title entry the title reuses the background rectangle, so it cannot
                // widen the enclosing box.
                int titleX = backX;
                int titleY = backY;

                int titleW = backw;
                int titleH = backH;

                int titleRight = backRight;
                int titleBottom = backBottom;

                if (titleJson != null) {
                    titleX = titleJson.optInt(StringDecoder.decode(new byte[]{}, 191));
                    titleY = titleJson.optInt(StringTable.get(new byte[]{}, 50));

                    titleW = titleJson.optInt(StringDecoder.decode(new byte[]{}, 182));
                    titleH = titleJson.optInt(StringTable.get(new byte[]{}, 25));

                    titleRight = titleW + titleX;
                    titleBottom = titleH + titleY;
                }

                //content
                int contentX = contentObject.optInt(StringTable.get(new byte[]{}, 200));
                int contentY = contentObject.optInt(StringDecoder.decode(new byte[]{}, 5));

                int contentW = contentObject.optInt(StringDecoder.decode(new byte[]{}, 80));
                int contentH = contentObject.optInt(StringDecoder.decode(new byte[]{}, 1));

                int contentR = contentX + contentW;
                int contentB = contentY + contentH;


                // l, t, r and b form the union of the three rectangles. Example: background
                // (0,100,300x50), content (10,20,280x200), no title gives l=0, t=min(20,100)=20,
                // r=max(290,300)=300, b=max(220,150)=220, a 300x200 box.
                int l = Math.min(contentX, backX);
                int t = Math.min(contentY, backY);
                int r = Math.max(contentR, backRight);
                int b = Math.max(contentB, backBottom);

                l = Math.min(l, titleX);
                t = Math.min(t, titleY);
                r = Math.max(r, titleRight);
                b = Math.max(b, titleBottom);

                int w = r - l;
                int h = b - t;

                // This view takes the union box's size and corner, so child margins below are
                // measured from that corner; in the example the background lands at top 80, left 0
                // and the content at top 0, left 10.
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(w, h);
                rootParams.topMargin = t;
                rootParams.leftMargin = l;
                this.setLayoutParams(rootParams);

                FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(backw, backH);
                backParams.topMargin = backY - t;
                backParams.leftMargin = backX - l;
                backgroundView.setLayoutParams(backParams);

                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(titleW, titleH);
                titleParams.topMargin = titleY - t;
                titleParams.leftMargin = titleX - l;
                titleView.setLayoutParams(titleParams);

                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentW, contentH);
                contentParams.topMargin = contentY - t;
                contentParams.leftMargin = contentX - l;
                contentLayout.setLayoutParams(contentParams);

            }


        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // footerLayout gets contentLayout as its parent here, so renderLayout must run only once
        // per instance; Android throws IllegalStateException when adding a view that already has a
        // parent.
        FrameLayout.LayoutParams footParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        footParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentLayout.addView(footerLayout, footParams);
        addFooter(footerLayout);

        // The three areas go into the inherited viewList in background, content, title order, and
        // true is returned whether or not the JSON layout was applied.
        viewList.add(backgroundView);
        viewList.add(contentLayout);
        viewList.add(titleView);
        return true;
    }

    @Override
    public void addContent(View view) {
        // Same full-size centered placement as setImage; existing children, including the footer
        // once renderLayout has run, are kept.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(view, params);
    }

    @Override
    public void initViews() {
        // Children are added in content, background, title order, and a FrameLayout draws later
        // children on top, so background and title overlay the content area.
        contentLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(contentLayout);
        rootLayout.addView(backgroundView);
        rootLayout.addView(titleView);
        addView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setId(R.id.wc8);
        backgroundView.setId(R.id.ein);
        titleView.setId(R.id.lox);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        footerLayout.setId(R.id.d6m);
        // The builder gets the R.id constants set on the title, content and footer views and is
        // stored unbuilt in the inherited layoutHelper field.
        LayoutHelper.Builder builder = new LayoutHelper.Builder(rootLayout);
        builder.setTitleId(R.id.lox);
        builder.setContentId(R.id.wc8);
        builder.setFooterId(R.id.d6m);
        this.layoutHelper = builder;
    }
}
