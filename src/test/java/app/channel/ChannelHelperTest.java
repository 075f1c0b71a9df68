/*
 * Checks reading a channel name from the zip comment of an APK. apk() writes a temporary zip with
 * one entry and an optional comment, and ChannelHelper reads it back either from a file or from
 * the app's sourceDir.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {

    private File apk(String comment) throws Exception {
        File file = File.createTempFile("app", ".apk");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(0);
            // With a null comment the zip is written with no comment at all.
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    @Test
    public void readsTheChannelOfTheInstalledPackageAndDropsANumericSuffix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().sourceDir = apk("store_12").getPath();
        ChannelHelper helper = new ChannelHelper();
        // For "store_12", getChannel drops the numeric suffix "_12", while resolveChannel keeps
        // the full comment.
        assertEquals("store", helper.getChannel(context));
        assertEquals("store_12", helper.resolveChannel(context));
    }

    @Test
    public void givesNoChannelForLongOrMissingComments() throws Exception {
        // A 21-character comment and a missing comment both give an empty string, while "a_b" is
        // kept whole because its suffix is not numeric.
        assertEquals("", new ChannelHelper().getChannelFromFile(apk("much_too_long_channel")));
        assertEquals("", new ChannelHelper().getChannelFromFile(apk(null)));
        assertEquals("a_b", new ChannelHelper().getChannelFromFile(apk("a_b")));
        // getInstance returns the same object on every call.
        assertSame(ChannelHelper.getInstance(), ChannelHelper.getInstance());
    }
}
