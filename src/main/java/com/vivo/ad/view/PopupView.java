/*
 * Shows an ad's app details in a dialog with three tabs: the introduction, the permissions and the
 * privacy policy. The dialog is built on the first show and then reused, so later shows only
 * switch the tab and move the window. Picking a tab recolours the tab labels and rebuilds the
 * scrolling page below them from the model's app info. When the dialog shows or goes away, the
 * owner's DialogListener is told first and then the DialogInterface listeners.
 */
package com.vivo.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.vivo.ad.b.PermissionRow;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.Permission;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The detail pop-up of an ad's app: three tabs, the app's introduction (0), its permissions (1) and
 * its privacy policy (2), opened at the tab asked for. The source names where it was opened from;
 * those who open it report that themselves.
 */
public class PopupView {
    /**
     * The tab numbers callers pass to show. Each is also that tab's index in tabs and in the label
     * array built in createDialog.
     */
    private static final int TAB_INTRO = 0;
    private static final int TAB_PERMISSIONS = 1;
    private static final int TAB_PRIVACY = 2;

    private final Context context;
    private final AdModel adModel;
    private Dialog dialog;
    private DialogListener dialogListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private ActionListener actionListener;
    /**
     * Filled by createDialog. selectTab reads it, so a tab can only be selected once the dialog
     * has been built.
     */
    private final TextView[] tabs = new TextView[3];
    /**
     * The one content page under the tab row. Every tab switch empties it and fills it again.
     */
    private LinearLayout page;

    /**
     * Told of what the user does on the pop-up's app.
     */
    public interface ActionListener {
    }

    public PopupView(Context context, AdModel adModel, String source) {
        this.context = context;
        this.adModel = adModel;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    /** Listeners told with the dialog itself, for callers that take a {@link DialogInterface}. */
    public void setDialogInterfaceListeners(DialogInterface.OnShowListener showListener,
            DialogInterface.OnDismissListener dismissListener) {
        this.showListener = showListener;
        this.dismissListener = dismissListener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Opens the pop-up at {@code tab} (0, 1 or 2; any other value opens the first). */
    public void show(int tab) {
        show(tab, Gravity.CENTER, 0);
    }

    /** Opens the pop-up at {@code tab}, placed by {@code gravity} and moved {@code offset} pixels vertically. */
    public void show(int tab, int gravity, int offset) {
        // An Activity that is finishing cannot host a new dialog window, so nothing is built or
        // shown in that case.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog is built once and kept, so the tab views, the page and the listeners set
        // below survive a dismiss and are reused on the next show.
        if (dialog == null) {
            dialog = createDialog();
        }
        // Out-of-range tabs fall back to the introduction. For example, show(5) or show(-1) opens
        // tab 0.
        selectTab(tab < TAB_INTRO || tab > TAB_PRIVACY ? TAB_INTRO : tab);
        Window window = dialog.getWindow();
        // The gravity and the vertical offset are applied on every call, so a second show while
        // the dialog is visible still moves it.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = gravity;
            attributes.y = offset;
            window.setAttributes(attributes);
        }
        // Calling show again while the dialog is visible does not show it twice. It only switches
        // the tab and moves the window.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog created = new Dialog(context);
        // The title feature has to be requested before setContentView below, or the window would
        // reserve space for a title bar.
        created.requestWindowFeature(Window.FEATURE_NO_TITLE);
        created.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dip2px(context, 10));
        root.setBackground(background);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        int[] labels = {R.string.views_popup_tab_intro, R.string.views_popup_tab_permissions,
                R.string.views_popup_tab_privacy};
        int padding = DensityUtils.dip2px(context, 12);
        // Each tab gets width 0 and weight 1, so the three labels share the row equally whatever
        // their text length. Each click listener captures its own final index.
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs[i] = tab;
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabRow);

        ScrollView scroll = new ScrollView(context);
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(0, 0, 0, padding);
        scroll.addView(page);
        // The scroll area has a fixed height of 300dp, so the dialog keeps the same size whether a
        // tab's content is short or a long permission list.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 300)));

        TextView close = new TextView(context);
        close.setText(R.string.views_popup_close);
        close.setGravity(Gravity.CENTER);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);

        // The content is 320dp wide and as tall as it needs to be, which is the tab row, the 300dp
        // page and the close label.
        created.setContentView(root, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 320),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        created.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Both listener kinds are optional and are read when the event fires, so setters
                // called after the dialog was built still take effect.
                if (dialogListener != null) {
                    dialogListener.onShow();
                }
                if (showListener != null) {
                    showListener.onShow(d);
                }
            }
        });
        created.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // This runs for every dismissal, whether from the close label, a touch outside the
                // dialog or dismiss().
                if (dialogListener != null) {
                    dialogListener.dismiss();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            }
        });
        return created;
    }

    private void selectTab(int tab) {
        // Only the selected tab gets the selected colour, so clicking a tab repeatedly just
        // repaints the same state.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(context.getResources().getColor(i == tab
                    ? R.color.views_popup_tab_selected : R.color.views_popup_tab_normal, null));
        }
        // Old content is cleared first so that switching tabs never stacks two pages.
        page.removeAllViews();
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (tab == TAB_PERMISSIONS) {
            // A model without app info leaves the permissions page empty instead of failing.
            if (appInfo != null) {
                for (Permission permission : appInfo.getPermissions()) {
                    page.addView(new PermissionRow(context).bind(permission));
                }
            }
        } else if (tab == TAB_PRIVACY) {
            TextView privacy = createText(appInfo == null ? null : appInfo.getPrivacyUrl());
            // This turns any web address in the privacy text into a tappable link.
            Linkify.addLinks(privacy, Linkify.WEB_URLS);
            page.addView(privacy);
        } else {
            page.addView(createText(appInfo == null ? null : appInfo.getDescription()));
        }
    }

    private TextView createText(String text) {
        TextView view = new TextView(context);
        // Null and empty text both show as an empty line, so a missing description or privacy URL
        // still leaves a padded blank page.
        view.setText(TextUtils.isEmpty(text) ? "" : text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.DKGRAY);
        int padding = DensityUtils.dip2px(context, 20);
        view.setPadding(padding, DensityUtils.dip2px(context, 10), padding, 0);
        return view;
    }
}
