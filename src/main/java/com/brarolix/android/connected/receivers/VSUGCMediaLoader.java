/*
 * Lets page JavaScript read the SDK level and load a file from the viewed asset's storage
 * directory as a base64 data URI. getBase64EncodedFile resolves the name under the directory of
 * the inherited assetBeingViewed, reads the whole file and encodes it, returning null on any
 * failure.
 */
package com.brarolix.android.connected.receivers;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VSUGCMediaLoader extends VitalSourceJSObj implements JSMediaLoader {

	public VSUGCMediaLoader(Activity context, String bookId, WebView wv) {
		super(context, bookId, wv);
	}
	
	@Override
	@JavascriptInterface
	public int getAndroidVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	@JavascriptInterface
	public String getBase64EncodedFile(String fileName) {
		try {
			// Any exception, including a missing file, gives JavaScript null instead of throwing.
			return loadEncodedFile(assetBeingViewed, fileName);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
        
    private static final String DATA_AUDIO_MPEG_BASE64 = "data:audio/mpeg;base64,";
	
	
	
	/**
	 * returns a base 64 encoded string that represents the file in the param.
	 * @param asset
	 * @param fileName must be a path relative to the root directory of the asset.
	 * @throws IOException
	 */
	private static  String loadEncodedFile(CEdAsset asset, String fileName) throws IOException {
		// For example, asset 123 and name audio/a.mp3 give <storage>/123/audio/a.mp3.
		String assetPath = FileUtil.getStorageDirectory().getPath() + File.separator + asset.getAssetID();
		String filePath = assetPath + File.separator + fileName;
		File bookFile = new File(filePath);
		String assetRoot = new File(assetPath).getCanonicalPath();
		// Names that resolve outside the asset directory, such as ../other/x, are rejected as not
		// found.
		if(!bookFile.getCanonicalPath().startsWith(assetRoot + File.separator)) {
			throw new FileNotFoundException();
		}
		if(!bookFile.exists()) {
			throw new FileNotFoundException();
		}
		return encodeFile(bookFile);	
	}
	
	private static  String encodeFile(File f) throws IOException {
		// The audio/mpeg prefix is added whatever the file type, and Base64.DEFAULT also wraps the
		// output lines.
		return DATA_AUDIO_MPEG_BASE64 + Base64.encodeToString(readFile(f), Base64.DEFAULT);
	}

	private static byte[] readFile(File f) throws IOException {
		//Note: files larger than Integer.MAX_VALUE bytes are rejected.
		byte[] bytes = new byte[coerceInt(f.length())];
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
		bis.read(bytes, 0, bytes.length);
		bis.close();
		return bytes;
	}

	private static int coerceInt(long l) {
		// A file longer than Integer.MAX_VALUE bytes throws here, which the JavaScript entry point
		// turns into null.
		if(l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException();
		}
		return (int) l;
	}

}
