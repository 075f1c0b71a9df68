/*
 * Checks several helpers that read device and app state, with Robolectric standing in for the
 * system. The active network is set through the shadow ConnectivityManager, and NetworkUtils is
 * expected to report Wi-Fi and map mobile subtypes to network generations. PreferenceStore and
 * SettingsCache are checked for storing values, and DeviceType for telling that the default device
 * is not a tablet. setUp initializes the SDK core with the application before each test, since
 * these helpers run after it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import ad.sdk2.AdSdkCore;
import network.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class AppStateHelpersTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AdSdkCore.getInstance().init(context);
    }

    /**
     * Sets a connected active network of the given type and subtype, and returns the manager so it
     * can be passed to getMobileNetworkType.
     */
    private ConnectivityManager activeNetwork(int type, int subType) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connMgr).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
        return connMgr;
    }

    @Test
    public void networkUtilsReadsTheActiveNetwork() throws Exception {
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(NetworkUtils.isWifi(context));
        ConnectivityManager mobile = activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertFalse(NetworkUtils.isWifi(context));
        // An LTE subtype is reported as NET_4G.
        assertEquals(NetworkType.NET_4G, NetworkUtils.getMobileNetworkType(mobile));
        // The manager object stays the same, so reusing it after changing the active network shows
        // that each call reads the current network info.
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetworkType.NET_2G, NetworkUtils.getMobileNetworkType(mobile));
        // 302 counts as a redirect and 200 does not.
        assertTrue(NetworkUtils.isRedirectCode(302));
        assertFalse(NetworkUtils.isRedirectCode(200));
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9/").openConnection();
        // openConnection makes no network contact, so the unreachable address does not matter;
        // bindConnection gives back the same connection object.
        assertSame(connection, NetworkUtils.bindConnection(connection));
    }

    @Test
    public void preferenceStoreKeepsLongs() {
        // The default -1 comes back before any write, and 42 after one.
        assertEquals(-1L, PreferenceStore.getLongValue("last", -1L));
        PreferenceStore.putLongValue("last", 42L);
        assertEquals(42L, PreferenceStore.getLongValue("last", -1L));
    }

    @Test
    public void settingsCacheStoresWhatTheEncoderGives() {
        SettingsCache.storeValue("volume", 7);
        assertTrue(SettingsCache.cache.containsKey("volume"));
        int size = SettingsCache.cache.size();
        // A value under an empty key adds no entry, so the cache size does not change.
        SettingsCache.storeValue("", 7);
        assertEquals(size, SettingsCache.cache.size());
    }

    @Test
    public void deviceTypeCodesEachTestOfAPhone() {
        assertFalse(DeviceType.isPad());
        // After isPad has run, deviceCode reads 2222 on the default test device.
        assertEquals(2222, DeviceType.deviceCode);
        assertFalse(DeviceType.isTabletBySmallestWidth(context));
    }
}
