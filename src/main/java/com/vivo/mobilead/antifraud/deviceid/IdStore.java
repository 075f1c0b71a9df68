package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.cellinfo.BatteryInfo;
import com.vivo.mobilead.antifraud.cellinfo.EmulatorDetector;
import com.vivo.mobilead.antifraud.cellinfo.ProcessUidHelper;
import com.vivo.mobilead.antifraud.cellinfo.SensorListCollector;
import com.vivo.mobilead.antifraud.cellinfo.StaticFieldReader;
import com.vivo.mobilead.antifraud.cellinfo.SystemPropertyReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the device fingerprint that the device id request sends, from the cellinfo collectors, and gives the
 * id the stores hold.
 */
public final class IdStore {
    private static final IdStore INSTANCE = new IdStore();

    private IdStore() {
    }

    public static IdStore getInstance() {
        return INSTANCE;
    }

    /**
     * The fingerprint as JSON text. Flag bit 0 (secure mode) leaves out the build serial; bit 1 (no config or
     * collection turned off by the server) leaves out the slow parts: the process uid and the sensor list.
     */
    public String getIdFor(int flags) {
        JSONObject json = new JSONObject();
        try {
            boolean secure = (flags & 1) != 0;
            boolean light = (flags & 2) != 0;
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("emulator", EmulatorDetector.buildDeviceInfo(Build.BRAND, Build.PRODUCT));
            json.put("battery", new JSONObject(BatteryInfo.getBatteryInfo()));
            json.put("props", new JSONObject(SystemPropertyReader.collectSystemProperties()));
            json.put("fields", new JSONObject(StaticFieldReader.readStaticFields(!secure)));
            if (!light) {
                ContextHolderPackage uid = new ContextHolderPackage();
                ProcessUidHelper.reportUid(uid);
                json.put("uid", uid.getDeviceId());
                json.put("sensors", new JSONArray(SensorListCollector.getSensorInfos()));
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /** The id the device id stores hold, or "". */
    public String getId() {
        return DeviceIdManager.getInstance().getId();
    }
}
