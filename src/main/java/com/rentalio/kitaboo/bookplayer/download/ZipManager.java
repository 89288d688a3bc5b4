package com.rentalio.kitaboo.bookplayer.download;

import android.content.Context;

import com.rentalio.bookreader.dbframework.DBManagerNew;
import com.rentalio.kitaboo.bookparser.main.BookParser;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;
import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.IBookData;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.system.SystemUtils;
import com.rentalio.kitaboo.bookplayer.util.XmlParseProp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is used for unzipping the book.
 */
public class ZipManager {
	/**
	 * Only doUnzip assigns this; the log file and progress updates read it, so one unzip at a time
	 * shares this static state.
	 */
	private static XmlParseProp _parseData;
	/**
	 * Never reset, so a second doUnzip in the same process adds the new zip's size onto the
	 * previous total.
	 */
	private static float _totalSize = 0;
	private static String value;
	/**
	 * Running sum of entry sizes already handled; like _totalSize it is not reset between calls.
	 */
	private static float noOfBytesRead=0 ;

	/**
	 * This is the main unzip method that use to unzip and store the book.
	 * 
	 * @param context
	 * 
	 * @param inputZipFileFullPath
	 *            the inputZipFileFullPath
	 * @param outputFolderFullPath
	 *            the outputFolderFullPath
	 * @param parseData
	 *            the parseData
	 * @throws IOException
	 */
	public static void doUnzip(Context context,
			String inputZipFileFullPath, String outputFolderFullPath,
			XmlParseProp parseData, DownloadManager.AsyncBookDownloader asyncBookDownloader) throws IOException {
		_parseData = parseData;
		// The zip is closed and deleted inside UnzipData, so the later close here acts on an
		// already closed file.
		ZipFile zf = new ZipFile(new File(inputZipFileFullPath), ZipFile.OPEN_READ);
		Enumeration ss = zf.entries();
		while (ss.hasMoreElements()) {
			ZipEntry entry1 = (ZipEntry) ss.nextElement();
			// getSize can return -1 for an unknown size, which would lower the total.
			_totalSize += (float)entry1.getSize();
		}
		_parseData.setCurrSize(0);
		// Cast to int, so a total above Integer.MAX_VALUE bytes does not fit.
		_parseData.setTotalSize((int)_totalSize);
		asyncBookDownloader.postPublishProgress(_parseData);
		// Steps run in order: files must exist before the log file, the parser and the eBook.xml
		// update read the output folder.
		String unzipError = UnzipData(parseData, zf, outputFolderFullPath, asyncBookDownloader);
		if (unzipError != null) {
			throw new IOException(unzipError);
		}
		writingSecurityLogFile(context, outputFolderFullPath, _parseData, asyncBookDownloader);
		insertBookInDB(context, asyncBookDownloader, _parseData, outputFolderFullPath);
		updateEbookXML(asyncBookDownloader, outputFolderFullPath);
	    zf.close();
	}

