/*
 * Masks phone number strings for display by keeping a few leading and trailing characters and
 * putting fixed strings between them. Which layout is used depends on which Validator check the
 * input passes, with a fallback based on length.
 */
package com.vivo.sdkplugin.model;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.text.TextUtils;

import com.vivo.sdkplugin.validation.Validator;

public class SensitiveMasker {
	
	public SensitiveMasker() {
	}
	
	/**
	 * 保留号码的首尾部分，中间替换为固定的串
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @return 处理后的号码，空输入返回空串
	 */
	public static String maskPhone(String phoneNumber) {
		String result = phoneNumber;
		if (TextUtils.isEmpty(phoneNumber)) {
			return "";
		}
		
		if (Validator.isValidFormat(phoneNumber)) {
			String[] twoPhone = phoneNumber.split(StringDecryptor.decrypt(new byte[]{}, 99));
			// Only the part before the separator is masked; the second part is appended unchanged
			// after a fixed string, and a first part of three characters or fewer leaves the whole
			// input as is.
			int secondPhoneLength = twoPhone[0].length();
			if (secondPhoneLength > 3) {
				StringBuilder sb = new StringBuilder();
				// Keeps the length minus three, capped at four: a first part of 6 characters keeps
				// 3 and one of 11 keeps 4, followed by the mask and its last character.
				int len = secondPhoneLength - 3;
				// 开头最多保留4位
				len = len <= 4 ? len : 4;
				sb.append(twoPhone[0].substring(0, len));
				sb.append(StringDecryptor.decrypt(new byte[]{}, 141));
				sb.append(twoPhone[0].substring(twoPhone[0].length() - 1));
				sb.append(StringDecoderB.decrypt(new byte[]{-23}, 169)).append(twoPhone[1]);
				result = sb.toString();
			} else {
				result = phoneNumber;
			}
		} else if (Validator.isValidNumber(phoneNumber)) {
			StringBuilder sb = new StringBuilder();

			// Keeps the first three characters and everything from index 7 on, so an 11-character
			// number shows its first 3 and last 4.
			sb.append(phoneNumber.substring(0, 3));
			sb.append(StringDecryptor.decrypt(new byte[]{}, 55));
			sb.append(phoneNumber.substring(7));
			result = sb.toString();
		} else {
			int length = phoneNumber.length();
			if (length > 3) {
				StringBuilder sb = new StringBuilder();
				// Same cap as above, applied to the whole string: 5 characters keep 2, then the
				// mask, then the last character.
				int len = length - 3;
				// 开头最多保留4位
				len = len <= 4 ? len : 4;
				sb.append(phoneNumber.substring(0, len));
				sb.append(StringDecryptor.decrypt(new byte[]{}, 242));
				sb.append(phoneNumber.substring(phoneNumber.length() - 1));
				result = sb.toString();
			} else if (length == 3) {
				StringBuilder sb = new StringBuilder();
				sb.append(phoneNumber.substring(0, 1));
				sb.append(StringDecoderB.decrypt(new byte[]{126}, 84));
				sb.append(phoneNumber.substring(phoneNumber.length() - 1));
				result = sb.toString();
			} else if (length == 2) {
				StringBuilder sb = new StringBuilder();
				sb.append(phoneNumber.substring(0, 1));
				sb.append(StringDecoderB.decrypt(new byte[]{118}, 92));
				result = sb.toString();
			}
		}
		return result;
	}

}
