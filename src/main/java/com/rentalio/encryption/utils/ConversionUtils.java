/*
 * Turns stored assets into objects a view can use directly, choosing the route from a type code.
 * Images, thumbnails and video pass through EncryptionManager.decryptHeader, which expects the
 * header layout. Audio is read whole and decrypted in one call. encryptAllAssetsInFolder writes
 * the matching formats: .mp3 files are encrypted whole and all other files get the header layout.
 * Every decrypted result is written to the same test.dat file, so only one decrypted asset exists
 * at a time.
 */
package com.rentalio.encryption.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rentalio.encryption.EncryptionManager;
import com.rentalio.kitaboo.bookplayer.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * This class is used to convert the decrypted resource in to 
 * appropriate form of view so it can be directly call from view 
 */
public class ConversionUtils {
	
	public final static int TYPE_AUDIO = 0;
	public final static int TYPE_VIDEO = 1;
	public final static int TYPE_IMAGE = 2;
	public final static int TYPE_THUMBNAIL = 3;
	// returns decrypted File Object for images
	public final static int TYPE_IMAGE_FILE = 4;

	/**
	 * Nothing in this class changes the flag, so the branches that use the raw path never run
	 * here.
	 */
	private static boolean _isencrypted = true;

	public ConversionUtils(Context context) {
	}

	/**
	 * A type code outside the five constants falls through the switch and returns null.
	 */
	public static Object getAssetFromPath(Context context, String assetPath,
			int type, String keys) throws Exception {
		Object obj = null;
		switch (type) {
		case TYPE_AUDIO:
			obj = getDecryptedAudioFromPath(context, assetPath, keys);
			break;
		case TYPE_VIDEO:
			obj = getDecryptedVideoFromPath(context, assetPath, keys);
			break;
		case TYPE_IMAGE:
			obj = getDecryptedImageFromPath(context, assetPath, keys);
			break;
		case TYPE_THUMBNAIL:
			obj = getDecryptedThumbnailFromPath(context, assetPath, keys);
			break;
			
		case TYPE_IMAGE_FILE:
			obj = getDecryptedImageFileFromPath(context, assetPath, keys);
			break;
		}
		return obj;
	}

	private static File decryptData(String assetPath, String keys)
			throws FileNotFoundException, IOException, Exception {
		File file = EncryptionManager.decryptHeader(assetPath, keys,
				EncryptionManager.LIGHT_ENCRYPTION_SIZE);
		return file;
	}

	private static byte[] decryptAudio(String assetPath, String keys)
			throws FileNotFoundException, IOException, Exception {
		File f = new File(assetPath);
		// The whole file is loaded into one array, sized by casting its length to int, and then
		// decrypted as a single AES message.
		byte[] encpresentData = new byte[(int) f.length()];
		FileInputStream is = new FileInputStream(f);
		is.read(encpresentData);
		byte[] dcpresentData = EncryptionManager.decrypt(encpresentData, keys,
				EncryptionManager.LIGHT_ENCRYPTION_SIZE);
		return dcpresentData;
	}

	private static Object getDecryptedImageFromPath(Context context,
			String assetPath, String keys) throws Exception {
		if (_isencrypted) {
			// The bitmap is decoded from the temporary decrypted copy, not from the stored file.
			String path = decryptData(assetPath, keys).getPath();
			Bitmap bm = BitmapFactory.decodeFile(path);
			ImageView img = new ImageView(context);
			Drawable d = new BitmapDrawable(bm);
			img.setBackgroundDrawable(d);
			return img;
		} else {
			Drawable d = Drawable.createFromPath(assetPath);
			ImageView img = new ImageView(context);
			img.setBackgroundDrawable(d);
			return img;
		}

	}

	private static Object getDecryptedImageFileFromPath(Context context,
			String assetPath, String keys) throws Exception {
		if (_isencrypted) {
			return decryptData(assetPath, keys);
		} else {
			return new File(assetPath);
		}

	}
	
