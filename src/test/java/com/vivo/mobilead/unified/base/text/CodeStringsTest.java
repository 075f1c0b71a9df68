/*
 * Checks the code-to-message table. Codes without a recognised prefix pass through parseCode and
 * parseTagCode unchanged. getString returns a table message, and getStringOrDefault returns a
 * table message or the caller's default.
 */
package com.vivo.mobilead.unified.base.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

/** Error codes and their messages. */
@RunWith(RobolectricTestRunner.class)
public class CodeStringsTest {

    @Test
    public void codeWithoutANumericPrefixStaysAsItIs() {
        // the prefixes are hidden strings; one that is no number leaves the code unchanged
        assertEquals(402121, CodeStrings.parseCode(402121));
        assertEquals(7, CodeStrings.parseTagCode(7));
    }

    @Test
    public void messagesComeFromTheTableOrTheDefault() {
        assertEquals(StringDecoder.decode(new byte[]{}, 227), CodeStrings.getString(2));
        assertEquals(StringDecryptor.decrypt(new byte[]{}, 143), CodeStrings.getStringOrDefault(20002, "x"));
        // Code 99 has no own entry. getString returns a fixed message for it, while
        // getStringOrDefault returns the given default.
        assertEquals(StringDecryptor.decrypt(new byte[]{}, 4), CodeStrings.getString(99));
        assertEquals("sub-7", CodeStrings.getStringOrDefault(99, "sub-7"));
    }
}
