package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.AdBaseView;

/** Fits an ad card's action button to the card's scene: 3 is the landscape card, others portrait. */
public class ActionButtonUtil {
    public static final int SCENE_LANDSCAPE = 3;

    public static void applyScene(Context context, int scene, AdModel adModel, AdBaseView button) {
        button.setAdData(adModel, 1);
        if (scene == SCENE_LANDSCAPE) {
            button.setLandscapeStyle();
        } else {
            button.setPortraitStyle();
        }
    }
}
