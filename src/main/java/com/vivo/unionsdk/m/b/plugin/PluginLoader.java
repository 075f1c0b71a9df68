/*
 * Installs and loads a downloaded plugin module whose APK path is in moduleInfo.downloadUrl.
 * install verifies the file, then on first install extracts its native libraries under a
 * per-module directory built from the app's files dir and the hash of the package name. It then
 * marks the module enabled and saves it. createClassLoader copies selected manifest meta-data into
 * the SDK config and builds a PluginClassLoader over that directory layout. clearModule deletes
 * the directory and the APK.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client2.PluginClassLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleInfoManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {
    /**
     * Verification runs on every call, even for a module already enabled. Any exception during
     * extraction or saving is reported and returns false, and the module is left not enabled.
     */
    public static boolean install(Context context, ModuleInfo moduleInfo) {
        if (!verify(moduleInfo)) {
            return false;
        }
        try {
            if (moduleInfo.enabled) {
                return true;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(context.getFilesDir().getAbsolutePath());
            byte[] emptyBytes = {};
            sb.append(StringDecryptor.decrypt2(emptyBytes, 45));
            // The directory is keyed by the package name's hashCode, so install, createClassLoader
            // and clearModule must build the base path the same way to agree on it.
            sb.append(moduleInfo.packageName.hashCode());
            String baseDir = sb.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append(baseDir);
            sb3.append(StringDecryptor.decrypt2(emptyBytes, 40));
            PluginExtractor.extractLibs(context, moduleInfo.downloadUrl, sb3.toString());
            // enabled is set and saved only after extraction finishes, so a failed extraction
            // leaves the module to be extracted again on the next install.
            moduleInfo.enabled = true;
            ModuleInfoManager.getInstance(context).save(moduleInfo);
            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, ModuleInfo moduleInfo) {
        // 128 is PackageManager.GET_META_DATA, which is needed for applicationInfo.metaData to be
        // filled in.
        BaseBundle metaData = context.getPackageManager().getPackageArchiveInfo(moduleInfo.downloadUrl, 128).applicationInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only keys with this prefix are copied. Values are read with getString, so a
                // non-String meta-data value is stored as null.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecryptor.decrypt2(new byte[]{}, 87))) {
                    SdkManager.getInstance().putConfigParam(key, metaData.getString(key));
                }
            }
        }
        SdkManager.getInstance().putConfigParam(StringDecoderB.decrypt2(new byte[]{}, 142), moduleInfo.downloadUrl);
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath());
        byte[] emptyBytes = {};
        sb.append(StringDecoderB.decrypt2(emptyBytes, 37));
        sb.append(moduleInfo.packageName.hashCode());
        String baseDir = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(baseDir);
        sb3.append(StringDecoderB.decrypt2(emptyBytes, 232));
        String extraPath = sb3.toString();
        StringBuilder sb5 = new StringBuilder();
        sb5.append(baseDir);
        sb5.append(StringDecryptor.decrypt2(emptyBytes, 162));
        String dirPath = sb5.toString();
        new File(dirPath).mkdirs();
        // The parent is Context's class loader, that is the framework's boot loader; the SDK's own
        // loader is passed separately as the fallback.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(moduleInfo.downloadUrl, dirPath, extraPath, Context.class.getClassLoader());
        pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void clearModule(Context context, ModuleInfo moduleInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath());
        sb.append(StringDecoderB.decrypt2(new byte[]{}, 85));
        sb.append(moduleInfo.packageName.hashCode());
        // Removes both the extracted per-module directory and the APK itself, so the module must
        // be downloaded again before it can be installed.
        FileUtils.delete(new File(sb.toString()));
        FileUtils.delete(new File(moduleInfo.downloadUrl));
    }

    // Accepts a module only if its version fits, its file digest matches and its signature is the expected one.
    private static boolean verify(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return false;
        }
        File file = new File(moduleInfo.downloadUrl);
        // Accepted only when minVersionCode is exactly 1 and versionCode is above 4771; for
        // example 4771 is rejected and 4772 passes.
        if (1 != moduleInfo.minVersionCode || 4771 >= moduleInfo.versionCode) {
            byte[] emptyBytes = {};
            LOG.e(StringDecoderB.decrypt2(emptyBytes, 204), StringDecoderB.decrypt2(emptyBytes, 126));
            return false;
        }
        String digest = FileUtils.digest(file, StringDecryptor.decrypt2(new byte[]{}, 62));
        // The expected digest travels in moduleName, so the file's digest must equal that field
        // exactly.
        if (!TextUtils.equals(digest, moduleInfo.moduleName)) {
            byte[] emptyBytes = {};
            String prefix = StringDecoderB.decrypt2(emptyBytes, 27);
            StringBuilder sb = new StringBuilder();
            sb.append(moduleInfo.moduleName);
            sb.append(StringDecryptor.decrypt2(emptyBytes, 65));
            sb.append(digest);
            LOG.e(StringDecoderB.decrypt2(emptyBytes, 38), prefix + sb.toString());
            return false;
        }
        String signatureSha256 = Helpers.getSignatureSha256(moduleInfo.downloadUrl);
        // The constant is on the left, so a null signature fails the check instead of throwing.
        if (StringDecryptor.decrypt2(new byte[]{}, 234).equals(signatureSha256)) {
            return true;
        }
        byte[] emptyBytes = {};
        LOG.e(StringDecryptor.decrypt2(emptyBytes, 153), StringDecoderB.decrypt2(emptyBytes, 253) + signatureSha256);
        return false;
    }
}
