/*
 * Builds the parameter map for one ad request when the task is constructed, and sends it and hands
 * the parsed ad list to a listener when the task is called. The constructor gathers caller
 * arguments, a stored preference, client and screen details, manager-supplied ids and encoded
 * headers into one string map. It then wraps that map in an EncryptedRequest whose ListParser is
 * tied to the ad type and subtype. call() only runs that prepared request through an
 * HttpRequestTask, so the map is fixed once construction finishes.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.parser.ListParser;
import com.vivo.mobilead.util.AdUnitProvider;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ClientInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdLoadTask implements Callable<List<AdModel>> {


    /**
     * Built once in the constructor and reused by every call(), so repeated calls resend the same
     * parameters.
     */
    private EncryptedRequest request;
    private AdLoadListener listener;


    public AdLoadTask(String positionId, String cptId, int adType, int maxPrice, int priceType,
                      int priceLevel, int platform, String adUnit, Map<String,String> ecpmInfo,
                      HashMap<String, String> headers, AdLoadListener listener, int subType, int imageFlags,
                      String appKey,String tag, int styleGroup, int enableCache) {


        this.listener = listener;
        ClickReporter.record(adType);

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoderB.decrypt2(new byte[]{}, 224), positionId);
        params.put(StringDecoderB.decrypt2(new byte[]{}, 77), appKey);

        // Caller-supplied bid entries are merged before the fixed keys below, so any of them
        // sharing a key with a later put is overwritten by it.
        if (ecpmInfo != null){
            params.putAll(ecpmInfo);

        }
        // -1 means no image flags; any other value, including 0, is sent as its decimal string,
        // e.g. 3 becomes "3".
        if(imageFlags != -1){
            String valueOf = String.valueOf(imageFlags);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 125), valueOf );
        }
        // A tag is sent only when it is non-null and non-empty, and a styleGroup of 0 is treated
        // as unset and left out.
        if(!TextUtils.isEmpty(tag)){
            params.put(StringDecoderB.decrypt2(new byte[]{}, 172), tag );
        }
        if(styleGroup != 0){
            String valueOf = String.valueOf(styleGroup);
            params.put(StringDecoderB.decrypt2(new byte[]{}, 11), valueOf );
        }
        // Unlike the optional values above, the cache flag is sent even when it is 0.
        String cacheValue = String.valueOf(enableCache);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 236), cacheValue);
        // A null or empty cptId becomes the empty string, so the later put never stores null.
        cptId = TextUtils.isEmpty(cptId) ? "" : cptId;
        // Exactly one type-specific branch runs. Type 2 reads an int preference (defaulting to 1
        // when absent) plus a fixed pair, type 4 sends maxPrice, type 5 sends subType, and every
        // other type sends the current ClickReporter value.
        switch (adType) {
            case 2:
                String valueOf = String.valueOf(com.vivo.mobilead.prefs.PrefsManager.getInstance().getPreferences().getInt(StringDecoderB.decrypt2(new byte[]{},
                        209), 1));
                params.put(StringDecoderB.decrypt2(new byte[]{}, 22), valueOf);
                params.put(StringDecoderB.decrypt2(new byte[]{}, 56), StringDecoderB.decrypt2(new byte[]{}, 3));
                break;
            case 4:
                String maxPriceValue = String.valueOf(maxPrice);
                params.put(StringDecoderB.decrypt2(new byte[]{}, 183), maxPriceValue);
                break;
            case 5:
                String subTypeValue = String.valueOf(subType);
                params.put(StringDecoderB.decrypt2(new byte[]{}, 10), subTypeValue);
                break;
            default:
                String recordValue = String.valueOf(ClickReporter.current());
                params.put(StringDecoderB.decrypt2(new byte[]{}, 18), recordValue);
                break;

        }
        // Sent for every ad type, independent of the switch above.
        String currentRecord = String.valueOf(ClickReporter.current());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 176), currentRecord);
        String priceTypeValue = String.valueOf(priceType);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 190), priceTypeValue);
        params.put(StringDecoderB.decrypt2(new byte[]{}, 172), cptId);

        // Headers are serialised to JSON and then Base64-encoded; an empty JSON string means no
        // header entry is added at all.
        String reqHeader = HttpUtil.mapToJson(headers);
        if (!TextUtils.isEmpty(reqHeader)) {
            String encodedHeader = HttpUtil.base64Encode(reqHeader);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 84), encodedHeader);
        }
        String useragent = ClientInfo.getInstance().getUserAgent();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 121), useragent);
        // The server-provided ad unit is looked up only on vivo devices with the client feature
        // enabled.
        if (SystemUtils.isVivoPhone() && ClientInfo.getInstance().isFeatureEnabled()) {
            String serverAdUnit = AdUnitProvider.getInstance().getAdUnit(adType);
            params.put(StringDecryptor.decrypt2(new byte[]{}, 77), serverAdUnit);
        }

        // Screen size and cache info both need a Context; if the manager has none yet, both are
        // skipped and the request is still built.
        Context context = com.vivo.mobilead.manager.VivoAdManager.getInstance().getContext();
        if (context != null) {
            com.vivo.ad.model.ScreenSize screen = com.vivo.mobilead.manager.ScreenManager.getInstance().getScreenSize(context);

            if (screen != null) {
                int width = screen.getWidth();
                int height = screen.getHeight();

                String str_width = String.valueOf(width);

                params.put(StringDecryptor.decrypt2(new byte[]{}, 78), str_width);
                String str_height = String.valueOf(height);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 166), str_height);
            }

            // Cache info is read only on vivo devices, and only inside the Context check.
            if(SystemUtils.isVivoPhone()){
                String cacheInfo = com.vivo.ad.cache.CacheInfo.read(context);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 167), cacheInfo);
            }
        }
        // The price level is sent only when priceType is 2 and adType is 5; e.g. priceType 2 with
        // adType 4 sends no level.
        if (2 == priceType) {
            if (5 == adType) {
                String maxLevelList = String.valueOf(priceLevel);
                params.put(StringDecryptor.decrypt2(new byte[]{}, 170), maxLevelList);
            }
        }

        // Flow id, platform and extra info are added unconditionally, after all optional entries.
        String flowId = com.vivo.mobilead.manager.VivoAdManager.getInstance().getFlowId();
        params.put(StringDecoderB.decrypt2(new byte[]{}, 192), flowId);
        String platformValue = String.valueOf(platform);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 126), platformValue);
        String extras = com.vivo.mobilead.util.AppConfig.getInstance().getExtraInfo();
        params.put(StringDecoderB.decrypt2(new byte[]{}, 143), extras);

        // Request type 2 goes to the configured ad URL with no response listener, and the
        // ListParser turns the response into AdModels for this adType and subType.
        request = new EncryptedRequest(2,
                com.vivo.mobilead.model.ServerConfig.AD_URL, params,
                null, new ListParser(adType, subType));

    }


    /**
     * A RequestException is reported to the listener with its code and message and turns into a
     * null return; any other exception propagates to whoever invoked call().
     */
    @Override
    public List<AdModel> call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request);

        try {
            List<AdModel> adList = (List<AdModel>) task.execute();

            // The listener is optional, and the list is returned whether or not it is notified.
            if (listener != null) {
                listener.onAdLoaded(adList);
            }
            return adList;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onAdFailed(e.getErrorCode(), e.getErrorMsg());
            }
        }
        return null;
    }
}
