/*
 * Checks that DelegatingReadable reports not ready without a delegate and answers through the
 * delegate once one is set.
 */
package app.callback2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import model.AdData;

public class DelegatingReadableTest {

    @Test
    public void answersThroughItsDelegate() {
        DelegatingReadable<AdData> readable = new DelegatingReadable<>();
        assertFalse(readable.isReady());
        // Once a delegate is set, isReady returns whatever it answers.
        readable.delegate = () -> true;
        assertTrue(readable.isReady());
    }
}
