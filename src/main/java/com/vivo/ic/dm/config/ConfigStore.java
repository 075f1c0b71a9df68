/*
 * Resolves string configuration values per package from an ordered list of sources, falling back
 * to a caller default. getString builds and caches, per package name, a list holding a
 * SharedPreferences-backed source ahead of a JSON-file-backed source, and lookup returns the first
 * non-empty value from an available source. The preferences source, on its first availability
 * check, imports a JSON file found on disk into SharedPreferences after checking a CRC32 carried
 * in the file name. The file source parses its JSON lazily on first get. A Context must be set
 * through setContext before lookups, otherwise every lookup returns the default.
 */
package com.vivo.ic.dm.config;

import crypto.BitExtractor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    private static final String logTag = BitExtractor.decode(new byte[] {}, 11);
    private Context context;
    /**
     * Source lists keyed by package name, created lazily in getString and filled once per package,
     * so each package's sources and their loaded state live as long as the singleton.
     */
    private Map<String, List<Source2>> sourcesByPackage;

    private static ConfigStore instance = null;
    private static final String cacheFileName = BitExtractor.decode(new byte[] {}, 186);
    private static final String cacheDirName = BitExtractor.decode(new byte[] {}, 196);
    private static final String jsonKeyField = StringDecoderB.decode(new byte[] {}, 166);

    private static final String errorTag = StringDecoderB.decode(new byte[] {}, 19);
    private static final String crcKeyPrefix = BitExtractor.decode(new byte[] {}, 137);
    private static final String keyPrefix = StringDecoderB.decode(new byte[] {}, 20);
    private static final String valueKey = StringDecoderB.decode(new byte[] {}, 165);

    private ConfigStore() {
    }

    /**
     * The second null check inside the class lock means two threads racing on first use still
     * construct only one instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed, so the long-lived singleton does
     * not hold on to a shorter-lived context; a null argument is logged and leaves any earlier
     * context in place.
     */
    public void setContext(Context context) {
        if (context == null) {
            Log.e(logTag, BitExtractor.decode(new byte[] {}, 21));
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Delegates with a fixed package-name constant instead of letting the three-argument form fall
     * back to the caller's own package.
     */
    public String getString(String key, String def) {
        return getString(key, def, BitExtractor.decode(new byte[] {}, 56));
    }

    /**
     * Synchronized so the shared cache and each source's lazy loading never run concurrently.
     * Returns def when no context is set, when key is null or empty, or when no source yields a
     * non-empty value; a null packageName means the app's own package.
     */
    public synchronized String getString(String key, String def, String packageName) {
        if (context == null) {
            Log.e(logTag, StringDecoderB.decode(new byte[] {}, 58));
            return def;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, BitExtractor.decode(new byte[] {}, 133));
            return def;
        }
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        if (this.sourcesByPackage == null) {
            this.sourcesByPackage = new HashMap<>();
        }
        Log.d(logTag, StringDecoderB.decode(new byte[] {}, 233) + this.sourcesByPackage.size());
        List<Source2> sources = this.sourcesByPackage.get(packageName);
        // The first lookup for a package builds its sources in priority order, preferences then
        // JSON file; later calls reuse the list, so data already loaded is not refreshed.
        if (sources == null) {
            sources = new ArrayList<>();
            sources.add(new com.vivo.ic.dm.config.ConfigStore.PrefsSource(packageName));
            sources.add(new com.vivo.ic.dm.config.ConfigStore.JsonFileSource(packageName));

            this.sourcesByPackage.put(packageName, sources);
        }

        String result = lookup(key, sources);

        if (TextUtils.isEmpty(result) || "".equals(result)) {
            return def;
        } else {
            return result;
        }
    }

    /**
     * Skips unavailable sources and stops at the first non-empty value; for example, if
     * preferences hold nothing for the key but the file holds "x", the result is "x". Returns an
     * empty string, never null, when nothing matched.
     */
    private String lookup(String key, List<Source2> sources) {
        String value = null;

        for (Source2 source : sources) {
            if (!source.isAvailable()) {
                continue;
            }
            value = source.get(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; any failure, including a missing file, is
     * logged and yields null, which callers treat as an aborted load. Both streams are closed in
     * finally whatever the outcome.
     */
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                baos = new ByteArrayOutputStream(1024);
                int len = -1;

                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                return baos.toByteArray();
            } catch (Exception e) {
                Log.e(logTag, BitExtractor.decode(new byte[] {}, 197), e);
                return null;
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null)
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Parses the bytes as one JSON object and returns null when it lacks the expected marker key.
     * Each array element must be an object with both fields, since getString throws JSONException
     * otherwise; pairs with an empty key or value are dropped, and for duplicate keys the last one
     * wins.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {

        JSONObject jsonObject = new JSONObject(new String(data, BitExtractor.decode(new byte[] {}, 138)).trim());

        if (!jsonObject.has(BitExtractor.decode(new byte[] {}, 138)))
            return null;

        JSONArray array = jsonObject.getJSONArray(BitExtractor.decode(new byte[] {}, 61));

        Map<String, String> jsonMap = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);

            String key = item.getString(StringDecoderB.decode(new byte[] {}, 166));
            String value = item.getString(BitExtractor.decode(new byte[] {}, 242));

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                jsonMap.put(key, value);
            }
        }
        return jsonMap;
    }

    /**
     * lookup calls isAvailable before get; both implementations return an empty string rather than
     * null for an absent key.
     */
    public interface Source2 {
        String get(String paramString);

        boolean isAvailable();
    }

    /**
     * A non-static inner class, so each source can reach the enclosing store's context and
     * helpers; the package name locates that source's files.
     */
    public abstract class BaseSource implements Source2 {
        String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class JsonFileSource extends BaseSource {
        private Map<String, String> entries;

        public JsonFileSource(String packageName) {
            super(packageName);
        }

        /**
         * Runs only while entries is null; entries is assigned before reading, so a missing file
         * or bad JSON leaves an empty map and the load is not retried.
         */
        private void loadFile() {
            if (this.entries == null) {
                this.entries = new HashMap<>();

                File file = new File(StringDecoderB.decode(new byte[] {}, 86) + this.packageName);
                byte[] data = ConfigStore.this.readFile(file);
                if (data == null) {
                    Log.e(ConfigStore.getLogTag(), BitExtractor.decode(new byte[] {}, 57));
                    return;
                }

                try {
                    Map<String, String> jsonMap = ConfigStore.this.parseJson(data);
                    if (jsonMap != null) {
                        this.entries.putAll(jsonMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Reports available once loaded, or when the file built from a path prefix plus the
            // package name exists.
            return (this.entries != null) || (new File(BitExtractor.decode(new byte[] {}, 46) + this.packageName).exists());
        }

        @Override
        public String get(String key) {
            // Loading first guarantees entries is non-null on the next line.
            loadFile();

            String value = this.entries.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    public class PrefsSource extends BaseSource {
        private Map<String, ?> values;
        private boolean loaded = false;

        public PrefsSource(String packageName) {
            super(packageName);
        }

        /**
         * Because loaded is set before any work, the import runs at most once per source, and any
         * early return, such as a failed read or CRC mismatch, is not retried.
         */
        private void loadPrefs() {
            if (this.loaded) {
                return;
            }
            this.loaded = true;

            File parent = new File(BitExtractor.decode(new byte[] {}, 236));
            File prefsFile = null;
            File[] subFiles;
            // Takes the first directory entry whose path ends with the package name; listFiles
            // gives no defined order, so with several matches the chosen file is not fixed.
            if ((parent.exists()) && ((subFiles = parent.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file == null)
                        return false;
                    String path = file.getPath();
                    return (!TextUtils.isEmpty(path)) && (path.endsWith(PrefsSource.this.packageName));
                }
            })) != null)) {
                if (subFiles.length > 0) {
                    prefsFile = subFiles[0];
                }
            }

            if (prefsFile != null && prefsFile.exists()) {
                String name = prefsFile.getName();
                int crcIndex = name.lastIndexOf(this.packageName);
                // The CRC prefix must be non-empty: a name equal to the package name gives index 0
                // and stops here.
                if (crcIndex <= 0) {
                    return;
                }
                try {
                    SharedPreferences prefs = ConfigStore.getContext(ConfigStore.this).getSharedPreferences(StringDecoderB.decode(new byte[] {}, 91), Context.MODE_PRIVATE);

                    // the file name starts with the CRC of its content
                    String crc = name.substring(0, crcIndex);

                    String oldCrc = prefs.getString(StringDecoderB.decode(new byte[] {}, 137) + this.packageName, "");
                    // A stored value equal to the name's prefix means this file was already
                    // imported, so reading and parsing are skipped.
                    if (oldCrc.equals(crc)) {
                        Log.i(ConfigStore.getLogTag(), StringDecoderB.decode(new byte[] {}, 214));
                        return;
                    }

                    byte[] data = ConfigStore.this.readFile(prefsFile);
                    if (data == null) {
                        Log.e(ConfigStore.getLogTag(), BitExtractor.decode(new byte[] {}, 181));
                        return;
                    }

                    // Checksums the bytes actually read and formats the result as text so it can
                    // be compared directly with the name prefix; a mismatch means the content does
                    // not match its name, and nothing is imported.
                    CRC32 crc32 = new CRC32();
                    crc32.update(data);

                    String format = BitExtractor.decode(new byte[] {}, 107);
                    String calcCrc = String.format(format, new Object[] { Long.valueOf(crc32.getValue()) });
                    if (!crc.equals(calcCrc)) {
                        Log.e(ConfigStore.getLogTag(), BitExtractor.decode(new byte[] {}, 14));
                        return;
                    }

                    Map<String, String> jsonMap = ConfigStore.this.parseJson(data);
                    // Writes the CRC marker and every parsed pair in one editor and commits
                    // synchronously; a null or empty map writes nothing, not even the marker.
                    if ((jsonMap != null) && (jsonMap.size() > 0)) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(StringDecoderB.decode(new byte[] {}, 12) + this.packageName, calcCrc);

                        for (Map.Entry<String, String> entry : jsonMap.entrySet()) {
                            editor.putString(entry.getKey(), entry.getValue());
                        }

                        if (!editor.commit()) {
                            Log.e(ConfigStore.getLogTag(), StringDecoderB.decode(new byte[] {}, 177));
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and swallowed so that lookup can still fall through to the
                    // next source.
                    Log.e(ConfigStore.getLogTag(), BitExtractor.decode(new byte[] {}, 166), e);
                }
                return;
            }
        }

        @Override
        public boolean isAvailable() {
            // Always available; calling it is what triggers the one-time import, which is why
            // lookup must call it before get.
            loadPrefs();

            return true;
        }

        @Override
        public String get(String key) {

            // All entries are snapshotted on the first get, so later changes to these preferences
            // are not seen by this source.
            SharedPreferences prefs = ConfigStore.getContext(ConfigStore.this).getSharedPreferences(BitExtractor.decode(new byte[] {}, 245), Context.MODE_PRIVATE);

            if (this.values == null) {
                this.values = prefs.getAll();
            }
            Object value = this.values.get(key);
            if (value == null)
                return "";
            // Only string entries count; any other stored type yields an empty string, which
            // lookup treats as not found.
            if ((value instanceof String)) {
                return (String) value;
            }
            return "";
        }
    }

    /**
     * getContext returns null until setContext has been called with a non-null context.
     */
    public static Context getContext(ConfigStore store) {
        return store.context;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static byte[] readFileBytes(ConfigStore store, File file) {
        return store.readFile(file);
    }

    public static Map parseJsonFrom(ConfigStore store, byte[] bytes) throws UnsupportedEncodingException, JSONException {
        return store.parseJson(bytes);
    }
}
