/*
 * Runs three manifest checks through one shared instance: requested permissions and one required
 * activity via ManifestChecker, then an integer meta-data value. runChecks calls them in that
 * order, and because each failure throws IllegalStateException, a failed check skips the ones
 * after it.
 */
package com.vivo.mobilead.util.manifest;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.mobilead.util.LogUtil;

/**
 * Manifest配置检查
 */
public class ManifestGuard {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ManifestGuard instance;

    /**
     * 禁止外部创建
     */
    private ManifestGuard() {
    }

    public static ManifestGuard getInstance() {
        if (instance == null) {
            synchronized (ManifestGuard.class) {
                // Rechecked under the lock so two threads that both saw null do not each create an
                // instance.
                if (instance == null) {
                    instance = new ManifestGuard();
                }
            }
        }
        return instance;
    }

    /**
     * 检查application的Manifest权限配置
     */
    public void checkManifestPermissions(Context context) {

        ManifestChecker.checkPermissions(context);
    }

    public void runChecks(Context context) {
        checkManifestPermissions(context);
        checkRequiredActivity(context);
        checkMetadata(context);
    }

    /**
     * 检查activity，目前只有单activity
     *
     * @return 验证是否成功
     */
    public boolean checkRequiredActivity(Context context) {

        // Returns true or throws, so a false result never reaches callers.
        return ManifestChecker.checkActivityDeclared(context,
                StringDecryptor.decrypt(new byte[]{}, 111));
    }

    /**
     * 校验Manifest中meta-data配置的值，读取成功但值不符时抛出异常
     */
    private void checkMetadata(Context context) {
        int tag = -1;
        boolean error = false;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // A missing key yields the default 0 and so throws below; a null metaData bundle
            // throws here instead and is swallowed by the catch.
            tag = metaData.getInt(StringDecryptor.decrypt(new byte[]{}, 30), 0);
            LogUtil.log(StringDecoder.decrypt(new byte[]{}, 22),
                    StringDecryptor.decrypt(new byte[]{}, 93) + tag);
        } catch (Exception e) {
            error = true;
            LogUtil.log(StringDecryptor.decrypt(new byte[]{}, 82),
                    StringDecoder.decrypt(new byte[]{}, 243));
        }
        // Only a successful read of a value other than 6244 throws; a failed lookup is logged and
        // the check passes.
        if (!error && tag != 6244) {
            LogUtil.log(StringDecoder.decrypt(new byte[]{}, 227),
                    StringDecryptor.decrypt(new byte[]{}, 17));
            throw new IllegalStateException(
                    StringDecoder.decrypt(new byte[]{}, 220));
        }
    }
}
