/*
 * Static helpers that hash files or byte arrays into upper-case hex strings, pull path entries out
 * of the class loader's text form, and test strings or byte arrays for emptiness. Both hashing
 * methods choose their digest algorithm by a decoded name, feed it data and pass the raw digest
 * through toHex. When they catch an Exception they log it through TagLog and return an empty
 * string instead of throwing, so callers must read "" as failure.
 */
package com.vivo.secboxsdk.support;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
  /**
   * Returns null when there is no class loader or when its toString() lacks the decoded marker.
   * Otherwise it keeps the text from the marker onward, strips one literal substring, removes
   * every match of a regular expression and splits the rest on another regular expression, so the
   * result depends wholly on the loader's toString() format.
   */
  public static String[] getClassLoaderPaths() {
    ClassLoader classLoader = DigestUtil.class.getClassLoader();
    if (classLoader == null) {
      return null;
    } else {
      String description = classLoader.toString();
      String marker = StringDecoderB.decode(new byte[0], 152);
      int index = description.indexOf(marker);
      if (index != -1) {
        description = description.substring(index);
        String removed = StringDecoderB.decode(new byte[0], 241);
        description = description.replace(removed, "");
        marker = StringDecryptor.decrypt2(new byte[0], 33);
        description = description.replaceAll(marker, "");
        marker = StringDecryptor.decrypt2(new byte[0], 218);
        return description.split(marker);
      } else {
        return null;
      }
    }
  }

  /**
   * Each byte is masked with 255 so negatives map to 0..255, and a one-digit hex form gets a
   * decoded prefix before it. For example, byte 0x0A gives "a", which is one digit and so is
   * prefixed, while byte -1 gives "ff"; the whole string is upper-cased at the end.
   */
  private static String toHex(byte[] bytes) {
    StringBuffer buffer = new StringBuffer();

    for(int i = 0; i < bytes.length; ++i) {
      String hex = Integer.toHexString(bytes[i] & 255);
      if (hex.length() == 1) {
        buffer.append(StringDecryptor.decrypt2(new byte[0], 40));
      }

      buffer.append(hex);
    }

    return buffer.toString().toUpperCase();
  }

  /**
   * Returns "" for a path that is not a regular file, including a missing file or a directory.
   */
  public static String hashFile(File file) {
    if (!file.isFile()) {
      return "";
    }

    // Reads 20480-byte chunks so the file is never held in memory at once; only the count returned
    // by each read is hashed.
    byte[] buffer = new byte[20480];
    FileInputStream stream = null;
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[0], 211));
      stream = new FileInputStream(file);

      int read;
      while((read = stream.read(buffer)) != -1) {
        digest.update(buffer, 0, read);
      }
    } catch (Exception e) {
      // Any Exception, including an unknown algorithm name or an unreadable file, is logged, the
      // stream is closed if it was opened, and "" is returned.
      String tag = StringDecryptor.decrypt2(new byte[0], 154);
      StringBuilder message = new StringBuilder();
      TagLog.error(tag, message.append(StringDecoderB.decode(new byte[0], 251)).append(e.getMessage()).toString(), e);

      if (stream != null) {
        try {
          stream.close();
        } catch (IOException closeError) {
          StringBuilder closeMessage = new StringBuilder();
          String text = closeMessage.append(StringDecoderB.decode(new byte[0], 17)).append(closeError.getMessage()).toString();
          TagLog.error(StringDecryptor.decrypt2(new byte[0], 228), text, closeError);
        }
      }

      return "";
    } catch (Throwable throwable) {
      // Errors and other throwables that are not Exceptions close the stream and propagate to the
      // caller.
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException closeError) {
          StringBuilder closeMessage = new StringBuilder();
          String text = closeMessage.append(StringDecryptor.decrypt2(new byte[0], 10)).append(closeError.getMessage()).toString();
          TagLog.error(StringDecryptor.decrypt2(new byte[0], 155), text, closeError);
        }
      }

      throw throwable;
    }

    // Reached only after the whole file was read; a failure to close is logged but does not
    // discard the finished digest.
    try {
      stream.close();
    } catch (IOException closeError) {
      StringBuilder closeMessage = new StringBuilder();
      String text = closeMessage.append(StringDecryptor.decrypt2(new byte[0], 238)).append(closeError.getMessage()).toString();
      TagLog.error(StringDecryptor.decrypt2(new byte[0], 97), text, closeError);
    }

    return toHex(digest.digest());
  }

  /**
   * Hashes the whole array in one update; a missing algorithm or any other Exception is logged and
   * "" is returned.
   */
  public static String hashBytes(byte[] data) {
    try {
      MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[0], 48));
      digest.update(data);
      return toHex(digest.digest());
    } catch (NoSuchAlgorithmException e) {
      StringBuilder builder = new StringBuilder();
      String prefix = StringDecoderB.decode(new byte[0], 132);
      String message = builder.append(prefix).append(e.getMessage()).toString();
      String tag = StringDecryptor.decrypt2(new byte[0], 108);
      TagLog.error(tag, message, e);
    } catch (Exception e) {
      StringBuilder builder = new StringBuilder();
      builder = builder.append(StringDecoderB.decode(new byte[0], 153));
      String message = builder.append(e.getMessage()).toString();
      String tag = StringDecoderB.decode(new byte[0], 148);
      TagLog.error(tag, message, e);
    }

    return "";
  }

  /**
   * Treats null the same as a zero-length value.
   */
  public static boolean isEmpty(String text) {
    if (text != null) {
      return text.length() == 0;
    } else {
      return true;
    }
  }

  public static boolean isEmpty(byte[] bytes) {
    if (bytes != null) {
      return bytes.length == 0;
    } else {
      return true;
    }
  }
}
