/*
 * Tests the ad helpers in app.util. AdConfigParser turns a nested ad response into an AdConfig and
 * sorts responses into ad kinds. AdTimingUtils picks timeouts, decides expiry and retry from an
 * AdData, and chooses an action code depending on whether a link resolves to an installed
 * activity. ModelParser builds a ConfigModel. The JSON keys come from decoders called with empty
 * data, so each one is picked only by its int argument.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import app.ads.crypto.StringDecoder;
import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.model.ConfigModel;
import model.AdConfig;
import model.AdData;

@RunWith(RobolectricTestRunner.class)
public class AdConfigParserTest {

    private static String b(int key) {
        return StringDecoderB.decode(new byte[]{}, key);
    }

    private static String d(int key) {
        return StringDecryptor.decrypt2(new byte[]{}, key);
    }

    @Test
    public void parsesARewardAdWithItsApp() throws Exception {
        // The app block nests inside the root block, which nests inside the response under its own
        // key.
        JSONObject app = new JSONObject().put(b(154), "Puzzle").put(d(135), 2048L);
        JSONObject root = new JSONObject().put(d(70), app).put(d(131), "game://open").put(d(12), 1.5).put(d(102), "tk");
        JSONObject response = new JSONObject().put(d(184), root).put(b(179), 38);
        AdConfig config = AdConfigParser.parseAdConfig(response);
        assertEquals("Puzzle", config.adInfo.appName);
        assertEquals(2048L, config.adInfo.fileSize);
        assertEquals("game://open", config.deepLink);
        // No input field sets maxCount or expireTime; 5 and 100000 are the values the parser fills
        // in.
        assertEquals(5, config.maxCount);
        assertEquals(100000L, config.expireTime);
        assertEquals(1.5, config.price, 0);
        assertEquals("tk", config.token);
        // The value 38 at the response's top level is what makes isRewardType true here.
        assertTrue(AdConfigParser.isRewardType(response));
    }

    @Test
    public void classifiesAdTypes() throws Exception {
        // Type values 5 and 19 count as special; a 19 that also carries 1 under the second key
        // does not, and neither does 7.
        assertTrue(AdConfigParser.isSpecialAd(new JSONObject().put(d(203), 5)));
        assertTrue(AdConfigParser.isSpecialAd(new JSONObject().put(d(203), 19)));
        assertFalse(AdConfigParser.isSpecialAd(new JSONObject().put(d(203), 19).put(d(31), 1)));
        assertFalse(AdConfigParser.isSpecialAd(new JSONObject().put(d(203), 7)));
        // A null response gives a null deep link, not an exception.
        assertNull(AdConfigParser.parseDeepLink(null));
    }

    @Test
    public void timesAdsOutAfterTheirTtl() {
        // The smaller positive value wins: 10 of 10 and 30, or 30 when the first is 0; with
        // neither positive the result is 26 * 60 = 1560.
        assertEquals(10, AdTimingUtils.minPositiveOrDefault(10, 30));
        assertEquals(30, AdTimingUtils.minPositiveOrDefault(0, 30));
        assertEquals(26 * 60, AdTimingUtils.minPositiveOrDefault(0, 0));
        AdData ad = new AdData();
        ad.ttlMinutes = 5;
        ad.expireTime = System.currentTimeMillis() - 6 * 60 * 1000L;
        // the start time moved to the elapsed-time base must stay positive
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // The ttl is 5 minutes, so a start 6 minutes ago is past it and one 4 minutes ago is not.
        assertTrue(AdTimingUtils.isExpiredAd(ad));
        ad.expireTime = System.currentTimeMillis() - 4 * 60 * 1000L;
        assertFalse(AdTimingUtils.isExpiredAd(ad));
        ad.status = 3;
        ad.errorCode = 46;
        // Status 3 with error code 46 counts both as retryable and as refused.
        assertTrue(AdTimingUtils.isRetryable(ad));
        assertTrue(AdTimingUtils.isRefused(ad));
    }

    @Test
    public void resolvesTheActionByWhetherItsLinkOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.game";
        handler.activityInfo.name = "Main";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")), handler);
        JSONObject action = new JSONObject().put(b(226), "game://open");
        JSONObject response = new JSONObject().put(d(182), 1000).put(b(248), action).put(b(215), 1);
        // A link that resolves gives 2, and one with no handler gives 0.
        assertEquals(2, AdTimingUtils.resolveAction(context, response));
        action.put(b(226), "other://x");
        assertEquals(0, AdTimingUtils.resolveAction(context, response));
        response.put(b(215), 2);
        // With 2 under the mode key the result is 1, even though the link still has no handler.
        assertEquals(1, AdTimingUtils.resolveAction(context, response));
    }

    @Test
    public void parsesAConfigModel() throws Exception {
        JSONObject json = new JSONObject()
                .put(StringDecryptor.decrypt(new byte[0], 43), "m1")
                .put(StringDecryptor.decrypt(new byte[0], 119), "menu")
                .put(StringDecoder.decrypt(new byte[0], 240), new org.json.JSONArray().put("a").put("b"));
        ConfigModel model = ModelParser.parse(json);
        assertEquals("m1", model.id);
        assertEquals("b", model.urls[1]);
        // The input has no type field, so the parser fills in the decoder's string for key 132.
        assertEquals(StringDecoder.decrypt(new byte[0], 132), model.type);
        // An object with none of the fields gives null instead of an empty model.
        assertNull(ModelParser.parse(new JSONObject()));
    }
}
