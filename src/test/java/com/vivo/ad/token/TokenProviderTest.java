/*
 * Checks, under Robolectric, how TokenProvider.get chooses between keeping a saved token, keeping
 * it and restamping it, or making a new numeric one, and how TokenStore.updateIntervals stores
 * only positive intervals. Each test starts from an emptied preference file. It seeds a token and
 * a time under the keys the store reads, calls the provider, and then inspects the keys the store
 * writes.
 */
package com.vivo.ad.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.crypto.StringDecoderB;
import decoder.StringDecoderA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenProviderTest {
    private Context context;
    private SharedPreferences prefs;

    // The keys the store reads and writes, built with the calls the store makes.
    private static final String READ_TOKEN = StringDecoderB.decode(new byte[]{}, 180);
    private static final String READ_TIME = StringDecoderB.decode(new byte[]{}, 151);
    private static final String WRITE_TOKEN = StringDecoderA.decode(new byte[]{}, 27);
    private static final String WRITE_TIME = StringDecoderA.decode(new byte[]{}, 90);
    private static final String STAMP_TIME = StringDecoderA.decode(new byte[]{}, 59);

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("token-test", 0);
        // commit makes the wipe synchronous, so every test begins with no token, time or interval
        // entry left over from an earlier test.
        prefs.edit().clear().commit();
    }

    @Test
    public void newTokenIsNumericAndSaved() {
        long before = System.currentTimeMillis();
        String token = TokenProvider.get(context, prefs);
        assertTrue(token.matches("\\d+"));
        assertEquals(token, prefs.getString(WRITE_TOKEN, null));
        // The saved time is taken during get, so it can't be earlier than the clock reading made
        // just before the call.
        assertTrue(prefs.getLong(WRITE_TIME, 0) >= before);
    }

    @Test
    public void freshSavedTokenIsKept() {
        long now = System.currentTimeMillis();
        // A token saved one second ago is young enough to come back unchanged, and the restamp
        // time stays unset, which reads as 0 here.
        prefs.edit().putString(READ_TOKEN, "4242").putLong(READ_TIME, now - 1000L).commit();
        assertEquals("4242", TokenProvider.get(context, prefs));
        assertEquals(0L, prefs.getLong(STAMP_TIME, 0L));
    }

    @Test
    public void tokenOlderThanRefreshIsKeptAndRestamped() {
        long now = System.currentTimeMillis();
        // 15000 * 1000 ms is 15,000,000 ms, about 4.2 hours. That is old enough to trigger a
        // restamp, yet "77" is still returned.
        prefs.edit().putString(READ_TOKEN, "77").putLong(READ_TIME, now - 15000L * 1000L).commit();
        assertEquals("77", TokenProvider.get(context, prefs));
        assertTrue(prefs.getLong(STAMP_TIME, 0L) >= now);
    }

    @Test
    public void expiredTokenIsReplaced() {
        long now = System.currentTimeMillis();
        // 30000 * 1000 ms is 30,000,000 ms, about 8.3 hours. That is past expiry, so a new token
        // replaces "77" and is saved under the write key.
        prefs.edit().putString(READ_TOKEN, "77").putLong(READ_TIME, now - 30000L * 1000L).commit();
        String token = TokenProvider.get(context, prefs);
        assertNotEquals("77", token);
        assertEquals(token, prefs.getString(WRITE_TOKEN, null));
    }

    @Test
    public void intervalsKeepOnlyPositiveValues() {
        TokenStore store = TokenStore.create(context, prefs);
        // The negative first interval is dropped and only 600 is stored, leaving one entry. The
        // later call with two zeros adds nothing, so zero counts as not positive.
        store.updateIntervals(-1L, 600L);
        assertTrue(prefs.getAll().containsValue(600L));
        assertEquals(1, prefs.getAll().size());
        store.updateIntervals(0L, 0L);
        assertEquals(1, prefs.getAll().size());
    }
}
