/*
 * Tests the manifest validator, which compares a config's activities, services, providers and
 * meta-data against what the app declares. The private check methods are called by reflection on a
 * new validator each time. The test then reads that validator's errors list to count the
 * mismatches. The first test runs the public path, the manifest reader and the parser on the app's
 * own setup instead.
 */
package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.vivo.unionsdk.InstalledManifest;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigValidatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Adds one intent filter for each action, in the order given, to an entry with the given
     * theme.
     */
    private static ActivityEntry activity(String name, int theme, String... actions) {
        ActivityEntry entry = new ActivityEntry(name);
        entry.setTheme(theme);
        for (String action : actions) {
            entry.addIntentFilter(new IntentFilter(action));
        }
        return entry;
    }

    @SuppressWarnings("unchecked")
    private List<String> check(String method, ManifestInfo config, InstalledManifest installed) throws Exception {
        ConfigValidator validator = new ConfigValidator(context);
        Method check = ConfigValidator.class.getDeclaredMethod(method, ManifestInfo.class, InstalledManifest.class);
        check.setAccessible(true);
        check.invoke(validator, config, installed);
        Field errors = ConfigValidator.class.getDeclaredField("errors");
        errors.setAccessible(true);
        return (List<String>) errors.get(validator);
    }

    @Test
    public void integrationCheckRunsAsWrittenOnTheAppsOwnManifest() {
        // the config asset's name is hidden: the check stops before comparing and throws nothing
        new ConfigValidator(context).doTask();
        // The reader finds no manifest, and parsing a null stream gives null.
        assertNull(ManifestReader.readManifest(context));
        assertNull(ManifestParser.parseManifest(context, null));
        // The parser returns an object for this document, but collects no activity from this
        // element.
        ManifestInfo parsed = ManifestParser.parseManifest(context,
                new ByteArrayInputStream("<config><activity name=\"a\"/></config>".getBytes()));
        assertNotNull(parsed);
        assertTrue(parsed.getActivities().isEmpty());
        try {
            // The guard must throw; fail is reached only if it returns normally.
            SdkGuard.verifyClientClasses();
            fail("interface names are checked");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void activitiesMustBeDeclaredWithTheirThemeAndEveryIntentFilter() throws Exception {
        InstalledManifest installed = new InstalledManifest();
        installed.addActivity(activity("com.game.Pay", 7, "pay.VIEW", "pay.SEND"));
        installed.addActivity(activity("com.game.Old", 0));

        ManifestInfo same = new ManifestInfo();
        same.addActivity(activity("com.game.Pay", 7, "pay.SEND", "pay.VIEW"));
        // The same filters listed in the other order still match, so filter order does not count
        // and the list is empty.
        assertTrue(check("checkReceivers", same, installed).isEmpty());

        ManifestInfo oneFilterShort = new ManifestInfo();
        oneFilterShort.addActivity(activity("com.game.Pay", 7, "pay.VIEW"));
        // Declaring only one of the two installed filters yields one error.
        assertEquals(1, check("checkReceivers", oneFilterShort, installed).size());

        ManifestInfo wrong = new ManifestInfo();
        wrong.addActivity(activity("com.game.Pay", 8, "pay.VIEW", "pay.SEND"));
        wrong.addActivity(activity("com.game.Missing", 0));
        wrong.addUnthemedActivity(activity("com.game.Old", 0));
        // Three entries that each differ from what is installed give three errors; the Pay entry
        // differs only in its theme, 8 instead of 7.
        assertEquals(3, check("checkReceivers", wrong, installed).size());
    }

    @Test
    public void servicesProvidersAndMetaDataAreChecked() throws Exception {
        InstalledManifest installed = new InstalledManifest();
        installed.addService(new ComponentInfo("com.game.PushService"));
        installed.addComponent(new ComponentInfo("com.game.OldProvider"));
        Bundle metaData = new Bundle();
        metaData.putString("app_id", "1001");
        installed.addBundle(metaData);

        ManifestInfo config = new ManifestInfo();
        config.addExtraComponent(new ComponentInfo("com.game.PushService"));
        config.addExtraComponent(new ComponentInfo("com.game.MissingService"));
        // One listed service is installed and one is not, which gives one error.
        assertEquals(1, check("checkMissingComponents", config, installed).size());

        config = new ManifestInfo();
        config.addComponent(new ComponentInfo("com.game.OldProvider"));
        // A provider that the config lists and that is installed yields one error from the
        // forbidden check.
        assertEquals(1, check("checkForbiddenComponents", config, installed).size());

        config = new ManifestInfo();
        config.addMetaData(new MetaDataItem("app_id", "1001"));
        config.addMetaData(new MetaDataItem("app_id", ""));
        // An exact value match and an empty expected value both pass.
        assertTrue(check("checkBundleValues", config, installed).isEmpty());
        config.addMetaData(new MetaDataItem("app_id", "2002"));
        config.addMetaData(new MetaDataItem("channel", ""));
        // This runs on a new validator with the two passing entries still in the config, so the
        // two errors come from the wrong app_id value and the channel key, which is absent from
        // the bundle.
        assertEquals(2, check("checkBundleValues", config, installed).size());
    }
}
