/*
 * Maps integer codes to display strings through a lazily filled table. It also offers parse
 * helpers that put a fixed string before a code's decimal text and read the result back as an int.
 * getString and getStringOrDefault share the static table, and the first lookup that finds it
 * empty fills it.
 */
package com.vivo.mobilead.unified.base.text;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;

public class CodeStrings {

    /**
     * Joins the fixed prefix with the code's digits and parses the result; if that is not a valid
     * int, for example because it exceeds the int range, the code is returned unchanged. The four
     * methods below follow the same pattern, each with its own prefix.
     */
    public static int parseCode(int code){

        try {
            return Integer.parseInt(StringDecoder.decode(new byte[]{}, 86) + code);
        }catch (Exception e){
            return code;
        }

    }
    public static int parseAltCode(int code){
        try {
            return Integer.parseInt(StringDecoder.decode(new byte[]{}, 98) + code);
        }catch (Exception e){
            return code;
        }
    }
    public static int parseShortCode(int code){
        try {
            return Integer.parseInt(StringDecoder.decode(new byte[]{}, 214) + code);
        }catch (Exception e){
            return code;
        }
    }
    public static int parseLongCode(int code){
        try {
            return Integer.parseInt(StringDecryptor.decrypt(new byte[]{}, 85) + code);
        }catch (Exception e){
            return code;
        }
    }
    public static int parseTagCode(int code){
        try {
            return Integer.parseInt(StringDecryptor.decrypt(new byte[]{}, 88) + code);
        }catch (Exception e){
            return code;
        }
    }

    /**
     * Keyed by code; it stays empty until initStringTable runs.
     */
    private static SparseArray<String> stringTable = new SparseArray();

    public static String getString(int code){
        // An empty table triggers filling, so the first call of either getter loads all nine
        // entries.
        if(stringTable.size() == 0){
            initStringTable();
        }
        String s = stringTable.get(code);
        // Codes with no entry, such as 20004, get a fixed fallback string instead of null.
        if(TextUtils.isEmpty(s)){
            return StringDecryptor.decrypt(new byte[]{}, 4);
        }
        return s;
    }

    public static String getStringOrDefault(int code,String defaultValue){
        if(stringTable.size() == 0){
            initStringTable();
        }
        String s = stringTable.get(code);
        // Same lookup as getString, but the caller supplies the fallback.
        if(TextUtils.isEmpty(s)){
            return defaultValue;
        }
        return s;
    }

    private static void initStringTable() {
        stringTable.put(2, StringDecoder.decode(new byte[]{}, 227));
        stringTable.put(4, StringDecryptor.decrypt(new byte[]{}, 238));
        stringTable.put(5, StringDecryptor.decrypt(new byte[]{}, 216));
        stringTable.put(20001, StringDecoder.decode(new byte[]{}, 55));
        stringTable.put(20002, StringDecryptor.decrypt(new byte[]{}, 143));
        stringTable.put(20003, StringDecoder.decode(new byte[]{}, 244));
        stringTable.put(20005, StringDecryptor.decrypt(new byte[]{}, 168));
        stringTable.put(20006, StringDecryptor.decrypt(new byte[]{}, 219));
        stringTable.put(20007, StringDecryptor.decrypt(new byte[]{}, 36));
    }

}
