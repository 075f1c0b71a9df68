/*
 * Checks that the running app's installed manifest, meta-data, assets and resources agree with a
 * declared configuration that is read from an asset file, as a SafetyTask body. doTask reads that
 * asset into memory and parses it into a ManifestInfo with ManifestParser. It reads the installed
 * manifest into an InstalledManifest with ManifestReader, then runs the check methods in turn.
 * Each check appends one text entry per problem to the shared errors list. reportIssues then logs
 * the joined entries and throws IllegalArgumentException when the list is not empty.
 */
package com.vivo.unionsdk.manifest;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.unionsdk.InstalledManifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigValidator extends SafetyTask {
    /**
     * Application context taken from the passed context; every asset, resource and package lookup
     * in the checks goes through it.
     */
    private Context appContext;
    /**
     * Shared by all check methods in the order doTask calls them and never cleared, so calling
     * doTask twice on one instance reports earlier entries again.
     */
    private ArrayList<String> errors = new ArrayList();

    public ConfigValidator(Context context) {
        this.appContext = context.getApplicationContext();
    }

    // Logs the collected issues and fails if there are any.
    private void reportIssues() {
        // Each entry is followed by the same separator text, so the message lists problems in the
        // order the checks found them.
        StringBuilder b = new StringBuilder();
        for (String error : this.errors) {
            b.append(error + StringDecryptor.decrypt2(new byte[0], 30));
        }
        // Only when nothing was appended does a default body replace the empty text, so the log
        // line is never blank for an error-free run.
        if (TextUtils.isEmpty(b.toString())) {
            b.append(StringDecoderB.decode(new byte[0], 0));
        }
        String info = StringDecoderB.decode(new byte[0], 139) + b.toString() + StringDecryptor.decrypt2(new byte[0], 51);
        LOG.i(StringDecoderB.decode(new byte[0], 52), info);
        // The log above is written in both cases; the throw happens only when at least one entry
        // exists, and its message embeds the same joined text.
        if (!this.errors.isEmpty()) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[0], 74) + b.toString() + StringDecryptor.decrypt2(new byte[0], 124));
        }
    }

    /**
     * Declared items with an empty value only need a non-empty bundle string under their key.
     * Items with a value need an exact match: declared "a" with bundle "a" passes, declared "a"
     * with bundle "b" gives a mismatch entry.
     */
    private void checkBundleValues(ManifestInfo config, InstalledManifest metaDatas) {
        ArrayList<MetaDataItem> dataItems = config.getMetaData();
        BaseBundle bundle = metaDatas.getBundle();
        if (!dataItems.isEmpty()) {
            // Without any meta-data bundle, every declared item is reported once and the value
            // comparison is skipped.
            if (bundle == null) {
                for (MetaDataItem item : dataItems) {
                    this.errors.add(StringDecoderB.decode(new byte[0], 153) + item.getName());
                }
                return;
            }
            for (MetaDataItem dataItem : dataItems) {
                String key = dataItem.getName();
                String value1 = dataItem.getValue();
                // BaseBundle.getString gives null for a key holding a non-String value, so such
                // meta-data counts as missing here.
                String value2 = bundle.getString(key);
                if (TextUtils.isEmpty(value2)) {
                    this.errors.add(StringDecoderB.decode(new byte[0], 10) + key);
                } else if (!(TextUtils.isEmpty(value1) || value1.equals(value2))) {
                    this.errors.add(StringDecryptor.decrypt2(new byte[0], 70) + key);
                }
            }
        }
    }

    /**
     * A required service passes only when the installed services map has an entry under exactly
     * the same name.
     */
    private void checkMissingComponents(ManifestInfo config, InstalledManifest metaDatas) {
        ArrayList<ComponentInfo> requiredItems = config.getRequiredServices();
        Map<String, ComponentInfo> services = metaDatas.getServices();
        for (ComponentInfo item : requiredItems) {
            String service = item.getName();
            if (((ComponentInfo) services.get(service)) == null) {
                this.errors.add(StringDecoderB.decode(new byte[0], 198) + service);
            }
        }
    }

    /**
     * The reverse of the required check: finding the receiver name in the installed receivers map
     * is itself the problem.
     */
    private void checkForbiddenReceivers(ManifestInfo manifestInfo, InstalledManifest metaDatas) {
        ArrayList<ActivityEntry> receivers = manifestInfo.getForbiddenReceivers();
        Map<String, ActivityEntry> serviceInfoMap = metaDatas.getReceivers();
        for (ActivityEntry activityEntry : receivers) {
            String serviceName = activityEntry.getName();
            ActivityEntry serviceInfo = (ActivityEntry) serviceInfoMap.get(serviceName);
            if (serviceInfo != null) {
                this.errors.add(StringDecoderB.decode(new byte[0], 219) + serviceName);
            }
        }
    }

    /**
     * Same presence rule as checkForbiddenReceivers, applied to the installed providers map.
     */
    private void checkForbiddenComponents(ManifestInfo manifestInfo, InstalledManifest metaDatas) {
        ArrayList<ComponentInfo> forbiddenProviders = manifestInfo.getForbiddenProviders();
        Map<String, ComponentInfo> providerInfos = metaDatas.getProviders();
        for (ComponentInfo componentInfo : forbiddenProviders) {
            String serviceName = componentInfo.getName();
            ComponentInfo serviceInfo = (ComponentInfo) providerInfos.get(serviceName);
            if (serviceInfo != null) {
                this.errors.add(StringDecryptor.decrypt2(new byte[0], 165) + serviceName);
            }
        }
    }

    @Override
    public void doTask() {
        byte[] byteArray;
        InputStream appConfigInputStream = null;
        // The outer try exists so the finally closes the asset stream on every exit, including the
        // early returns below.
        try {
            try {
                appConfigInputStream = this.appContext.getAssets().open(StringDecryptor.decrypt2(new byte[0], 164));
            } catch (IOException e) {
                LOG.e(StringDecoderB.decode(new byte[0], 82), StringDecryptor.decrypt2(new byte[0], 2), e);
            }
            // A failed open is logged in the catch and leaves the stream null, which becomes an
            // error entry here.
            if (appConfigInputStream == null) {
                this.errors.add(StringDecoderB.decode(new byte[0], 216));
                return;
            }
            try {
                byteArray = readStream(appConfigInputStream);
            } catch (IOException e) {
                LOG.e(StringDecoderB.decode(new byte[0], 113), StringDecryptor.decrypt2(new byte[0], 233), e);
                byteArray = null;
            }
            // byteArray is null only after readStream threw; that case is logged but adds no error
            // entry.
            if (byteArray == null) {
                LOG.e(StringDecoderB.decode(new byte[0], 247), StringDecryptor.decrypt2(new byte[0], 107));
                return;
            }
            // Parsing works on the in-memory copy, so the asset stream is no longer read after
            // this point.
            ManifestInfo appConfig = ManifestParser.parseManifest(this.appContext, new ByteArrayInputStream(byteArray));
            if (appConfig == null) {
                this.errors.add(StringDecryptor.decrypt2(new byte[0], 254));
                return;
            }
            InstalledManifest sDKConfig = ManifestReader.readManifest(this.appContext);
            if (sDKConfig == null) {
                this.errors.add(StringDecoderB.decode(new byte[0], 101));
                return;
            }
            // The checks do not depend on each other; their order only decides the order of
            // entries in the final message.
            checkReceivers(appConfig, sDKConfig);
            checkForbiddenComponents(appConfig, sDKConfig);
            checkForbiddenReceivers(appConfig, sDKConfig);
            checkMissingComponents(appConfig, sDKConfig);
            checkBundleValues(appConfig, sDKConfig);
            checkAssetConfig();
            checkResources(appConfig);
        } finally {
            FileUtils.closeQuietly(appConfigInputStream);
        }
        // Reached only when every load step succeeded; each early return above exits before this
        // call, leaving its entry in the list without a log line or exception.
        reportIssues();
    }

    private void checkReceivers(ManifestInfo appConfig, InstalledManifest sdkConfig) {
        ArrayList<ActivityEntry> appActivities = appConfig.getActivities();
        ArrayList<ActivityEntry> appReceivers = appConfig.getReceivers();
        Map<String, ActivityEntry> sdkActivities = sdkConfig.getActivities();
        // Each declared activity must exist in the installed map. Its theme is then compared with
        // !=, and intent filters are compared only when the themes agree, so one activity yields
        // at most one entry.
        for (ActivityEntry activity : appActivities) {
            String activityName = activity.getName();
            ActivityEntry sdkActivity = (ActivityEntry) sdkActivities.get(activityName);
            if (sdkActivity == null) {
                this.errors.add(StringDecoderB.decode(new byte[0], 215) + activityName);
            } else if (activity.getTheme() != sdkActivity.getTheme()) {
                this.errors.add(StringDecoderB.decode(new byte[0], 135) + activityName);
            } else {
                compareIntentFilters(activity.getIntentFilters(), sdkActivity.getIntentFilters(), activityName);
            }
        }
        // Declared receivers are checked for presence only; their intent filters are not compared.
        for (ActivityEntry receiver : appReceivers) {
            String receiverName = receiver.getName();
            ActivityEntry sdkReceiver = (ActivityEntry) sdkConfig.getReceivers().get(receiverName);
            if (sdkReceiver == null) {
                this.errors.add(StringDecoderB.decode(new byte[0], 83) + receiverName);
            }
        }
    }

    private void checkAssetConfig() {
        // The whole asset check runs only when MiitHelper.isOutward() returns true; otherwise it
        // adds nothing.
        if (MiitHelper.isOutward()) {
            InputStream is = null;
            try {
                is = this.appContext.getAssets().open(StringDecoderB.decode(new byte[0], 243));
                if (is == null) {
                    this.errors.add(StringDecryptor.decrypt2(new byte[0], 139));
                } else {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined without separators, which is enough for JSON whose line
                    // breaks fall between tokens.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    JSONObject configJson = new JSONObject(sb.toString());
                    // The value is read in three steps: a string field holding nested JSON, a
                    // field inside that holding more JSON, and a final field. A missing or empty
                    // step leaves rightSetting false.
                    String nestedJson = JsonParser.getString(configJson, StringDecryptor.decrypt2(new byte[0], 108));
                    boolean rightSetting = false;
                    if (!TextUtils.isEmpty(nestedJson)) {
                        configJson = new JSONObject(nestedJson);
                        nestedJson = JsonParser.getString(configJson, StringDecryptor.decrypt2(new byte[0], 172));
                        if (!TextUtils.isEmpty(nestedJson)) {
                            String value = JsonParser.getString(new JSONObject(nestedJson), StringDecoderB.decode(new byte[0], 201));
                            // The final value must be non-empty and differ from one specific
                            // decoded string to count as correct.
                            if (!TextUtils.isEmpty(value) && !value.equals(StringDecryptor.decrypt2(new byte[0], 102))) {
                                rightSetting = true;
                            }
                        }
                    }
                    if (!rightSetting) {
                        this.errors.add(StringDecryptor.decrypt2(new byte[0], 9));
                    }
                }
            } catch (IOException e) {
                LOG.e(StringDecoderB.decode(new byte[0], 118), StringDecryptor.decrypt2(new byte[0], 138), e);
                // An error entry is added only when the open itself failed; read failures after a
                // successful open are just logged.
                if (is == null) {
                    this.errors.add(StringDecryptor.decrypt2(new byte[0], 206));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged without adding an entry, so it does not fail the
                // validation.
                LOG.e(StringDecoderB.decode(new byte[0], 125), StringDecoderB.decode(new byte[0], 100), e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    private void compareIntentFilters(ArrayList<IntentFilter> appFilters, ArrayList<IntentFilter> sdkFilters, String activityName) {
        ArrayList<IntentFilter> missingFilters = new ArrayList();
        ArrayList<IntentFilter> extraFilters = new ArrayList();
        int appSize = appFilters.size();
        int sdkSize = sdkFilters.size();
        // When one side has no filters, every filter on the other side is left unmatched, so an
        // activity with filters on only one side always gets an entry. Both sides empty gives no
        // entry.
        if (appSize == 0) {
            missingFilters.addAll(sdkFilters);
        } else if (sdkSize == 0) {
            extraFilters.addAll(appFilters);
        } else {
            // Every app filter starts as extra and every installed filter as missing, and each
            // matching pair removes its members. For example, app [A, B] and installed [A2] with A
            // matching A2 leave missing empty and extra [B], which gives one entry.
            extraFilters.addAll(appFilters);
            missingFilters.addAll(sdkFilters);
            for (int i = 0; i < appSize; i++) {
                IntentFilter appFilter = (IntentFilter) appFilters.get(i);
                boolean foundMatch = false;
                for (int j = 0; j < sdkSize; j++) {
                    IntentFilter sdkFilter = (IntentFilter) sdkFilters.get(j);
                    if (matchIntentFilters(appFilter, sdkFilter)) {
                        foundMatch = true;
                        // ArrayList.remove takes out the first equal element, so an installed
                        // filter matched by several app filters is removed only once.
                        missingFilters.remove(sdkFilter);
                    }
                }
                if (foundMatch) {
                    extraFilters.remove(appFilter);
                }
            }
        }
        if (missingFilters.size() > 0 || extraFilters.size() > 0) {
            this.errors.add(StringDecoderB.decode(new byte[0], 176) + activityName);
        }
    }

    private boolean matchIntentFilters(IntentFilter source, IntentFilter target) {
        // A pair of filters matches only when actions, categories, schemes, authority hosts and
        // paths all match. MIME types, ports and path pattern kinds are not compared, and checking
        // stops at the first part that fails.
        if (!matchFilterPart(source, target, 0) || !matchFilterPart(source, target, 1) || !matchFilterPart(source, target, 2) || !matchFilterPart(source, target, 3) || !matchFilterPart(source, target, 4)) {
            return false;
        }
        return true;
    }

    // type: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean matchFilterPart(IntentFilter source, IntentFilter target, int type) {
        // The counts must be equal, then each source value must equal at least one target value.
        // Because duplicates are not paired off, source [a, a] against target [a, b] still
        // matches.
        boolean matched = true;
        int sourceSize = 0;
        int targetSize = 0;
        int i;
        // A type outside 0 to 4 leaves both counts at zero, so the method returns true.
        if (type == 0) {
            sourceSize = source.countActions();
            targetSize = target.countActions();
        } else if (type == 1) {
            sourceSize = source.countCategories();
            targetSize = target.countCategories();
        } else if (type == 2) {
            sourceSize = source.countDataSchemes();
            targetSize = target.countDataSchemes();
        } else if (type == 3) {
            sourceSize = source.countDataAuthorities();
            targetSize = target.countDataAuthorities();
        } else if (type == 4) {
            sourceSize = source.countDataPaths();
            targetSize = target.countDataPaths();
        }
        if (sourceSize != targetSize) {
            return false;
        }
        for (i = 0; i < sourceSize; i++) {
            String sourceValue = null;
            String targetValue = null;
            boolean findMatch = false;
            for (int j = 0; j < targetSize; j++) {
                if (type == 0) {
                    sourceValue = source.getAction(i);
                    targetValue = target.getAction(j);
                } else if (type == 1) {
                    sourceValue = source.getCategory(i);
                    targetValue = target.getCategory(j);
                } else if (type == 2) {
                    sourceValue = source.getDataScheme(i);
                    targetValue = target.getDataScheme(j);
                } else if (type == 3) {
                    // Only the host of each authority is compared; two authorities differing only
                    // in port count as equal.
                    sourceValue = source.getDataAuthority(i).getHost();
                    targetValue = target.getDataAuthority(j).getHost();
                } else if (type == 4) {
                    sourceValue = source.getDataPath(i).getPath();
                    targetValue = target.getDataPath(j).getPath();
                }
                if (sourceValue.equals(targetValue)) {
                    findMatch = true;
                }
            }
            if (!findMatch) {
                matched = false;
            }
            // The method returns as soon as one source value has no equal target value, skipping
            // the remaining ones.
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * The whole stream is copied in chunks of up to 4096 bytes until read returns -1. The stream
     * is left open for the caller to close.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        while (true) {
            int len = is.read(buff);
            if (len == -1) {
                return bos.toByteArray();
            }
            bos.write(buff, 0, len);
        }
    }

    private void checkResources(ManifestInfo appConfig) {
        ArrayList<String> drawableNames = appConfig.getDrawableNames();
        ArrayList<String> layoutNames = appConfig.getLayoutNames();
        ArrayList<String> stringNames = appConfig.getStringNames();
        Iterator it = drawableNames.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            // getIdentifier returns 0 when no resource of that name and type exists in the app's
            // own package, and each such name gives one entry.
            if (this.appContext.getResources().getIdentifier(name, StringDecryptor.decrypt2(new byte[0], 12), this.appContext.getPackageName()) == 0) {
                this.errors.add(StringDecryptor.decrypt2(new byte[0], 132) + name);
            }
        }
        it = layoutNames.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            // Same lookup as the drawable loop, with a different resource type and message prefix.
            if (this.appContext.getResources().getIdentifier(name, StringDecoderB.decode(new byte[0], 168), this.appContext.getPackageName()) == 0) {
                this.errors.add(StringDecryptor.decrypt2(new byte[0], 165) + name);
            }
        }
        it = stringNames.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            // Same lookup again for the declared string resource names.
            if (this.appContext.getResources().getIdentifier(name, StringDecryptor.decrypt2(new byte[0], 32), this.appContext.getPackageName()) == 0) {
                this.errors.add(StringDecryptor.decrypt2(new byte[0], 126) + name);
            }
        }
    }
}
