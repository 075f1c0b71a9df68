/*
 * Checks that the app's own manifest declares a named activity and requests every permission
 * listed in RequiredPermissions, throwing IllegalStateException at the first missing entry.
 * checkPermissions uses hasRequestedPermission for the manifest test and only logs permissions
 * that are requested but not granted.
 */
package com.vivo.mobilead.util.manifest;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

public class ManifestChecker {

    private static String TAG = "CheckManifestUtils";

    /**
     * 检查Activity是否在AndroidManifest.xml中声明，未声明则抛出异常
     */
    public static boolean checkActivityDeclared(Context context, String string) {
        // An explicit component in the app's own package resolves only if that exact class is
        // declared, so the method returns true or throws, never false.
        Intent intent = new Intent();
        PackageManager manager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), string);

        ResolveInfo info = manager.resolveActivity(intent, 0);
        if (info == null) {
            Log.i(TAG, string + StringDecoder.decrypt(new byte[]{}, 192));

            throw new IllegalStateException(StringDecoder.decrypt(new byte[]{}, 208) + string
                    + StringDecryptor.decrypt(new byte[]{}, 157));
        }
        return true;
    }


    /**
     * 检查application的AndroidManifest.xml是否配置了权限<br/>
     * 备注：<br/>
     * PackageManager.checkPermission(String,String)结果如下：<br/>
     * PackageManager.PERMISSION_DENIED(-1)由于权限配置，没有访问权.<br/>
     * PERMISSION_GRANTED(0)有访问权，具体可以访问哪些，在AndroidManifest.xml中有Permission配置.<br/>
     */
    public static void checkPermissions(Context context)  {

        PackageManager pm = context.getPackageManager();
        String appPackageName = context.getPackageName();

        // The first permission missing from the manifest throws, so permissions after it in the
        // array are not checked.
        for (String permission : RequiredPermissions.permissions) {
            if (!hasRequestedPermission(permission, context)) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 8));
                throw new IllegalStateException(StringDecoder.decrypt(new byte[]{}, 87)
                        + permission + StringDecryptor.decrypt(new byte[]{}, 214));
            }

            // A permission that is requested but not granted, for example a runtime permission not
            // yet allowed, is only logged and does not stop the loop.
            if (PackageManager.PERMISSION_DENIED == pm.checkPermission(permission,
                    appPackageName)) {

                LogUtil.log(TAG, StringDecoder.decrypt(new byte[]{}, 72) + permission);
            }
        }

    }

    /**
     * 检查APP是否声明了指定的permission
     */
    public static boolean hasRequestedPermission(String permission, Context context) {

        try {
            // 获取所有的permission
            PackageManager pm = context.getPackageManager();
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in; that array is
            // null when the manifest requests none, which gives false.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String r : permissions) {
                    if (r.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup failure counts as not requested, so checkPermissions then throws for that
            // permission.
            e.printStackTrace();
        }
        return false;
    }

}
