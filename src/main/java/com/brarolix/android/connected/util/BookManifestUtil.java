/*
 * Reads single fields from a book.xml manifest stored in a book directory and uses them to
 * classify an ebook by vendor and format. getManifestField parses the file with a DOM parser and
 * returns the text of the first direct child of the root element whose name matches the enum key,
 * ignoring case. The public getters trim that text with FileUtil.nTrim. Each vendor check parses
 * the file twice, once for the vendor and once for the format, and returns false whenever either
 * field is absent.
 */
package com.brarolix.android.connected.util;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class BookManifestUtil {
  /**
   * Fixed file name looked up inside the directory given as path; both the existence check and the
   * parse use it.
   */
  private static final String BOOK_XML = "book.xml";
  private static final String VITAL_SOURCE = "vital source";
  private static final String KITABOO = "kitaboo";
  private static final String HTML5 = "html5";
  private static final String RENTALIO = "rentalio";

  /**
   * Names of the manifest's child elements. getKeyName is compared ignoring case, so an element
   * named Vendor also matches VENDOR.
   */
  enum BOOK_MANIFEST_VALUE {
    VENDOR("vendor"), FORMAT("format"), VERSION("version");

    private final String keyName;

    BOOK_MANIFEST_VALUE(String name) {
      keyName = name;
    }

    public String getKeyName(){
      return keyName;
    }
  }

  /**
   * Only checks that a file named book.xml exists in path, through FileUtil; the contents are not
   * examined.
   */
  public static boolean hasXmlConfigFile(String path) {
    return FileUtil.fileWithNameExists(path, BOOK_XML);
  }

  /**
   * Returns null when the file is missing, when no direct child of the root matches, or when any
   * exception occurs, since the catch prints the trace and falls through. Only top-level children
   * are scanned, so a matching element nested deeper is not found. For
   * <book><vendor>X</vendor></book> and VENDOR, the loop reaches vendor and returns "X" at once.
   */
  static String getManifestField(BOOK_MANIFEST_VALUE bookManifestValue, String path) {
    String returnValue = null;
    try {
      if (hasXmlConfigFile(path)) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setIgnoringElementContentWhitespace(true);
        // keep the parser from resolving external entities where supported
        try {
          dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document document = dBuilder.parse(new FileInputStream(path + File.separator + BOOK_XML));
        // Merges adjacent text nodes under the root before its children are walked.
        document.getDocumentElement().normalize();
        // The child list also holds text and comment nodes, whose names such as #text never equal
        // a key, so the loop passes over them.
        NodeList nodes = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
          String nodeName = nodes.item(i).getNodeName();
          if (nodeName.equalsIgnoreCase(bookManifestValue.getKeyName())) {
            returnValue = nodes.item(i).getTextContent();
            Log.i("FileUtil", nodeName + " => " + returnValue);
            return returnValue;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return returnValue;
  }

  /**
   * Trimmed text of the version element; see getManifestField for the cases where the underlying
   * value is null.
   */
  public static String getEbookVersion(String path) {
    return FileUtil.nTrim(getManifestField(BOOK_MANIFEST_VALUE.VERSION, path));
  }

  public static String getEbookVendor(String path) {
    return FileUtil.nTrim(getManifestField(BOOK_MANIFEST_VALUE.VENDOR, path));
  }

  public static String getEbookFormat(String path) {
    return FileUtil.nTrim(getManifestField(BOOK_MANIFEST_VALUE.FORMAT, path));
  }


  //------------------------------------------------------------------------------------------
  //---  Ebook Vendors
  //------------------------------------------------------------------------------------------

  public static boolean isVSEbook(String path) {
    // True only when the vendor equals VITAL_SOURCE and the format equals HTML5, both ignoring
    // case. The null checks cover a missing manifest or a missing field.
    String vendorName = BookManifestUtil.getEbookVendor(path);
    String ebookFormat = BookManifestUtil.getEbookFormat((path));
    return vendorName != null && ebookFormat != null &&
        vendorName.equalsIgnoreCase(VITAL_SOURCE) &&
        ebookFormat.equalsIgnoreCase(HTML5);
  }

  /**
   * Same test as isVSEbook, but the vendor must match RENTALIO and the format must match KITABOO.
   */
  public static boolean isKitabooBook(String path) {
    String vendorName = BookManifestUtil.getEbookVendor(path);
    String ebookFormat = BookManifestUtil.getEbookFormat((path));
    return vendorName != null && ebookFormat != null &&
        vendorName.equalsIgnoreCase(RENTALIO) &&
        ebookFormat.equalsIgnoreCase(KITABOO);
  }
}
