/*
 * Builds a JSON error report for the anti-fraud module. It fills a ReportInfo with three decoded
 * strings, the OS release, the device model, app and position ids from the shared VivoAntiFraud
 * option, the three ids from DeviceIdManager, and a trimmed stack trace. The info goes into the
 * report twice: once as its plain JSON form, and once serialized and encoded by HashUtil. A single
 * instance lives in the nested Holder and is built when Holder is initialized.
 */
package com.vivo.mobilead.antifraud.report;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.codec.HashUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class AntiFraudReporter {
    /**
     * The option reference is copied from the static VivoAntiFraud.option when the instance is
     * created, so a later reassignment of that static field is not seen here.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    private AntiFraudReporter() {
    }

    /**
     * The byte argument is ignored; Holder uses this constructor to create the single instance.
     */
    public AntiFraudReporter(byte b) {
        this();
    }

    /**
     * Holder's static field is initialized once by the JVM when Holder is first used, so every
     * call returns the same object.
     */
    public static AntiFraudReporter getInstance() {
        return Holder.getInstance();
    }

    /**
     * Gathers the same fields as buildReport except the stack trace, with different decode indices
     * for the first three strings.
     */
    private ReportInfo buildReportInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setPackageName(StringDecoderB.decode(new byte[]{}, 102));
        reportInfo.setChannel(StringDecoderB.decode(new byte[]{}, 94));
        reportInfo.setSdkVersion(StringDecoderB.decode(new byte[]{}, 19));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);
        // Without an option, app id and position id are left unset.
        if (option != null) {
            reportInfo.setAppId(option.getAppId());
            reportInfo.setPosId(option.getPosId());
        }
        reportInfo.setHashedId(DeviceIdManager.getInstance().getHashedId());
        reportInfo.setFileId(DeviceIdManager.getInstance().getFileId());
        reportInfo.setId(DeviceIdManager.getInstance().getId());

        return reportInfo;
    }

    // Stack traces of the throwable and its causes, cut to 4096 characters
    private static String stackTraceToString(Throwable e) {
        // A null throwable yields an empty trace rather than an exception.
        if (e == null) {
            return "";
        }

        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable cause = e;
            // Prints e first and then each cause in turn, so an exception with one cause
            // contributes two full traces, each with its own header line.
            do {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            } while (cause != null);
            pw.close();
            String result = sw.toString();
            // Example: a 6000-character combined trace keeps only its first 4096 characters.
            if (result.length() > 4096) {
                result = result.substring(0, 4096);
            }
            return result;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Always returns a string: if any Throwable escapes while building, its toString() is returned
     * instead of JSON, so callers cannot tell a report from an error text by type.
     */
    public final String buildReport(Throwable e) {
        try {
            ReportInfo info = new ReportInfo();
            info.setPackageName(StringDecryptor.decode(new byte[]{}, 83));
            info.setChannel(StringDecoderB.decode(new byte[]{}, 60));
            info.setSdkVersion(StringDecoderB.decode(new byte[]{}, 74));
            info.setOsVersion(Build.VERSION.RELEASE);
            info.setModel(Build.MODEL);
            if (option != null) {
                info.setAppId(option.getAppId());
                info.setPosId(option.getPosId());
            }
            info.setHashedId(DeviceIdManager.getInstance().getHashedId());
            info.setFileId(DeviceIdManager.getInstance().getFileId());
            info.setId(DeviceIdManager.getInstance().getId());
            info.setStackTrace(stackTraceToString(e));

            // The serialized info is turned into bytes with the platform default charset before
            // encoding.
            String encodedInfoString = HashUtil.encode(HashUtil.serialize(info).toString().getBytes());
            JSONObject result = new JSONObject();
            result.put(StringDecryptor.decode(new byte[]{}, 130), info.toJsonObject());
            result.put(StringDecryptor.decode(new byte[]{}, 99), StringDecryptor.decode(new byte[]{}, 187));
            // The position-id entry is added only when an option exists.
            if (option != null) {
                result.put(StringDecryptor.decode(new byte[]{}, 111), option.getPosId());
            }
            // A constant 1 and two empty strings fill the remaining report fields.
            result.put(StringDecoderB.decode(new byte[]{}, 7), 1);
            result.put(StringDecoderB.decode(new byte[]{}, 189), encodedInfoString);
            result.put(StringDecoderB.decode(new byte[]{}, 251), "");
            result.put(StringDecryptor.decode(new byte[]{}, 78), "");
            return result.toString();
        } catch (Throwable ee) {
            return ee.toString();
        }
    }

    public static final class Holder {
        private static final AntiFraudReporter instance = new AntiFraudReporter((byte) 0);

        private Holder() {
        }

        public static AntiFraudReporter getInstance() {
            return instance;
        }
    }
}
