package app.sdk.overlay.template.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.sdk.template.AdConfig;
import com.ex.app.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.sdk.overlay.template.LayoutHelper;

/**
 * Base of the overlay template views: it builds the view's parts ({@link #initViews()}) and lays them
 * out ({@link #renderLayout()}) when created. A view lists the parts it shows in {@link #viewList}
 * and names its title, content and footer in {@link #layoutHelper}.
 */
public abstract class BaseTemplateView extends FrameLayout {

    public final AdConfig config;
    public final List<View> viewList = new ArrayList<>();
    public LayoutHelper.Builder layoutHelper;

    public BaseTemplateView(Context context, AdConfig config) {
        super(context);
        this.config = config;
        initViews();
        renderLayout();
    }

    public abstract String getViewType();

    public abstract void setImage(Bitmap bitmap);

    public abstract boolean renderLayout();

    public abstract void addContent(View view);

    public abstract void initViews();

    /** Puts the ad mark in the footer. */
    public void addFooter(LinearLayout footer) {
        TextView mark = new TextView(getContext());
        mark.setText(R.string.app_ad_mark);
        mark.setTextColor(getResources().getColor(R.color.app_ad_mark_text, null));
        mark.setBackgroundColor(getResources().getColor(R.color.app_ad_mark_background, null));
        footer.addView(mark);
    }
}
