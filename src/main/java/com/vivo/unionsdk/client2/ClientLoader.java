/*
 * Builds the ISdkClient off the UI thread and hands it once to a ClientCallback with a result
 * code. A client created from an installed plugin module is preferred, and a built-in policy
 * client is the fallback. start runs resolving on a worker and arms a 5-second UI-thread timeout;
 * whichever reaches the callback first clears it, so the other delivers nothing. Both
 * client-building paths also store a degrade client in the client field, which getClient returns.
 */
package com.vivo.unionsdk.client2;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleInfoManager;
import com.vivo.unionsdk.module.info.update.ModuleUpdateTask;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.update.UpdateManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoader {

	/**
	 * Set by createPolicyClient and createPluginClient to the degrade client, not to the client
	 * handed to the callback.
	 */
	private ISdkClient client;
	/**
	 * Nulled after the first delivery, which is how the timeout and the worker avoid delivering
	 * twice.
	 */
	private ClientCallback callback;

	public void start(final Context context, ClientCallback callback,
					  final int appType) {
		this.callback = callback;
		// Falls back to the built-in client if resolving takes longer than 5 seconds
		final SafetyTask task = new SafetyTask() {
			@Override
			public void doTask() {
				if (ClientLoader.this.callback != null) {
					// Code 3 marks a policy client built because resolving took longer than 5
					// seconds.
					ClientLoader.this.callback.onClientReady(createPolicyClient(context, appType), 3);
					ClientLoader.this.callback = null;
				}
			}
		};
		// If the timeout already ran, removing it does nothing and the worker finds callback null,
		// so its client is not delivered.
		ThreadUtils.runOnUiThread(5000, task);
		ThreadUtils.runOnWorkerThread(new SafetyTask() {
			@Override
			public void doTask() {
				resolveClient(context, appType);
				ThreadUtils.removeFromUiThread(task);
			}
		});
	}

	public ISdkClient getClient() {
		return client;
	}

	private void resolveClient(Context context, int appType) {
		ISdkClient client = null;
		int resultCode = 1;
		// The plugin path needs all three: a third-party app, the plugin switch config equal to a
		// decoded value, and an SDK level of at least minSdk.
		boolean pluginEnable = TextUtils.equals(
				UpdateManager
						.getInstance()
						.getConfig(
								StringDecryptor.decode(new byte[]{}, 61),
								StringDecryptor.decode(new byte[]{}, 239)),
				StringDecryptor.decode(new byte[]{}, 11));
		// M (23) is passed as the default for both the config lookup and the parse; for example, a
		// config of "28" on an API 26 device skips the plugin path.
		int minSdk = Helpers.stringToInt(UpdateManager
				.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 153),
						String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
		if (Helpers.isThirdApp() && pluginEnable && Build.VERSION.SDK_INT >= minSdk) {
			// Only non-vivo devices run a module update check before module info is read.
			if (!Helpers.isVivoMobile()) {
				ModuleUpdateTask.checkUpdate(context);
			}
			ModuleInfo moduleInfo = ModuleInfoManager.getInstance(context)
					.getModuleInfo();
			if (moduleInfo != null) {
				LOG.d(StringDecryptor.decode(new byte[]{}, 32),StringDecoder.decode(new byte[]{}, 76) + moduleInfo.packageName);
				client = createPluginClientSafe(context, moduleInfo, appType);
				// Code 2 means install returned false; an exception from loading instead yields a
				// policy client from createPluginClientSafe, so the code stays 0.
				resultCode = client == null ? 2 : 0;
				StabilityReporter.report(context, resultCode, moduleInfo.packageName, 1);
			}
		}
		// Code 1 is kept when the plugin path was skipped or no module info exists.
		if (client == null) {
			LOG.d(StringDecoder.decode(new byte[]{}, 110),StringDecoder.decode(new byte[]{}, 189));
			client = createPolicyClient(context, appType);
		}

		if (callback != null) {
			callback.onClientReady(client, resultCode);
			callback = null;
		}
	}

	private ISdkClient createPolicyClient(Context context, int appType) {
		IClientPolicy policy = new ClientPolicyImpl();
		client = policy.createDegradeClient(context);
		SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance()
				.collectActivityInfo(context);
		return policy.createClient(context, StringDecoder.decode(new byte[]{}, 238),
				activityInfos, appType);
	}

	/**
	 * Any Throwable is reported to StabilityMonitor and replaced by a policy client, so null comes
	 * back only when install returns false.
	 */
	private ISdkClient createPluginClientSafe(Context context,
			ModuleInfo moduleInfo, int appType) {
		try {
			return createPluginClient(context, moduleInfo, appType);
		} catch (Throwable t) {
			StabilityMonitor.getInstance().report(t, false);
			return createPolicyClient(context, appType);
		}
	}

	@SuppressWarnings("unchecked")
	private ISdkClient createPluginClient(Context context, ModuleInfo moduleInfo,
			int appType) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		if (!PluginLoader.install(context, moduleInfo)) {
			return null;
		}
		ClassLoader loader = PluginLoader.createClassLoader(context, moduleInfo);
		// With initialize set to false, the class's static setup runs only at newInstance, which
		// needs an accessible no-argument constructor.
		Class<IClientPolicy> policyClass = (Class<IClientPolicy>) Class.forName(
				StringDecoder.decode(new byte[]{}, 61),
				false, loader);
		IClientPolicy policy = policyClass.newInstance();
		client = policy.createDegradeClient(context);
		SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance()
				.collectActivityInfo(context);
		return policy.createClient(context, StringDecryptor.decode(new byte[]{}, 99),
				activityInfos, appType);
	}

	public interface ClientCallback {
		void onClientReady(ISdkClient client, int resultCode);
	}
}
