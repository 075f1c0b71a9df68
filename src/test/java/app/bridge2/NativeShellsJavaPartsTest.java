package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class NativeShellsJavaPartsTest {

    @Test
    public void adControllerKeepsItsStateThroughItsAccessors() {
        AdController controller = new AdController();
        Runnable task = () -> { };
        assertSame(task, AdController.setShowTask(controller, task));
        assertSame(task, AdController.getShowTask(controller));
        AdController.setPaused(controller, true);
        assertTrue(AdController.isPaused(controller));
        assertEquals(1, AdController.getLoadState(controller));
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 188), AdController.getName(controller));
        assertTrue(AdController.adCache.isEmpty());
    }

    @Test
    public void nativeBridgeFillsItsKeysWhenLoaded() {
        assertEquals(StringDecoderB.decode(new byte[]{}, 159), NativeBridge.keyPrimary);
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 209), NativeBridge.keyThird);
        assertTrue(NativeBridge.enabled);
        assertTrue(NativeBridge.callbacks.isEmpty());
    }
}
