/*
 * Represents one downloadable module's metadata and converts it to and from a JSON string.
 * fromJson and toJson read or build a JSONObject one field at a time, using keys produced by
 * StringDecoderB and StringDecryptor calls. Both methods catch every exception and return null or
 * an empty string instead of throwing. toString wraps toJson's output between two decoded strings,
 * and compareTo orders instances by versionCode alone.
 */
package com.vivo.unionsdk.module.info;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * 模块信息
 */
public class ModuleInfo implements Comparable<ModuleInfo> {
    public String packageName;
    public int versionCode;
    public int minVersionCode;
    public String downloadUrl;
    public String moduleName;
    public int size;
    public boolean enabled;

    @Override
    public int compareTo(ModuleInfo o) {
        if (o == null) {
            return 1;
        }
        return versionCode - o.versionCode;
    }

    /**
     * A missing key, a wrong value type or malformed input makes JSONObject throw, and the catch
     * turns that into null, so callers never get a partly filled object.
     */
    public static ModuleInfo fromJson(String json) {
        try {
            ModuleInfo moduleInfo = new ModuleInfo();
            JSONObject rootObj = new JSONObject(json);
            String str = StringDecoderB.decrypt(new byte[]{}, 103);
            moduleInfo.packageName = rootObj.getString(str);

            str = StringDecryptor.decrypt(new byte[]{}, 49);
            moduleInfo.versionCode = rootObj.getInt(str);

            str = StringDecoderB.decrypt(new byte[]{}, 37);
            moduleInfo.minVersionCode = rootObj.getInt(str);

            str = StringDecryptor.decrypt(new byte[]{}, 147);
            moduleInfo.downloadUrl = rootObj.getString(str);

            str = StringDecoderB.decrypt(new byte[]{}, 184);
            moduleInfo.moduleName = rootObj.getString(str);

            str = StringDecoderB.decrypt(new byte[]{}, 211);
            moduleInfo.size = rootObj.getInt(str);

            str = StringDecoderB.decrypt(new byte[]{}, 194);
            moduleInfo.enabled = rootObj.getBoolean(str);
            return moduleInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null argument or a failing put ends in the catch, so callers receive an empty string
     * rather than an exception.
     */
    public static String toJson(ModuleInfo moduleInfo) {
        try {
            JSONObject root = new JSONObject();

            String str = StringDecryptor.decrypt(new byte[]{}, 95);
            root.put(str, moduleInfo.packageName);

            str = StringDecoderB.decrypt(new byte[]{}, 8);
            root.put(str, moduleInfo.versionCode);

            str = StringDecryptor.decrypt(new byte[]{}, 251);
            root.put(str, moduleInfo.minVersionCode);

            str = StringDecoderB.decrypt(new byte[]{}, 224);
            root.put(str, moduleInfo.downloadUrl);

            str = StringDecryptor.decrypt(new byte[]{}, 234);
            root.put(str, moduleInfo.moduleName);

            str = StringDecryptor.decrypt(new byte[]{}, 62);
            root.put(str, moduleInfo.size);

            str = StringDecoderB.decrypt(new byte[]{}, 177);
            root.put(str, moduleInfo.enabled);

            return root.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        // Because this is built on toJson, a serialisation failure shows up here as just the two
        // surrounding strings.
        return StringDecryptor.decrypt(new byte[]{}, 5)
                + toJson(this)
                + StringDecoderB.decrypt(new byte[]{}, 171);
    }
}
