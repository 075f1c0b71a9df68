package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk2.AdSdkCore;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Before
    public void setUp() {
        AdSdkCore.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private File file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void decodesAStaticImageScaledToItsView() throws Exception {
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
        Bitmap bitmap = ImageLoader.decodeImage(png, view, false);
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        // given as AVIF, the same file goes through the AVIF decoder
        Bitmap avif = ImageLoader.decodeImage(png, view, true);
        assertEquals(100, avif.getWidth());
        assertEquals(50, avif.getHeight());
        assertFalse(ThrottleGate.getInstance().isBlocked());
    }

    @Test
    public void tellsGifAndAvifHeaders() throws Exception {
        byte[] gif = "GIF89a\u0001\u0000\u0001\u0000".getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(ImageLoader.isGif(file("a.gif", gif)));
        assertFalse(ImageLoader.isGif(file("short.gif", "GIF".getBytes(StandardCharsets.ISO_8859_1))));
        assertEquals(null, ImageLoader.decodeGif(file("not.gif", new byte[]{1, 2, 3, 4, 5, 6, 7})));
        assertTrue(ImageLoader.isAvif(file("a.avif", "\u0000\u0000\u0000\u0018ftypavif".getBytes(StandardCharsets.ISO_8859_1))));
        assertFalse(ImageLoader.isAvif(file("b.heic", "\u0000\u0000\u0000\u0018ftypavxf".getBytes(StandardCharsets.ISO_8859_1))));
        assertFalse(ImageLoader.isAvif(file("c.heic", "\u0000\u0000\u0000\u0018ftypxvif".getBytes(StandardCharsets.ISO_8859_1))));
    }

    @Test
    public void sizesSamplesAndScales() {
        assertEquals(1, ImageLoader.calculateSampleSize(100, 100, 200, 200));
        assertEquals(4, ImageLoader.calculateSampleSize(800, 400, 200, 200));
        Bitmap scaled = ImageLoader.scaleBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 20, 5);
        assertNotNull(scaled);
        assertEquals(20, scaled.getWidth());
        assertEquals(5, scaled.getHeight());
    }
}
