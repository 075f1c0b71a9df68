/*
 * Copies native libraries out of a plugin APK into a flat directory. First it lists the ABIs that
 * the host app's own APK contains and the device supports, in the device's order. It then opens
 * the plugin APK and tries each ABI in turn, stopping at the first one for which extractLibrary
 * reports success. For each ABI, extractLibrary scans all entries once and copies every entry that
 * matches that ABI's prefix and the library suffix.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class PluginExtractor {
    PluginExtractor() {
    }

    /**
     * collectAbis reads the host app's installed APK, not apkPath, so the ABI choice follows what
     * the host ships, while the files are copied from the plugin.
     */
    public static void extractLibs(Context context, String apkPath, String libDir) throws IOException {
        File file = new File(libDir);
        file.mkdirs();
        extractForAbis(apkPath, file, collectAbis(context));
    }

    // Stops at the first ABI for which libraries were extracted.
    private static void extractForAbis(String apkPath, File libDir, ArrayList<String> abis) throws IOException {
        // try-with-resources closes the zip both on the early return and when no ABI succeeds; in
        // that second case the method returns quietly without throwing.
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Iterator<String> it = abis.iterator();
            while (it.hasNext()) {
                String abi = it.next();
                if (extractLibrary(zipFile, abi, libDir)) {
                    byte[] emptyBytes = {};
                    LOG.d(StringDecoderB.decrypt2(emptyBytes, 35), StringDecryptor.decrypt2(emptyBytes, 221) + abi);
                    return;
                }
            }
        }
    }

    // ABIs packaged in the host APK that the device supports, in device preference order.
    private static ArrayList<String> collectAbis(Context context) throws IOException {
        ArrayList<String> apkAbis = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = ((ZipEntry) entries.nextElement()).getName();
                // Only names that split into exactly three parts count, and their middle part is
                // taken as the ABI. For example, a name a/b/c adds b, and adds it only once.
                if (name.startsWith(StringDecoderB.decrypt2(new byte[]{}, 187)) && name.endsWith(StringDecryptor.decrypt2(new byte[]{}, 11))) {
                    String[] parts = name.split(StringDecoderB.decrypt2(new byte[]{}, 77));
                    if (parts.length == 3 && !apkAbis.contains(parts[1])) {
                        apkAbis.add(parts[1]);
                    }
                }
            }
        }
        byte[] emptyBytes = {};
        LOG.d(StringDecoderB.decrypt2(emptyBytes, 254), StringDecryptor.decrypt2(emptyBytes, 111) + apkAbis);
        ArrayList deviceAbis = new ArrayList();
        // Build.SUPPORTED_ABIS is in the device's preference order, and the match loop walks this
        // list rather than apkAbis, so the result keeps that order.
        deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        LOG.d(StringDecryptor.decrypt2(emptyBytes, 241), StringDecoderB.decrypt2(emptyBytes, 161) + deviceAbis);
        ArrayList matchedAbis = new ArrayList();
        Iterator it = deviceAbis.iterator();
        while (it.hasNext()) {
            String abi = (String) it.next();
            if (apkAbis.contains(abi)) {
                matchedAbis.add(abi);
            }
        }
        // If no device ABI matches, a single fallback ABI is added so extraction still makes one
        // attempt.
        if (matchedAbis.isEmpty()) {
            matchedAbis.add(StringDecryptor.decrypt2(emptyBytes, 30));
        }
        byte[] moreBytes = {};
        LOG.d(StringDecryptor.decrypt2(moreBytes, 137), StringDecryptor.decrypt2(moreBytes, 212) + matchedAbis);
        return matchedAbis;
    }

    /**
     * Returns true if at least one library was copied for this ABI, or if no entry matched the
     * library marker at all. It returns false when library entries exist but none belong to this
     * ABI, and then the caller moves on to the next ABI.
     */
    private static boolean extractLibrary(ZipFile zipFile, String abi, File libDir) throws IOException {
        ZipEntry zipEntry;
        byte[] emptyBytes = {};
        LOG.d(StringDecoderB.decrypt2(emptyBytes, 141), StringDecryptor.decrypt2(emptyBytes, 175) + abi);
        String start = StringDecryptor.decrypt2(emptyBytes, 50);
        // Entries must start with this prefix, made of the start segment, the ABI and a separator,
        // so only files directly under that ABI's folder or deeper match.
        String prefix = start + abi + StringDecoderB.decrypt2(emptyBytes, 147);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        byte[] buffer = null;
        boolean extracted = false;
        boolean seenLib = false;
        // Only entries that start with 'l' are looked at; the others are skipped.
        while (entries.hasMoreElements()) {
            zipEntry = entries.nextElement();
            String name = zipEntry.getName();
            // The first-character test is a cheap filter: names that sort before 'l' fall through
            // the outer if, and names after 'l' hit continue.
            if (name.charAt(0) >= 'l') {
                if (name.charAt(0) > 'l') {
                    continue;
                } else if (seenLib || name.startsWith(StringDecoderB.decrypt2(emptyBytes, 9))) {
                    if (name.endsWith(StringDecryptor.decrypt2(emptyBytes, 27)) && name.startsWith(prefix)) {
                        // A null buffer marks that nothing has been copied for this ABI yet; the
                        // first match logs once and sets extracted. The copy itself is done by
                        // FileUtils.copyToFile.
                        if (buffer == null) {
                            LOG.d(StringDecryptor.decrypt2(emptyBytes, 62), StringDecoderB.decrypt2(emptyBytes, 155) + abi);
                            buffer = new byte[8192];
                            extracted = true;
                        }
                        // 47 is '/', so the entry's folders are dropped; for example a/b/libfoo.so
                        // becomes libfoo.so. Same-named files from different subfolders map to the
                        // same target file.
                        File target = new File(libDir, name.substring(name.lastIndexOf(47) + 1));
                        seenLib = true;
                        LOG.d(StringDecoderB.decrypt2(emptyBytes, 110), StringDecryptor.decrypt2(emptyBytes, 1) + zipEntry.getName() + StringDecryptor.decrypt2(emptyBytes, 130) + abi);
                        FileUtils.copyToFile(zipFile.getInputStream(zipEntry), target, true);
                    } else {
                        seenLib = true;
                    }
                }
            }
        }
        // Having no recognised library entries counts as success, so extractForAbis stops after
        // the first ABI.
        if (!seenLib) {
            byte[] moreBytes = {};
            LOG.d(StringDecryptor.decrypt2(moreBytes, 27), StringDecryptor.decrypt2(moreBytes, 236));
            return true;
        }
        return extracted;
    }
}
