/*
 * Builds a request whose parameter map is filled with device info when it is built, then encrypted
 * and signed the first time the URL is asked for. Type 1 puts the parameters into the URL and
 * encrypts and signs the whole URL. Other types keep the URL as given and encrypt chosen
 * parameters inside the map, which is also returned as the headers. getUrl changes that map, so
 * the headers only carry the encrypted values and the signature once getUrl has run. Responses are
 * read as text, parsed as JSON and passed to the given parser.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ExceptionReporter;
import com.vivo.mobilead.parser.JsonParser2;
import com.vivo.mobilead.util.CryptoManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends ApiRequest {
    /**
     * Null or empty means the URL has not been built yet; once set, getUrl returns it without
     * encrypting again.
     */
    private String cachedUrl;
    /**
     * Never null after the constructor; it is the source for URL substitution and is also returned
     * as the headers map.
     */
    protected HashMap<String, String> params;
    private JsonParser2 responseParser;

    public EncryptedRequest(int method, String url, HashMap<String, String> params, ResponseListener responseListener, JsonParser2 parser) {
        super(method, url, responseListener);
        this.params = params;
        this.responseParser = parser;
        setEncryptEnabled(true);
        // A null map is replaced before device info is added, so fillDeviceInfo and later calls
        // always get a map.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        ParamUtils.fillDeviceInfo(this.params);
    }

    @Override
    public Object parse(HttpResponse httpResponse) throws RequestException {
        try {
            try {
                byte[] data = new byte[0];
                try {
                    // If reading fails, data stays empty, so an empty body goes on to the JSON
                    // step instead of stopping here.
                    data = HttpUtil.readStreamToBytes(httpResponse.inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String body = new String(data, HttpUtil.parseCharset(httpResponse.headers, StringDecryptor.decrypt2(new byte[0], 123)));
                String decrypted;
                JSONObject jSONObject;
                try {
                    decrypted = HttpUtil.asIs(body);
                    jSONObject = new JSONObject(decrypted);
                    LogUtil.d(StringDecryptor.decrypt2(new byte[0], 37), StringDecryptor.decrypt2(new byte[0], 116) + decrypted);
                } catch (JSONException e) {
                    // Malformed JSON gives code 402120; any other failure in this block gives
                    // 402121.
                    LogUtil.e(StringDecryptor.decrypt2(new byte[0], 104), StringDecryptor.decrypt2(new byte[0], 33), e);
                    throw new RequestException(402120, StringDecoderB.decode(new byte[0], 145));
                } catch (Exception e) {
                    LogUtil.e(StringDecryptor.decrypt2(new byte[0], 32), StringDecryptor.decrypt2(new byte[0], 13), e);
                    throw new RequestException(402121, StringDecoderB.decode(new byte[0], 44));
                }
                JsonParser2 jsonParser2 = this.responseParser;
                // With no parser set, a valid response yields null.
                return jsonParser2 != null ? jsonParser2.parse(jSONObject) : null;
            } catch (JSONException e) {
                LogUtil.e(StringDecoderB.decode(new byte[0], 151), StringDecoderB.decode(new byte[0], 222), e);
                throw new RequestException(402121, StringDecoderB.decode(new byte[0], 27));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(StringDecoderB.decode(new byte[0], 158), StringDecryptor.decrypt2(new byte[0], 81), e);
            throw new RequestException(402121, StringDecoderB.decode(new byte[0], 27));
        }
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(this.cachedUrl)) {
            CryptoManager cryptoManager = CryptoManager.getInstance();
            String url = super.getUrl();
            int type = getType();
            String encrypted = "";
            boolean success = true;
            // Non-type-1 requests keep the URL unchanged and carry their data in the parameter
            // map.
            if (type != 1) {
                this.cachedUrl = url;
                if (isEncryptEnabled()) {
                    try {
                        byte[] key = cryptoManager.getKey();
                        // Only the keys listed by getKeys are encrypted; the encrypted entries are
                        // merged into params next to the plain ones.
                        Map<String, String> encryptedParams = cryptoManager.encryptParams(ParamUtils.filterParams(this.params, ParamUtils.getKeys()), key);
                        if (encryptedParams != null && encryptedParams.size() > 0) {
                            this.params.putAll(encryptedParams);
                        }
                    } catch (Throwable t) {
                        // The report includes three param values, or empty strings if the map is
                        // null; success is cleared so the plain keys are kept.
                        HashMap<String, String> hashMap = this.params;
                        ExceptionReporter.getInstance().report(t, true, hashMap != null ? hashMap.get(StringDecoderB.decode(new byte[0], 21)) : "", hashMap != null ? hashMap.get(StringDecoderB.decode(new byte[0], 73)) : "", hashMap != null ? hashMap.get(StringDecryptor.decrypt2(new byte[0], 95)) : "");
                        VOpenLog.w(StringDecryptor.decrypt2(new byte[0], 127), StringDecoderB.decode(new byte[0], 77) + t.getMessage());
                        success = false;
                    }
                }
                // The signature covers the map as it stands, with encrypted entries added and
                // plain values still present.
                HttpUtil.putSignature(this.cachedUrl, this.params);
                if (isEncryptEnabled() && success) {
                    // Plain values are removed only after signing and only if encryption worked,
                    // so a failure falls back to sending plaintext.
                    for (String paramKey : ParamUtils.getKeys()) {
                        this.params.remove(paramKey);
                    }
                }
            } else {
                // For type 1 the parameters are put into the URL, and that whole string is what
                // gets encrypted.
                String replaceParams = ParamUtils.replaceParams(url, this.params);
                if (isEncryptEnabled()) {
                    try {
                        encrypted = cryptoManager.encrypt(replaceParams, cryptoManager.getKey());
                    } catch (Throwable t) {
                        VOpenLog.w(StringDecoderB.decode(new byte[0], 219), StringDecryptor.decrypt2(new byte[0], 82) + t.getMessage());
                        success = false;
                    }
                } else {
                    encrypted = "";
                }
                String signature;
                // Taken when encryption is off or failed: the plain URL is signed and the
                // signature is appended to it.
                if (!isEncryptEnabled() || !success) {
                    signature = HttpUtil.signWithParams(replaceParams, true, "", false);
                    url = HttpUtil.appendParam(replaceParams, StringDecoderB.decode(new byte[0], 253), signature);
                } else {
                    signature = HttpUtil.signWithParams(replaceParams, false, encrypted, false);
                    // On success the request URL becomes the encrypted string with the signature
                    // appended.
                    url = HttpUtil.appendParam(encrypted, StringDecryptor.decrypt2(new byte[0], 135), signature);
                }
                LogUtil.d(StringDecryptor.decrypt2(new byte[0], 178), StringDecryptor.decrypt2(new byte[0], 216) + url);
                this.cachedUrl = url;
            }
            // success starts true, so it stays true when encryption is disabled and is false only
            // after a caught failure.
            setEncrypted(success);
        }
        return this.cachedUrl;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live params map, so it changes whenever getUrl changes the map.
        return this.params;
    }
}
