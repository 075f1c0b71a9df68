/*
 * Checks that PermissionRow binds a Permission parsed from JSON into a LinearLayout whose first
 * text shows the title and whose second shows the description followed by text from a
 * StringDecryptor call. It also checks that binding again returns the same view with new text, and
 * that a row built with a null context gives no view.
 */
package com.vivo.ad.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.crypto.StringDecryptor;

import com.vivo.ad.model.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionRowTest {
    @Test
    public void rowShowsThePermissionItIsBoundTo() throws Exception {
        PermissionRow row = new PermissionRow(RuntimeEnvironment.getApplication());
        // The JSON uses unquoted keys and single quotes, both of which the org.json parser
        // accepts.
        View view = row.bind(new Permission(new JSONObject("{title:'Camera', describe:'Takes photos'}")));
        LinearLayout layout = (LinearLayout) view;
        assertEquals("Camera", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Takes photos" + StringDecryptor.decrypt2(new byte[]{}, 189),
                ((TextView) layout.getChildAt(1)).getText().toString());

        // Binding another permission reuses the row's view.
        assertSame(view, row.bind(new Permission(new JSONObject("{title:'Location', describe:'Finds you'}"))));
        // After rebinding, only the title is checked on the reused layout.
        assertEquals("Location", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void rowWithoutAContextGivesNoView() throws Exception {
        // With a null context, bind returns null instead of throwing, even for a permission with
        // no description.
        assertNull(new PermissionRow(null).bind(new Permission(new JSONObject("{title:'Camera'}"))));
    }
}
