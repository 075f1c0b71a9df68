/*
 * Downloads a plugin APK, checks it and hands it to PluginLoader for installation.
 * downloadAndInstall fetches response.downloadUrl, writes the body to a file under the app's files
 * directory, then runs installFromFile on that file and reports the outcome through
 * StabilityReporter. Before building a ModuleInfo for PluginLoader.install, installation reads a
 * compatibility version from the archive's manifest metadata and matches a file digest against
 * response.checksum. A failed install makes the callback clear the module again.
 */
package com.vivo.unionsdk.module.info.update.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.update.response.ModuleUpdateResponse;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.HttpReporter;
import com.vivo.unionsdk.net.LoadCallback;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class PluginApkInstaller {

    /**
     * Public entry point; downloadAndInstall also calls it with the file it has just written.
     */
    public static int installFromFile(Context context, String apkPath, ModuleUpdateResponse response) {
        return verifyAndInstall(context, apkPath, response);
    }

    // Returns 0 on success, -1 for missing arguments, 2 without a compatible version,
    // 3 for an unreadable archive, 4 on digest mismatch and 5 when installing fails.
    private static int verifyAndInstall(Context context, String apkPath, ModuleUpdateResponse response) {
        // apkPath is not checked here; a bad path shows up later as code 3 or as a caught
        // exception.
        if (context == null || response == null) {
            LOG.d(StringDecoderB.decode(new byte[]{}, 80),
                    StringDecoderB.decode(new byte[]{}, 184));
            return -1;
        }
        // Stays 0 when the metadata entry is absent, unparsable or the lookup throws, and all of
        // those end in code 2.
        int compatibleVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);

            if (packageInfo == null) {
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 224),
                        StringDecryptor.decrypt2(new byte[]{}, 85));
                return 3;
            }


            // If the archive has no metadata bundle, this throws, the catch below swallows it, and
            // the result is code 2.
            Object compatValue = packageInfo.applicationInfo.metaData.get(StringDecryptor.decrypt2(new byte[]{}, 177));
            if (compatValue != null) {
                // A parsed result of 0 is treated the same as a missing entry.
                compatibleVersion = Helpers.stringToInt(compatValue.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoderB.decode(new byte[]{}, 226),
                    StringDecoderB.decode(new byte[]{}, 231),
                    e);
        }


        // The compatibility check runs before hashing, so the file is only digested when its
        // manifest is usable.
        if (compatibleVersion == 0) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 227),
                    StringDecryptor.decrypt2(new byte[]{}, 19));
            return 2;
        }


        File apkFile = new File(apkPath);
        String fileDigest = FileUtils.digest(apkFile,
                StringDecryptor.decrypt2(new byte[]{}, 156));
        // An empty expected checksum or an empty computed digest is rejected, so a response
        // without a checksum never installs; letter case is ignored.
        if (TextUtils.isEmpty(response.checksum)
                || TextUtils.isEmpty(fileDigest) || !response.checksum.equalsIgnoreCase(fileDigest)) {
            LOG.e(StringDecoderB.decode(new byte[]{}, 215),
                    StringDecoderB.decode(new byte[]{}, 171));
            return 4;
        }


        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.size = -1;
        // moduleName is a second digest of the same file, computed with a different algorithm
        // argument than the checksum above.
        moduleInfo.moduleName = FileUtils.digest(apkFile,
                StringDecryptor.decrypt2(new byte[]{}, 223));
        moduleInfo.packageName = response.packageName;
        moduleInfo.versionCode = response.versionCode;
        moduleInfo.minVersionCode = compatibleVersion;
        // downloadUrl carries the local file path, which is how PluginLoader is told where the APK
        // is.
        moduleInfo.downloadUrl = apkPath;

        boolean result = PluginLoader.install(context, moduleInfo);
        LOG.d(StringDecoderB.decode(new byte[]{}, 71),
                StringDecoderB.decode(new byte[]{}, 71) + result);

        return result ? 0 : 5;
    }


    /**
     * Only response is checked; a null context would fail inside the callback.
     */
    public static void downloadAndInstall(final Context context, final ModuleUpdateResponse response) {
        if (response == null) {
            LOG.d(StringDecoderB.decode(new byte[]{}, 234),
                    StringDecoderB.decode(new byte[]{}, 26));
            return;
        }

        String tagMsg = StringDecryptor.decrypt2(new byte[]{}, 187) + response.packageName;
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 252),
                tagMsg);

        HttpReporter.loadData(response.downloadUrl, 1, null, new LoadCallback() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                ModuleInfo info = new ModuleInfo();
                info.versionCode = response.versionCode;
                info.packageName = response.packageName;
                info.size = -1;
                String msg = String.valueOf(info.versionCode);
                // Reported before the copy, so every received body is recorded, whatever happens
                // next.
                StabilityReporter.report(context, String.valueOf(info.versionCode));

                // The file is named after the package, so a later download of the same package
                // writes to the same path.
                String target = context.getFilesDir().getAbsolutePath() + StringDecoderB.decode(new byte[]{}, 117)
                        + response.packageName;
                File targetFile = new File(target);
                boolean result = FileUtils.copyToFile(inputStream, targetFile, false);
                if (!result) {
                    // Code 1 marks a copy failure; the installer never returns 1, so the two kinds
                    // of failure stay apart in reports.
                    StabilityReporter.report(context, 1, 1, msg);
                    LOG.e(StringDecryptor.decrypt2(new byte[]{}, 100),
                            StringDecoderB.decode(new byte[]{}, 117));
                    return;
                }


                int resp = installFromFile(context, target, response);
                if (resp != 0) {
                    LOG.e(StringDecryptor.decrypt2(new byte[]{}, 221),
                            StringDecryptor.decrypt2(new byte[]{}, 156));
                    try {
                        // Runs on any nonzero result, using the packageName and versionCode from
                        // the response. An exception is only logged, so the report below still
                        // runs.
                        PluginLoader.clearModule(context, info);
                    } catch (Exception e) {
                        LOG.e(StringDecoderB.decode(new byte[]{}, 145),
                                StringDecryptor.decrypt2(new byte[]{}, 255));
                    }
                    // A first argument of 1 marks failure and 0 marks success, with the installer
                    // code passed through, e.g. 4 for a checksum mismatch.
                    StabilityReporter.report(context, 1,
                            resp, msg);
                } else {
                    LOG.d(StringDecoderB.decode(new byte[]{}, 216),
                            StringDecryptor.decrypt2(new byte[]{}, 38));
                    StabilityReporter.report(context, 0, resp, msg);
                }
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // A failed download is only logged. The error is not used and nothing goes to
                // StabilityReporter.
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 231),
                        StringDecoderB.decode(new byte[]{}, 187));
            }
        }, null);
    }

}
