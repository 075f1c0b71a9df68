/*
 * Decompresses a gzip byte array fully into memory through a 1 KB read loop.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

// Gzip工具类，用于数据解压缩
public class GzipUtils {
    public GzipUtils() {
    }
    public static byte[] gunzip(byte[] bytes) {
        // 解压后的字节数组
        byte[] result = null;

        // 如果字节数组为空，直接返回原数组
        if (bytes == null || bytes.length == 0) {
            // Null and empty input come back unchanged rather than as null.
            return bytes;
        }

        // 分别创建输入和输出流
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GZIPInputStream gunzip = null;
        byte[] buffer = new byte[1024];
        int n;
        try {
            // 创建 GZIPInputStream 流进行解压缩
            gunzip = new GZIPInputStream(bais);

            // 进行数据解压缩
            while ((n = gunzip.read(buffer)) != -1) {
                // Only the first n bytes of the buffer are written, since the last read is usually
                // shorter than 1024.
                outputStream.write(buffer, 0, n);
            }

            // 冲刷输出流
            outputStream.flush();

            // 将输出流转换为字节数组
            result = outputStream.toByteArray();
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
        } finally {
            // 关闭流
            try {
                if (gunzip != null)
                    gunzip.close();
                // If closing gunzip throws, the other two closes are skipped. Byte-array streams
                // hold no system resources, so nothing is leaked.
                bais.close();
                outputStream.close();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        // 返回解压缩后的字节数组，失败时为 null
        return result;
    }

}
