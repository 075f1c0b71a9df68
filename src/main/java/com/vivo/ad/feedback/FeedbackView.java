/*
 * A transparent FrameLayout holding a small ad badge (AdTagView). When the ad has visible feedback
 * items, clicking the badge opens FeedbackDialog. Params collects the model, the style and the
 * listeners; buildView goes through bindParams to bindContent, which builds the badge, stores the
 * model and listeners through setup, binds the image and text, and installs the badge with
 * setContent. Listener calls pass from the dialog to the internal listeners, then to the ones
 * stored by setup, and then to those given in Params. resultFlag carries across dialog sessions,
 * so once a selection reports feedback, every later dialog and callback receives true.
 */
package com.vivo.ad.feedback;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.feedback.FeedbackDialog.FeedbackCallback;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.PopupView.ActionListener;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.listener.ClickListener;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import app.util.IdGenerator;

public class FeedbackView extends FrameLayout {
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    private FeedbackCallback listener;
    private ActionListener actionListener;
    private DialogListener popupListener;
    /**
     * Remembered so that refresh can run the same binding again.
     */
    private Params boundParams;

    private boolean showing;
    /**
     * Starts from the clicked value given to setup and is only ever OR-ed with later results, so
     * it never goes back to false until setup runs again.
     */
    private boolean resultFlag = false;

    private AdModel adModel;
    private String posId;

    private AdTagView contentView;

    public FeedbackView(@NonNull Context context) {
        super(context);
        setTransparentBackground();
    }

    /**
     * 透明背景
     */
    private void setTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Builds the badge from the style in params and binds the bitmap that ImageCache loads for
     * picUrl. It does no feedback setup and adds no click handler.
     */
    private void addContentView(Params params, String picUrl, String title, String titleAction) {
        AdTagView view = buildContentView(params);
        view.bind(ImageCache.getInstance().loadBitmap(picUrl), title, titleAction, false);
        addView(view);
    }

    public void clearContent() {
        if (contentView != null) {
            contentView.reset();
            contentView.setClickable(false);
        }
    }

    /**
     * Replaces the contentView field every time it runs, so later binding and the show and dismiss
     * listeners all act on the newest badge.
     */
    private AdTagView buildContentView(Params params) {
        contentView = new AdTagView(getContext());
        contentView.setTextStyle(params.textSize, params.textColor);
        contentView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        contentView.setBackgroundStyle(params.backgroundColor, params.cornerRadii);

        return contentView;
    }

    public void bindParams(Params params) {
        bindContent(params, params.showAsDialog);
    }

    public void bindContent(Params params, boolean showAsDialog) {
        boundParams = params;
        popupListener = params.popupListener;
        buildContentView(params);
        setId(IdGenerator.nextId());

        // True only when the model is non-null, its extra info does not hide feedback, and it has
        // at least one feedback item. Example: a model with three items and null extra info gives
        // true; the same model with feedback marked hidden gives false.
        final boolean hasFeedback = !(params.adModel != null && params.adModel.getExtraInfo() != null &&
                params.adModel.getExtraInfo().isFeedbackHidden()) && params.adModel != null &&
                params.adModel.getFeedbackItems() != null && params.adModel.getFeedbackItems().size() > 0;

        if (hasFeedback) {
            // These listeners become the ones stored by setup, so internalShowListener and
            // internalDismissListener reach them. They change the badge's indicator and the
            // showing flag, then pass the call on to the listeners from Params. showAsDialog is
            // passed in as the clicked value, which seeds resultFlag.
            setup(params.adModel, params.posId, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    contentView.setFeedbackIndicator(StringDecoderB.decode(new byte[]{}, 58));
                    showing = true;
                    if (params.showListener != null) {
                        params.showListener.onShow(dialog);
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    contentView.setFeedbackIndicator(StringDecryptor.decrypt2(new byte[]{}, 41));
                    showing = false;
                    if (params.dismissListener != null) {
                        params.dismissListener.onDismiss(dialog);
                    }
                }
            }, params.listener, showAsDialog, params.actionListener);
        } else {
            // Clears the stored model, posId and listeners and resets resultFlag to false.
            setup(null, null, null, null, null, false, null);
        }

