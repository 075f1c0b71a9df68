/*
 * Collects the static field values of a class whose name is decoded from a fixed byte array. It
 * returns them as lower-cased field names mapped to their string values. The flag chooses which
 * decoded name list filters the fields. When the flag is true, one extra field value is first
 * fetched through ReflectUtils and stored under its own decoded key. Any exception outside that
 * extra lookup ends the scan and returns what was gathered so far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.antifraud.codec.ReflectUtils;
import com.vivo.mobilead.antifraud.codec.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StaticFieldReader {
    public static HashMap<String, String> readStaticFields(boolean readBuild) {
        HashMap<String, String> staticMap = new HashMap<>();
        try {
            byte[] encodedClassName = new byte[32];
            encodedClassName[0] = 5;
            encodedClassName[1] = 96;
            encodedClassName[2] = 89;
            encodedClassName[3] = 104;
            encodedClassName[4] = 81;
            encodedClassName[5] = 51;
            encodedClassName[6] = 11;
            encodedClassName[7] = 111;
            encodedClassName[8] = 86;
            encodedClassName[9] = 102;
            encodedClassName[10] = 95;
            encodedClassName[11] = 105;
            encodedClassName[12] = 80;
            encodedClassName[13] = 50;
            encodedClassName[14] = 86;
            encodedClassName[15] = 103;
            encodedClassName[16] = 94;
            encodedClassName[17] = 110;
            encodedClassName[18] = 86;
            encodedClassName[19] = 53;
            encodedClassName[20] = 81;
            encodedClassName[21] = 96;
            encodedClassName[22] = 2;
            encodedClassName[23] = 102;
            encodedClassName[24] = 94;
            encodedClassName[25] = 63;
            encodedClassName[26] = 6;
            encodedClassName[27] = 48;
            encodedClassName[28] = 9;
            encodedClassName[29] = 58;
            encodedClassName[30] = 3;
            encodedClassName[31] = 97;
            String clazzName = StringUtils
                    .decode(StringDecoderB.decode(encodedClassName, 60));
            // Fields are found before the flag branch, so both branches filter the same array.
            Field[] fields = ReflectUtils.findFields(clazzName);
            String patternStr;

            if (readBuild) {
                // This inner try keeps a failure in reading the single extra field from stopping
                // the filtered scan below.
                try {
                    Object serial = ReflectUtils.getFieldValue(clazzName
                            , StringUtils.decode(StringDecoderB.decode(new byte[]{}
                                    , 236)));
                    if (serial != null) {
                        staticMap.put(StringUtils.decode(StringDecryptor.decrypt2
                                        (new byte[]{}, 140)), serial.toString());
                    }
                } catch (Throwable throwable) {
                }
                patternStr = StringDecoderB.decode(new byte[]{}, 0);
            } else {
                patternStr = StringDecryptor.decrypt2(new byte[]{}, 161);
            }
            // Both branch results pass through this same second decode, so each list is decoded
            // the same way.
            patternStr = StringUtils.decode(patternStr);
            // Keep the static fields whose lower-case name occurs in the decoded list
            for (Field field : fields) {
                // Making each field accessible lets non-public fields be read. Without it, get
                // would throw for them and end the scan.
                field.setAccessible(true);
                // The lower-cased name is used both for matching and as the stored key, so
                // matching ignores the field's original case.
                String fieldName = field.getName().toLowerCase();
                // This is a substring test, so a short name such as "id" matches whenever those
                // letters appear anywhere in the list, not only as a whole entry.
                if (patternStr.contains(fieldName)) {
                    // Passing null reads the static value. Any exception here, such as from a null
                    // value or a non-static field, ends the loop and keeps only the fields already
                    // put.
                    staticMap.put(fieldName, field.get(null).toString());
                }
            }
        } catch (Exception exception) {
        }
        return staticMap;
    }
}
