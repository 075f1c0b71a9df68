/*
 * Keeps downloaded images and other data on disk, keyed by a hex digest of each URL or key. init
 * must run first. It opens three DiskLruCache stores under the app cache directory, each with one
 * value per entry, and sets up a folder of unzipped files indexed by an in-memory LRU map. Writers
 * stream input into a chosen store through writeStream, or unzip it into the folder through
 * putFile. Readers hash the same key and then read the main store's snapshot as bytes, image
 * bounds, a full or sampled bitmap, or a length. A miss or a caught error is reported as null, an
 * empty string, false, -1 or 1 rather than thrown.
 */
package com.vivo.mobilead.cache2;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadHelper;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * One shared instance. All state sits in fields that init fills, so a call made before init finds
 * null stores, and most readers check for that before they start.
 */
public class ImageCache {
   private static final String TAG = StringDecoder.decode(new byte[]{}, 168);
   /**
    * Store opened with code 1 and a 20 MB limit. It is the only store that the byte, bitmap,
    * bounds, length and sample readers use.
    */
   private DiskLruCache mainCache;
   /**
    * Store opened with code 2 and a 10 MB limit. Only putSecondary, hasSecondary and
    * buildSecondaryPath touch it.
    */
   private DiskLruCache secondaryCache;
   /**
    * Store opened with code 3 and a 10 MB limit. Only putTertiary, hasTertiary and buildPath touch
    * it.
    */
   private DiskLruCache tertiaryCache;
   /**
    * Maps a key hash to the absolute path of an unzipped entry in cacheDir. It holds 50 entries
    * because the default LruCache size counts each entry as 1, and an eviction deletes the evicted
    * path.
    */
   private LruCache<String, String> pathIndex;
   /**
    * Folder opened with code 4. Each unzipped entry is named by its key hash.
    */
   private File cacheDir;

   /**
    * Private, so the holder's static field is the only place an instance is made.
    */
   private ImageCache() {
   }

   public static String getTag() {
      return TAG;
   }

   public static ImageCache getInstance() {
      return ImageCache.InstanceHolder.getInstance();
   }

   /**
    * Returns false and writes nothing when the code-3 store failed to open.
    */
   public boolean putTertiary(String key, InputStream stream) {
      return this.writeStream(this.tertiaryCache, key, stream);
   }

   /**
    * Unzips data into cacheDir/<hash> and records that path. A key whose hash already has a
    * non-empty path returns true without reading data, so a second put never replaces an indexed
    * unzip. Any exception returns false, including the one thrown when pathIndex is still null
    * before init.
    */
   public boolean putFile(String key, InputStream data) {
      try {
         String keyHash = this.hashKey(key);
         if (!TextUtils.isEmpty(this.pathIndex.get(keyHash))) {
            return true;
         } else {
            String path = this.cacheDir.getAbsolutePath() + File.separator + keyHash;
            if (ZipUtils.unzip(path, data)) {
               // The index is updated only after the unzip succeeds, so a failed extraction never
               // becomes a hit in getCachePath.
               this.pathIndex.put(keyHash, path);
               return true;
            }
         }
      } catch (Exception _ex) {
      }

      return false;
   }

