/*
 * Static helpers for the book player. They flatten the book held by the BookModel singleton into
 * lists of resources, sticky notes and bookmarks, and they lay out drawable items and images. They
 * also build small XML request bodies, read XML and SQLite files, and unpack the prepacked book
 * archives from the app assets on first launch. A book folder is tied to the device through an
 * encrypted log.txt that writeSecurityFile writes and isBookAuthenticated reads, so the two must
 * agree on its format. The methods that walk the book need BookModel to hold a loaded BookVO, and
 * both alert methods share the static builder field so that only one alert shows at a time.
 */
package com.rentalio.kitaboo.bookplayer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.main.BookParser;
import com.rentalio.kitaboo.bookparser.vo.BookMarkVO;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceChildVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceUrlVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceVo;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.managers.BookListVo;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.system.SystemUtils;
import com.rentalio.kitaboo.bookreader.activities.WebPageActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class Utils {

	/**
	 * Picks the geometry update by template type, then hands the updated VO to the view and adds
	 * it to the layout. The VO is updated before setData so the view sees the new values. The cast
	 * means every IAssetView passed here must also be an android View.
	 */
	public static void drawViewOnLayer(IAssetView view, IDrawableVO vo, ViewGroup layout, int x, int y, int w, int h) {

		if(vo.getType().equals(com.rentalio.kitaboo.bookparser.vo.utils.Utils.TemplateTypes.LINK)){
			updateLinkVoWithReferenceCalc(x, y, w, h, vo);
		}
		else{
				updateVoWithReferenceCalc(x, y, w, h, vo);
		}

		view.setData(vo);
		layout.addView((View) view);
	}

	public static void updateLinkVoWithReferenceCalc(int x, int y, int w, int h,
													 IDrawableVO vo) {

		// Link overlays take the colour currently selected in the book model, so a link drawn
		// after the user changes the selection gets the new colour.
		int currSelColor = BookModel.getInstance().getCurrSelColor();

		vo.setX(x);
		vo.setY(y);
		vo.setHeight(h);
		vo.setWidth(w);
		vo.setColor(currSelColor);


	}
	public static void updateVoWithReferenceCalc(int x, int y, int w, int h,
			IDrawableVO vo) {



	}

	/**
	 * Flattens every resource child's URL list into one list, in child order and then URL order.
	 * It reads the current book's resources on each pass, so a book must be loaded.
	 */
	public static ArrayList<ResourceUrlVO> getAllResources() {

		ArrayList<ResourceUrlVO> _allResorces = new ArrayList<ResourceUrlVO>();

		for (int i = 0; i < BookModel.getInstance().get_bookVo().get_mResources().get_mResourceChildArray()
				.size(); i++) {
			ResourceChildVO ol = BookModel.getInstance().get_bookVo().get_mResources().get_mResourceChildArray()
					.get(i);
			for (int k = 0; k < ol.get_mResourceUrlArray().size(); k++) {

				_allResorces.add(ol.get_mResourceUrlArray().get(k));

			}

		}
		return _allResorces;
	}

	public static ArrayList<ResourceVo> getAllNewResources() {

		// A null collection gives an empty list rather than null. The type test is a
		// case-sensitive substring match, so a type such as "video/mp4" counts as video.
		ArrayList<ResourceVo> resourceVoColl = BookModel
				.getInstance().get_bookVo().get_resourceVoColl();
		ArrayList<ResourceVo> _allResorces = new ArrayList<ResourceVo>();
		if (resourceVoColl != null) {
			for (int i = 0; i < resourceVoColl.size(); i++) {
				if (resourceVoColl.get(i).get_type().contains("audio")
						|| resourceVoColl.get(i).get_type()
								.contains("video")
						|| resourceVoColl.get(i).get_type().contains("image")
						|| resourceVoColl.get(i).get_type()
								.contains("activity"))
					_allResorces.add(resourceVoColl.get(i));
			}
		}

		return _allResorces;
	}

	public static void hideKeyBoard(View view, Context context) {
		// Flag 0 asks for an unconditional hide; the window token comes from the given view, so
		// any view in the focused window will do.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}


	/**
	 * Collects sticky notes from every page of every chapter, in chapter, page and note order;
	 * pages with no notes add nothing.
	 */
	public static ArrayList<StickyNoteVO> getStickyNotes() {

		ArrayList<StickyNoteVO> _allNotes = new ArrayList<StickyNoteVO>();

		for (int i = 0; i < BookModel.getInstance().get_bookVo().get_mChapterArray().size(); i++) {
			ChapterVO ol = BookModel.getInstance().get_bookVo().get_mChapterArray().get(i);
			for (int k = 0; k < ol.get_mPageArray().size(); k++) {
				PageVO pVo = ol.get_mPageArray().get(k);
				for (int j = 0; j < pVo.get_mStickyNoteArray().size(); j++) {
					_allNotes.add(pVo.get_mStickyNoteArray().get(j));
				}

			}

		}
		return _allNotes;
	}
	/**
	 * A page counts as bookmarked only when its bookmark data is not the empty string. Every page
	 * is expected to carry a bookmark object, since its data is read for each one.
	 */
	public static ArrayList<BookMarkVO> getBookMarks(){

		ArrayList<BookMarkVO> _allBookMarks = new ArrayList<BookMarkVO>();

		for (int i = 0; i < BookModel.getInstance().get_bookVo().get_mChapterArray().size(); i++) {
			ChapterVO ol = BookModel.getInstance().get_bookVo().get_mChapterArray().get(i);
			for (int k = 0; k < ol.get_mPageArray().size(); k++) {
				if(!(ol.get_mPageArray().get(k).get_mBookMark().getBookMarkData().equals(""))){

				_allBookMarks.add(ol.get_mPageArray().get(k).get_mBookMark());
				}
			}

		}
		return _allBookMarks;

	}
	/**
	 * Returns the numeric page ID of the first page, across chapters in order, whose display name
	 * matches case-insensitively, for example "iv" matching "IV". It gives -1 when nothing
	 * matches, and a non-numeric page ID throws NumberFormatException.
	 */
	public static int getPageNumFromDisplayNum(String displayPageNum){

		int pageNumber=-1;


		for (int i = 0; i < BookModel.getInstance().get_bookVo().get_mChapterArray().size(); i++) {
			ChapterVO ol = BookModel.getInstance().get_bookVo().get_mChapterArray().get(i);
			for (int k = 0; k < ol.get_mPageArray().size(); k++) {
				if(ol.get_mPageArray().get(k).get_DisplayName().equalsIgnoreCase(displayPageNum)){

					return Integer.parseInt(ol.get_mPageArray().get(k).get_PageID());
				}
				}

			}
		return pageNumber;
	}

	public static boolean isBookAuthenticated(String mBookName, Context mContext){
		boolean isBookAuthenticated=false;
		// mBookName is used as the book folder path here; the folder's log.txt is the file written
		// by writeSecurityFile.
		File file = new File(mBookName, "log.txt");
		StringBuilder text = new StringBuilder();
		BufferedReader br=null;
		try {
			// A missing file leaves br null, so text stays empty and the method returns false
			// below.
			br = new BufferedReader(new FileReader(file));

		}
		catch (FileNotFoundException e) {

		}
		if(br!=null){
			String line;
			try {
				while ((line = br.readLine()) != null) {
					// readLine drops line breaks, so a ciphertext spread over several lines is
					// joined back into one string before decryption.
					text.append(line);

				}
			}
			catch (IOException e) {

			}

		}
		String read=text.toString();
		if(!read.equals("")){
			String str="A;B";
			try{
				// The decrypted text is expected to read "serial;bookName", the same layout
				// writeSecurityFile encrypts.
				str= SystemUtils.decrypt(Constants.RENTALIO_ENCRYPTION_KEY, read);
			}
			catch(Exception e){
				// On decryption failure the fallback still holds one ';', so the split below has
				// the two fields it indexes.
				str="A;B";
			}
			String password= str.split(";")[0];
			String bookName= str.split(";")[1];
			// Passes only when the first field equals this device's serial number and the folder
			// path contains the second field. For example, plaintext "<serial>;Biology" accepts a
			// folder path ending in "/Biology".
			if(password.equals(SystemUtils.getSerialNumber(mContext))&&mBookName.contains(bookName)){
				isBookAuthenticated=true;
				return isBookAuthenticated;
			}
			else
				return isBookAuthenticated;
		}else return isBookAuthenticated;

	}

	/**
	 * Fits the image inside the width by height box and keeps its aspect ratio. Example: a
	 * 1000x800 box (ratio 1.25) and a 1600x900 image (ratio about 1.78) take the width branch,
	 * giving 1000 wide and (int)(1000/1.78) = 562 high.
	 */
	public static void setImageAspectRatio(View view, float width, float height, float imgWidth, float imgHeight) {
		float aspectRatio = imgWidth/imgHeight;
		float initialPageRatio = width/height;
		float finalHeight = 0;
		float finalWidth = 0;

		// A wider image than the box is limited by width; a taller one is limited by height.
		if(aspectRatio >= initialPageRatio) {
			finalWidth = width;
			finalHeight = (int)(finalWidth / aspectRatio);
		}else {
			finalHeight = height;
			finalWidth = (int)(finalHeight * aspectRatio);
		}

		// The view's existing LayoutParams object is changed in place, so the view must already
		// have layout params.
		android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		layoutParams.height = (int)finalHeight;
		layoutParams.width = (int)finalWidth;
	}

	/**
	 * Returns the value of the first child node of the first descendant with that tag, which is
	 * normally its text. It gives "" when the tag is absent or the element has no children.
	 */
	public static String getTextValue(Element ele, String tagName) {
		String textVal = "";

		NodeList nl = ele.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			if(el.getFirstChild() != null){
				textVal = el.getFirstChild().getNodeValue();
			}
		}

		return textVal;
	}
	/**
	 * On any failure the error is printed and the nodeList passed in comes back unchanged, so
	 * callers can supply their own fallback list.
	 */
	public static NodeList getXMLFromFilePath(String filePath, String tagName, NodeList nodeList) {
		try {
			FileInputStream fis = new FileInputStream(filePath);

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(fis);
			// normalize merges adjacent text nodes so that callers reading first children get
			// whole text values.
			doc.getDocumentElement().normalize();
			nodeList = doc.getElementsByTagName(tagName);
		} catch (Exception e) {
			System.out.println(" " + e);
		}
		return nodeList;
	}

	/**
	 * Builds the login request body: a user element with empty firstName and lastName and the
	 * given username and password. The serializer escapes XML special characters in the text, and
	 * any serializer error returns "".
	 */
	public static String XMLGenerater(String username,String password) {

		String XMLFile = "";

		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8",true);
			serializer.startTag(null, "user");
			serializer.startTag(null, "firstName");
			serializer.text("");
			serializer.endTag(null, "firstName");
			serializer.startTag(null, "lastName");
			serializer.text("");
			serializer.endTag(null, "lastName");

			serializer.startTag(null, "username");
			serializer.text(username);
			serializer.endTag(null, "username");
			serializer.startTag(null, "password");
			serializer.text(password);
			serializer.endTag(null, "password");
			serializer.endTag(null, "user");
			serializer.endDocument();

			XMLFile = writer.toString();

		} catch (Exception e) {

		}
		return XMLFile;
	}
	/**
	 * Builds the purchased-books request with the user id and a fixed Android format; a null
	 * userid becomes the text "null" through string concatenation. Any serializer error returns
	 * "".
	 */
	public static String getbookListXML(String userid) {

		String XMLFile = "";

		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8",true);
			serializer.startTag(null, "purchasedBookAccess");
			serializer.startTag(null, "userid");
			serializer.text(""+userid);
			serializer.endTag(null, "userid");
			serializer.startTag(null, "format");
			serializer.text("Android");
			serializer.endTag(null, "format");
			serializer.endTag(null, "purchasedBookAccess");
			serializer.endDocument();

			XMLFile = writer.toString();

		} catch (Exception e) {

		}
		return XMLFile;
	}
	@SuppressWarnings("rawtypes")
	private static void doUnzip(String zipname, String FolderPath)
			throws IOException {
	    File zipFile = new File(zipname);
		File targetDir = new File(FolderPath);
		targetDir.mkdir();
		ZipFile zfile = new ZipFile(zipFile,ZipFile.OPEN_READ);
		Enumeration entries = zfile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String entryName = entry.getName();
		    long entrySize = entry.getSize();
		    File file = new File(FolderPath, entryName);
		   	(file.getParentFile()).mkdirs();
		   	try {
		   	if (!entry.isDirectory()) {
	    		BufferedInputStream fileIs = new BufferedInputStream(
	    				zfile.getInputStream(entry));
                // Copies the entry in 2048-byte chunks, writing just the count actually read on
                // each pass.
                byte[] data = new byte[2048];
                FileOutputStream fout = new FileOutputStream(file);
                BufferedOutputStream dest = new BufferedOutputStream(fout, 2048);

                int count;
                while ((count = fileIs.read(data, 0, 2048)) != -1) {
                        dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
                fileIs.close();
		   	}
		     } catch (IOException ex) {
		    	 System.out.println(Utils.class.getSimpleName()+"   :    "+ex);
		     }
		}
		}


	/**
	 * Opens WebPageActivity with the address passed in the extras under the key "url".
	 */
	public static void openWebPage(Context mContext,String url) {
		Intent i = new Intent(mContext, WebPageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		i.putExtras(bundle);
		mContext.startActivity(i);
	}

	/**
	 * A missing key reads as false, so a fresh install always needs unpacking.
	 */
	private static boolean checkDataAvailable(SharedPreferences prefs) {
		if (prefs.getBoolean("IsOpened", false)) {
			return true;
		}
		return false;
	}

	/**
	 * On first launch this clears the book root folder, then copies each archive under the assets
	 * folder prepackedbooks into it and unpacks and deletes each one. It then removes cached data
	 * and sets the IsOpened flag. Handler message 100 is sent exactly once in every path: at once
	 * when no unpacking is needed, and after the thread finishes or fails otherwise. The return
	 * value only says whether unpacking was started.
	 */
	public static boolean islaunchedfirst(final AssetManager assetManager, final Context mContext,final Handler mHandler) {
		final SharedPreferences prefs = mContext
				.getSharedPreferences("UnzipBooks", 0);

		boolean unpackingIsNeeded = false;
		if (checkDataAvailable(prefs) == false) {
			unpackingIsNeeded = true;
		}

		if (unpackingIsNeeded) {


			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String fullPath = Environment
								.getExternalStorageDirectory()
								+ File.separator + Constants.ROOTFOLDER;
						File oldBookPath = new File(fullPath);
						// deleteDir removes the root folder itself; the loop below recreates it
						// with mkdirs before the first copy.
						if (oldBookPath.exists()) {
							Utils.deleteDir(oldBookPath);
						} else {
							oldBookPath.mkdir();
						}
						// Copy each prepacked book zip from the assets and unpack it
						String storageDirPath = Environment.getExternalStorageDirectory().toString();
						String sourceFileName = "prepackedbooks";
						String destiDirectoryName = Constants.ROOTFOLDER;
						String listOfBooks[] = assetManager.list(sourceFileName);

						for (int i = 0; i < listOfBooks.length; i++) {

							InputStream myInput = mContext.getAssets().open(sourceFileName+"/"+listOfBooks[i]);
							File bookDirectory =  new File(storageDirPath + File.separator+destiDirectoryName);
							if(!bookDirectory.exists())
								bookDirectory.mkdirs();
							String outFileName = bookDirectory.getPath() + File.separator +listOfBooks[i];
							OutputStream myOutput = new FileOutputStream(outFileName);
							// transfer bytes from the inputfile to the outputfile
							byte[] buffer = new byte[1024];
							int length=0;
							while ((length = myInput.read(buffer)) > 0){
								myOutput.write(buffer, 0, length);
							}
							// Close the streams
							myOutput.close();
							myInput.close();
							File zipFile = new File(outFileName);
							// Each archive is unpacked into the book root folder, so every
							// archive's own entry paths decide its book subfolder.
							doUnzip(zipFile.getPath(),Environment.getExternalStorageDirectory() + File.separator +Constants.ROOTFOLDER);
							String bookPath = zipFile.getPath();
							String bookName = "";
							if (bookPath.contains(".zip"))
								bookPath = bookPath.replace(".zip", "");
							bookName = bookPath.substring(bookPath
									.lastIndexOf("/") + 1, bookPath.length());
							if(zipFile.exists())
								zipFile.delete();

						}
						File oldOnlineImagePath = new File(Constants.DATA
								+ Constants.ROOTFOLDER + "onlineImagesCache");
						if (oldOnlineImagePath.exists()) {
							oldOnlineImagePath.delete();
						}
						File dataBasePath = new File(Constants.DATA
								+ Constants.ROOTFOLDER + "serviceInfo.dat");
						if (dataBasePath.exists()) {
							dataBasePath.delete();
						}

						// The flag is set only after every book is unpacked. A failure skips this,
						// so the next launch tries again.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("IsOpened", true);
						editor.commit();
						mHandler.sendEmptyMessage(100);
					} catch (Exception ex) {
						System.out.println(Utils.class.getSimpleName()+"   :    "+ex);
						mHandler.sendEmptyMessage(100);

					}
				}
			}).start();

		} else {
			mHandler.sendEmptyMessage(100);
		}

		return unpackingIsNeeded;
	}


	/**
	 * Writes the file read back by isBookAuthenticated: "serial;text" is encrypted with this
	 * device's serial number and stored in bookPath/log.txt, replacing any earlier content. For
	 * the check to pass, text must be a part of the book folder path. Failures are silently
	 * ignored.
	 */
	public static void writeSecurityFile(Context mContext,String text,String bookPath){
		File file = new File(bookPath+File.separator+"log.txt");

		try {
			FileWriter fileWriteer = new FileWriter(file);

			String encry_data= SystemUtils.encrypt(Constants.RENTALIO_ENCRYPTION_KEY,SystemUtils.getSerialNumber(mContext)+";"+text);
			fileWriteer.write(encry_data);

			fileWriteer.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Parses the book folder into a new BookVO that carries its path and product id, then passes
	 * it to the database manager for storage.
	 */
	private static void insertBookInDB(String bookPath, String productId,Context mContext) {
		BookParser bp = new BookParser();
		BookVO bookvo = new BookVO();
		bookvo.set_mBookPath(bookPath);
		bookvo.set_productId(productId);
		bp.createAndFillBookVO(
				bookPath, bookvo);
		com.rentalio.bookreader.dbframework.DBManagerNew.getInstance()
				.insertBookInDB(bookvo,mContext);
	}

	/**
	 * Creates the file if needed and writes the bitmap as PNG. PNG is lossless, so the quality
	 * value 80 has no effect.
	 */
	public static void saveBitmapToPNG(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
		fileOutputStream.close();
	}

	/**
	 * Deletes depth-first, children before the folder. It stops and returns false at the first
	 * child that cannot be deleted, which can leave part of the tree in place; an empty folder or
	 * a plain file is deleted directly.
	 */
	public static boolean deleteDir(File fileName) {

		if (fileName.isDirectory()) {
			String[] children = fileName.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(fileName, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return fileName.delete();
	}

	public static int getColorFromBitmap(int x, int y, Bitmap bmp) {
		// Returns the packed ARGB colour int; coordinates outside the bitmap make getPixel throw
		// IllegalArgumentException.
		return bmp.getPixel(x, y);
	}

	/**
	 * Opens the named database with empty create and upgrade callbacks, so the file's existing
	 * Book table is read as it stands. Columns are taken by position: 0 product id, 1 ISBN, 2
	 * name, 8 author, and the author is also copied into publisher. Any exception returns null,
	 * while an empty table returns a BookListVo with nothing set.
	 */
	public static BookListVo retrieveInformationFromDBFile(Context mContext,String dbFileName) {
		BookListVo bookListVo = null;
		SQLiteOpenHelper sqLiteController;
		SQLiteDatabase myDb = null;
		Cursor cursor = null;
		try {
			sqLiteController = new SQLiteOpenHelper(mContext,dbFileName,null,1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion,
									  int newVersion) {
				}
			};
			myDb = sqLiteController.getReadableDatabase();
			cursor = myDb.rawQuery("select *  FROM Book ;", null);
			bookListVo = new BookListVo();
			if (cursor.moveToFirst()) {
				// Every row writes into the same object, so with several rows the last row's
				// values are the ones returned.
				do {
					bookListVo.set_productid(cursor.getString(0));
					bookListVo.set_isbn(cursor.getString(1));
					bookListVo.set_name(cursor.getString(2));
					bookListVo.set_authorname(cursor.getString(8));
					bookListVo.setPublisher(bookListVo.get_authorname());
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			bookListVo = null;
		} finally {
			// Closed in finally so the cursor and database are released on both the success and
			// the failure path.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (myDb != null)
				myDb.close();
		}
		return bookListVo;
	}

	/**
	 * True only when the Wi-Fi network state is exactly CONNECTED; a network that is still
	 * connecting counts as false.
	 */
	public static boolean checkWIFI(Context mContext) {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		wm.getConnectionInfo();
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		boolean xyz2 = ((wifi == NetworkInfo.State.CONNECTED)) ? true : false;
		return xyz2;
	}

	/**
	 * Same test as checkWIFI, applied to the mobile data network.
	 */
	public static boolean checkGPRS(Context mContext) {
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		boolean xyz3 = ((mobile == NetworkInfo.State.CONNECTED)) ? true : false;
		return xyz3;
	}
	public static boolean isInterNetAvailable(Context mContext) {

		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Unlike checkWIFI and checkGPRS, a network that is still connecting counts as available
		// here, and having no active network returns false.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * Shared by both alert methods as a guard: while it is non-null, further alert requests are
	 * ignored, even ones with different text. It is cleared only when the OK button is pressed.
	 */
	private static AlertDialog.Builder builder=null;
	public static  void showOfflineAlert(Context mContext,String titleText , String message) {

		if(builder==null){
			builder = new AlertDialog.Builder(mContext);
			builder.setMessage(message);
			builder.setTitle(titleText);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			// The dialog cannot be cancelled, so OK is the only way to dismiss it and clear the
			// guard.
			builder.setCancelable(false).setPositiveButton(BookModel.getInstance().getTranslation("OK"),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							builder=null;
						}

					});

			AlertDialog alert = builder.create();
			if(!alert.isShowing()){
				alert.show();
			}


		}

	}

	/**
	 * Adds an entry to the given JSON object for each String child of each translations element in
	 * the raw XML resource, keyed by its name attribute. A later duplicate name overwrites an
	 * earlier one, and HasData becomes true once at least one entry is added. A failing entry is
	 * skipped, a failing parse leaves the object as it was, and the same object is returned.
	 */
	public static JSONObject loadTranslationData(Context mContext,int id,JSONObject translationData) {
		try {
			InputStream xmlStream = mContext.getResources().openRawResource(id);

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			Document doc = docBuilder.parse(xmlStream);
			if (doc != null) {
				doc.getDocumentElement().normalize();


				NodeList nodeLst = doc.getElementsByTagName("translations");
				if (nodeLst != null) {
					for (int i = 0; i < nodeLst.getLength(); i++) {
						Node nd = nodeLst.item(i);
						if (nd != null) {
							for (int j = 0; j < nd.getChildNodes().getLength(); j++) {
								Node nde1 = nd.getChildNodes().item(j);
								if (nde1 != null&&nde1.getNodeName()!=null&&nde1.getNodeName().equalsIgnoreCase("String")) {
									try {
										// putOpt stores nothing when the key or the value is null.
										translationData.putOpt(nde1.getAttributes().getNamedItem("name").getTextContent(), nde1.getTextContent());
										translationData.put("HasData", true);
									}
									catch (Exception exc) {

									}

								}
							}
						}
					}
				}
			}

		}catch (Exception ex) {

		}
		return translationData;

	}

	/**
	 * Euclidean distance between two points; for example (0,0) to (3,4) gives 5.0. The squares are
	 * computed in int arithmetic, so per-axis differences stay within range up to 46340.
	 */
	public static double getDistanceOfPoints(Point initialPoint,Point finalPoint) {
		int diffX = initialPoint.x-finalPoint.x;
		int diffY = initialPoint.y-finalPoint.y;
		return Math.sqrt(diffX*diffX+diffY*diffY);
	}

	/**
	 * Same one-at-a-time dialog as showOfflineAlert, sharing its builder guard, but here the first
	 * argument becomes the title.
	 */
	public static  void showDataLoadingAlert(Context mContext, String storeBookUrl, String dataLoadingAlertMsg) {
		if(builder==null){
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle(storeBookUrl);
			builder.setMessage(dataLoadingAlertMsg);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setCancelable(false).setPositiveButton(BookModel.getInstance().getTranslation("OK"),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							builder=null;
						}

					});

			AlertDialog alert = builder.create();
			if(!alert.isShowing()){
				alert.show();
			}
		}
	}

}
