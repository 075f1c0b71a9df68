/*
 * Sends the module configuration request and filters the answer before reporting an update.
 * requestConfig collects device and version fields into a parameter map. It then hands
 * HttpReporter a parser that turns the JSON reply into a ModuleUpdateResponse, plus a load
 * callback that decides whether to forward it. ResultCallback.onResult is reached only when three
 * things hold: the server version is newer than the local one, the named module is not already
 * installed, and hasUpdate is true. Every other outcome, including a failed load, is only logged.
 */
package com.vivo.unionsdk.module.info.update.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleInfoManager;
import com.vivo.unionsdk.module.info.update.response.ModuleUpdateResponse;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.HttpReporter;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class ModuleConfigRequest {

    public static void requestConfig(final Context context, final ResultCallback callback) {
        // Every value in this map is a String, so numbers such as the SDK level are converted with
        // String.valueOf before being put.
        final HashMap<String, String> params = new HashMap<>();
        String uuid = DeviceInfoReporter.getInstance(context).getUuid();
        String str = StringDecoderB.decrypt(new byte[]{}, 231);
        params.put(str, uuid);

        String productName = Device.getProductName();
        str = StringDecryptor.decrypt(new byte[]{}, 252);
        params.put(str, productName);

        str = StringDecoderB.decrypt(new byte[]{}, 137);
        // Unlike the other entries, this value is a fixed decoded string rather than a reading
        // from the device or the module.
        params.put(str, StringDecryptor.decrypt(new byte[]{}, 165));

        str = StringDecryptor.decrypt(new byte[]{}, 133);
        params.put(str, Build.VERSION.RELEASE);

        str = StringDecoderB.decrypt(new byte[]{}, 95);
        params.put(str, String.valueOf(Build.VERSION.SDK_INT));

        str = StringDecryptor.decrypt(new byte[]{}, 159);
        params.put(str, NetworkUnit.getConnectionType(context));

        str = StringDecryptor.decrypt(new byte[]{}, 241);
        // A constant sent with every request; it is not read from the installed package.
        int clientVersion = 4771;
        params.put(str, String.valueOf(clientVersion));

        final ModuleInfo localInfo = ModuleInfoManager.getInstance(context).getModuleInfo();
        // With no stored module info, version 0 is sent, so any server version above 0 counts as
        // newer.
        final long localVersionCode = localInfo != null ? localInfo.versionCode : 0;

        str = StringDecoderB.decrypt(new byte[]{}, 131);
        params.put(str, String.valueOf(localVersionCode));


        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                String str = StringDecryptor.decrypt(new byte[]{}, 115);
                LOG.e(str, StringDecoderB.decrypt(new byte[]{}, 11));
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds because the parser below always returns a ModuleUpdateResponse.
                ModuleUpdateResponse response = (ModuleUpdateResponse) result;
                // Equal versions also stop here: local 12 against server 12 returns, while server
                // 13 moves on. When there is no local info, this check is skipped.
                if (localInfo != null && localInfo.versionCode >= response.versionCode) {
                    String str = StringDecryptor.decrypt(new byte[]{}, 107);
                    LOG.d(str, StringDecryptor.decrypt(new byte[]{}, 153));
                    return;
                }

                // Checked by the server's module name, so a module that is already present is not
                // fetched again even when the server's version is newer.
                if (ModuleInfoManager.getInstance(context).isModuleInstalled(response.moduleName)) {
                    String content = StringDecryptor.decrypt(new byte[]{}, 133) + response.moduleName;
                    String str = StringDecoderB.decrypt(new byte[]{}, 95);
                    LOG.d(str, content);
                    return;
                }

                // Even after both earlier checks pass, the server's own flag decides whether the
                // caller hears about the update.
                if (response.hasUpdate) {
                    callback.onResult(response);
                } else {
                    String str = StringDecryptor.decrypt(new byte[]{}, 76);
                    LOG.d(str, StringDecoderB.decrypt(new byte[]{}, 189));
                }
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject root) {
                ModuleUpdateResponse response = new ModuleUpdateResponse();
                // A null root yields hasUpdate false with the other fields left at their defaults,
                // so the success path never reaches ResultCallback.
                if (root == null) {
                    response.hasUpdate = false;
                    return response;
                }

                String str = StringDecoderB.decrypt(new byte[]{}, 6);
                response.hasUpdate = JsonParser.getBoolean(root, str);

                str = StringDecryptor.decrypt(new byte[]{}, 38);
                response.moduleName = JsonParser.getString(root, str);

                str = StringDecryptor.decrypt(new byte[]{}, 75);
                response.versionCode = JsonParser.getInt(root, str);

                str = StringDecoderB.decrypt(new byte[]{}, 69);
                response.downloadUrl = JsonParser.getString(root, str);

                // The value is read but not stored
                str = StringDecoderB.decrypt(new byte[]{}, 75);
                JsonParser.getLong(root, str);

                str = StringDecryptor.decrypt(new byte[]{}, 253);
                response.checksum = JsonParser.getString(root, str);

                return response;
            }
        };

        // The endpoint is a decoded string. HttpReporter delivers the reply to the parser and
        // callback defined above.
        String url = StringDecoderB.decrypt(new byte[]{}, 19);
        HttpReporter.request(url, params, dataLoadCallback, dataParser);
    }

    /**
     * Implemented by ModuleUpdateTask, which adds the Wi-Fi check before installing.
     */
    public interface ResultCallback {
        void onResult(ModuleUpdateResponse response);
    }
}
