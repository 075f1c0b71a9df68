/*
 * Converts between a string-keyed map and a query-string form. encodeParams joins entries in the
 * map's key order, URL-encoding each non-empty key and value, then URL-encodes the joined text
 * once more. parseParams takes the text after a marker, splits it into key/value tokens and keeps
 * their order in a LinkedHashMap.
 */
package com.vivo.secboxsdk.support;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryCodec {
  /**
   * A null value is not encoded and StringBuilder appends it as "null"; an empty map yields the
   * encoding of an empty string. Only non-last pairs get the trailing pair separator.
   */
  public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
    List keys = new ArrayList(params.keySet());
    StringBuilder builder = new StringBuilder();

    for(int i = 0; i < keys.size(); ++i) {
      String key = (String)keys.get(i);
      String value = params.get(key);
      if (!TextUtils.isEmpty(key)) {
        key = URLEncoder.encode(key, StringDecryptor.decrypt2(new byte[0], 225));
      }

      if (!TextUtils.isEmpty(value)) {
        value = URLEncoder.encode(value, StringDecoderB.decode(new byte[0], 60));
      }

      if (i == keys.size() - 1) {
        builder.append(key);
        builder.append(StringDecoderB.decode(new byte[0], 49));
        builder.append(value);
      } else {
        builder.append(key);
        builder.append(StringDecoderB.decode(new byte[0], 20));
        builder.append(value);
        builder.append(StringDecryptor.decrypt2(new byte[0], 150));
      }
    }

    return URLEncoder.encode(builder.toString(), StringDecryptor.decrypt2(new byte[0], 46));
  }

  // Returns null when the input holds a malformed or duplicate entry.
  public static Map<String, String> parseParams(String text) {
    Map<String, String> params = new LinkedHashMap<>();
    // Empty input, input without the marker, or nothing after the marker all give an empty map,
    // not null.
    if (TextUtils.isEmpty(text)) {
      return params;
    }

    String query = null;
    if (text.contains(StringDecryptor.decrypt2(new byte[0], 179))) {
      // Limit 2 splits at the first match only, so later markers stay inside the query.
      String[] parts = text.split(StringDecoderB.decode(new byte[0], 30), 2);
      if (parts != null && 2 == parts.length) {
        query = parts[1];
      }
    }

    if (!TextUtils.isEmpty(query)) {
      Scanner scanner = null;
      try {
        scanner = new Scanner(query);
        scanner.useDelimiter(StringDecryptor.decrypt2(new byte[0], 84));

        while(scanner.hasNext()) {
          String[] pair = scanner.next().split(StringDecryptor.decrypt2(new byte[0], 159), 2);
          if (pair.length > 2) {
            throw new SecBoxCipherException(StringDecoderB.decode(new byte[0], 189), -1000);
          }

          String key = pair[0];
          // A token with no key/value separator maps to an empty value.
          String value = pair.length == 1 ? "" : pair[1];
          // A repeated key raises an exception with code -1000, which the catch below turns into a
          // null result.
          if (params.containsKey(key)) {
            throw new SecBoxCipherException(StringDecoderB.decode(new byte[0], 180), -1000);
          }

          params.put(key, value);
        }
      } catch (Exception e) {
        String tag = StringDecoderB.decode(new byte[0], 214);
        StringBuilder message = new StringBuilder();
        TagLog.error(tag, message.append(StringDecryptor.decrypt2(new byte[0], 136)).append(e.getMessage()).toString());
        params = null;
      } finally {
        // Closes the scanner whether parsing succeeded or failed.
        if (scanner != null) {
           scanner.close();
        }

      }
    }

    return params;
  }
}
