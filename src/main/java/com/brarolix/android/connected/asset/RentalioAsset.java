package com.brarolix.android.connected.asset;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.MediaUtil;

import java.io.File;

/**
 * Opens a file by path: HTML paths go to the in-app web view, and anything else goes to an
 * external app the user picks, using a MIME type taken from the file extension.
 */
public class RentalioAsset implements Asset, Openable{

    private String path;
    private String type;

    public RentalioAsset (String path, String type){
        this.path = path;
        this.type = type;
    }

    @Override
    public void open(Activity activity) {
    	

    	// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path
    	// is used, so "a/b.pdf" gives "pdf" and "readme" gives "readme".
    	String extension = path.substring(path.lastIndexOf('.') + 1);
    	
    	//Determine the mime type based on the file extension
		String mimeType = MediaUtil.getMimeTypeFromExtension(extension);

		Log.i("Asset type: " + type);
		Log.i("Asset path: " + path);
		Log.i("Asset mimetype: " + mimeType);

		// Any path ending in "html" matches, including ".xhtml" but not ".htm".
		if(path.endsWith("html")){
			
			//LAUNCH THE WEB BROWSER PASSING PATH
			WebAsset.openWebsite(activity, path);
		}else{
			
			//LETS FIND AN APP TO OPEN THIS FILE
			File file = new File(path);

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setDataAndType(Uri.fromFile(file), mimeType);

			activity.startActivity(Intent.createChooser(intent,
					"Select an application to open this file"));
			// The calling activity finishes after the chooser starts, so the user does not come
			// back to it.
			activity.finish();
		}
    }
}