        // The badge is bound whenever a model exists, even without feedback; the last argument
        // tells it whether feedback is available.
        if (params.adModel != null) {
            contentView.bind(ImageCache.getInstance().loadBitmap(params.adModel.getImageUrl()), params.adModel.getTitle(), params.adModel.getSubtitle(), hasFeedback);
        }
        setContent(contentView, hasFeedback);
    }

    /**
     * Detaches the view from any earlier parent first, because Android throws
     * IllegalStateException when adding a view that already has a parent. When the view is
     * clickable, each click builds a new dialog from the fields as they are at that moment, and
     * only when this view's context is an Activity.
     */
    public void setContent(View view, boolean clickable) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            if (clickable) {
                view.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (FeedbackView.this.getContext() instanceof Activity) {
                            Activity activity = (Activity) FeedbackView.this.getContext();

                            new FeedbackDialog.Builder(activity)
                                    .setPosId(posId)
                                    .setAdModel(adModel)
                                    .setDismissListener(internalDismissListener)
                                    .setShowListener(internalShowListener)
                                    .setListener(internalListener)
                                    .setActionListener(actionListener)
                                    .setPopupListener(popupListener)
                                    .setForceClose(resultFlag)
                                    .showDialog();
                        }
                    }
                });
            }
            // Replaces any earlier badge, so the view always holds exactly the one just passed in.
            removeAllViews();
            addView(view);
        }
    }

    private DialogInterface.OnShowListener internalShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showing = true;
            if (showListener != null) {
                showListener.onShow(dialog);
            }
        }
    };

    private DialogInterface.OnDismissListener internalDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    };

    private FeedbackCallback internalListener = new FeedbackCallback() {
        @Override
        public void onSelected(String id, boolean feedbacked) {
            // Example: resultFlag false and a selection reporting true gives true; a later
            // selection reporting false still gives true. The outer listener always receives the
            // combined value.
            resultFlag = resultFlag || feedbacked;
            if (listener != null) {
                listener.onSelected(id, resultFlag);
            }
        }
    };

    /** Binds the badge again with the parameters it was last bound with. */
    public void refresh() {
        if (boundParams != null) {
            bindParams(boundParams);
        }
    }

    /**
     * Stores what a click needs in order to open the dialog. clicked seeds resultFlag and is later
     * passed to the dialog as forceClose.
     */
    public void setup(AdModel adModel, String posId, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener,
                      FeedbackCallback listener, boolean clicked, ActionListener actionListener) {
        this.showListener = showListener;
        this.dismissListener = dismissListener;
        this.adModel = adModel;
        this.posId = posId;
        this.listener = listener;
        this.actionListener = actionListener;
        this.resultFlag = clicked;

        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Default style is text size 10 in white, 5dp padding at the sides, 2dp at top and bottom, and
     * a 3dp radius on every corner.
     */
    public static class Params {
        protected Context context;
        protected AdModel adModel;
        protected String posId;

        protected String title;
        protected String message;
        protected String actionText;

        protected int textSize = 10;
        protected int textColor = Color.WHITE;

        protected int paddingLeft;
        protected int paddingTop;
        protected int paddingRight;
        protected int paddingBottom;

        protected int backgroundColor;
        protected float[] cornerRadii;

        protected DialogInterface.OnShowListener showListener;
        protected DialogInterface.OnDismissListener dismissListener;
        private FeedbackCallback listener;
        private ActionListener actionListener;
        private DialogListener popupListener;

        private boolean showAsDialog;

        public Params(Context context, AdModel ad, String posId) {
            this.context = context;
            this.adModel = ad;
            this.posId = posId;
            initDefaults();
        }

        public Params(Context context, String title, String message, String actionText) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.actionText = actionText;
            initDefaults();
        }

        /**
         * Each constructor ends here, which also calls ClickReporter.report with the adModel set
         * so far.
         */
        private void initDefaults() {
            paddingLeft = DensityUtils.dip2px(context, 5);
            paddingTop = DensityUtils.dip2px(context, 2);
            paddingRight = DensityUtils.dip2px(context, 5);
            paddingBottom = DensityUtils.dip2px(context, 2);

            backgroundColor = Color.parseColor(StringDecoderB.decode(new byte[]{}, 84));

            float r = DensityUtils.dip2px(context, 3);
            // All eight radius values are the same r, so every corner is rounded equally.
            cornerRadii = new float[]{r, r, r, r, r, r, r, r};

            ClickReporter.report(adModel);
        }

        public Params setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Params setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Params setListener(FeedbackCallback listener) {
            this.listener = listener;
            return this;
        }

        public Params setActionListener(ActionListener al) {
            this.actionListener = al;
            return this;
        }

        /** Told when the ad's detail pop-up, opened from the feedback dialog, shows and goes away. */
        public Params setPopupListener(DialogListener listener) {
            this.popupListener = listener;
            return this;
        }

        public Params setShowAsDialog(boolean asDialog) {
            this.showAsDialog = asDialog;
            return this;
        }

        /**
         * Builds the view without any feedback setup, so the badge has no click handler.
         */
        public FeedbackView buildAndBind() {
            FeedbackView view = new FeedbackView(context);
            view.addContentView(this, title, message, actionText);
            return view;
        }

        /**
         * Full binding: feedback setup, badge content, and a click handler when the ad has
         * feedback items.
         */
        public FeedbackView buildView() {
            FeedbackView view = new FeedbackView(context);
            view.bindParams(this);
            return view;
        }
    }
}
