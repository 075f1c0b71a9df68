/*
 * Builds a feedback dialog for one ad as a vertical list: optional title/link rows, then a
 * complaint row, then an 8 dp gap and a cancel row. The constructors resolve an Activity, and
 * init() assembles the rows into a DialogContainer and wraps that container in a Dialog. Every row
 * click first closes the dialog. A link row then passes its link to ClickTracker, and the
 * complaint row sends a report through ReportManager with this object as the callback. A
 * configuration change also closes the dialog.
 */
package ads.dialog;

import app.context.AppContext;
import app.util.ContextHelper;
import app.util.Logger;
import app.util.ShapeFactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import report.ReportManager;

import tracking.ClickTracker;

import model.AdData;

import com.vivo.mobilead.util.DensityUtils;

public class AdFeedbackDialog implements ReportManager.ReportCallback {

    /**
     * 标题与链接成对排列
     */
    public String[] items;

    public final Activity activity;
    public Dialog dialog;
    public final AdData adData;
    public final String adId;
    /**
     * Root view holding every row; it stays null when no Activity was found.
     */
    public DialogContainer container;

    public DismissListener dismissListener;

    /**
     * Vertical layout that keeps a reference to its dialog so it can close the dialog when the
     * configuration changes, for example on rotation.
     */
    public static class DialogContainer extends LinearLayout {
        public final AdFeedbackDialog owner;

        public DialogContainer(Context context, AdFeedbackDialog owner) {
            super(context);
            this.owner = owner;
            setOrientation(LinearLayout.VERTICAL);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            owner.dismiss();
        }
    }

    public interface DismissListener {

    }

    /**
     * ContextHelper resolves the Activity from the given context before the other constructor
     * runs.
     */
    public AdFeedbackDialog(Context context, AdData adData) {
        this(ContextHelper.getActivity(context), adData);
    }

    public AdFeedbackDialog(Activity activity, AdData adData) {
        this.activity = activity;
        this.adData = adData;
        // adData must be non-null even when no Activity is available, because getAdId() runs
        // before the null check.
        this.adId = adData.getAdId();
        // Without an Activity no views and no Dialog are built, so container and dialog both stay
        // null; dismiss() handles the null dialog.
        if (activity == null) {
            return;
        }
        verifyAdManager();
        init();
    }

    public final void verifyAdManager() {
        // Only the call's effect matters here; the returned provider is not kept.
        AppContext.getInstance().getNetworkProvider();
    }

    /**
     * The container must exist before the add methods append to it. Rows are added top to bottom:
     * link items, then complaint, then cancel. The Dialog takes the container only after it is
     * filled.
     */
    public void init() {
        container = new DialogContainer(activity, this);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addItems();
        addReportOption();
        addCancelOption();
        dialog = new Dialog(activity);
        dialog.setContentView(container);
    }

    /**
     * Reads items as title/link pairs, the title at the even index and the link at the next odd
     * index. With five entries the loop visits i = 1 and 3, giving pairs (0,1) and (2,3), and the
     * unpaired last entry is ignored. Returns at once when items is null.
     */
    public final void addItems() {
        if (items == null) {
            return;
        }
        int size = items.length;
        for (int i = 1; i < size; i += 2) {
            String title = items[i - 1];

            final String target = items[i];

            // A pair with an empty title or an empty link produces no row.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(target)) {
                TextView v = createItemView();
                // Only the pair at indices 0 and 1 gets the rounded background from
                // createBackground(); every later row is plain white.
                if (i == 1) {
                    v.setBackgroundDrawable(createBackground());
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
                v.setText(title);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own link as target. The dialog closes before
                        // ClickTracker receives that link.
                        dismiss();
                        ClickTracker.trackUrl(target);
                    }
                });
                container.addView(v);
                // Each kept row is followed by a 2-pixel divider; the height is passed as raw
                // pixels and is not converted from dp.
                container.addView(createDivider(2));
            }

        }
    }

    public final void addReportOption() {
        TextView reportView = createItemView();
        reportView.setText("投诉此广告");

        // When items cannot form even one pair, the complaint row is the top row, so it takes the
        // rounded background instead of plain white.
        if (items == null || items.length < 2) {
            reportView.setBackgroundDrawable(createBackground());
        } else {
            reportView.setBackgroundColor(Color.WHITE);
        }

        container.addView(reportView);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this dialog to ReportManager as the callback, then closes the dialog and
                // records the click with the ad data and its id.
                ReportManager.getInstance().report(adId, AdFeedbackDialog.this);
                dismiss();
                ClickTracker.track(adData, adId);
            }
        });
    }

    public final void addCancelOption() {
        // 分隔符
        View divider = createDivider(DensityUtils.dip2px(activity, 8));
        // The 8 dp strip separates cancel from the rows above; this lighter gray replaces the
        // default divider color set by createDivider().
        divider.setBackgroundColor(0xfff7f7f7);
        container.addView(divider);

        // cancel option
        TextView cancel = createItemView();
        cancel.setText("取消");
        cancel.setBackgroundColor(Color.WHITE);
        container.addView(cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shared row style used by every option: 16 sp dark text, centered, 57 dp tall and full width.
     */
    public final TextView createItemView() {
        TextView textView = new TextView(activity);
        textView.setTextColor(0xff333333);
        textView.setTextSize(16.0F);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(DensityUtils.dip2px(activity, 57));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public final View createDivider(int height) {
        View view = new View(activity);
        view.setBackgroundColor(0xffe8e8e8);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public final ShapeDrawable createBackground() {
        // The 12 dp radius is converted to pixels and passed twice, with zero for the other two
        // corner values, along with a white fill.
        float radius = DensityUtils.dip2px(activity, 12);
        return ShapeFactory.createShape(radius, radius, 0, 0, Color.WHITE, 0xFF);
    }

    /**
     * Closes the dialog only when it exists and is showing. Any Throwable from dismiss is logged
     * instead of propagating, so click handlers and configuration changes can call this without
     * their own checks.
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), e);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
