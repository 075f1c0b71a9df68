/*
 * Controls background music from an asset file, using a remote switch and stored booleans.
 * initMusic checks the switch through openBgMusic, then after 2.5 seconds starts playback if the
 * asset exists and stores true. onPause and onResume pause or resume the player only while a
 * stored boolean is true. openMusicSw toggles playback on the UI thread and stores the new state.
 * State is held in the MusicPlayer instance, MMKV storage and the static isfirst flag.
 */
package com.galdavik.utils;

import ad.sdk2.AdSdkCore;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

import app.util.MainThreadExecutor;
import app.core3.MmkvStorage;
import app.data.PolicyDialog;

/**
 * <p>
 * 背景音乐工具类
 * </p>
 */
public class BackgroundMusicUtils {

    private static final String KEY_PLAY_MUSIC = StringDecryptor.decrypt2(new byte[]{}, 0x92);

    private static final String KEY_OPEN_MUSIC = StringDecryptor.decrypt2(new byte[]{}, 0xA0);

    private static final String MUSIC_FILE_NAME = StringDecryptor.decrypt2(new byte[]{}, 0x43);

    /**
     * True until the first onResume, which delays its resume check by ten seconds instead of
     * running it at once.
     */
    private static boolean isfirst = true;

    /***
     * 检测assets中是否有指定文件
     */
    private static boolean checkIfBgmExists(Context context) {
        AssetManager assets = context.getAssets();
        try {
            // Lists only the top level of the assets folder, so a file inside a subfolder is not
            // found. An IOException is logged and treated as a missing file.
            String[] fileNames = assets.list("");
            for (String fileName : fileNames) {
                if (fileName.equals(StringDecoderB.decode(new byte[]{}, 0x1F))) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化音乐
     *
     */
    public static void initMusic() {
        // Nothing is scheduled when the remote switch is off or missing.
        if (!openBgMusic())
            return;

        //开始播放音乐
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = AdSdkCore.getInstance().getContext();
                if (checkIfBgmExists(context)) {
                    MusicPlayer.getInstance(context).playBackgroundMusic(StringDecoderB.decode(new byte[]{}, 0x67), true);
                    MmkvStorage.putBoolean(StringDecryptor.decrypt2(new byte[]{}, 0xF9), true);
                }
            }
        }, 2500);
    }

    /***
     * 生命周期同步方法
     */
    public static void onPause() {
        // Reads a stored boolean that defaults to false, and pauses the player bound to the
        // current activity only when it is true.
        if (MmkvStorage.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 0x65), false)) {
            MusicPlayer.getInstance(AdSdkCore.getInstance().getCurrentActivity()).pauseBackgroundMusic();
        }
    }

    public static void onResume() {
        if (isfirst) {
            // On the first resume the stored value is read ten seconds later, not at the moment of
            // the call.
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MmkvStorage.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 0x6F), false))
                        MusicPlayer.getInstance(AdSdkCore.getInstance().getCurrentActivity()).resumeBackgroundMusic();
                }
            }, 1000*10);
            isfirst = false;
        } else {
            if (MmkvStorage.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 0x5B), false))
                MusicPlayer.getInstance(AdSdkCore.getInstance().getCurrentActivity()).resumeBackgroundMusic();
        }
    }

    public static boolean openBgMusic() {
        // An empty or missing config value counts as off. Any other value turns the music on only
        // if it matches the decoded string, ignoring case.
        String musicSwitch = PolicyDialog.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 0x57));
        if (TextUtils.isEmpty(musicSwitch)) {
            return false;
        }
        return musicSwitch.equalsIgnoreCase(StringDecoderB.decode(new byte[]{}, 0x63));
    }

    /***
     * 切换背景音乐开关
     */
    public  static void openMusicSw(final MusicCallback callback) {
        // Needs a current activity, because the toggle runs on that activity's UI thread.
        final Activity activity = AdSdkCore.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MusicPlayer.getInstance(activity).isPaused()) {
                    // The callback hears the new state before the player changes: true when
                    // resuming, false when pausing.
                    callback.onMusic(true);
                    MusicPlayer.getInstance(activity).resumeBackgroundMusic();
                    MmkvStorage.putBoolean(StringDecryptor.decrypt2(new byte[]{}, 0xF4), true);
                } else {
                    callback.onMusic(false);
                    MusicPlayer.getInstance(activity).pauseBackgroundMusic();
                    MmkvStorage.putBoolean(StringDecoderB.decode(new byte[]{}, 0xB6), false);
                }
            }
        });
    }

    public interface MusicCallback {
        void onMusic(boolean b);
    }
}
