/*
 * Turns the music switch twice while music is playing and checks what the menu callback is told
 * each time. It then checks that the player ends up running again and that the "on" state is saved
 * in MmkvStorage.
 */
package com.galdavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.sdk2.AdSdkCore;
import app.ads.crypto.StringDecryptor;
import app.core3.MmkvStorage;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicUtilsTest {

    @Test
    public void musicSwitchTogglesThePlayerAndTellsTheMenu() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK core is initialised with the activity before the player is fetched, so both use
        // the same activity.
        AdSdkCore.getInstance().init(game);
        MusicPlayer player = MusicPlayer.getInstance(game);
        player.resumeBackgroundMusic();
        List<Boolean> told = new ArrayList<>();
        // Each call reports the new switch state to the callback; told::add records those reports
        // in order.
        BackgroundMusicUtils.openMusicSw(told::add);
        BackgroundMusicUtils.openMusicSw(told::add);
        // playing: switched off; then on again, and that is remembered
        assertEquals(List.of(false, true), told);
        assertFalse(player.isPaused());
        // false is the default, so true here means the switch really wrote its key.
        assertTrue(MmkvStorage.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 0xF4), false));
    }
}
