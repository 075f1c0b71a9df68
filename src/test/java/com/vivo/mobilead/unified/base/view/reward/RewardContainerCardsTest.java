/*
 * Checks the reward container cards under Robolectric. Each container is bound through bind with
 * the shared AdCallback, which logs every click as button or background together with its type,
 * and is then set as the activity content. APP_AD carries app details and one reward item, and
 * variants are made from it by string replacement. The tests read the click log as a list in order
 * and clear it between containers.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.view.clickable.ClickPanelAdView;

import static com.vivo.mobilead.unified.base.view.UnifiedViewFinder.find;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardContainerCardsTest {
    private static final String APP_AD = "{\"adId\":\"a1\",\"title\":\"T\",\"appInfo\":{\"name\":\"Game\",\"packageName\":\"com.example.none\","
            + "\"score\":4.5,\"description\":\"D\",\"developer\":\"Dev\",\"versionName\":\"1.0\"},"
            + "\"rewardConfig\":{\"items\":[{\"description\":\"x\",\"text\":\"y\"}]}}";
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;

    private final AdContainerView.AdCallback callback = new AdContainerView.AdCallback() {
        @Override
        public void onAdClick(AdClickInfo clickInfo, int type) {
            clicks.add("button:" + type);
        }

        @Override
        public void onAdBackgroundClick(AdClickInfo clickInfo, int type) {
            clicks.add("background:" + type);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test");
    }


    private <T extends AdContainerView> T bind(T container, String json) throws Exception {
        container.setAdCallback(callback);
        container.bindAdData(new AdModel(new JSONObject(json)), null, "src", 30, 5, false);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void dialogCardsReportButtonAndBackgroundClicksWithTheirTypes() throws Exception {
        DialogAdView dialog = bind(new DialogAdView(activity), APP_AD);
        AdCardView card = find(dialog, AdCardView.class);
        assertNotNull(card);
        find(card, ClickPanelAdView.class).performClick();
        card.performClick();
        assertEquals("[button:0, background:4]", clicks.toString());

        clicks.clear();
        // Only adId changes and a deepLinkInfo is added; every other field matches APP_AD.
        String deepLinkAd = APP_AD.replace("\"adId\":\"a1\"", "\"adId\":\"a2\",\"deepLinkInfo\":{\"status\":1,\"url\":\"x://y\"}");
        RewardAdView reward = bind(new RewardAdView(activity), deepLinkAd);
        AdCardView card2 = find(reward, AdCardView.class);
        find(card2, ClickPanelAdView.class).performClick();
        assertEquals("[button:3]", clicks.toString());
        // the content area is laid out above the card
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reward.contentLayout.getLayoutParams();
        assertEquals(card2.getId(), params.getRule(RelativeLayout.ABOVE));
        // Idled at the end so work posted during binding runs before the test finishes.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerCardsShowTheAppAndReportClicks() throws Exception {
        SuperBannerAdView banner = bind(new SuperBannerAdView(activity), APP_AD);
        AppInfoView info = find(banner, AppInfoView.class);
        assertNotNull(info);
        assertSame(info, banner.appInfoView);
        find(info, ClickPanelAdView.class).performClick();
        info.performClick();
        assertEquals("[button:0, background:4]", clicks.toString());

        clicks.clear();
        AppInfoContainer container = bind(new AppInfoContainer(activity), APP_AD);
        AppInfoView info2 = find(container, AppInfoView.class);
        info2.performClick();
        assertEquals("[background:4]", clicks.toString());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void progressCountsDownThenShowsCloseAndTheRewardText() throws Exception {
        DialogAdView dialog = bind(new DialogAdView(activity), APP_AD);
        dialog.updateProgress(2000);
        assertEquals(1, dialog.currentState);
        CloseCountdownView pill = find(dialog, CloseCountdownView.class);
        assertEquals(View.VISIBLE, pill.getVisibility());
        assertEquals(View.GONE, ((ViewGroup) pill).getChildAt(2).getVisibility());
        dialog.updateProgress(31000);
        assertEquals(2, dialog.currentState);
        assertEquals(View.VISIBLE, ((ViewGroup) pill).getChildAt(2).getVisibility());
        ShadowLooper.idleMainLooper();
    }
}
