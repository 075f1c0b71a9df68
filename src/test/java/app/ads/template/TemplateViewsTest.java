/*
 * Checks two ad template views built in code, after AdSdkCore has the application context. For the
 * banner it checks the parts list, the footer inside the content layout, and where an image and
 * added content land. For the template view it checks the bound texts, the click views, the image
 * placed in its root container, and what onRecycle clears.
 */
package app.ads.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.template.AdConfig;
import com.ads.sdk.template.ClickEvent;
import com.widget.AdContainerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk2.AdSdkCore;
import sdk.ads.render.view.AdContent;

@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AdSdkCore.getInstance().init(context);
    }

    @Test
    public void bannerViewBuildsItsPartsAndShowsImageAndContent() {
        BannerView banner = new BannerView(context, new AdConfig() {
            @Override
            public void onViewClick(ClickEvent event, View view) {
            }
        });
        // The banner keeps three views in its list, the footer is the content layout's first child
        // holding one child, and the layout helper's content id is wc8.
        assertEquals(3, banner.viewList.size());
        assertSame(banner.footerLayout, banner.contentLayout.getChildAt(0));
        assertEquals(1, banner.footerLayout.getChildCount());
        assertEquals(com.ex.qqbyt.vivo.R.id.wc8, banner.layoutHelper.contentId);

        banner.setImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        View content = new View(context);
        banner.addContent(content);
        // setImage puts an ImageView with id tf0 into the content layout, and added content lands
        // at index 2.
        assertTrue(banner.contentLayout.findViewById(com.ex.qqbyt.vivo.R.id.tf0) instanceof ImageView);
        assertSame(content, banner.contentLayout.getChildAt(2));
    }

    @Test
    public void templateAdViewBindsItsTextsAndShowsTheImageOverItsBackground() {
        AdContent content = new AdContent();
        content.title = "Puzzle";
        content.description = "New levels";
        content.buttonText = "Play";
        TemplateAdView view = new TemplateAdView(context, content);
        // the text bar is part of the view's own tree
        assertEquals("Puzzle", ((TextView) view.findViewById(com.ex.app.vivo.R.id.tv_tittle)).getText().toString());
        assertEquals("Play", ((TextView) view.findViewById(com.ex.app.vivo.R.id.tv_btn)).getText().toString());
        // Three views are registered for clicks.
        assertEquals(3, view.clickViews.size());
        assertEquals(com.ex.app.vivo.R.id.tv_desc, view.viewBinder.descriptionId);

        // A 100 by 60 bitmap: the container gets it as its third child, with its layout width set
        // to the bitmap's 100 px.
        view.showImage(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        AdContainerView container = view.findViewById(com.ex.app.vivo.R.id.ll_root);
        assertEquals(3, container.getChildCount());
        assertEquals(com.ex.app.vivo.R.id.iv_content_image, container.getChildAt(2).getId());
        assertEquals(100, container.getChildAt(2).getLayoutParams().width);

        // Recycling drops the click listener and empties the click views.
        view.onRecycle();
        assertNull(view.clickListener);
        assertTrue(view.clickViews.isEmpty());
    }
}
