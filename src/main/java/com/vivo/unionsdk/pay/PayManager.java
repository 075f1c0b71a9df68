/*
 * Builds a payment page URL from a merchant's order, opens it through the login manager, and later
 * hands the result back to the merchant's callback. A start call resets any earlier order and
 * stores the order and callback. It builds query parameters from the order, any stored session,
 * the app's package version and a sandbox switch, then opens the URL and reports a start event.
 * Results come in through recordResult and reach the callback only in dispatchPayResult, which
 * then clears the order state. The session and sandbox flag persist across orders in a single
 * shared instance.
 */
package com.vivo.unionsdk.pay;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class PayManager {

	/**
	 * Chooses which of two values the start methods put under the environment key; reset leaves it
	 * unchanged.
	 */
	private boolean sandboxMode;

	/**
	 * Receives the outcome in dispatchPayResult; reset does not clear it, so it stays until the
	 * next start call replaces it.
	 */
	private VivoPayCallback callback;

	/**
	 * Holds the outcome stored by recordResult; when it is null at dispatch, a result with code -1
	 * is built instead.
	 */
	private OrderResultInfo resultInfo;

	private VivoPayInfo payInfo;

	private boolean paying;
	/**
	 * Kept so resumePay can reopen the same page without rebuilding the parameters.
	 */
	private String payUrl;

	// Number of pending results to skip after the pay page was reopened
	private int reentryCount;

	/**
	 * Outlives reset, so one session serves many orders; only clearSession or a new setter call
	 * replaces it.
	 */
	private PaySession sessionInfo;

	/**
	 * Synchronized so that concurrent first calls create only one shared instance.
	 */
	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public void setSandboxMode(boolean enabled) {
		sandboxMode = enabled;
	}

	public boolean isPaying() {
		return paying;
	}

	public void clearSession() {
		reset();
		sessionInfo = null;
	}

	public void setSession(String sessionInfo) {
		this.sessionInfo = CookieHelper.parseAccountInfo(sessionInfo);
	}

	/**
	 * A null message is ignored; otherwise the user id fills both of the first two session fields,
	 * and the message is also passed on to the login manager.
	 */
	public void setSessionFromLogin(PushMessage login) {
		if (login == null) {
			return;
		}
		sessionInfo = new PaySession(login.getUserId(), login.getUserId(), login.getToken());
		LoginManager.getInstance().setLoginInfo(login);
	}

	/**
	 * Reset runs first so a result, URL or skip count left from an earlier order cannot leak into
	 * this one.
	 */
	public void startPay(Activity act, VivoPayInfo info, VivoPayCallback callback) {
		reset();
		this.callback = callback;
		this.payInfo = info;
		ReportHelper.reportPayInfo(act, info);
		Map<String, String> params = info.toMapParams();
		params.put(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 231));
		String orderAmount = info.getOrderAmount();
		params.put(StringDecryptor.decode(new byte[]{}, 183), orderAmount);
		String productDesc = info.getProductDesc();
		params.put(StringDecoder.decode(new byte[]{}, 96), productDesc);
		params.put(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 9));
		// Whether the order carries a transaction number decides which of two fixed entries is
		// added.
		if (TextUtils.isEmpty(info.getTransNo())) {
			params.put(StringDecryptor.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 143));
		} else {
			params.put(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 203));
		}
		// Adds the open id, token and account id only when a session has been set.
		addSessionParams(params);
		String pkgVer = Helpers.formatPackageVersion(act);
		params.put(StringDecoder.decode(new byte[]{}, 19), pkgVer);
		params.put(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 255));
		String key = StringDecryptor.decode(new byte[]{}, 166);
		String value;
		if (sandboxMode) {
			value = StringDecoder.decode(new byte[]{99, 119, 61, 61, 10}, 66);
		} else {
			value = StringDecoder.decode(new byte[]{75, 81, 61, 61, 10}, 25);
		}
		params.put(key, value);
		Map<String, String> extraMap = info.getExtraMap();
		// The extra map is optional, and a game config is copied only when the map holds the
		// checked key.
		if (extraMap != null) {
			String gameConfig;
			if (extraMap.containsKey(StringDecryptor.decode(new byte[]{}, 24))) {
				gameConfig = extraMap.get(StringDecoder.decode(new byte[]{}, 83));
				String param = StringDecoder.decode(new byte[]{}, 28);
				params.put(param, gameConfig);
			}
		}

		String host = StringDecryptor.decode(new byte[]{}, 16);
		String url = UrlHelpers.appendParams(host, params);
		// The URL and the paying flag are stored before the page opens, which lets resumePay
		// reopen it later.
		payUrl = url;
		paying = true;
		LoginManager.getInstance().openUrl(act, url, 1);
		reportPayStart(act.getApplicationContext());
	}

	/**
	 * Does nothing when the map or the session is null; because these are put last, they replace
	 * any same-named entries from the order.
	 */
	private void addSessionParams(Map<String, String> params) {
		if (params != null && sessionInfo != null) {
			String openId = sessionInfo.getOpenId();
			params.put(StringDecryptor.decode(new byte[]{}, 134), openId);
			String token = sessionInfo.getToken();
			params.put(StringDecryptor.decode(new byte[]{}, 13), token);
			String accountId = sessionInfo.getAccountId();
			params.put(StringDecryptor.decode(new byte[]{}, 112), accountId);
		}
	}

	/**
	 * Follows the same steps as startPay, but the mode goes into the URL as text (mode 2 becomes
	 * "2") and the extra map is not read.
	 */
	public void startPayWithMode(Activity act, VivoPayInfo info, VivoPayCallback callback, int mode) {
		reset();
		this.callback = callback;
		this.payInfo = info;
		ReportHelper.reportPayInfo(act, info);
		Map<String, String> params = info.toMapParams();

		params.put(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 168));
		final String show_mode = String.valueOf(mode);
		params.put(StringDecoder.decode(new byte[]{}, 236), show_mode);

		String order_amount = info.getOrderAmount();
		params.put(StringDecryptor.decode(new byte[]{}, 16), order_amount);
		String product_desc = info.getProductDesc();
		params.put(StringDecryptor.decode(new byte[]{}, 106), product_desc);
		params.put(StringDecryptor.decode(new byte[]{}, 5), StringDecryptor.decode(new byte[]{}, 94));
		if (TextUtils.isEmpty(info.getTransNo())) {
			params.put(StringDecryptor.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 24));
		} else {
			params.put(StringDecryptor.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 209));
		}
		addSessionParams(params);
		String pkgVer = Helpers.formatPackageVersion(act);
		params.put(StringDecoder.decode(new byte[]{}, 226), pkgVer);
		params.put(StringDecryptor.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 78));
		String key = StringDecryptor.decode(new byte[]{}, 51);
		String value;
		if (sandboxMode) {
			value = StringDecryptor.decode(new byte[]{}, 160);
		} else {
			value = StringDecryptor.decode(new byte[]{}, 219);
		}
		params.put(key, value);

		String host = StringDecryptor.decode(new byte[]{}, 191);
		String url = UrlHelpers.appendParams(host, params);
		payUrl = url;
		paying = true;
		LoginManager.getInstance().openUrl(act, url, 1);
		reportPayStart(act.getApplicationContext());

	}

	private void reportPayStart(Context context) {
		String[] args = { StringDecryptor.decode(new byte[]{}, 144) };
		ReportHelper.reportEvent(context, StringDecryptor.decode(new byte[]{}, 170), args);
	}

	/**
	 * Works only while an order is active. Each reopen raises the skip count, so after two calls
	 * the next two dispatches return early and the third delivers the result.
	 */
	public void resumePay(Activity act) {
		if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
			reentryCount++;
			LoginManager.getInstance().openUrl(act, payUrl, 1);
		}
	}

	/**
	 * Ignored when no order or callback is active. The price comes from the stored order, not from
	 * the caller, and the result waits until dispatch.
	 */
	public void recordResult(int resultCode, String cpOrderNo, String transNo) {
		if (payInfo == null || callback == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecryptor.decode(new byte[]{}, 141)).append(resultCode);
		sb.append(StringDecryptor.decode(new byte[]{}, 248)).append(cpOrderNo);
		sb.append(StringDecryptor.decode(new byte[]{}, 91)).append(transNo);
		LOG.d(StringDecoder.decode(new byte[]{}, 241), sb.toString());

		OrderResultInfo.Builder builder = new OrderResultInfo.Builder();
		builder.transNo(transNo)
				.cpOrderNumber(cpOrderNo)
				.productPrice(payInfo.getOrderAmount())
				.resultCode(resultCode);
		resultInfo = builder.build();
	}

	public void dispatchPayResult(Context context) {
		// Uses up one pending skip, so a dispatch set off by a reopened page delivers nothing and
		// leaves the order in place.
		if (reentryCount > 0) {
			reentryCount--;
			return;
		}
		// With no recorded outcome, the stored order's numbers are used with code -1.
		if (resultInfo == null) {
			OrderResultInfo.Builder builder = new OrderResultInfo.Builder();
			builder.transNo(payInfo.getTransNo())
					.cpOrderNumber(payInfo.getCpOrderNo())
					.productPrice(payInfo.getOrderAmount())
					.resultCode(-1);
			resultInfo = builder.build();
		}

		// The callback and the report both read the stored order, so reset must come after them.
		callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
		reportPayResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(new byte[]{}, 24)).append(resultInfo.getResultCode());
		sb.append(StringDecoder.decode(new byte[]{}, 100)).append(resultInfo.getTransNo());
		LOG.d(StringDecryptor.decode(new byte[]{}, 4), sb.toString());
		reset();
	}

	/**
	 * Clears only the per-order state; the callback, session and sandbox flag stay.
	 */
	private void reset() {
		paying = false;
		resultInfo = null;
		payUrl = null;
		payInfo = null;
		reentryCount = 0;
	}

	/**
	 * The code is sent as text, so -1 becomes "-1", followed by the transaction number.
	 */
	private void reportPayResult(Context context, int code, String transNo) {
		String codeStr = String.valueOf(code);
		String[] parameters = { StringDecoder.decode(new byte[]{}, 234), codeStr, transNo };
		ReportHelper.reportEvent(context, StringDecryptor.decode(new byte[]{}, 108), parameters);
	}

	private static PayManager instance;

}
