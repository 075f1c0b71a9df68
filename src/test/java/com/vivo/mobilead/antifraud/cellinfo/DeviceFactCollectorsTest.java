/*
 * Checks several anti-fraud device-fact collectors under Robolectric. BatteryInfo reads a sticky
 * battery broadcast through the context held in ContextHolder. EmulatorDetector builds one flag
 * per check into a string. StringUtils decodes hex of inverted bytes. Collectors whose names pass
 * through StringUtils.decode return nothing. setUp stores the application in ContextHolder.context
 * because the collectors take their context from there.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.antifraud.codec.StringUtils;
import com.vivo.mobilead.antifraud.deviceid.ContextHolderPackage;
import com.vivo.mobilead.antifraud.report.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactCollectorsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.context = app;
    }

    @Test
    public void batteryInfoReadsTheStickyBatteryBroadcast() {
        Intent battery = new Intent(StringDecryptor.decrypt2(new byte[]{}, 242));
        battery.putExtra(StringDecoderB.decode(new byte[]{}, 161), 2);
        battery.putExtra(StringDecryptor.decrypt2(new byte[]{}, 134), 1);
        battery.putExtra(StringDecoderB.decode(new byte[]{}, 100), 4100);
        // A sticky broadcast stays available after sending, so the collector can read this intent
        // without a receiver of its own.
        app.sendStickyBroadcast(battery);
        Map<String, Integer> info = BatteryInfo.getBatteryInfo();
        assertEquals(Integer.valueOf(2), info.get(StringDecoderB.decode(new byte[]{}, 218)));
        assertEquals(Integer.valueOf(1), info.get(StringDecoderB.decode(new byte[]{}, 156)));
        // Level defaults to 100 when the broadcast has none, voltage is the one sent.
        assertEquals(Integer.valueOf(100), info.get(StringDecryptor.decrypt2(new byte[]{}, 141)));
        assertEquals(Integer.valueOf(4100), info.get(StringDecryptor.decrypt2(new byte[]{}, 139)));
        // The map holds five entries, one more than the four checked above.
        assertEquals(5, info.size());

        ContextHolder.context = null;
        // With no context held, the collector returns an empty map rather than failing.
        assertTrue(BatteryInfo.getBatteryInfo().isEmpty());
    }

    @Test
    public void emulatorInfoIsOneFlagPerCheck() {
        String yes = StringDecryptor.decrypt2(new byte[]{}, 102);
        String no = StringDecryptor.decrypt2(new byte[]{}, 112);
        String generic = StringDecryptor.decrypt2(new byte[]{}, 4);
        // Seven flags, one per check. A plain brand and product leave every flag at the "no"
        // value.
        assertEquals(no + no + no + no + no + no + no, EmulatorDetector.buildDeviceInfo("brand", "product"));
        // Upper-casing the generic product name still sets only the last flag.
        assertEquals(no + no + no + no + no + no + yes, EmulatorDetector.buildDeviceInfo("brand", generic.toUpperCase()));
    }

    @Test
    public void stringUtilsDecodesInvertedHex() {
        StringBuilder hex = new StringBuilder();
        for (byte b : "ro.serial".getBytes()) {
            // Each byte is inverted and masked to 0..255 before formatting, so 'r' (0x72) becomes
            // "8d". decode undoes the inversion to give the text back.
            hex.append(String.format("%02x", ~b & 0xff));
        }
        assertEquals("ro.serial", StringUtils.decode(hex.toString()));
        assertTrue(StringUtils.isEmpty(""));
        assertTrue(StringUtils.isNotEmpty("a"));
        // Two nulls count as equal.
        assertTrue(StringUtils.isEqual(null, null));
    }

    @Test
    public void collectorsWhoseNamesAreHiddenGiveNothing() {
        // Property, field and service names go through StringUtils.decode, which cannot read the tokens.
        assertTrue(SystemPropertyReader.collectSystemProperties().isEmpty());
        assertTrue(StaticFieldReader.readStaticFields(true).isEmpty());
        assertTrue(SensorListCollector.getSensorInfos().isEmpty());
        ContextHolderPackage holder = new ContextHolderPackage();
        ProcessUidHelper.reportUid(holder);
        // With the names unreadable, the uid report leaves the holder's device id unset.
        assertNull(holder.getDeviceId());
    }
}
