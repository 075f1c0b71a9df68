/*
 * Builds one JSON event record. The constructor gathers the event fields, fixed SDK identity
 * strings, the host app's package name and version code, and device and network details. fillJson
 * writes the event fields at the top level and the rest into nested runner, mainapp and device
 * objects. toString serializes through fillJson.
 */
package app.eventlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReport {
	
	public int level;
	public String eventId;
	public String eventCount;
	public long eventTime;
	public String eventType;
	public String appId;
	public String sdkVersion;
	public String sdkVersionName;
	public String uiVersion;
	public String sdkChannel;
	public String packageName;
	public String packageVersion;
	public String mainChannel;
	public int sdkInt;
	public String brand;
	public String model;
	public int netType;
	public boolean wifi;
	public String oaid;

	public void fillJson(JSONObject json) throws JSONException {

		json.put("level", level);
		// runner is attached before its keys are added. This works because json holds a reference
		// to the same JSONObject, so later puts show up in the output. The same holds for mainapp
		// and device.
		JSONObject runner = new JSONObject();
		json.put("runner", runner);
		runner.put("type", eventType);
		runner.put("id", appId);
		runner.put("version", sdkVersion);
		runner.put("channel", sdkChannel);
		runner.put("version_name", sdkVersionName);
		runner.put("ui_version", uiVersion);
		JSONObject mainapp = new JSONObject();
		json.put("mainapp", mainapp);
		mainapp.put("pkg", packageName);
		mainapp.put("version", packageVersion);
		mainapp.put("channel", mainChannel);
		JSONObject device = new JSONObject();
		json.put("device", device);
		device.put("andver", sdkInt);
		device.put("oaid", oaid);
		device.put("brand", brand);
		device.put("model", model);
		device.put("net", netType);
		device.put("iswifi", wifi);
		json.put("eid", eventId);
		json.put("ecnt", eventCount);
		json.put("etime", eventTime);
		// retry is written as a constant 0 on every report.
		json.put("retry", 0);
	}


	public EventReport(final Context context, final int level, final String eventId, final String eventCount, final String oaid) {
		this.level = level;
		this.eventId = eventId;
		this.eventCount = eventCount;
		// The timestamp is taken when the report is built, not when it is serialized, so a report
		// turned into a string later keeps its creation time.
		this.eventTime = System.currentTimeMillis();
		this.eventType = "sdk";
		this.appId = "HD_SDK";
		this.sdkVersion = "310";
		this.sdkVersionName = "3.10.20221108.release";
		this.uiVersion = "310";
		this.sdkChannel = "HD_A1019";
		final String pkg = context.getPackageName();
		this.packageName = pkg;
		String version;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkg, 0);
			version = String.valueOf(pInfo.versionCode);
		} catch (Throwable t) {
			// Any Throwable from the package lookup, such as a package that cannot be found,
			// leaves the version as the string "0" instead of failing construction.
			version = "0";
		}
		this.packageVersion = version;
		// mainChannel copies sdkChannel, so the runner and mainapp "channel" keys always carry the
		// same value.
		this.mainChannel = this.sdkChannel;
		this.sdkInt = Build.VERSION.SDK_INT;
		this.brand = Build.BRAND;
		this.model = Build.MODEL;
		// The value is the enum's ordinal, so the number written to "net" depends on the
		// declaration order of the constants returned by NetworkUtils.getNetworkType.
		this.netType = NetworkUtils.getNetworkType().ordinal();
		this.wifi = NetworkUtils.isWifi(context);
		this.oaid = oaid;
	}


	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			this.fillJson(json);
			return json.toString();
		} catch (Throwable t) {
		}
		// If fillJson throws partway, json keeps whatever keys were put before the failure. For
		// example, a failure inside runner still yields "level" and a partly filled "runner".
		return json.toString();
	}
}
