/*
 * Decodes image files for an ImageView, sending AVIF files to a native AVIF decoder and everything
 * else to BitmapFactory, and decodes GIF files into Movie objects. decodeImage is the entry point:
 * it sniffs the header with isAvif, then calls decodeAvif or decodeStaticFile, and on API 31+
 * retries a failed AVIF through decodeStaticFile. Both bitmap paths size their output with
 * computeTargetSize and calculateSampleSize, then call scaleBitmap when TargetSize.keepAspect is
 * set. The shared ThrottleGate singleton decides whether AVIF decoding may run and records each
 * AVIF success or failure. Decode times are capped at 1000 ms and reported in units of 10 ms.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.context.AppContext;
import com.vivo.mobilead.util.DensityUtils;
import report.LogSink;
import image.ImageSource;
import validation.FileValidator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    /**
     * 计算合适的采样率
     */
    public static int calculateSampleSize(int imgWidth, int imgHeight,
                                          int reqWidth, int reqHeight) {
        /* 原始图片宽高均小于或等于目标宽高 */
        int sampleSize = 1;
        // When the image fits inside the target on both axes, no subsampling is needed. A failed
        // bounds decode leaves outWidth and outHeight at -1, which also lands here and gives 1.
        if (imgWidth <= reqWidth && imgHeight <= reqHeight) {
            return sampleSize;
        } else {
            /* 原始图片的宽或者高大目标宽高 */
            final int widthRatio = Math.round(imgWidth * 1.f / reqWidth);
            // Each axis ratio is rounded to the nearest integer, not to a power of two. For
            // example, 1000x500 into 300x300 gives round(3.33)=3 and round(1.67)=2.
            final int heightRatio = Math.round(imgHeight * 1.f / reqHeight);
            // The larger ratio wins, so both scaled sides fit the target. The 1000x500 example
            // returns 3.
            return Math.max(widthRatio, heightRatio);
        }
    }

    /**
     * Reads the whole file into memory in 16 KB chunks, so memory use grows with file size. The
     * input stream is closed in the finally block even when a read throws.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[16 * 1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null for a non-GIF file, on any read or decode error (logged and swallowed), and for
     * a movie with zero width or height. Otherwise it returns the decoded Movie.
     */
    public static Movie decodeGif(File file) {
        long startTime = System.currentTimeMillis();
        boolean isGif = isGif(file);
        if (isGif) {
            FileInputStream fis = null;
            ByteArrayOutputStream out = null;
            Movie movie = null;
            try {
                fis = new FileInputStream(file);
                out = new ByteArrayOutputStream(1024);
                byte[] buf = new byte[1024];
                int i;
                while ((i = fis.read(buf)) > 0) {
                    out.write(buf, 0, i);
                }
                out.flush();
                byte[] gifData = out.toByteArray();

                // Movie.decodeByteArray returns null when it cannot parse the data; that null
                // flows through to the return below.
                movie = Movie.decodeByteArray(gifData, 0, gifData.length);
            } catch (Throwable e) {
                Logger.error(StringDecryptor.decrypt2(new byte[]{},141)+e.getMessage(), e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.error(e.getMessage(), e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        Logger.error(e.getMessage(), e);
                    }
                }
            }

            if (movie != null) {
                long endTime = System.currentTimeMillis();
                // File size is converted to kilobytes for the debug log only.
                float fileSize = file.length() / 1024f;
                int movieWidth = movie.width();    // 动画宽度
                int movieHeight = movie.height();  // 动画高度
                int durationTime = movie.duration(); // 显示动画所需的时间（以毫秒为单位）
                long decodeTime = endTime - startTime;  // 解码时间
                // 打印日志
                Logger.debug(String.format(StringDecryptor.decrypt2(new byte[]{},133), fileSize, movieWidth, movieHeight, durationTime, decodeTime, file.getAbsoluteFile()));
                // A movie that decodes with a zero dimension counts as unusable, so the caller
                // gets null just as for a failed decode.
                if (movieWidth == 0 || movieHeight == 0) {
                    Logger.info(StringDecryptor.decrypt2(new byte[]{},79) + movieWidth + StringDecoderB.decode(new byte[]{},30) + movieHeight);
                    return null;
                }
            }
            return movie;
        }
        return null;
    }

    public static ImageSource openDecoder(File file, String path) {
        // A null, missing or invalid file gets null before ImageSource is asked to open it.
        if (file == null || !file.exists() || !FileValidator.isValid(file)) {
            return null;
        }
        return ImageSource.create(file, path);
    }

    public static Bitmap decodeAvif(File file, ImageView view) {
        // Both gate checks run before any file I/O. When AVIF is disabled or blocked, this returns
        // null with no failure recorded.
        boolean enabled = ThrottleGate.getInstance().isAvifEnabled();
        if (!enabled) {
            return null;
        }

        boolean blocked = ThrottleGate.getInstance().isBlocked();
        if (blocked) {
            return null;
        }

        String decrypt2 = StringDecryptor.decrypt2(new byte[]{},245);

        Logger.verbose(decrypt2, StringDecryptor.decrypt2(new byte[]{},0));
        long startTime = System.currentTimeMillis();
        AvifDecoder avifDecoder = null;
        AvifImage image = null;
        try {
            // The decoder works on an in-memory copy of the whole file, read through
            // readFileBytes.
            avifDecoder = AvifDecoder.fromByteArray(readFileBytes(file));

            // A nonzero status from nextImage means the first frame failed. The failure is counted
            // on the gate, and the finally block still frees the decoder.
            if (avifDecoder.nextImage() != 0) {
                String failPrefix = StringDecryptor.decrypt2(new byte[]{},164);
                String diag = avifDecoder.getDiag();

                Logger.verbose(StringDecryptor.decrypt2(new byte[]{},90), failPrefix + diag);
                ThrottleGate.getInstance().recordFailure();
                return null;
            }

            int imageWidth = avifDecoder.getWidth();
            int imageHeight = avifDecoder.getHeight();
            TargetSize targetSize = computeTargetSize(view, imageWidth, imageHeight);
            int sampleSize = calculateSampleSize(imageWidth, imageHeight, targetSize.getWidth(), targetSize.getHeight());
            // Keeps the divisor at least 1, so the scaled size below never divides by zero.
            sampleSize = Math.max(sampleSize, 1);
            // For example, a 2000x1000 image with a 500x400 target gives ratios 4 and
            // round(2.5)=3, so the sample size is 4 and the decoder scales to 500x250.
            image = avifDecoder.getScaledImage(imageWidth / sampleSize, imageHeight / sampleSize);
            Bitmap decodedBitmap = image.getBitmap(true);
            // keepAspect is set only when computeTargetSize derived one side from the image ratio.
            // The bitmap is then rescaled to exactly that target size.
            if (targetSize.keepAspect) {
                decodedBitmap = scaleBitmap(decodedBitmap, targetSize.getWidth(), targetSize.getHeight());
            }
            if (decodedBitmap != null && ThrottleGate.getInstance().isAvifTimingReportEnabled()) {
                long decodeTime = System.currentTimeMillis() - startTime;
                // The time is capped at 1000 ms and divided by 10, so the reported value lies
                // between 0 and 100. For example, 357 ms reports 35 and 1400 ms reports 100.
                decodeTime = decodeTime > 1000 ? 1000 : decodeTime;
                LogSink.report(9130066, null, 3, (int) (decodeTime / 10), null);
            }

            String tag = StringDecoderB.decode(new byte[]{},129);

            Logger.verbose(tag, StringDecryptor.decrypt2(new byte[]{},145));
            ThrottleGate.getInstance().recordSuccess();
            return decodedBitmap;
        } catch (Exception e) {
            String failPrefix = StringDecoderB.decode(new byte[]{},73);
            String errorMsg = String.valueOf(e);
            Logger.verbose(StringDecoderB.decode(new byte[]{},112), failPrefix + errorMsg);

            ThrottleGate.getInstance().recordFailure();
        } finally {
            // This runs on every exit path, including the early return after a failed nextImage,
            // so native decoder and image memory are released.
            if (avifDecoder != null) {
                avifDecoder.reset();
                avifDecoder.destroy();
            }
            if (image != null) {
                image.destroy();
            }
        }
        return null;
    }

    /**
     * Returns true only when bytes 4-11 of the file read "ftypavif", the ISO BMFF file-type box
     * with major brand avif. Other brands return false.
     */
    public static boolean isAvif(File file) {

        String errorMessage = null;
        if (file == null) {
            errorMessage = StringDecoderB.decode(new byte[]{},104);
        } else if (!file.exists()) {
            errorMessage = file.getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{},12);
        } else if (file.length() < 12L) {
            errorMessage = file.getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{},140) + file.length();
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] header = new byte[12];
                int bytesRead = fis.read(header);

                // A single read may return fewer bytes than requested. A short header is logged
                // and rejected instead of being compared.
                if (bytesRead < 12) {
                    String prefix = StringDecryptor.decrypt2(new byte[]{},171);
                    String suffix = StringDecoderB.decode(new byte[]{},221);
                    Logger.info(file.getAbsolutePath() + prefix + bytesRead + suffix);
                    return false;
                }

                return header[4] == 'f' && header[5] == 't' && header[6] == 'y' && header[7] == 'p'
                        && (header[8] == 'a' && header[9] == 'v') && header[10] == 'i' && header[11] == 'f';
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.error(e.getMessage(), e);
                    }
                }
            }
            return false;
        }

        // Null, missing and too-short files all end here: the reason is logged and the result is
        // false.
        Logger.info(errorMessage);
        return false;
    }


    /**
     * Stretches to exactly width by height, scaling each axis on its own, so the aspect ratio
     * changes when the ratios differ. For example, 400x200 into 200x200 scales by 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap decodedBitmap, int width, int height) {
        if (decodedBitmap == null) {
            return null;
        }
        // A zero target size means no usable size, so the bitmap is returned unchanged.
        if (width == 0 || height == 0) {
            return decodedBitmap;
        }
        int originalWidth = decodedBitmap.getWidth();
        int originalHeight = decodedBitmap.getHeight();
        // A bitmap already at the target size is returned as the same instance rather than copied.
        if (originalWidth == width && height == originalHeight) {
            return decodedBitmap;
        }
        float hScale = (float) width / originalWidth;
        float vScale = (float) height / originalHeight;
        // 创建缩放比例的Matrix对象
        Matrix matrix = new Matrix();
        matrix.postScale(hScale, vScale);
        // The last argument turns on filtering for smoother scaling. The source bitmap is not
        // recycled here.
        decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        return decodedBitmap;
    }

    /**
     * Holds the result of computeTargetSize. keepAspect defaults to false and is set only in its
     * wrap_content branches.
     */
    public static class TargetSize {
        private int width;
        private int height;
        private boolean keepAspect;

        public final int getHeight() {
            return height;
        }

        public final int getWidth() {
            return width;
        }
    }

    /**
     * Each axis is resolved on its own: the view's current size first, then a positive
     * layout-param size, then the screen size.
     */
    public static TargetSize computeTargetSize(ImageView view, int imageWidth, int imageHeight) {
        TargetSize targetSize = new TargetSize();

        int reqWidth = 0;
        int reqHeight = 0;

        if (view != null) {
            // getWidth and getHeight are 0 before the view has been laid out, which is why layout
            // params are tried next.
            reqWidth = view.getWidth();
            reqHeight = view.getHeight();

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (reqWidth <= 0 && params.width > 0) {
                    reqWidth = params.width;
                }
                if (reqHeight <= 0 && params.height > 0) {
                    reqHeight = params.height;
                }

                // When one side is fixed and the other is wrap_content, the free side follows the
                // image ratio. For example, a 1200x800 image with width 600 gives height
                // round(800*600/1200)=400 and sets keepAspect because 1200 > 600.
                if (imageWidth > 0 && imageHeight > 0) {
                    // 如果一边设置了固定值，另一边是wrap_content，按比例计算
                    if (reqWidth > 0 && params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        reqHeight = Math.round((float) (imageHeight * reqWidth) / imageWidth);
                        targetSize.keepAspect = imageWidth > reqWidth;  // 原图宽 > 显示宽度，需要缩放
                    } else if (reqHeight > 0 && params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        reqWidth = Math.round((float) (imageWidth * reqHeight) / imageHeight);
                        targetSize.keepAspect = imageHeight > reqHeight;
                    }
                }
            }
        }

        // 如果 reqWidth/ reqHeight 还没确定，用屏幕尺寸
        Context context = AppContext.getInstance().getAppContext();
        // Any axis still not positive falls back to the screen dimension, so calculateSampleSize
        // never receives a zero target from here.
        reqWidth = reqWidth > 0 ? reqWidth : DensityUtils.getScreenWidth(context);
        reqHeight = reqHeight > 0 ? reqHeight : DensityUtils.getScreenHeight(context);

        targetSize.width = reqWidth;
        targetSize.height = reqHeight;
        return targetSize;
    }

    /**
     * Matches the six-byte signatures GIF87a and GIF89a. Null, missing, short or unreadable files
     * give false.
     */
    public static boolean isGif(File file) {
        String errorMessage = null;

        if (file == null) {
            errorMessage = StringDecoderB.decode(new byte[]{},85);
        } else if (!file.exists()) {
            errorMessage = file.getAbsolutePath() + StringDecoderB.decode(new byte[]{},255);
        } else if (file.length() < 6L) {
            errorMessage = file.getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{},49) + file.length();
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] header = new byte[6];
                int bytesRead = fis.read(header);

                if (bytesRead < 6) {
                    String prefix = StringDecoderB.decode(new byte[]{},182);
                    String suffix = StringDecoderB.decode(new byte[]{},50);
                    Logger.info(file.getAbsolutePath() + prefix + bytesRead + suffix);
                    return false;
                }

                return header[0] == 'G' && header[1] == 'I' && header[2] == 'F'
                        && header[3] == '8' && (header[4] == '7' || header[4] == '9') && header[5] == 'a';
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.error(e.getMessage(), e);
                    }
                }
            }
            return false;
        }

        Logger.info(errorMessage);
        return false;
    }

    /**
     * Two-pass decode: the first pass reads only the bounds needed to choose a sample size, and
     * the second decodes the pixels.
     */
    public static Bitmap decodeStaticFile(String imagePath, ImageView view) {
        long startTime = System.currentTimeMillis();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparent areas are not
        // preserved.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // With inJustDecodeBounds set, BitmapFactory returns no bitmap and fills only outWidth and
        // outHeight in opts.
        BitmapFactory.decodeFile(imagePath, opts);

        TargetSize targetSize = computeTargetSize(view, opts.outWidth, opts.outHeight);
        opts.inSampleSize = calculateSampleSizeFor(opts, targetSize.getWidth(), targetSize.getHeight());
        opts.inJustDecodeBounds = false;

        // This returns null when the file cannot be decoded. scaleBitmap and the timing check both
        // pass null through.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
        if (targetSize.keepAspect) {
            bitmap = scaleBitmap(bitmap, targetSize.getWidth(), targetSize.getHeight());
        }
        if (bitmap != null && ThrottleGate.getInstance().isStaticTimingReportEnabled()) {
            long decodeTime = System.currentTimeMillis() - startTime;
            decodeTime = decodeTime > 1000 ? 1000 : decodeTime;
            // Uses the same report id as the AVIF path, but with category 2 instead of 3.
            LogSink.report(9130066, null, 2, (int) (decodeTime / 10), null);
        }
        return bitmap;
    }

    public static Bitmap decodeImage(File file, ImageView view, boolean sourceIsAvif) {
        // Passing sourceIsAvif as true skips the header check and goes straight to AVIF decoding.
        if (!sourceIsAvif && !isAvif(file)) {
            return decodeStaticFile(file.getAbsolutePath(), view);
        }

        String tag = StringDecoderB.decode(new byte[]{},93);
        Logger.verbose(tag, StringDecoderB.decode(new byte[]{},62));
        Bitmap avif = decodeAvif(file, view);
        if (avif != null) {
            return avif;
        }
        // AVIF 解码失败时，API 31 及以上交给系统解码器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AppContext.getInstance().getNetworkProvider();
            StringDecryptor.decrypt2(new byte[]{},212);
            return decodeStaticFile(file.getAbsolutePath(), view);
        }
        // Below API 31, a null from decodeAvif reaches the caller as null.
        return null;
    }

    /**
     * Reads outWidth and outHeight from options, so it must be called after a bounds-only decode
     * has filled them.
     */
    public static int calculateSampleSizeFor(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

}
