/*
 * Returns one string per sensor joining its type and vendor with a separator. The list is empty
 * when ContextHolder.context is null or when the first step fails, and partial if an exception
 * occurs partway through the loop.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public final class SensorListCollector {

    public static List<String> getSensorInfos() {
        List<String> sensorInfo = new ArrayList<>();
        try {
            if (ContextHolder.context == null) {
                return sensorInfo;
            }

            // If the service lookup returns null, the next call throws and the catch returns the
            // empty list.
            SensorManager sensorManager = (SensorManager) ContextHolder.context.getSystemService(StringDecoderB.decrypt(new byte[0], 85));
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

            for (Sensor s : sensorList) {
                int type = s.getType();
                String vendor = s.getVendor();
                // A sensor of type 1 with vendor V becomes "1", then the separator, then "V"; a
                // null vendor appears as "null".
                sensorInfo.add(type + StringDecryptor.decrypt2(new byte[0], 48) + vendor);
            }
        } catch (Exception e) {
        }
        return sensorInfo;
    }
}
