/*
 * Runs the module update check. checkUpdate asks ModuleConfigRequest for the server config, and
 * its callback logs the module name. It then passes the response through handleUpdate to
 * PluginApkInstaller only when Wi-Fi is connected. On any other network the response is dropped
 * without a retry.
 */
package com.vivo.unionsdk.module.info.update;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.module.info.update.request.ModuleConfigRequest;
import com.vivo.unionsdk.module.info.update.request.PluginApkInstaller;
import com.vivo.unionsdk.module.info.update.response.ModuleUpdateResponse;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class ModuleUpdateTask {

    /**
     * Public entry point that skips the null and network checks in checkUpdate and goes straight
     * to download and install.
     */
    public static void handleUpdate(Context context, ModuleUpdateResponse response) {
        downloadAndInstall(context, response);
    }

    public static void checkUpdate(final Context context) {
        ModuleConfigRequest.requestConfig(context, new ModuleConfigRequest.ResultCallback() {
            @Override
            public void onResult(ModuleUpdateResponse response) {
                // A null response is logged and ends the check, with nothing downloaded.
                if (response == null) {
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 69), StringDecryptor.decrypt(new byte[]{}, 72));
                    return;
                }

                String content = StringDecoderB.decrypt(new byte[]{}, 21) + response.moduleName;
                LOG.d(StringDecoderB.decrypt(new byte[]{}, 32), content);

                // Updates are only fetched over Wi-Fi
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoderB.decrypt(new byte[]{}, 110), StringDecoderB.decrypt(new byte[]{}, 209));
                    ModuleUpdateTask.handleUpdate(context, response);
                }
            }
        });
    }

    /**
     * Delegates directly, so the downloading and installing logic lives in PluginApkInstaller.
     */
    private static void downloadAndInstall(Context context, ModuleUpdateResponse response) {
        PluginApkInstaller.downloadAndInstall(context, response);
    }
}
