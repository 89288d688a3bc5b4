/*
 * Holds the state of one book download: the zip URL, ISBN and ebook id taken from the server's XML
 * answer, or the error text taken from its error answer, plus the status text and byte progress
 * set during the download. The connection constructor reads a successful answer.
 * parseFileForErrors reads a failed one from the same kind of connection and returns the same
 * object, so it can be chained. Both go through parse, which closes the stream it is given.
 */
package com.rentalio.kitaboo.bookplayer.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * State of one book download: what the DRM service answered (zip url, isbn, ebook id or an error
 * string) and the progress shown to the user. An empty error string means success.
 */
public class XmlParseProp {
	private String _zipUrl;
	private String _isbn;
	private String _ebookID;
	/**
	 * Starts empty rather than null, so callers can compare the text without a null check.
	 */
	private String _statusMessage = "";
	private String _errorString = "";
	private int _totalSize;
	private int _currSize;

	public XmlParseProp() {
	}

	/**
	 * Reads the metadata answer: elements named url/zipUrl, isbn and ebookID (any case).
	 */
	public XmlParseProp(HttpURLConnection connection) throws Exception {
		// "*" matches every element in document order, however deeply nested. When a name repeats,
		// the last one read wins, and "url" and "zipUrl" both write the zip URL. Element names are
		// lowercased, so "ISBN" and "Isbn" match alike, and other elements are ignored.
		NodeList nodes = parse(connection.getInputStream()).getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			String name = e.getTagName().toLowerCase(), value = e.getTextContent().trim();
			if (name.equals("url") || name.equals("zipurl"))
				_zipUrl = value;
			else if (name.equals("isbn"))
				_isbn = value;
			else if (name.equals("ebookid"))
				_ebookID = value;
		}
	}

	/**
	 * The error answer's text (for example DRM-VL100) becomes the error string.
	 */
	public XmlParseProp parseFileForErrors(HttpURLConnection connection) throws Exception {
		// The error answer is read from the error stream, and only the root element's whole text
		// is kept, with any nested elements' text joined into it.
		_errorString = parse(connection.getErrorStream()).getDocumentElement().getTextContent().trim();
		return this;
	}

	private static Document parse(InputStream in) throws Exception {
		try {
			// The finally block closes the stream whether parsing succeeds or throws.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	public String zipUrl() {
		return _zipUrl;
	}

	public void zipUrl(String url) {
		_zipUrl = url;
	}

	public void isbn(String isbn) {
		_isbn = isbn;
	}

	public String getEbookID() {
		return _ebookID;
	}

	public void setEbookID(String ebookID) {
		_ebookID = ebookID;
	}

	public String getStatusMessage() {
		return _statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		_statusMessage = statusMessage;
	}

	public String getErrorString() {
		return _errorString;
	}

	public void setErrorString(String errorString) {
		_errorString = errorString;
	}

	public int getTotalSize() {
		return _totalSize;
	}

	public void setTotalSize(int totalSize) {
		_totalSize = totalSize;
	}

	public int getCurrSize() {
		return _currSize;
	}

	public void setCurrSize(int currSize) {
		_currSize = currSize;
	}
}