	/**
	 * This method use to update the _publishar, _description and _isbn properties from bookzip to the bookPath/assets/xmlbin/eBook.xml.
	 * 
	 * @param asyncBookDownloader
	 *            the asyncBookDownloader
	 * @param outputFolderFullPath
	 *            the outputFolderFullPath
	 */
	private static void updateEbookXML(DownloadManager.AsyncBookDownloader asyncBookDownloader,
			String outputFolderFullPath) {
		IBookData data = asyncBookDownloader.getCurrdata().getData();
		// Reads the eBook.xml written by UnzipData; a missing file reaches this point without any
		// earlier check.
		Document xmlDocu = com.rentalio.kitaboo.bookparser.vo.utils.Utils.getDocument(outputFolderFullPath + "/assets/xml-bin/" + "eBook.xml");
		NodeList eBookNode = xmlDocu.getElementsByTagName("eBook");
		if (eBookNode != null) {
			// Only the first eBook element gets the new isbn, publisher and description children.
			Element eleNode = (Element) eBookNode.item(0);
			Element node = xmlDocu.createElement("isbn");
			node.setTextContent(data.get_isbn());
			eleNode.appendChild(node);
			node = xmlDocu.createElement("publisher");
			node.setTextContent(data.get_publishername());
			eleNode.appendChild(node);
			node = xmlDocu.createElement("description");
			node.setTextContent(data.get_description());
			eleNode.appendChild(node);
		}
		// Writes the whole document back over the same file it was read from.
		File file = new File(outputFolderFullPath + "/assets/xml-bin/" + "eBook.xml");
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			StreamResult streamResult = new StreamResult(file);
			DOMSource domSource = new DOMSource(xmlDocu);
			transformer.transform(domSource, streamResult);
		} catch (TransformerFactoryConfigurationError e) {
		} catch (TransformerException e) {	
		}
	}

	/**
	 * This method use to write the log.txt into the unziped bookPath.
	 * 
	 * @param context
	 *            the context
	 * @param outputFolderFullPath
	 *            the outputFolderFullPath
	 * @param parseData
	 *            the parseData
	 * @param asyncBookDownloader
	 *            the asyncBookDownloader
	 */
	private static void writingSecurityLogFile(Context context,
			String outputFolderFullPath, XmlParseProp parseData,
			DownloadManager.AsyncBookDownloader asyncBookDownloader) {
		parseData.setStatusMessage("Registering book on device...");
		asyncBookDownloader.postPublishProgress(parseData);
		// No separator is added, so outputFolderFullPath must end with one for log.txt to land
		// inside the folder.
		File file = new File(outputFolderFullPath + "log.txt");
		try {
			FileWriter fw = new FileWriter(file);

			// The text is the device serial number and the ebook ID joined by ";", encrypted with
			// the fixed key.
			fw.write(SystemUtils.encrypt(
					Constants.RENTALIO_ENCRYPTION_KEY,
					SystemUtils.getSerialNumber(context) + ";"
							+ _parseData.getEbookID()));
			fw.close();
		} catch (Exception e) {
		}
	}

	/**
	 * This method use to parse the XmlBin of book and insert the bookVo into database.
	 * 
	 * @param context
	 *            the context
	 * @param asyncBookDownloader
	 *            the asyncBookDownloader
	 * @param parseData
	 *            the parseData
	 * @param outputFolderFullPath
	 *            the outputFolderFullPath
	 */
	private static void insertBookInDB(Context context,
			DownloadManager.AsyncBookDownloader asyncBookDownloader, XmlParseProp parseData,
			String outputFolderFullPath) {
		BookVO bookvo = new BookVO();
		bookvo.set_mBookPath(outputFolderFullPath);
		bookvo.set_productId(parseData.getEbookID());
		BookParser xmlParser = new BookParser();
		
		parseData.setStatusMessage("Parsing book...");
		asyncBookDownloader.postPublishProgress(parseData);
		// Fills bookvo from the unzipped files, so it must run after UnzipData and before the DB
		// insert.
		xmlParser.createAndFillBookVO(outputFolderFullPath, bookvo);
		
		parseData.setStatusMessage("Inserting Book Information in Database...");
		asyncBookDownloader.postPublishProgress(parseData);
		DBManagerNew manager = DBManagerNew.getInstance();
		manager.insertBookInDB(bookvo, context);		
	}

	/**
	 * The Unziping of zipfile<br>.
	 * 
	 * @param parseData
	 *            the parseData
	 * @param zf
	 *            the zf
	 * @param outputFolderFullPath
	 *            the outputFolderFullPath
	 * @param asyncBookDownloader
	 *            the asyncBookDownloader
	 * @return null on success, else the error message
	 */
	private static String UnzipData(XmlParseProp parseData, ZipFile zf,
			String outputFolderFullPath, DownloadManager.AsyncBookDownloader asyncBookDownloader) {
		ZipEntry entry = null;
		BufferedInputStream bis;
		int count;
		int BUFFER = 2048;
		byte data[];
		Enumeration zipFileEntries;
		try {

			zipFileEntries = zf.entries();
			while (zipFileEntries.hasMoreElements()) {
				entry = (ZipEntry) zipFileEntries.nextElement();
				// Progress counts an entry's size before it is written, so it includes directories
				// and skipped entries; with entries of 100 and 50 bytes the report reads 100 then
				// 150.
				noOfBytesRead += (float)entry.getSize();
				String currentEntry = entry.getName();

				File destFile = new File(outputFolderFullPath, currentEntry);
				// skip entries that would be written outside the output folder
				if (!destFile.getCanonicalPath().startsWith(
						new File(outputFolderFullPath).getCanonicalPath() + File.separator)) {
					continue;
				}
				File destinationParent = destFile.getParentFile();
				// Creates parent folders even when the zip lacks explicit directory entries.
				destinationParent.mkdirs();

				if (!entry.isDirectory()) {
					bis = new BufferedInputStream(zf.getInputStream(entry));

					data = new byte[BUFFER];
					FileOutputStream fos = new FileOutputStream(destFile);
					// Holds the last entry name written; nothing shown reads it.
					value = currentEntry;
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							BUFFER);

					while ((count = bis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					_parseData.setCurrSize((int)noOfBytesRead);
					_parseData.setTotalSize((int)_totalSize);
					// Progress is posted once per file, after its bytes are copied.
					asyncBookDownloader.postPublishProgress(_parseData);
					dest.flush();
					dest.close();
					bis.close();
				}
			}

		} catch (IOException e) {
			// An IOException stops the loop, and the remaining entries are not extracted; doUnzip
			// then stops before the next steps.
			_parseData.setStatusMessage(e.getMessage());
			asyncBookDownloader.postPublishProgress(_parseData);
			return String.valueOf(e.getMessage());
		} finally {
			try {
				zf.close();
				// Deletes the downloaded zip whether or not extraction succeeded.
				File zipOrignalPath = new File((zf.getName()));
				zipOrignalPath.delete();
			} catch (Exception e) {
				_parseData.setStatusMessage(e.getMessage());
				asyncBookDownloader.postPublishProgress(_parseData);
			}
		}
		return null;
	}
}
