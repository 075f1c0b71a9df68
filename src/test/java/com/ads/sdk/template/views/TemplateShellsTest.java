/*
 * Builds the template views, the splash adapter and the service registry in a Robolectric
 * application and runs their Java-side behaviour. Link clicks on the detail card and the install
 * prompt must reach the shared AdConfig callback in click order. The splash adapter's static
 * fields must hold what the string decoders return. The registry must hold an AdServiceImpl under
 * the AdLifecycleHook interface.
 */
package com.ads.sdk.template.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import ads.callback.AdServiceImpl;
import app.ads.crypto.StringDecryptor;
import com.ads.sdk.template.AdConfig;
import com.ads.sdk.template.ClickEvent;
import com.ads.splash.SplashAdapter;
import crypto.StringDecoder;
import lifecycle.AdLifecycleHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The native shells: created as the code implies, their Java parts run. */
@RunWith(RobolectricTestRunner.class)
public class TemplateShellsTest {
    /**
     * Collects every ClickEvent the config receives, so the assertion can check both the events
     * and their order.
     */
    private final List<ClickEvent> events = new ArrayList<>();
    /**
     * Only onViewClick is overridden; the views under test get this config through their
     * constructors.
     */
    private final AdConfig config = new AdConfig() {
        @Override
        public void onViewClick(ClickEvent event, View view) {
            events.add(event);
        }
    };

    @Test
    public void templateViewsForwardTheirLinkClicksToTheConfig() {
        Context context = RuntimeEnvironment.getApplication();
        View link = new View(context);
        DetailCardView card = new DetailCardView(context, config);
        // The click helpers are static and take the view and the clicked link, so no real touch
        // event is needed.
        DetailCardView.performPrivacyClick(card, link);
        DetailCardView.performPermissionClick(card, link);
        InstallPromptView prompt = new InstallPromptView(context, config);
        InstallPromptView.handleIntroduceClick(prompt, link);
        assertEquals(List.of(ClickEvent.PRIVACY, ClickEvent.PERMISSION, ClickEvent.INTRODUCE), events);

        // incrementClickCount returns the count from before the increment: it returns 0 here, and
        // getClickCount then reads 1.
        assertEquals(0, DetailCardView.incrementClickCount(card));
        assertEquals(1, DetailCardView.getClickCount(card));
    }

    @Test
    public void splashAndServiceShellsLoadWithTheirJavaParts() throws Exception {
        SplashAdapter adapter = new SplashAdapter();
        assertFalse(adapter.hasInit);
        // The expected values come from calling the same decoder with the same arguments, so the
        // test does not depend on what the strings actually are.
        assertEquals(StringDecryptor.decrypt(new byte[]{}, 138), SplashAdapter.adapterName);
        assertEquals(StringDecoder.decode(new byte[]{}, 146), SplashAdapter.TAG);

        // The service registry creates the ad lifecycle hook under its interface.
        Class<?> registryClass = Class.forName("com.velvovik.ServiceRegistry");
        // The registry field is private and static, so reflection opens it and reads it with a
        // null target.
        Field field = registryClass.getDeclaredField("registry");
        field.setAccessible(true);
        HashMap<?, ?> registry = (HashMap<?, ?>) field.get(null);
        // Each interface class maps to a SparseArray of implementations, and the test takes the
        // one stored under key 0.
        Object hook = ((SparseArray<?>) registry.get(AdLifecycleHook.class)).get(0);
        assertTrue(hook instanceof AdServiceImpl);
    }
}