   /**
    * Builds the file name DiskLruCache uses for value index 0 of an entry, which is the hash plus
    * ".0", inside the main store's directory. It does not check that the file exists or that the
    * entry is committed.
    */
   public File getCacheFile(String url) {
      try {
         String keyHash = this.hashKey(url);
         return new File(this.mainCache.getDirectory(), keyHash + ".0");
      } catch (Exception exception) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 198) + exception.getMessage());
         return null;
      } finally {
         IoUtils.closeQuietly((DiskLruCache.Snapshot) null);
      }
   }

   /**
    * Looks in the index first, then in the folder. A folder hit is added back to the index so the
    * next call is a map lookup. It returns "" when neither has the key. Unlike putFile, it catches
    * nothing, so it needs init to have run.
    */
   public String getCachePath(String url) {
      String keyHash = this.hashKey(url);
      String cachedPath = this.pathIndex.get(keyHash);
      if (!TextUtils.isEmpty(cachedPath)) {
         return cachedPath;
      } else {
         String path = this.cacheDir.getAbsolutePath() + File.separator + keyHash;
         File file = new File(path);
         if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            this.pathIndex.put(keyHash, absolutePath);
            return absolutePath;
         }

         return "";
      }
   }

   // Hashes the key with a message digest; falls back to the string's hash code.
   public String hashKey(String key) {
      // A null or empty key maps to "", and existsIn then treats it as a miss.
      if (TextUtils.isEmpty(key)) {
         return "";
      } else {
         String hash;
         try {
            // The digest algorithm is named by a decoded string. If that digest cannot be
            // obtained, the string's hashCode is used instead, so keys still work but give shorter
            // names that can collide.
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decode(new byte[]{}, 185));
            // getBytes uses the platform default charset, so the same key must be hashed on the
            // same platform to find its entry again.
            digest.update(key.getBytes());
            hash = toHex(digest.digest());
         } catch (NoSuchAlgorithmException _ex) {
            hash = String.valueOf(key.hashCode());
         } catch (Exception _ex) {
            hash = String.valueOf(key.hashCode());
         }

         return hash;
      }
   }

   /**
    * Opens codes 1 to 4 in order. A failure in any openCache is only logged and leaves that field
    * null. 20971520 is 20×1024×1024 and 10485760 is 10×1024×1024 bytes, while the 50 is an entry
    * count for the LRU map, not bytes. appVersion 1 and valueCount 1 give each entry a single file
    * at index 0.
    */
   public void init(Context context) {
      this.openCache(1, context, StringDecryptor.decode(new byte[]{}, 1), 1, 1, 20971520L);
      this.openCache(2, context, StringDecryptor.decode(new byte[]{}, 229), 1, 1, 10485760L);
      this.openCache(3, context, StringDecoder.decode(new byte[]{}, 16), 1, 1, 10485760L);
      this.openCache(4, context, StringDecoder.decode(new byte[]{}, 203), 1, 1, 50L);
   }

   public boolean putMain(String key, InputStream stream) {
      return this.writeStream(this.mainCache, key, stream);
   }

   /**
    * Copies value 0 of the main-store entry into a new array. A catch path returns null, and a
    * stream that is null returns null.
    */
   public byte[] readBytes(String key) {
      byte[] array = null;
      DiskLruCache.Snapshot entry = null;
      InputStream inputStream = null;
      ByteArrayOutputStream outputStream = null;
      try {
         String keyHash = this.hashKey(key);
         entry = this.mainCache.get(keyHash);
         inputStream = entry.getInputStream(0);
         if (inputStream != null) {
            outputStream = new ByteArrayOutputStream();
            // Uses the length recorded by the store, narrowed to int, so the buffer usually holds
            // the whole value in one read.
            int byteLength = (int)entry.getLength(0);
            // a zero-length read never reaches -1, so read at least one byte at a time
            byte[] byteBuffer = new byte[byteLength == 0 ? 1 : byteLength];
            inputStream.mark(byteLength);
            int byteCount;
            // Reads until end of stream. For example, a 3000-byte value fills the 3000-byte buffer
            // once, and the next read returns -1.
            while ((byteCount = inputStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
               outputStream.write(byteBuffer, 0, byteCount);
            }

            outputStream.flush();
            array = outputStream.toByteArray();
         }
      } catch (Exception exception) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 136) + exception.getMessage());
         IoUtils.closeQuietly(entry);
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 54) + exception2.getMessage());
            }
         }
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 215) + exception2.getMessage());
            }
         }
         return null;
      } catch (Throwable throwable) {
         IoUtils.closeQuietly(entry);
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 1) + exception2.getMessage());
            }
         }
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 254) + exception2.getMessage());
            }
         }
         throw throwable;
      }

      // The snapshot is closed on the normal path too. A snapshot that stays open keeps its file
      // streams open.
      IoUtils.closeQuietly(entry);
      if (inputStream == null) {
         return null;
      }
      try {
         outputStream.close();
      } catch (Exception exception2) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 178) + exception2.getMessage());
      }
      try {
         inputStream.close();
      } catch (Exception exception2) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 74) + exception2.getMessage());
      }
      return array;
   }

   /**
    * Hands the load to a LoadTask run through ThreadHelper.execute. An empty URL or an unopened
    * main store reports null to the callback at once on the caller's thread. If the callback is
    * null in that case, the task is still queued.
    */
   public void loadAsync(String url, int sampleSize, LoadCallback callback) {
      if ((TextUtils.isEmpty(url) || this.mainCache == null) && callback != null) {
         callback.onLoaded(url, null);
         return;
      }
      ThreadHelper.execute(new LoadTask(url, sampleSize, callback));
   }

   // Codes 1-3 open the disk caches; code 4 indexes the folder's plain files in an LRU map.
   private void openCache(int code, Context context, String folder, int appVersion, int valueCount, long maxSize) {
      // The folder string is appended straight onto the cache directory path; no separator is
      // added here.
      String cacheRoot = context.getCacheDir().getAbsolutePath();
      String folderPath = cacheRoot + folder;
      File file = new File(folderPath);
      // mkdir creates only the last directory level. If it fails, the exists check below skips the
      // open, and the field stays null.
      if (!file.exists()) {
         file.mkdir();
      }

      if (file.exists()) {
         try {
            if (code == 1) {
               this.mainCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
            } else if (code == 2) {
               this.secondaryCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
            } else if (code == 3) {
               this.tertiaryCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
            } else if (code == 4) {
               this.cacheDir = file;
               // maxSize, 50 for code 4, becomes the map's entry capacity through the int cast.
               this.pathIndex = new LruCache<String, String>((int)maxSize) {
                  @Override
                  public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                     // LruCache calls entryRemoved for evictions and also for replacements and
                     // explicit removals, and logs each one.
                     LogUtil.debug(
                        ImageCache.getTag(),
                        key
                              + StringDecoder.decode(new byte[]{}, 57)
                              + oldValue
                              + StringDecryptor.decode(new byte[]{}, 234)
                              + newValue
                     );
                     // Only a true eviction deletes the old path. Re-putting the same key, as
                     // getCachePath does, passes evicted=false, so the file is kept.
                     if (evicted) {
                        ZipUtils.deleteAsync(oldValue);
                     }
                  }
               };
               // Rebuilds the index from the folder at open; file names are key hashes, so they
               // serve as keys directly. With more than 50 files, each put past the 50th evicts
               // the least recently added entry. That deletes its file, and which one depends on
               // the order listFiles returns.
               for (File file2 : file.listFiles()) {
                  this.pathIndex.put(file2.getName(), file2.getAbsolutePath());
               }
            }
         } catch (IOException exception) {
            // Open errors are only logged. The matching store field stays null, and the readers
            // return their miss value for it.
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 148) + exception.getMessage());
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 239) + exception2.getMessage());
         }
      }
   }

   /**
    * Reads only the image header, since inJustDecodeBounds allocates no pixels. It returns {width,
    * height}. When the data cannot be decoded, BitmapFactory leaves both values at -1, and that
    * pair is returned as is.
    */
   public int[] getImageSize(String url) {
      if (TextUtils.isEmpty(url)) {
         return null;
      }
      if (this.mainCache == null) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 31));
         return null;
      }
      DiskLruCache.Snapshot entry = null;
      InputStream inputStream = null;
      int[] size;
      try {
         String keyHash = this.hashKey(url);
         entry = this.mainCache.get(keyHash);
         // A missing entry returns null before any stream is opened.
         if (entry == null) {
            return null;
         }
         inputStream = entry.getInputStream(0);
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeStream(inputStream, null, options);
         size = new int[]{options.outWidth, options.outHeight};
      } catch (Exception exception) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 118) + exception.getMessage());
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 192) + exception2.getMessage());
            }
         }
         if (entry != null) {
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 100) + exception2.getMessage());
            }
         }
         return null;
      } catch (Throwable throwable) {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 214) + exception2.getMessage());
            }
         }
         if (entry != null) {
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 99) + exception2.getMessage());
            }
         }
         throw throwable;
      }

      if (inputStream != null) {
         try {
            inputStream.close();
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 36) + exception2.getMessage());
         }
      }
      try {
         entry.close();
      } catch (Exception exception2) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 111) + exception2.getMessage());
      }
      return size;
   }

   /**
    * Returns the available() count of value 0's stream. It returns -1 for an empty URL, an
    * unopened store, a missing entry or any caught error.
    */
   public int getCachedLength(String url) {
      if (TextUtils.isEmpty(url)) {
         return -1;
      }
      DiskLruCache.Snapshot entry = null;
      InputStream inputStream = null;
      int length = -1;
      try {
         if (this.mainCache != null) {
            String keyHash = this.hashKey(url);
            entry = this.mainCache.get(keyHash);
            if (entry != null) {
               inputStream = entry.getInputStream(0);
               if (inputStream != null) {
                  length = inputStream.available();
               }
            }
         }
      } catch (Exception exception) {
         LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, 155) + exception.getMessage());
         try {
            IoUtils.closeQuietly(inputStream, entry);
         } catch (Exception exception2) {
            LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, 26) + exception2.getMessage());
         }
         return -1;
      } catch (Throwable throwable) {
         try {
            IoUtils.closeQuietly(inputStream, entry);
         } catch (Exception exception2) {
            LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, 102) + exception2.getMessage());
         }
         throw throwable;
      }

      // No stream means the entry was missing or the store is not open, so -1 is returned after
      // closing whatever was opened.
      if (inputStream == null) {
         try {
            IoUtils.closeQuietly(inputStream, entry);
         } catch (Exception exception2) {
            LogUtil.error(TAG, StringDecryptor.decode(new byte[]{}, 19) + exception2.getMessage());
         }
         return -1;
      }
      try {
         IoUtils.closeQuietly(inputStream, entry);
      } catch (Exception exception2) {
         LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, 0) + exception2.getMessage());
      }
      return length;
   }

   public boolean putSecondary(String key, InputStream stream) {
      return this.writeStream(this.secondaryCache, key, stream);
   }

   /**
    * Copies in into value 0 of the entry for the key's hash. DiskLruCache.edit returns null while
    * another edit of that entry is open. Then nothing is written and false is returned, though the
    * journal is still flushed. Bytes are copied one at a time through 8192-byte buffers, so most
    * calls do not reach the underlying streams.
    */
   public boolean writeStream(DiskLruCache cache, String key, InputStream in) {
      if (cache == null) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 184));
         return false;
      }
      String keyHash = this.hashKey(key);
      boolean success = false;
      DiskLruCache.Editor editor = null;
      BufferedOutputStream buffOutput = null;
      BufferedInputStream buffInput = null;
      try {
         editor = cache.edit(keyHash);
         if (editor != null) {
            OutputStream output = editor.newOutputStream(0);
            buffOutput = new BufferedOutputStream(output, 8192);
            buffInput = new BufferedInputStream(in, 8192);
            int data;
            while ((data = buffInput.read()) != -1) {
               buffOutput.write(data);
            }
            // Flushing before commit pushes the bytes still held in the buffer into the entry file
            // before commit publishes it. Without it, up to the last 8191 bytes could be missing
            // from the stored value.
            buffOutput.flush();
            editor.commit();
            success = true;
         }
         // Writes the store's journal to disk so the committed entry survives a restart.
         cache.flush();
      } catch (IOException exception) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 135) + exception.getMessage());
         if (editor != null) {
            try {
               // Aborting an IOException write releases the edit on that key, so a later edit of
               // the same key can proceed.
               editor.abort();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 167) + exception2.getMessage());
            }
         }
         try {
            IoUtils.closeQuietly(buffOutput);
            IoUtils.closeQuietly(buffInput);
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 190) + exception2.getMessage());
         }
         return success;
      } catch (Exception exception) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 150) + exception.getMessage());
         try {
            IoUtils.closeQuietly(buffOutput);
            IoUtils.closeQuietly(buffInput);
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 162) + exception2.getMessage());
         }
         return success;
      } catch (Throwable throwable) {
         try {
            IoUtils.closeQuietly(buffOutput);
            IoUtils.closeQuietly(buffInput);
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 54) + exception2.getMessage());
         }
         throw throwable;
      }

      try {
         // Closing buffInput also closes the caller's stream, so callers must not reuse it after
         // this method returns.
         IoUtils.closeQuietly(buffOutput);
         IoUtils.closeQuietly(buffInput);
      } catch (Exception exception2) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 131) + exception2.getMessage());
      }
      return success;
   }

   /**
    * Returns "" unless the code-3 store holds the key. Otherwise it joins the cache directory, two
    * decoded parts, the key hash and a decoded suffix.
    */
   public String buildPath(Context context, String key) {
      if (!this.hasTertiary(key)) {
         return "";
      } else {
         try {
            String cacheRoot = context.getCacheDir().getAbsolutePath();
            return cacheRoot + StringDecoder.decode(new byte[]{}, 175)
               + StringDecryptor.decode(new byte[]{}, 191)
               + this.hashKey(key)
               + StringDecoder.decode(new byte[]{}, 78);
         } catch (Exception exception) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 225) + exception.getMessage());
            return "";
         }
      }
   }

   /**
    * A key counts as present only when the store returns a snapshot for its hash. The snapshot is
    * closed at once because it holds open file streams, and DiskLruCache.get also records a read
    * that moves the entry up in LRU order.
    */
   public boolean existsIn(DiskLruCache cache, String key) {
      if (TextUtils.isEmpty(key)) {
         return false;
      }
      if (cache == null) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 49));
         return false;
      }
      DiskLruCache.Snapshot snapshot;
      try {
         String keyHash = this.hashKey(key);
         if (TextUtils.isEmpty(keyHash)) {
            return false;
         }
         snapshot = cache.get(keyHash);
      } catch (IOException exception) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 108) + exception.getMessage());
         return false;
      } catch (Exception exception) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 252) + exception.getMessage());
         return false;
      }
      if (snapshot != null) {
         try {
            snapshot.close();
         } catch (Exception exception) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 28) + exception.getMessage());
         }
         return true;
      }
      return false;
   }

   /**
    * Returns a new list of the URLs missing from the main store, keeping their order. For example,
    * [a, b, c] with only b stored gives [a, c]. A null or empty input gives null, not an empty
    * list, and null elements are kept because hasMain rejects them.
    */
   public ArrayList<String> filterCached(ArrayList<String> list) {
      if (list != null && !list.isEmpty()) {
         ArrayList<String> uncached = new ArrayList<>();

         for (String url : list) {
            if (!this.hasMain(url)) {
               uncached.add(url);
            }
         }

         return uncached;
      } else {
         return null;
      }
   }

   /**
    * Decodes value 0 at full size. It returns null for an empty URL, an unopened store, a missing
    * entry, undecodable data or a caught error.
    */
   public Bitmap loadBitmap(String url) {
      if (TextUtils.isEmpty(url)) {
         return null;
      }
      if (this.mainCache == null) {
         LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 141));
         return null;
      }
      Bitmap bitmap = null;
      DiskLruCache.Snapshot entry = null;
      InputStream inputStream = null;
      try {
         String keyHash = this.hashKey(url);
         entry = this.mainCache.get(keyHash);
         if (entry != null) {
            inputStream = entry.getInputStream(0);
            bitmap = BitmapFactory.decodeStream(inputStream);
         }
      } catch (Exception exception) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 199) + exception.getMessage());
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 89) + exception2.getMessage());
            }
         }
         if (entry != null) {
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 24) + exception2.getMessage());
            }
         }
         return null;
      } catch (Throwable throwable) {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 71) + exception2.getMessage());
            }
         }
         if (entry != null) {
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 42) + exception2.getMessage());
            }
         }
         throw throwable;
      }

      if (inputStream != null) {
         try {
            inputStream.close();
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 171) + exception2.getMessage());
         }
      }
      if (entry != null) {
         try {
            entry.close();
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 84) + exception2.getMessage());
         }
      }
      return bitmap;
   }

   /**
    * Computes a downscale factor from the image bounds and a target size. A target of 0 on both
    * axes, or an empty URL, returns 1 at once.
    */
   public int getSampleSize(String url, float width, float height) {
      if (!TextUtils.isEmpty(url) && (width != 0.0F || height != 0.0F)) {
         if (this.mainCache == null) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 103));
            return 1;
         }
         DiskLruCache.Snapshot entry = null;
         InputStream inputStream = null;
         int sampleSize = 1;
         try {
            String keyHash = this.hashKey(url);
            entry = this.mainCache.get(keyHash);
            if (entry != null) {
               inputStream = entry.getInputStream(0);
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inJustDecodeBounds = true;
               BitmapFactory.decodeStream(inputStream, null, options);
               // Takes the smaller of the per-axis floors, and an axis with target 0 counts as 1.
               // For example, a 1080×1920 image with target 300×500 gives min(floor(3.6),
               // floor(3.84)) = 3.
               sampleSize = Math.min(width == 0.0F ? 1 : (int) Math.floor(options.outWidth / width),
                     height == 0.0F ? 1 : (int) Math.floor(options.outHeight / height));
            }
         } catch (Exception exception) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 92) + exception.getMessage());
            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (Exception exception2) {
                  LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 60) + exception2.getMessage());
               }
            }
            if (entry != null) {
               try {
                  entry.close();
               } catch (Exception exception2) {
                  LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 29) + exception2.getMessage());
               }
            }
            return 1;
         } catch (Throwable throwable) {
            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (Exception exception2) {
                  LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 161) + exception2.getMessage());
               }
            }
            if (entry != null) {
               try {
                  entry.close();
               } catch (Exception exception2) {
                  LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 9) + exception2.getMessage());
               }
            }
            throw throwable;
         }

         // Only a factor above 1 is returned. An image smaller than the target gives 0 (200 wide
         // to 300 is floor(0.66) = 0), and undecodable bounds of -1 give a negative value; both
         // fall through to 1.
         if (sampleSize > 1) {
            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (Exception exception2) {
                  LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 135) + exception2.getMessage());
               }
            }
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 239) + exception2.getMessage());
            }
            return sampleSize;
         }
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 220) + exception2.getMessage());
            }
         }
         if (entry != null) {
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 22) + exception2.getMessage());
            }
         }
         return 1;
      } else {
         return 1;
      }
   }

   /**
    * A sample of 1 or less decodes at full size. A larger sample is passed as inSampleSize, which
    * Android rounds down to a power of two, so the 3 from getSampleSize decodes at half width and
    * half height. It returns null on a miss or an error.
    */
   public Bitmap decodeBitmap(String url, int sample) {
      if (TextUtils.isEmpty(url)) {
         return null;
      }
      if (this.mainCache == null) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 99));
         return null;
      }
      Bitmap bitmap = null;
      DiskLruCache.Snapshot entry = null;
      InputStream inputStream = null;
      try {
         String keyHash = this.hashKey(url);
         entry = this.mainCache.get(keyHash);
         if (entry != null) {
            if (sample <= 1) {
               inputStream = entry.getInputStream(0);
               bitmap = BitmapFactory.decodeStream(inputStream);
            } else {
               inputStream = entry.getInputStream(0);
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inJustDecodeBounds = false;
               options.inSampleSize = sample;
               bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
         }
      } catch (Exception exception) {
         LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 225) + exception.getMessage());
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 97) + exception2.getMessage());
            }
         }
         if (entry != null) {
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 234) + exception2.getMessage());
            }
         }
         return bitmap;
      } catch (Throwable throwable) {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 166) + exception2.getMessage());
            }
         }
         if (entry != null) {
            try {
               entry.close();
            } catch (Exception exception2) {
               LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 176) + exception2.getMessage());
            }
         }
         throw throwable;
      }

      if (inputStream != null) {
         try {
            inputStream.close();
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 228) + exception2.getMessage());
         }
      }
      if (entry != null) {
         try {
            entry.close();
         } catch (Exception exception2) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 15) + exception2.getMessage());
         }
      }
      return bitmap;
   }

   /**
    * Queues a LoadTask when the URL is non-empty and the main store is open, or whenever the
    * callback is null. Otherwise it reports null to the callback right away.
    */
   public void loadAsyncChecked(String url, int sampleSize, LoadCallback loadCallback) {
      if (!TextUtils.isEmpty(url) && this.mainCache != null || loadCallback == null) {
         ThreadHelper.execute(new LoadTask(url, sampleSize, loadCallback));
      } else {
         loadCallback.onLoaded(url, null);
      }
   }

   /**
    * Writes each byte as two lowercase hex digits. The & 255 turns a signed byte of -1 into 255,
    * which gives "ff", and 0x0a comes out as "a" and is padded to "0a". A 16-byte digest therefore
    * yields a 32-character name.
    */
   private String toHex(byte[] byteArray) {
      if (byteArray == null) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();
         for (int index = 0; index < byteArray.length; index++) {
            String hex = Integer.toHexString(byteArray[index] & 255);
            if (hex.length() == 1) {
               builder.append('0');
            }

            builder.append(hex);
         }

         return builder.toString();
      }
   }

   /**
    * Returns "" unless the code-2 store holds the key. Otherwise it joins the cache directory, two
    * decoded parts, the key hash and a decoded suffix.
    */
   public String buildSecondaryPath(Context context, String key) {
      if (!this.hasSecondary(key)) {
         return "";
      } else {
         try {
            String cacheRoot = context.getCacheDir().getAbsolutePath();
            return cacheRoot + StringDecoder.decode(new byte[]{}, 2)
               + StringDecoder.decode(new byte[]{}, 68)
               + this.hashKey(key)
               + StringDecryptor.decode(new byte[]{}, 226);
         } catch (Exception exception) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 246) + exception.getMessage());
            return "";
         }
      }
   }

   public boolean hasSecondary(String key) {
      return this.existsIn(this.secondaryCache, key);
   }

   public boolean hasMain(String key) {
      return this.existsIn(this.mainCache, key);
   }

   public boolean hasTertiary(String key) {
      return this.existsIn(this.tertiaryCache, key);
   }

   /**
    * Class initialization creates INSTANCE once, the first time the holder is used, and no locking
    * is needed here to do it.
    */
   public static class InstanceHolder {
      private static final ImageCache INSTANCE = new ImageCache();

      public static ImageCache getInstance() {
         return INSTANCE;
      }
   }
}
