/*
 * Offers a real-name lookup that issues an SDK call by name with the activity as context. The
 * string map it gets back is turned into calls on VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.client2;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {
	public static void queryRealName(Activity context,
									 final VivoRealNameInfoCallback callback) {
		SdkCallback realNameCallback = new SdkCallback() {
			@Override
			public void onSdkResult(Map<String, String> map) {
				// false is passed as the default, so a missing success flag routes to
				// onGetRealNameInfoFailed.
				boolean isSucc = Helpers.stringToBoolean(map.get(StringDecoder.decode(new byte[]{}, 249)),
						false);
				if (isSucc) {
					boolean isVerifiedUser = Helpers.stringToBoolean(map.get(StringDecryptor.decode(new byte[]{}, 92)), false);
					// Age defaults to 0; for example, a success map without an age entry reports
					// the verified flag with age 0.
					int age = Helpers.stringToInt(map.get(StringDecoder.decode(new byte[]{}, 31)), 0);
					callback.onGetRealNameInfoSucc(isVerifiedUser, age);
				} else {
					callback.onGetRealNameInfoFailed();
				}
			}
		};
		SdkCall
				.newCall(StringDecoder.decode(new byte[]{}, 170))
				.withContext(context)
				.setCallback(realNameCallback)
				.call();
	}

}
