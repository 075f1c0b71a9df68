/*
 * Builds a module description around a three-byte file in the app's files directory. It checks
 * that PluginLoader.install refuses the module both for version numbers it rejects and for a
 * digest the bytes do not match. After each refusal the module's enabled flag stays false.
 */
package com.vivo.unionsdk.m.b.plugin;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.vivo.unionsdk.module.info.ModuleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The plugin integrity check: a module is installed only with the right versions, digest and signature. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderIntegrityTest {

    private ModuleInfo module(int minVersion, int version) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each call rewrites the same file, and downloadUrl holds its local path rather than a
        // network address.
        File apk = new File(app.getFilesDir(), "plugin.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        ModuleInfo info = new ModuleInfo();
        info.packageName = "com.example.plugin";
        info.downloadUrl = apk.getAbsolutePath();
        info.minVersionCode = minVersion;
        info.versionCode = version;
        info.moduleName = "00";
        return info;
    }

    @Test
    public void install_refusesModuleOfWrongVersions() throws Exception {
        // A minVersionCode of 2 with versionCode 5000 is refused, and so is 1 with 4771.
        ModuleInfo info = module(2, 5000);
        assertFalse(PluginLoader.install(RuntimeEnvironment.getApplication(), info));
        assertFalse(info.enabled);
        ModuleInfo old = module(1, 4771);
        assertFalse(PluginLoader.install(RuntimeEnvironment.getApplication(), old));
    }

    @Test
    public void install_refusesModuleWhoseDigestDoesNotMatch() throws Exception {
        // Versions 1 and 5000 are not among the pairs rejected above, so this refusal falls to the
        // digest of the three bytes.
        ModuleInfo info = module(1, 5000);
        assertFalse(PluginLoader.install(RuntimeEnvironment.getApplication(), info));
        assertFalse(info.enabled);
    }
}
