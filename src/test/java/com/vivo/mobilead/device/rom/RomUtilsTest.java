/*
 * Tests RomUtils' device-family checks against Build values set through ShadowBuild. Before each
 * test, setUp resets the manufacturer and brand to a neutral value so that no family matches at
 * the start.
 */
package com.vivo.mobilead.device.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RomUtilsTest {

    @Before
    public void setUp() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setBrand("acme");
    }

    @Test
    public void romIsToldByManufacturerOrBrand() {
        assertFalse(RomUtils.isRomOne());
        // The value is upper-cased, so a true result shows the check ignores case.
        ShadowBuild.setManufacturer(StringDecryptor.decrypt(new byte[]{}, 40).toUpperCase());
        assertTrue(RomUtils.isRomOne());
        assertFalse(RomUtils.isRomTwo());

        // Changing the brand alone, with the manufacturer still matching the first family,
        // switches the second family on.
        ShadowBuild.setBrand(StringDecoder.decode(new byte[]{}, 108));
        assertTrue(RomUtils.isRomTwo());
        // The same brand also marks the eighth family.
        assertTrue(RomUtils.isRomEight());
    }

    @Test
    public void namedVendorMatchesByContainsOrPrefix() {
        assertFalse(RomUtils.isRomNamedVendor());
        // The name sits inside other text, so only a contains match can make this true.
        ShadowBuild.setManufacturer("X" + StringDecryptor.decrypt(new byte[]{}, 57) + "y");
        assertTrue(RomUtils.isRomNamedVendor());
        // The name is followed by more text, which covers the prefix form.
        ShadowBuild.setManufacturer(StringDecryptor.decrypt(new byte[]{}, 182) + "phone");
        assertTrue(RomUtils.isRomNamedVendor());
        // An empty manufacturer matches no vendor.
        ShadowBuild.setManufacturer("");
        assertFalse(RomUtils.isRomNamedVendor());
    }

    @Test
    public void propertyReadFailsToEmpty() {
        // The properties class name is hidden, so the reflective read fails and gives "".
        assertEquals("", RomUtils.getProp("ro.build.display.id", "fallback"));
        // With the property read failing, both property checks come out false.
        assertFalse(RomUtils.hasRomProp());
        assertFalse(RomUtils.hasRomPropAlt());
    }
}
