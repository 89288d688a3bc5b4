/*
 * getSerialNumber returns the device's Settings.Secure ANDROID_ID. encrypt turns the text into
 * UTF-8 bytes, encrypts them with EncryptionManager using the key and LIGHT_ENCRYPTION_SIZE, then
 * Base64-encodes them without wrapping. decrypt reverses each step, so it needs the same key. Any
 * failure is thrown to the caller.
 */
package com.rentalio.kitaboo.bookplayer.system;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.rentalio.encryption.EncryptionManager;

/**
 * Device id and the text encryption used for a book's log.txt (AES through EncryptionManager, then
 * Base64).
 */
public class SystemUtils {

	public static String getSerialNumber(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String encrypt(String key, String text) throws Exception {
		return Base64.encodeToString(EncryptionManager.encrypt(text.getBytes("UTF-8"), key,
				EncryptionManager.LIGHT_ENCRYPTION_SIZE), Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		return new String(EncryptionManager.decrypt(Base64.decode(text, Base64.NO_WRAP), key,
				EncryptionManager.LIGHT_ENCRYPTION_SIZE), "UTF-8");
	}
}