	private static Object getDecryptedThumbnailFromPath(Context context,
			String assetPath, String keys) throws Exception {
		if (_isencrypted) {
			String path = decryptData(assetPath, keys).getPath();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A sample size above 1 decodes a smaller bitmap to save memory. The decoder uses
			// powers of two, so 3 acts as 2 and a 1200x900 image is decoded at about 600x450.
			opt.inSampleSize = 3;
			
			Bitmap bm = BitmapFactory.decodeFile(path,opt);
			ImageView img = new ImageView(context);
			Drawable d = new BitmapDrawable(bm);
			img.setBackgroundDrawable(d);
			return img;
		} else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 3;
			Bitmap bm = BitmapFactory.decodeFile(assetPath, opt);
			ImageView img = new ImageView(context);
			Drawable d = new BitmapDrawable(bm);
			img.setBackgroundDrawable(d);
			return img;
		}

	}

	private static Object getDecryptedVideoFromPath(Context context,
			String assetPath, String keys) throws Exception {
		if (_isencrypted) {
			String path = null;
			try {
				path = decryptData(assetPath, keys).getPath();
			} catch (OutOfMemoryError e) {
				return assetPath;
			}
			return path;
		} else {
			return assetPath;
		}
	}

	private static Object getDecryptedAudioFromPath(Context context,
			String assetPath, String keys) throws Exception {
		if (_isencrypted) {
			String path = null;
			try {
				// Audio follows the same rule: on OutOfMemoryError the caller gets the encrypted
				// original path.
				path = getMediaTemp(context, decryptAudio(assetPath, keys));
			} catch (OutOfMemoryError e) {
				return assetPath;
			}
			return path;
		} else {
			return assetPath;
		}
	}

	private static String getMediaTemp(Context context, byte[] data) {
		String audioPath = null;
		try {
			String assetId = UUID.randomUUID().toString();
			assetId = assetId.replace("-", "");
			// This path is the one decryptHeader writes, so writing audio here replaces any
			// decrypted image or video.
			File f = new File(Constants.ALLBOOKROOTPATH + "test.dat");
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			f.deleteOnExit();
			FileOutputStream stream = new FileOutputStream(f);
			stream.write(data);
			stream.close();
			audioPath = f.getPath();
			return audioPath;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Walks directories recursively and overwrites every file in place. A second run would encrypt
	 * files again, and a File that is not a directory is left alone.
	 */
	public static void encryptAllAssetsInFolder(Context context,
			File assetFolder, String key) throws Exception {
		if (assetFolder.isDirectory()) {
			File[] subDirs = assetFolder.listFiles();
			for (int i = 0; i < subDirs.length; i++) {
				if (subDirs[i].isDirectory()) {
					encryptAllAssetsInFolder(context, subDirs[i], key);
				} else {
					File f2Encrypt = new File(subDirs[i].getPath());
					byte[] encpresentData = new byte[(int) f2Encrypt.length()];
					FileInputStream is = new FileInputStream(f2Encrypt);
					is.read(encpresentData);
					// The match is case-sensitive. It must agree with decryptAudio, which expects
					// the whole file to be encrypted.
					boolean isMp3 = subDirs[i].getPath().endsWith(".mp3");
					byte[] dcpresentData = null;
					if(isMp3){
						dcpresentData = EncryptionManager.encrypt(encpresentData, key,
								EncryptionManager.LIGHT_ENCRYPTION_SIZE);
					}else{
						dcpresentData = EncryptionManager.encryptHeader(encpresentData, key,
								EncryptionManager.LIGHT_ENCRYPTION_SIZE);
					}
					
					// Opening the original file for output truncates it before the encrypted bytes
					// are written.
					FileOutputStream stream = new FileOutputStream(f2Encrypt);
					stream.write(dcpresentData);
					stream.close();
				}
			}
		}
	}
}
