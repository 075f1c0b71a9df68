/*
 * A horizontal strip of two centered rows for an app ad: the top row shows the app's name,
 * developer and version, and the bottom row holds three underlined text tabs. Tapping a tab stores
 * its position (0, 1 or 2) in selectedIndex, reports the tap through ClickReporter2 and opens a
 * PopupView at that position. The tabs only open a dialog after bindData has supplied a model. A
 * tap on the strip itself goes through onClick, which turns the recorded touch coordinates into an
 * AdClickInfo and hands it to the widget click listener.
 */
package com.vivo.ad.ending;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.ClickableLayout;
import com.vivo.ad.view.PopupView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.DensityUtils;
import app.util.IdGenerator;

public class EndingCardFiveElementView extends ClickableLayout implements S15View {

    private LinearLayout topRow;
    private TextView firstInfoView;
    private TextView secondInfoView;
    private TextView thirdInfoView;
    private LinearLayout bottomRow;
    private TextView leftButton;
    private TextView middleButton;
    private TextView rightButton;
    /**
     * Position of the last tapped tab: 0 is left, 1 is middle and 2 is right. It starts at 0 and
     * keeps its old value if a click id matches none of the tabs.
     */
    private int selectedIndex;
    private PopupView detailDialog;
    private AdModel adModel;
    private String adSource;

    private String labelTextC =StringDecoderB.decode(new byte[]{}, 60);
    private String labelTextE = StringDecryptor.decrypt2(new byte[]{}, 74);
    private String labelTextA = StringDecryptor.decrypt2(new byte[]{}, 166);

    /**
     * One listener serves all three tabs and tells them apart by comparing view ids, so each tab
     * needs its own generated id.
     */
    private View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if(i == leftButton.getId()){
                selectedIndex = 0;
            }else if(i == middleButton.getId()){
                selectedIndex = 1;
            }else if(i == rightButton.getId()){
                selectedIndex = 2;
            }
            // The report runs before the dialog, so a tap is reported even when showDetailDialog
            // returns early because no model is bound.
            ClickReporter2.report(adModel,adSource);
            showDetailDialog();
        }
    };

    public EndingCardFiveElementView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        topRow = new LinearLayout(context);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topRowParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topRowParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(topRow, topRowParams);

        firstInfoView = new TextView(context);
        // The caps are 90, 180 and 90 dp. Only the first two pass needSpaceView, so three items
        // produce two separators.
        addInfoView(context, firstInfoView, 90, topRow, true, false);
        secondInfoView = new TextView(context);
        addInfoView(context, secondInfoView, 180, topRow, true, false);
        thirdInfoView = new TextView(context);
        addInfoView(context, thirdInfoView, 90, topRow, false, false);

        bottomRow = new LinearLayout(context);
        LinearLayout.LayoutParams bottomRowParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomRowParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(bottomRow, bottomRowParams);

        leftButton = new TextView(context);
        // Ids are assigned before the listener is attached, and tabClickListener matches against
        // them.
        leftButton.setId(IdGenerator.nextId());
        leftButton.setOnClickListener(tabClickListener);
        // A maxWidthDp of 0 skips the width cap, so tab labels are limited only by the single-line
        // setting.
        addInfoView(context, leftButton, 0, bottomRow, true, true);
        middleButton = new TextView(context);
        middleButton.setId(IdGenerator.nextId());
        middleButton.setOnClickListener(tabClickListener);
        addInfoView(context, middleButton, 0, bottomRow, true, true);
        rightButton = new TextView(context);
        rightButton.setId(IdGenerator.nextId());
        rightButton.setOnClickListener(tabClickListener);
        addInfoView(context, rightButton, 0, bottomRow, false, true);
    }

    @Override
    public void onClick(View v) {
        // Builds a click record from the rawX/rawY/localX/localY coordinates, with the area and
        // jump flag resolved by NativeManager for the clicked view. It reports the record, then
        // forwards it to the listener if one is set.
        AdClickInfo click = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickTypes.ClickSource.DEFAULT)
                .setArea(NativeManager.getInstance().getArea(v)).setJump(NativeManager.getInstance().handlerJump(v));
        ClickReporter.report(v, click);
        AdWidgetClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onWidgetClick(v, click);
        }
    }

    /**
     * When the model has no AdAppInfo, the three info views keep their previous text, but the tab
     * labels are still set.
     */
    public void bindData(AdModel adModel,String adSource) {
        this.adModel = adModel;
        this.adSource = adSource;
        AdAppInfo adAppInfo = adModel.getAppInfo();
        if(adAppInfo!=null){
            firstInfoView.setText(adAppInfo.getAppName());
            secondInfoView.setText(adAppInfo.getDeveloper());
            // The version number is appended to a decoded label prefix.
            thirdInfoView.setText(StringDecoderB.decode(new byte[]{}, 134) + adAppInfo.getVersion());
        }
        leftButton.setText(StringDecryptor.decrypt2(new byte[]{}, 160));
        middleButton.setText(StringDecoderB.decode(new byte[]{}, 216));
        rightButton.setText(StringDecoderB.decode(new byte[]{}, 17));}

    /**
     * Styles a single-line, 9 dp grey text ending in an ellipsis and appends it to parent. With
     * needSpaceView it also adds a 1 dp wide, 6 dp tall divider with 6 dp margins on each side, so
     * at a density of 2 each divider takes about 26 px of width.
     */
    private void addInfoView(Context context, TextView textView,
                             int maxWidthDp, LinearLayout parent, boolean needSpaceView, boolean underline) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidthDp > 0) {
            textView.setMaxWidth(DensityUtils.dip2px(context, maxWidthDp));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(0xFF888888);
        if (underline) {
            // ORing the flag keeps the paint flags already set while adding the underline.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parent.addView(textView, textParams);
        if (needSpaceView) {
            int spaceWidth = DensityUtils.dip2px(context, 6);
            View spaceView = new View(context);
            spaceView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 148)));
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 1), spaceWidth);
            spaceParams.gravity = Gravity.CENTER;
            spaceParams.setMargins(spaceWidth, 0, spaceWidth, 0);
            parent.addView(spaceView, spaceParams);
        }
    }

    /**
     * Each call builds a fresh PopupView from the current model and source and shows it at the tab
     * chosen by selectedIndex.
     */
    private void showDetailDialog() {
        if(adModel==null){
            return;
        }
        detailDialog = new PopupView(getContext(), adModel,adSource);
        if (!detailDialog.isShowing()) {
            detailDialog.show(selectedIndex);
        }
    }
}
