/*
 * Static helpers read values out of DOM trees. Some parse an XML file or string into a Document
 * through newDocumentBuilderFactory; others pull text, attributes, integers or child elements from
 * an already parsed Document or Element. Most swallow parse and lookup exceptions and fall back to
 * an empty string, -1, null or a value the caller supplies, so callers cannot tell a missing tag
 * from a failed read. TemplateTypes is what value objects such as BorderVo return from getType.
 */
package com.rentalio.kitaboo.bookparser.vo.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Utils {

	public enum TreeTypes {
		RESOURCES, TOC, PAGES
	}

	public enum TemplateTypes {
		BOOK, STICKYNOTE, HIGHLIGHT, LINK, BOOKMARK, SEARCH, PAGESEARCH, PENTOOL, LINKINJECTIVE, WEB, AUDIOSYNC, VOICENOTE, TEXTHIGHLIGHT, HIGHLIGHT_STICK
	}

	/**
	 * Searches all descendants, not only direct children, and reads the first match's first child
	 * node value. That value is the text only when the child is a text or CDATA node; returns ""
	 * when no element matches or the match has no child.
	 */
	public static String getTextValue(Element elem, String tName) {
		NodeList nodeList = elem.getElementsByTagName(tName);
		if (nodeList != null && nodeList.getLength() > 0) {
			Element element2 = (Element) nodeList.item(0);
			if (element2.getFirstChild() != null) {
				return element2.getFirstChild().getNodeValue();
			}
		}
		return "";
	}

	/**
	 * A missing tag makes item(0) null, and the exception this raises in
	 * getCharacterDataFromElement is caught, so the result falls back to "".
	 */
	public static String getValue(Element item, String str) {
		String value = "";
		try {
			value = getCharacterDataFromElement(item.getElementsByTagName(str).item(0));
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * Uses the node's full text content. A literal "null" in any case counts as no text. Text
	 * still wrapped in CDATA markers loses its 9-character prefix and 3-character suffix, so
	 * "<![CDATA[abc]]>" yields "abc".
	 */
	public static String getCharacterDataFromElement(Node e) {
		String data = e.getTextContent();
		String cdata = null;
		if (data != null && !data.equalsIgnoreCase("null")) {
			cdata = data + "";
		} else {
			data = null;
		}
		if (data != null && data.startsWith("<![CDATA[") && data.endsWith("]]>")) {
			cdata = data.substring(9, data.length() - 3);
		}
		return cdata == null ? "" : cdata;
	}

	/**
	 * Commas are stripped before parsing, so "1,234" becomes 1234. A missing tag gives "", which,
	 * like any non-numeric text, ends in -1 after the exception is printed.
	 */
	public static int getIntValue(Element elem, String tName) {
		int value = -1;
		try {
			value = Integer.parseInt(checkForComma(getTextValue(elem, tName)));
		} catch (Exception e) {
			System.out.println(e + "  tagname:  " + tName);
			value = -1;
		}
		return value;
	}

	/**
	 * Returns null if the file cannot be opened or parsed; on success the root is normalized so
	 * adjacent text nodes are merged.
	 */
	public static Document getDocument(String path) {
		Document doc = null;
		try {
			InputStream fileInputStream = new FileInputStream(path);
			DocumentBuilderFactory dbf = newDocumentBuilderFactory();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			doc = builder.parse(fileInputStream);
			doc.getDocumentElement().normalize();
		} catch (Exception e) {
		}
		return doc;
	}

	/**
	 * The nodeList argument comes back unchanged when reading or parsing fails, so callers pass in
	 * the fallback they want.
	 */
	public static NodeList getXMLFromFilePath(String path, String tName, NodeList nodeList) {
		try {
			InputStream fileInputStream = new FileInputStream(path);
			DocumentBuilderFactory dbf = newDocumentBuilderFactory();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(fileInputStream);
			doc.getDocumentElement().normalize();
			nodeList = doc.getElementsByTagName(tName);
		} catch (Exception e) {
			System.out.println(" " + e);
		}
		return nodeList;
	}

	/**
	 * Adds one entry per element node in the list: its first descendant named nodeName, or null
	 * when it has none, so entries line up with the element nodes.
	 */
	public static ArrayList<Element> getNodeElements(NodeList nodeList, String nodeName) {
		ArrayList<Element> elements = new ArrayList<>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element name = (Element) ((Element) node).getElementsByTagName(nodeName).item(0);
				elements.add(name);
			}
		}
		return elements;
	}

	public static int getElementChilds(Element element) {
		NodeList list = element.getChildNodes();
		int childElementCount = 0;
		for (int i = 0; i < list.getLength(); i++) {
			Node subnode = list.item(i);
			if (subnode.getNodeType() == Node.ELEMENT_NODE) {
				childElementCount++;
			}
		}
		return childElementCount;
	}

	/**
	 * Removes every comma and trims surrounding whitespace; a null argument throws.
	 */
	public static String checkForComma(String number) {
		if (number.contains(",")) {
			number = number.replace(",", "").trim();
		} else {
			number = number.trim();
		}
		return number;
	}

	/**
	 * Unlike getDocument, the tree is not normalized; null is returned on any failure.
	 */
	public static NodeList getNodeList(String filePath, String strNode) {
		NodeList list = null;
		try {
			InputStream input = new FileInputStream(filePath);
			DocumentBuilderFactory dbf = newDocumentBuilderFactory();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(input);
			list = doc.getElementsByTagName(strNode);
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Skips the first two characters and parses the rest as base 16, so "0xFF0000" gives 16711680
	 * and "" gives 0. A value above 7FFFFFFF, or a string of one character, throws to the caller.
	 */
	public static int getHexadecimalColor(String color2) {
		int dColor = 0;
		if (!"".equals(color2)) {
			dColor = Integer.parseInt(color2.substring(2, color2.length()), 16);
		}
		return dColor;
	}

	/**
	 * Every matching element is visited and each overwrites attValue, so the attribute of the last
	 * match is returned; getAttribute yields "" when the attribute is absent.
	 */
	public static String getAttValue(Document doc, String strNode,
                                     String strAtt) {
		String attValue = "";
		try {
			NodeList nl = doc.getElementsByTagName(strNode);

			for (int i = 0; i < nl.getLength(); i++) {
				Element element = (Element) nl.item(i);
				attValue = element.getAttribute(strAtt);
			}
		} catch (Exception e) {

		}
		return attValue;
	}

	/**
	 * Like getAttValue, keeps the last match. An element with no child throws inside the loop, and
	 * the caught exception leaves the value from earlier matches.
	 */
	public static String getTextValue(Document doc, String strNode) {

		String attValue = "";

		try {
			NodeList nl = doc.getElementsByTagName(strNode);

			for (int i = 0; i < nl.getLength(); i++) {
				Element element = (Element) nl.item(i);
				attValue = element.getFirstChild().getNodeValue();
			}
		} catch (Exception e) {

		}
		return attValue;
	}

	public static String getStringtype(Document doc, String tName) {
		String str = "";
		NodeList nodeList = doc.getElementsByTagName(tName);
		if (nodeList != null && nodeList.getLength() > 0) {
			Element element2 = (Element) nodeList.item(0);
			if (element2.getFirstChild() != null) {
				str = element2.getFirstChild().getNodeValue();
			}
		}
		return str;
	}
	/**
	 * Only text beginning with "<activity>" is parsed; the tag is then read from the first
	 * matching element through getStringtype.
	 */
	public static String getTextValueType(String xml, String tName) {
		Document doc = null;
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(xml));
		try {
			if (xml.startsWith("<activity>")) {
				DocumentBuilderFactory dbf = newDocumentBuilderFactory();
				DocumentBuilder builder = dbf.newDocumentBuilder();
				doc = builder.parse(inputSource);
			}
		} catch (Exception e) {
			System.out.println(Utils.class.getSimpleName() + " : " + e.getMessage());
		}
		String str = Utils.getStringtype(doc, tName);
		return str;
	}

	/**
	 * Turns off external general and parameter entities and external DTD loading; a parser that
	 * rejects one of these feature names just skips it.
	 */
	public static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				dbf.setFeature(feature, false);
			} catch (Exception e) {
			}
		}
		return dbf;
	}
}
