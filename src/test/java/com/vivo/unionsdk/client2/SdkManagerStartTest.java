/*
 * Starts the SDK in two ways. Through initialize, the call must throw a RuntimeException. Through
 * a ClientLoader driven directly, the start must install DefaultSdkClient as the remote client,
 * fire the init callback, and run an exit call that was made on the proxy before any client
 * existed. Main-looper work is drained while polling, because the exit confirmation is checked
 * only after that.
 */
package com.vivo.unionsdk.client2;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** SDK start: the guard, the client loader choosing the built-in client, and the proxy replaying queued calls. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerStartTest {

    @Test
    public void initialize_sdkGuardRefusesUnexpectedClientClasses() {
        Application app = RuntimeEnvironment.getApplication();
        assertThrows(RuntimeException.class,
                () -> SdkManager.getInstance().initialize(app, "app-1", new VivoConfigInfo()));
    }

    @Test
    public void loader_startsBuiltInClient_thenProxyReplaysQueuedCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Releases the controller singleton first, so anything another test left in it does not
        // take part in this start.
        SdkController.getInstance().release();
        UpdateManager.getInstance().init(app);
        SdkManager manager = SdkManager.getInstance();
        // Slot 0 records the init callback and slot 1 records the exit confirmation; an array is
        // used so the lambda and the anonymous class can write to it.
        final boolean[] state = new boolean[2];
        // The exit call is made before the loader runs, so the proxy has to keep it until a client
        // exists.
        manager.getProxyClient().exit(activity, new VivoExitCallback() {
            public void onExitConfirm() {
                state[1] = true;
            }

            public void onExitCancel() {
            }
        });
        manager.setInitCallback(() -> state[0] = true);
        ClientLoader loader = new ClientLoader();
        // InitLoadCallback ties the loader's result back to this manager, passing the same app,
        // token and config.
        loader.start(app, new InitLoadCallback(manager, loader, new StabilityReporter.StabilityRecord(),
                System.currentTimeMillis(), app, "token-1", new VivoConfigInfo()), 1);
        // Polls up to 200 rounds of 10 ms, running main-looper tasks each round, and stops early
        // once the exit is confirmed.
        for (int i = 0; i < 200 && !state[1]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("client started", state[0]);
        // getRemoteClient exposes the client that the loader installed, and it must be the
        // built-in DefaultSdkClient.
        assertTrue(SdkManager.getRemoteClient(manager) instanceof DefaultSdkClient);
        assertTrue("queued exit replayed", state[1]);
    }
}
