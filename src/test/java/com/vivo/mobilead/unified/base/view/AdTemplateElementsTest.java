/*
 * Builds the template elements directly on a VafContext created from the Robolectric application,
 * sets attributes by integer key, and then checks the native Android view each element produces.
 * Text elements are driven through setAttribute with onParseValueFinished, setRealText or bindAd.
 * The frame image is driven through setFrames and showFrame1/showFrame2, and the colour block
 * through setAttribute and setOpacity. Some keys are fixed constants, and others are fetched from
 * the context's string loader by name.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

/** The template elements: the text element's attributes, real text and ad binding, the two-frame image and the colour block. */
@RunWith(RobolectricTestRunner.class)
public class AdTemplateElementsTest {
    /**
     * Attribute keys given as plain int constants. Other tests fetch their keys from the string
     * loader by name instead.
     */
    private static final int KEY_TEXT = 3556653;
    private static final int KEY_TEXT_COLOR = -1063571914;
    private static final int KEY_MAX_LINES = 102977279;
    private static final int KEY_LINE_HEIGHT = -515807685;
    private static final int KEY_HTML = 506010071;

    private Context context;
    private VafContext vafContext;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        vafContext = new VafContext(context);
    }

    @Test
    public void textElementAppliesItsAttributes() {
        ViewCache cache = new ViewCache();
        AdTextView element = new AdTextView(vafContext, cache);
        element.setAttribute(KEY_TEXT, "Hello");
        element.setAttribute(KEY_TEXT_COLOR, Color.RED);
        element.setAttribute(KEY_MAX_LINES, 2);
        // onParseValueFinished with scale 1 pushes the collected attributes to the native
        // TextView, where the checks below read them back.
        element.onParseValueFinished(1f);
        TextView view = (TextView) element.getNativeView();
        assertEquals("Hello", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(2, view.getMaxLines());

        // a bound value waits in the cache for the data, the text stays empty
        AdTextView bound = new AdTextView(vafContext, cache);
        bound.setAttribute(KEY_TEXT, "${title}");
        bound.onParseValueFinished(1f);
        assertEquals("", ((TextView) bound.getNativeView()).getText().toString());
        // The cache is shared with the first element, yet it holds one item, so a literal value
        // such as Hello adds no cache entry.
        assertEquals(1, cache.getItems().size());
        assertSame(bound, cache.getItems().get(0).view);
    }

    @Test
    public void textElementWithLineHeightSpansItsText() {
        AdTextView element = new AdTextView(vafContext, new ViewCache());
        // With a line height set, setRealText yields a Spanned with a single span over the whole
        // text instead of a plain string.
        element.setAttribute(KEY_LINE_HEIGHT, 20f);
        element.setRealText("Line");
        CharSequence text = ((TextView) element.getNativeView()).getText();
        assertEquals("Line", text.toString());
        assertTrue(text instanceof Spanned);
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), Object.class).length);
    }

    @Test
    public void textElementShowsTheTextForTheAdsKind() {
        AdTextView element = new AdTextView(vafContext, new ViewCache());
        // These keys come from the string loader by name, unlike the fixed constants above.
        int actionKey = vafContext.getStringLoader().getStringId(StringDecoderB.decode(new byte[]{}, 138), false);
        int primaryKey = vafContext.getStringLoader().getStringId(StringDecoderB.decode(new byte[]{}, 148), false);
        element.setAttribute(actionKey, "See more");
        element.setAttribute(primaryKey, "Get it");
        element.bindAd(new AdModel());
        // an ad with no app to install shows the action text
        assertEquals("See more", ((TextView) element.getNativeView()).getText().toString());

        // with HTML on, a template without the action text shows none
        AdTextView html = new AdTextView(vafContext, new ViewCache());
        html.setAttribute(KEY_HTML, 1);
        html.bindAd(new AdModel());
        assertEquals("", ((TextView) html.getNativeView()).getText().toString());
    }

    @Test
    public void textElementBoundAgainWithoutAPictureDropsThePreviousOne() {
        AdTextView element = new AdTextView(vafContext, new ViewCache());
        // The native view is the TextDelegate, which also holds the picture background.
        TextDelegate view = (TextDelegate) element.getNativeView();
        // the previous ad's picture, as the element's load callback sets it
        view.setPicBg(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        element.bindAd(new AdModel());
        // After binding an ad without a picture, the background is a GradientDrawable instead of
        // the bitmap set before.
        assertTrue(view.getBackground() instanceof GradientDrawable);
    }

    @Test
    public void frameImageSwitchesBetweenItsFrames() {
        FrameImageView element = new FrameImageView(vafContext, new ViewCache());
        // The key for the first frame URL is looked up by name, and getFrameUrl1 returns the URL
        // unchanged.
        int url1Key = vafContext.getStringLoader().getStringId(StringDecryptor.decrypt(new byte[]{}, 116), false);
        element.setAttribute(url1Key, "https://127.0.0.1/mute.png");
        assertEquals("https://127.0.0.1/mute.png", element.getFrameUrl1());
        Bitmap muted = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap unmuted = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        // The bitmaps differ in size so that assertSame can tell which one is drawn. Index 0 is
        // frame 1 and index 1 is frame 2.
        element.setFrames(new Bitmap[]{muted, unmuted});
        ImageView view = (ImageView) element.getNativeView();
        element.showFrame1();
        assertSame(muted, ((BitmapDrawable) view.getDrawable()).getBitmap());
        element.showFrame2();
        assertSame(unmuted, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // a set of frames that is not two is ignored
        element.setFrames(new Bitmap[]{muted});
        element.showFrame1();
        assertSame(muted, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void colorBlockTakesItsColourAndOpacity() {
        ColorView element = new ColorView(vafContext, new ViewCache());
        // Colour set through a numeric key. The delegate shows it as a ColorDrawable background,
        // and opacity 0.5 becomes view alpha 0.5.
        element.setAttribute(94842723, Color.BLUE);
        element.setOpacity(0.5f);
        ColorDelegate view = (ColorDelegate) element.getNativeView();
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(0.5f, view.getAlpha(), 0f);
        // No action attribute was set, so getAction returns null.
        assertNull(element.getAction());
    }
}
