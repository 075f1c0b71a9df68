/*
 * Keeps one device identifier in several persisted places, app-private SharedPreferences files and
 * files under external storage, and reads it back from whichever place still holds a value. A
 * lazily created singleton holds six IdSource objects that init builds. Every read goes through
 * AbstractIdSource.getId, which guards the subclass's readValue with a fair read-write lock. Every
 * write goes through save, which takes the write lock before calling write. getId tries the
 * hashed, package and provider sources in that order, while saveId writes only to the hashed and
 * file sources, and init must run first because each source field stays null until then.
 */
package com.vivo.mobilead.antifraud.deviceid;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.ContextHolder;
import com.vivo.mobilead.antifraud.codec.HashUtil;
import com.vivo.mobilead.antifraud.codec.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdManager {
    /**
     * Created once by getInstance and then shared by all callers.
     */
    private static DeviceIdManager instance;

    /**
     * All six sources are null until init runs. getFileId, getHashedId, getId and saveId check for
     * null before use, and each source instance has its own lock.
     */
    private IdSource hashedSource;

    private IdSource fileSource;

    private IdSource providerSource;

    private IdSource listSource;

    private IdSource packageSource;

    private IdSource pathSource;

    private static String emptyValue = "";

    private DeviceIdManager() {
    }

    /**
     * The second check inside the lock stops a thread that waited on the lock from building a
     * second manager after the first thread already did.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies each source's current value into the report, then the combined value from getId.
     * Every source field is used directly here, so init must have run. Any single value may come
     * back empty if its read lock is not obtained within 50 ms.
     */
    public final void fillInfo(ReportInfo info) {
        info.setHashedId(hashedSource.getId());
        info.setFileId(fileSource.getId());
        info.setProviderId(providerSource.getId());
        info.setListId(listSource.getId());
        info.setPackageId(packageSource.getId());
        info.setPathId(pathSource.getId());
        info.setId(getId());
    }

    /**
     * Only the hashed preferences and the file source are written. The provider, list, package and
     * path sources are read by this manager but never saved to by it, and an empty id is dropped
     * inside AbstractIdSource.save.
     */
    public final void saveId(String id) {
        if (hashedSource != null) {
            hashedSource.save(id);
        }
        if (fileSource != null) {
            fileSource.save(id);
        }
    }

    /**
     * Sources are assigned in order. An exception from any constructor is swallowed, which leaves
     * that source and every one after it with its previous value, null on the first call.
     */
    public final synchronized void init(String appId, String buildsn) {
        try {
            hashedSource = new HashedPackageSource(buildsn);
            fileSource = new FileWriteSource(buildsn, appId);
            providerSource = new ProviderIdSource();
            listSource = new ListIdSource();
            packageSource = new PackageIdSource();
            pathSource = new StoragePathSource(appId);
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string before init instead of failing.
     */
    public final synchronized String getFileId() {
        return fileSource == null ? "" : fileSource.getId();
    }

    // Returns the first non-empty id from the hashed, package and provider sources.
    public final synchronized String getId() {
        // Null sources are skipped, so before init this returns an empty string. For example, if
        // the hashed preferences hold nothing but the package source decodes to "abc", the loop
        // returns "abc" and never reads the provider source.
        List<IdSource> sources = new ArrayList<>();
        if (hashedSource != null) {
            sources.add(hashedSource);
        }
        if (packageSource != null) {
            sources.add(packageSource);
        }
        if (providerSource != null) {
            sources.add(providerSource);
        }
        for (IdSource source : sources) {
            String value = source.getId();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Does the same first-non-empty scan as getId, but a Throwable from one source is caught and
     * the scan moves on to the next. An empty list, or one where every value is empty, yields an
     * empty string.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String value = source.getId();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Throwable e) {
            }
        }
        return "";
    }

    public final synchronized String getHashedId() {
        return hashedSource == null ? "" : hashedSource.getId();
    }

    /**
     * Contract for one storage place: getId reads the stored value and save stores a new one.
     */
    public interface IdSource {
        String getId();

        void save(String id);
    }

    public static abstract class AbstractIdSource implements IdSource {
        /**
         * The fair lock serves waiting readers and writers in arrival order. Each source instance
         * has its own lock, so a write to one source never blocks reads of another.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private AbstractIdSource() {
        }

        @Override
        public final String getId() {
            // Waits at most 50 ms for the read lock. On a timeout, an interruption or an exception
            // from readValue it returns an empty string rather than blocking the caller, and a
            // null returned by readValue is passed through unchanged.
            try {
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        public void save(String id) {
            // Null or empty ids are ignored, so a blank value never overwrites a stored one.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            try {
                // Unlike reads, the write lock is awaited without a timeout. Any exception from
                // write is swallowed.
                lock.writeLock().lock();
                write(id);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }

        }

        /**
         * Called by getId only while the read lock is held.
         */
        public abstract String readValue();

        /**
         * Called by save only while the write lock is held.
         */
        public abstract void write(String id);
    }

    /**
     * Stores the id as one string entry in a private SharedPreferences file. The subclass supplies
     * both the file name and the key.
     */
    public static abstract class PreferencesSource extends AbstractIdSource {
        private PreferencesSource() {
        }

        public abstract String getPreferencesName();

        public abstract String getPreferencesKey();

        @Override
        public final void write(String id) {
            try {
                String name = getPreferencesName();
                String key = getPreferencesKey();
                // If a subclass returns a null or empty name or key, for example because no
                // Context existed when it was built, the write does nothing.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences sharedPreferences = openPreferences(name);
                if (sharedPreferences == null) {
                    return;
                }
                SharedPreferences.Editor e = sharedPreferences.edit();
                e.putString(key, id);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so this returns before the file is saved.
                e.apply();
            } catch (Exception e) {
            }
        }

        private static SharedPreferences openPreferences(String name) {
            // Depends on ContextHolder.context being set beforehand. Without it, both read and
            // write give up.
            Context context = ContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @Override
        public String readValue() {
            try {
                String name = getPreferencesName();
                String key = getPreferencesKey();
                // Returns null when the name, key or Context is missing. It returns an empty
                // string when the key has no entry or an exception is thrown.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences sharedPreferences = openPreferences(name);
                if (sharedPreferences == null) {
                    return null;
                }
                return sharedPreferences.getString(key, "");
            } catch (Exception e) {
            }
            return "";
        }
    }

    /**
     * Stores the id in plain files at relative paths under the external storage root, with the
     * subclass supplying the paths. Reading returns the content of the first path that exists.
     */
    public static abstract class FileBasedSource extends AbstractIdSource {
        private FileBasedSource() {
        }

        public abstract List<String> getFilePaths();

        // Writes each missing file through a temporary file that is then renamed into place.
        @Override
        public final void write(String id) {
            try {
                // Nothing is written without the permission checked by HashUtil.hasPermission, or
                // when this item appears in the option's disabled set.
                if (!HashUtil.hasPermission(StringDecoder.decode(new byte[]{}, 161))) {
                    return;
                }
                Set<String> set = VivoAntiFraud.option.getDisabledItems();
                if (set != null && set.contains(StringUtils.decode(StringDecryptor.decode(new byte[]{}, 146)))) {
                    return;
                }
                List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) {
                    return;
                }
                String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                // A file that already exists is left unchanged, so the first value written to each
                // path is kept and only missing files are created.
                for (String filePath : filePaths) {
                    String absolutePath = sdCard + File.separator + filePath;
                    File file = new File(absolutePath);
                    try {
                        if (file.exists()) {
                            continue;
                        } else {
                            // If the parent directory cannot be created, the FileWriter below
                            // throws and the per-path catch moves on to the next path.
                            file.getParentFile().mkdirs();
                            String tempFilePath = file.getPath() + StringDecryptor.decode(new byte[]{}, 184);
                            File tempFile = new File(tempFilePath);
                            if (!StringUtils.isEmpty(id)) {
                                Writer writer = null;
                                try {
                                    // The writer is closed in finally before the rename, so the
                                    // content is flushed first. A write error skips the rename for
                                    // this path only.
                                    writer = new FileWriter(tempFile);
                                    writer.write(id);
                                } finally {
                                    if (writer != null) {
                                        writer.close();
                                    }
                                }
                                tempFile.renameTo(file);
                            } else {
                                // An empty id throws here, and the per-path catch swallows it, so
                                // nothing is written for that path. save already filters empty
                                // ids, so this branch is reached only through a direct call to
                                // write.
                                throw new IOException(StringDecoder.decode(new byte[]{118, 100, 83, 52, 51, 102, 50,
                                        83, 52, 77, 67, 105, 50, 54, 47, 75, 117, 90, 110, 56, 107, 101, 71, 86, 55,
                                        65, 61, 61, 10}, 219));
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            } catch (Exception e) {

            }
        }

        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        @Override
        public String readValue() {
            try {
                // Without the permission the result is null. When the item is disabled it is an
                // empty string instead.
                if (!HashUtil.hasPermission(StringDecryptor.decode(new byte[]{49, 95, 59, 73, 38, 79, 43, 5, 117, 16,
                        98, 15, 102, 21, 102, 15, 96, 14, 32, 114, 55, 118, 50, 109, 40, 112, 36, 97, 51, 125, 60,
                        112, 47, 124, 40, 103, 53, 116, 51, 118}, 80))) {
                    return null;
                }
                Set<String> set = VivoAntiFraud.option.getDisabledItems();
                if (set != null && set.contains(StringUtils.decode(StringDecryptor.decode(new byte[]{}, 168)))) {
                    return "";
                }
                List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) {
                    return null;
                }
                String sdCard = getStorageRoot();
                // Paths are tried in list order, and a path whose read throws is skipped, so the
                // first existing file that can be read wins. If none exists, the result is an
                // empty string.
                for (String filePath : filePaths) {
                    String absolutePath = sdCard + File.separator + filePath;
                    File file = new File(absolutePath);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        return HashUtil.readFile(file);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }
    }

    /**
     * Digests the build serial, a decoded constant and the package name, and uses the result as
     * both the preferences file name and the key. A different package or serial therefore gets a
     * separate file.
     */
    public static final class HashedPackageSource extends PreferencesSource {
        private String hashedId;

        public HashedPackageSource(String buildsn) {
            super();
            Context context = ContextHolder.context;
            // Without a Context, hashedId stays null. PreferencesSource then treats every read and
            // write as a no-op.
            if (context == null) {
                return;
            }
            try {
                hashedId = HashUtil.digest(buildsn + StringDecoder.decode(new byte[]{}, 183) + context.getPackageName());
            } catch (Exception e) {

            }
        }

        @Override
        public final String getPreferencesName() {
            return hashedId;
        }

        @Override
        public final String getPreferencesKey() {
            return hashedId;
        }
    }

    /**
     * The name and key are decoded once, when the class loads, and are the same for every
     * instance.
     */
    public static final class ConstantIdSource extends PreferencesSource {
        private static final String preferenceName =
                StringUtils.decode(StringDecryptor.decode(
                        new byte[]{},
                        148));

        private static final String preferenceKey =
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        151));

        @Override
        public final String getPreferencesName() {
            return preferenceName;
        }

        @Override
        public final String getPreferencesKey() {
            return preferenceKey;
        }
    }

    /**
     * The name and key are decoded again on every call rather than cached.
     */
    public static final class ProviderIdSource extends PreferencesSource {
        private ProviderIdSource() {
        }

        @Override
        public final String getPreferencesName() {
            return StringUtils.decode(StringDecryptor.decode(
                    new byte[]{},
                    145));
        }

        @Override
        public final String getPreferencesKey() {
            return StringUtils.decode(StringDecryptor.decode(
                    new byte[]{},
                    146));
        }
    }

    /**
     * Uses a single relative file path directly under the external storage root.
     */
    public static final class ListIdSource extends FileBasedSource {
        private static final String FILE_NAME =
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        190));

        private List<String> paths = new ArrayList<>();

        public ListIdSource() {
            paths.add(FILE_NAME);
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }
    }

    /**
     * Both the file name and the key are the digest of the package name plus SUFFIX. They are
     * recomputed on every call, so they are null whenever no Context is set.
     */
    public static final class PackageIdSource extends PreferencesSource {
        private static final String SUFFIX =
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        67));

        private PackageIdSource() {
        }

        @Override
        public final String getPreferencesName() {
            Context context = ContextHolder.context;
            if (context == null) {
                return null;
            }
            return HashUtil.digest(context.getPackageName() + SUFFIX);
        }

        @Override
        public final String getPreferencesKey() {
            return getPreferencesName();
        }

        @Override
        public final String readValue() {
            // An empty stored value returns an empty string right away, so SMSDK.xx6 is never
            // given empty input. Any other value is passed to it together with the preferences
            // name.
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, getPreferencesName());
        }
    }

    /**
     * Places the same file name, a decoded base plus the app id, under each ROOT_DIRS entry
     * relative to external storage. The empty first entry puts the file at the storage root
     * itself.
     */
    public static final class StoragePathSource extends FileBasedSource {
        private String fileName;

        private static final String BASE_NAME =
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        140));

        private static final String[] ROOT_DIRS = {
                "",
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        97)),
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        75)),
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        245)),
                StringUtils.decode(StringDecryptor.decode(
                        new byte[]{},
                        0)),
        };

        private List<String> filePaths;

        public StoragePathSource(String appId) {
            // Example: with an app id of "42" and five ROOT_DIRS entries there are five paths. The
            // empty entry gives separator + BASE_NAME + "42", and FileBasedSource prefixes the
            // root and another separator; java.io.File collapses the doubled separator.
            fileName = BASE_NAME + appId;
            filePaths = new ArrayList<>();
            for (String path : ROOT_DIRS) {
                filePaths.add(path + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final String readValue() {
            // As in PackageIdSource, an empty value skips SMSDK.xx6. Here the file name, not a
            // preferences name, is its second argument.
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, fileName);
        }
    }

    /**
     * Builds its relative paths from NO_DIRS, each followed by a decoded base plus the app id. The
     * build serial is kept in fileName and mixed into every saved value.
     */
    public static final class FileWriteSource extends FileBasedSource {
        private String fileName;

        private static final String FILE_BASE =
                StringUtils.decode(StringDecoder.decode(
                        new byte[]{},
                        94));

        private static final String[] NO_DIRS = {};

        private List<String> filePaths;

        public FileWriteSource(String buildsn, String appId) {
            fileName = buildsn;
            String fileNameWithAppID = FILE_BASE + appId;
            filePaths = new ArrayList<>();
            for (int i = 0; i < NO_DIRS.length; i++) {
                filePaths.add(NO_DIRS[i] + File.separator + fileNameWithAppID);
            }
        }

        // Stores an encoded form of the id combined with the build serial.
        @Override
        public final void save(String id) {
            try {
                // Encoding happens before super.save takes the write lock, and an IOException from
                // HashUtil.encode means nothing is saved. FileWriteSource does not override
                // readValue, so getId returns the stored text without reversing the encoding.
                String toHash = fileName + StringDecryptor.decode(new byte[]{}, 243) + id;
                super.save(HashUtil.encode(toHash.getBytes()));
            } catch (IOException e) {
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }
    }
}
