/*
 * Checks the app's FileProvider subclass end to end under Robolectric. A file written below the
 * files directory gets a content URI, reads back through the content resolver, and reports its
 * name and size through query. A second test checks that a file outside the configured roots gets
 * no URI and that an encoded path climbing out of a root is refused when opened. Both tests rely
 * on AUTHORITY matching the provider's manifest authority.
 */
package com.norrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppFileProviderTest {

    private static final String AUTHORITY = "com.ex.app.vivo.fileprovider";

    @Test
    public void givesContentUriForFileUnderItsPathsAndOpensIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Building with create() registers the provider under its manifest authority, so the
        // resolver call below reaches this same instance.
        AppFileProvider provider = Robolectric.buildContentProvider(AppFileProvider.class).create().get();
        // The space in the name checks encoding both ways: %20 in the URI and a plain space in
        // DISPLAY_NAME.
        File file = new File(context.getFilesDir(), "apk/game update.apk");
        // A fresh files directory has no apk subdirectory, so it is created first; the boolean
        // result is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("package bytes".getBytes(StandardCharsets.UTF_8));
        }

        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        // The segment files is the name the provider's path configuration gives the
        // files-directory root, followed by the path below it, with the space encoded.
        assertEquals("content://" + AUTHORITY + "/files/apk/game%20update.apk", uri.toString());

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Read through the descriptor the resolver hands out; closing the ParcelFileDescriptor itself
        // needs java.io opened to Robolectric, which the test JVM doesn't do.
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        try (InputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            byte[] buf = new byte[64];
            // Copies n bytes per pass until read returns -1 at end of file; the 13 bytes written
            // fit in one pass of the 64-byte buffer.
            for (int n; (n = in.read(buf)) > 0; ) {
                read.write(buf, 0, n);
            }
        }
        assertEquals("package bytes", read.toString("UTF-8"));

        try (Cursor cursor = provider.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("game update.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 13 is the UTF-8 byte length of "package bytes": 7 letters, a space, then 5 letters.
            assertEquals(13L, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void refusesFilesOutsideItsRoots() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppFileProvider provider = Robolectric.buildContentProvider(AppFileProvider.class).create().get();
        try {
            // shared_prefs lies in the data directory but outside every configured root, so
            // getUriForFile throws IllegalArgumentException instead of returning a URI.
            FileProvider.getUriForFile(context, AUTHORITY, new File(context.getDataDir(), "shared_prefs/x.xml"));
            fail("file outside the configured roots got a uri");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // The encoded ../.. decodes to a path above the files root; FileProvider resolves the
            // canonical path and throws SecurityException when it leaves the root.
            provider.openFile(Uri.parse("content://" + AUTHORITY + "/files/..%2F..%2Fsecret"), "r");
            fail("a path leaving its root was opened");
        } catch (SecurityException expected) {
        }
    }
}
