/*
 * Shows a rounded white dialog that lists an ad model's feedback reasons and lets the user drill
 * into nested categories. Tapping an item that has sub-items pushes a one-entry map onto
 * pageStack, puts a header with a back button and title above the list, and refills AdListAdapter
 * with the deeper list. The back button and every show() pop one level again. Tapping a leaf item
 * goes to handleItemClick, which picks one of three outcomes by item id, tells the
 * FeedbackCallback, and dismisses. setData must run before show, because popPage reads adModel;
 * Builder does this for you and skips showing when the model has no items.
 */
package com.vivo.ad.feedback;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FeedbackItem;
import com.vivo.ad.view.PopupView;
import com.vivo.ad.view.PopupView.ActionListener;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.DensityUtils;
import app.util.IdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackDialog extends Dialog {
    private Context context;

    private ListView listView;
    private AdListAdapter adapter;

    private View headerView;
    private FeedbackContainer container;
    private TextView titleView;

    private String posId;
    private AdModel adModel;

    /**
     * Whether feedback counts as already given. Builder's forceClose sets it first, and each leaf
     * click overwrites it. It is passed to the callback, and when the root list is shown it makes
     * the adapter's last item clickable.
     */
    private boolean clicked;
    private boolean noDim = false;

    /**
     * Each level of categories the user has opened adds one map, holding a single entry from the
     * category title to its sub-items. An empty list means the root items are on screen.
     */
    private ArrayList<HashMap<String, ArrayList<FeedbackItem>>> pageStack = new ArrayList<>();

    private FeedbackCallback listener;
    private ActionListener actionListener;
    private DialogListener popupListener;

    public FeedbackDialog(@NonNull Context context, boolean noDim) {
        super(context);
        this.context = context;
        this.noDim = noDim;
        initView();
    }

    /**
     * Goes back one level. When the header is attached, the container holds exactly the header and
     * the list (two children). The top map is dropped; if that leaves zero, the header is removed
     * and the root items are shown, otherwise the new top map restores the title and the list.
     * Example: with a depth of 2, one map is removed, index becomes 1, and pageStack.get(0) is
     * shown at level 1. Without a header, the root items are simply reloaded.
     */
    private void popPage() {
        if (headerView != null && container.getChildCount() == 2) {
            int index = pageStack.size();
            if (index > 0) {
                pageStack.remove(index - 1);
                index--;
            }

            if (index == 0) {
                container.removeView(headerView);
                adapter.setData(adModel.getFeedbackItems(), index);
            } else {
                HashMap<String, ArrayList<FeedbackItem>> pair = pageStack.get(index - 1);
                Iterator<Map.Entry<String, ArrayList<FeedbackItem>>> it = pair.entrySet().iterator();
                // addCategory stores exactly one entry per map, so the first entry is the whole
                // page.
                if (it.hasNext()) {
                    Map.Entry<String, ArrayList<FeedbackItem>> entry = it.next();
                    titleView.setText(entry.getKey());
                    adapter.setData(entry.getValue(), pageStack.size());

                }
            }
        } else {
            adapter.setData(adModel.getFeedbackItems(), pageStack.size());
        }

        // The last item is re-enabled only at the root level, and only once feedback has counted
        // as given.
        if (pageStack.size() == 0 && clicked) {
            adapter.setLastItemClickable(true);
        }
    }

    /**
     * Returns without pushing when there are no items or the title is empty, so the stack depth
     * always matches the number of real pages.
     */
    private void addCategory(String title, ArrayList<FeedbackItem> items) {
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }

        HashMap<String, ArrayList<FeedbackItem>> pair = new HashMap<>();
        pair.put(title, items);
        pageStack.add(pair);

        // The header is built once and then reused; going back only detaches it and never drops
        // it.
        if (null == headerView) {
            headerView = createHeaderView();
        }

        // The indexOfChild check stops the header from being added twice when going deeper.
        // Inserting it at index 0 keeps it above the list, which the two-child check in popPage
        // relies on.
        if (pageStack.size() > 0 && container.indexOfChild(headerView) < 0) {
            container.addView(headerView, 0,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        titleView.setText(title);

        // The second argument is the current depth: 1 for the first category, 2 for a nested one.
        adapter.setData(items, pageStack.size());
    }

    /**
     * Also assigns the titleView field, which addCategory and popPage write to. The padded back
     * layout is the click target rather than the small arrow image, which gives the back button a
     * larger touch area.
     */
    private View createHeaderView() {
        RelativeLayout headerView = new RelativeLayout(context);
        headerView.setPadding(0, 0, DensityUtils.dip2px(context, 20.33f), 0);

        int padding = DensityUtils.dip2px(context, 10f);
        RelativeLayout backLayout = new RelativeLayout(context);
        backLayout.setId(IdGenerator.nextId());
        backLayout.setPadding(DensityUtils.dip2px(context, 20.33f), padding, padding, padding);

        ImageView backImage = new ImageView(context);
        backImage.setImageDrawable(
                BitmapUtil.getDrawable(context,
                        StringDecoderB.decode(new byte[]{}, 207)));
        backLayout.addView(backImage,
                new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 7.67f), DensityUtils.dip2px(context, 13.27f)));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerView.addView(backLayout, backParams);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPage();
            }
        });

        titleView = new TextView(context);
        titleView.setId(IdGenerator.nextId());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtils.dip2px(context, 5),
                DensityUtils
                        .dip2px(context, 15.33f),
                DensityUtils.dip2px(context, 5),
                DensityUtils
                        .dip2px(context, 16.67f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // IdGenerator ids make the RIGHT_OF and BELOW rules resolvable inside this RelativeLayout.
        // The title fills the space between the back area and the right margin.
        titleParams.addRule(RelativeLayout.RIGHT_OF, backLayout.getId());
        titleParams.rightMargin = DensityUtils.dip2px(context, 17.67f);
        headerView.addView(titleView, titleParams);

        // A 0.5dp line under the title, indented on the left so it lines up with the back arrow.
        ImageView spaceView = new ImageView(context);
        spaceView.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoderB.decode(new byte[]{}, 108))));
        RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 0.5f));
        spaceParams.addRule(RelativeLayout.BELOW, titleView.getId());
        spaceParams.leftMargin = DensityUtils.dip2px(context, 20.33f);
        headerView.addView(spaceView, spaceParams);

        return headerView;
    }

    /**
     * Runs from the constructor. requestWindowFeature has to come before setContentView, and the
     * context must be an Activity or the cast to Activity throws ClassCastException. Touching
     * outside the dialog cancels it, and the dim behind it is cleared only when noDim is set.
     */
    private void initView() {
        this.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (this.noDim) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        setOwnerActivity((Activity) context);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.WHITE);

        float r = DensityUtils.dip2px(context, 10);
        background.setCornerRadius(r);

        {
            container = new FeedbackContainer(context, DensityUtils.dip2px(context, 334));
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackground(background);
        }

        // A single adapter is refilled through setData at every level instead of building a new
        // list.
        adapter = new AdListAdapter(context);
        listView = new ListView(context);
        listView.setBackground(background);
        listView.setSelector(android.R.color.transparent);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        // An item with a non-empty sub-item list opens another level; any other item is a final
        // choice. A null item is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedbackItem item = adapter.getItem(position);
                if (item != null) {
                    if (item.getSubItems() != null && 0 != item.getSubItems().size()) {
                        addCategory(item
                                .getCategoryName(), item.getSubItems());
                    } else {
                        handleItemClick(item);
                    }
                }

            }
        });

        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog content is 320dp wide and as tall as its children need.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 320),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The first special id shows a toast and reports a close. The second closes this dialog and
     * opens the ad's detail pop-up. Any other id counts as feedback: it sets clicked, reports it,
     * and marks the model's feedback state as dismissed. The callback then receives the clicked
     * value chosen by that branch.
     */
    private void handleItemClick(FeedbackItem item) {
        if (TextUtils.equals(StringDecoderB.decode(new byte[]{}, 215), item.getId())) {
            showToast();
            clicked = false;
            ClickReporter2.reportClose(adModel, String.valueOf(item.getId()), posId);
        } else if (TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 35), item.getId())) {
            // The dialog is dismissed before the detail pop-up opens, so the pop-up appears on its
            // own.
            dismiss();
            clicked = false;
            openDetailPage();
        } else {
            clicked = true;
            showToast();
            ClickReporter2.reportFeedback(adModel, String.valueOf(item.getId()), posId);

            adModel.getFeedbackState().setDismissed(true);

        }

        if (listener != null) {
            listener.onSelected(item.getId(), clicked);
        }

        // The isShowing check is there because the detail branch has already dismissed the dialog.
        if (isShowing()) {
            dismiss();
        }
    }

    private void openDetailPage() {
        ClickReporter2.reportDetail(adModel, posId);
        PopupView view = new PopupView(context, adModel, posId);
        view.setActionListener(this.actionListener);
        view.setDialogListener(this.popupListener);
        view.show(0);
    }

    /**
     * The toast is shown only while the context is an Activity that is not finishing.
     */
    private void showToast() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, StringDecoderB.decode(new byte[]{}, 34), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Pops one level before each show, so reopening the dialog lands one level up, or at the root
     * when it was one level deep. It does nothing when already showing or when the Activity is
     * finishing, and any exception is swallowed.
     */
    @Override
    public void show() {
        try {
            if (!isShowing() && context != null) {

                // 每次打开先退一级
                if (null != context && context instanceof Activity && !((Activity) context).isFinishing()) {
                    popPage();
                    super.show();
                }
            }
        } catch (Exception e) {
        }
    }

    public interface FeedbackCallback {
        void onSelected(String id, boolean feedbacked);
    }

    /**
     * Must be called before show, because popPage reads the items from adModel.
     */
    public void setData(AdModel adModel, String posId, boolean clicked) {
        this.adModel = adModel;
        this.posId = posId;
        this.clicked = clicked;
    }

    public void setListener(FeedbackCallback listener) {
        this.listener = listener;
    }

    public static class Builder {

        private AdModel adModel;
        private String posId;
        private boolean forceClose;
        private boolean noDim = false;

        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private FeedbackCallback listener;

        private ActionListener actionListener;
        private DialogListener popupListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdModel(AdModel adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setForceClose(boolean forceClose) {
            this.forceClose = forceClose;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setListener(FeedbackCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setActionListener(ActionListener al) {
            this.actionListener = al;
            return this;
        }

        public Builder setPopupListener(DialogListener listener) {
            this.popupListener = listener;
            return this;
        }

        /**
         * Returns without showing anything when the Activity is finishing or the model has no
         * feedback items. The show and dismiss listeners are passed in wrapped, and forceClose
         * becomes the dialog's initial clicked flag.
         */
        public void showDialog() {
            if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
                return;
            }

            if (adModel == null || adModel.getFeedbackItems() == null || adModel.getFeedbackItems().size() == 0) {
                return;
            }

            FeedbackDialog dialog = new FeedbackDialog(context, this.noDim);
            dialog.setData(adModel, posId, forceClose);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setListener(listener);
            dialog.setActionListener(actionListener);
            dialog.popupListener = popupListener;
            dialog.show();

        }

    }

    private void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }
}
