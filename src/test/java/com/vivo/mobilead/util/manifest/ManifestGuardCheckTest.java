/*
 * Tests manifest checks on Robolectric against the test application's manifest: whether an
 * activity is declared, whether a permission is requested, and whether the guard accepts the
 * manifest. Missing activities show up as an IllegalStateException, not as a false result. The
 * last test confirms that none of the three SDK checkers finds its SDK on this classpath.
 */
package com.vivo.mobilead.util.manifest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.vivo.mobilead.util.sdk.KsSdkChecker;
import com.vivo.mobilead.util.sdk.TtSdkChecker;
import com.vivo.mobilead.util.sdk.VivoSdkChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestGuardCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void checksDeclaredActivitiesAndPermissions() {
        // A declared activity gives true, while an undeclared one, on the next lines, throws
        // IllegalStateException.
        assertTrue(ManifestChecker.checkActivityDeclared(context, "com.game.GameActivity"));
        try {
            ManifestChecker.checkActivityDeclared(context, "com.example.Missing");
            fail();
        } catch (IllegalStateException expected) {
        }
        // Permissions are judged by what the manifest requests: INTERNET is listed, CAMERA is not.
        assertTrue(ManifestChecker.hasRequestedPermission("android.permission.INTERNET", context));
        assertFalse(ManifestChecker.hasRequestedPermission("android.permission.CAMERA", context));
    }

    @Test
    public void guardRefusesAManifestWithoutTheSdkActivity() {
        // the activity the guard asks for is named by hidden text, so no manifest can declare it
        try {
            // runChecks reports failure by throwing IllegalStateException, so reaching fail()
            // means the guard accepted the manifest.
            ManifestGuard.getInstance().runChecks(context);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void sdkCheckersFindNoneOfTheCheckedSdks() {
        // All three checkers return false when their SDK is not on the test classpath.
        assertFalse(KsSdkChecker.isKsSdk());
        assertFalse(TtSdkChecker.isTtSdk());
        assertFalse(VivoSdkChecker.isVivoSdk());
    }
}
