/*
 * Checks that PayParams copies a map of extras in and converts back to a map with PayParams.toMap,
 * adding its own fields. applyFrom copies two values from a PayConfig. The keys for those fields
 * come from two decoders called with empty data. The second test shows that a failure code sets an
 * error message, and that a later code of 0 leaves that message in place.
 */
package app.pay.params;

import static org.junit.Assert.assertEquals;

import com.paysdk.core.model.PayConfig;

import java.util.HashMap;

import org.junit.Test;

import sdk.common.util.strings.codec.AltStringDecoder;
import sdk.common.util.strings.codec.StringDecoder;

public class PayParamsTest {

    @Test
    public void mapsParamsBothWays() {
        HashMap<String, String> in = new HashMap<>();
        in.put("sku", "gem_pack");
        // An entry with an empty key is kept on the way in but does not come back out of toMap.
        in.put("", "dropped on the way back");
        PayParams params = new PayParams(in);
        assertEquals("gem_pack", params.getExtras().get("sku"));
        params.setAmount(6.5f);
        params.setOrderNo("A1");
        // The two PayConfig values come back from toMap as the strings "2" and "3".
        params.applyFrom(new PayConfig(2, 3));

        HashMap<String, String> out = PayParams.toMap(params);
        assertEquals("gem_pack", out.get("sku"));
        assertEquals("6.5", out.get(StringDecoder.decode(new byte[0], 201)));
        assertEquals("A1", out.get(AltStringDecoder.decode(new byte[0], 239)));
        assertEquals("2", out.get(AltStringDecoder.decode(new byte[0], 137)));
        assertEquals("3", out.get(StringDecoder.decode(new byte[0], 90)));
        // "-4" is never set by the test, so this field comes out with the value PayParams holds by
        // default.
        assertEquals("-4", out.get(StringDecoder.decode(new byte[0], 132)));
        // The 17 entries are the one extra, "sku", plus the fields PayParams writes itself; the
        // empty-key entry is not among them.
        assertEquals(17, out.size());
    }

    @Test
    public void failureCodesCarryTheirMessage() {
        PayParams params = new PayParams();
        params.setResultCode(-2);
        assertEquals(StringDecoder.decode(new byte[0], 18), params.getErrorMessage());
        params.setResultCode(0);
        assertEquals(0, params.getResultCode());
        // Setting code 0 does not reset the message set for -2.
        assertEquals(StringDecoder.decode(new byte[0], 18), params.getErrorMessage());
    }
}
