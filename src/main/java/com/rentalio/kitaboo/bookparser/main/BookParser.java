/*
 * Parses the XML files in a book folder into a caller-supplied BookVO. The class extends Activity,
 * but onCreate only calls super, so all the work is in the public methods. createAndFillBookVO
 * reads eBook.xml first, because that file supplies the relative paths of the chapter, glossary
 * and resource XML that the later steps load. fillWebVOwithData, fillBookVOWithTOC and
 * readBookIDFromSDCard are separate entry points that createAndFillBookVO does not call. Parsed
 * entries are added to lists the BookVO already owns, so filling the same BookVO twice adds them a
 * second time.
 */
package com.rentalio.kitaboo.bookparser.main;

import android.app.Activity;
import android.os.Bundle;

import com.rentalio.kitaboo.bookparser.vo.AlphabetVO;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceParentVO;
import com.rentalio.kitaboo.bookparser.vo.TOCVO;
import com.rentalio.kitaboo.bookparser.vo.WebVO;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BookParser extends Activity{

	/* Constants */

	private static final String EBOOK_FILENAME = "assets/xml-bin/eBook.xml";

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );

	}
	
	
	
	
	
	/**
	 * Fills and returns the same bookVO that was passed in. The properties step must run first,
	 * because the three paths below are read from bookVO only after eBook.xml has set them. If
	 * eBook.xml gives no eBook element, these getters return whatever bookVO held before.
	 */
	public BookVO createAndFillBookVO( String eBookName, BookVO bookVO) {

		// fill bookVO with required values
		
		filleBookVoProperties(bookVO, eBookName);
		
		// Relative path joined to the folder, e.g. "/sdcard/b1/" plus a chapters value of
		// "xml/ch.xml" gives "/sdcard/b1/xml/ch.xml".
		String chapterPath = eBookName + bookVO.get_mChapterPath();

		// Each ChapterVO is built with bookVO.get_mBookPath(), not eBookName. This class never
		// sets that field, so the caller must have set it beforehand.
		fillBookVoWithChapters(bookVO, chapterPath);

		String glossaryPath = eBookName + bookVO.get_mGlossaryPath();
		fillBookVOWithGlossary(bookVO, glossaryPath);

		String resourcePath = eBookName + bookVO.get_mResourcePath();
		fillBookVOWithResource(bookVO, resourcePath);

		return bookVO;
	}

	/**
	 * This method reads WebVO xml file and fills it in webVO object, giving
	 * the Web-Based permissions of particular book.
	 * 
	 * @param bookVO
	 *            this reference of book object is required because WebVO is a
	 *            part of that book VO and BookVO calls its method to assign its
	 *            own Web VO
	 * @param mEbookPath
	 *            Specifies path of the WebVO xml file.
	 */
	public void fillWebVOwithData(BookVO bookVO, String mEbookPath) {
		
		WebVO webVo = new WebVO();
		Document document = null;
		// Every value below is read from this one Document, which is loaded through
		// Utils.getDocument and not through getXMLFromFilePath.
		document = Utils.getDocument(mEbookPath);
		
		
		
		String booktype = Utils.getTextValue(document, "eBookType");	
		// The match is exact and case-sensitive: only "Video Type" selects VBOOK, and any other
		// text, including an empty string, selects EBOOK.
		if(booktype.equals("Video Type")){
			webVo.set_booktype(WebVO.BOOKTYPE.VBOOK);
		}
		else{
			webVo.set_booktype(WebVO.BOOKTYPE.EBOOK);
		}
		 // Each toolbar feature is read as a pair of attributes, isEnable and isVisible, on the
		 // element named after the feature. The raw attribute string is passed to the WebVO setter
		 // without conversion.
		 String strval;
		 strval = Utils.getAttValue(document, "fitScreenWidth", "isEnable");
		 webVo.set_fitScreenWidthIsEnable(strval);

		 strval = Utils.getAttValue(document, "fitScreenWidth", "isVisible");
		 webVo.set_fitScreenWidthIsVisible(strval);

		 strval = Utils.getAttValue(document, "pen", "isEnable");
		 webVo.set_penIsEnable(strval);

		 strval = Utils.getAttValue(document, "pen", "isVisible");
		 webVo.set_penIsVisible(strval);

		 strval = Utils.getAttValue(document, "bookMarkShow", "isEnable");
		 webVo.set_bookMarkShowIsEnable(strval);

		 strval = Utils.getAttValue(document, "bookMarkShow", "isVisible");
		 webVo.set_bookMarkShowIsVisible(strval);

		 strval = Utils.getAttValue(document, "searchBtn", "isEnable");
		 webVo.set_searchBtnIsEnable(strval);

		 strval = Utils.getAttValue(document, "searchBtn", "isVisible");
		 webVo.set_searchBtnIsVisible(strval);

		 strval = Utils.getAttValue(document, "eraser", "isEnable");
		 webVo.set_eraserIsEnable(strval);

		 strval = Utils.getAttValue(document, "eraser", "isVisible");
		 webVo.set_eraserIsVisible(strval);

		 strval = Utils.getAttValue(document, "colorPickerBtn", "isEnable");
		 webVo.set_colorPickerBtnIsEnable(strval);

		 strval = Utils.getAttValue(document, "colorPickerBtn", "isVisible");
		 webVo.set_colorPickerBtnIsVisible(strval);

		 strval = Utils.getAttValue(document, "highlight", "isEnable");
		 webVo.set_highlightIsEnable(strval);

		 strval = Utils.getAttValue(document, "highlight", "isVisible");
		 webVo.set_highlightIsVisible(strval);

		 strval = Utils.getAttValue(document, "pageResources", "isEnable");
		 webVo.set_pageResources(strval);

		 strval = Utils.getAttValue(document, "pageResources", "isVisible");
		 webVo.set_pageResourcesIsVisible(strval);

		 strval = Utils.getAttValue(document, "fitToScreen", "isEnable");
		 webVo.set_fitToScreenIsEnable(strval);

		 strval = Utils.getAttValue(document, "fitToScreen", "isVisible");
		 webVo.set_fitToScreenIsVisible(strval);

		 strval = Utils.getAttValue(document, "pageNotes", "isEnable");
		 webVo.set_pageNotesIsEnable(strval);

		 strval = Utils.getAttValue(document, "pageNotes", "isVisible");
		 webVo.set_pageNotesIsVisible(strval);

		 strval = Utils.getAttValue(document, "bookResources", "isEnable");
		 webVo.set_bookResourcesIsEnable(strval);

		 strval = Utils.getAttValue(document, "bookResources", "isVisible");
		 webVo.set_bookResourcesIsVisible(strval);

		 strval = Utils.getAttValue(document, "glossary", "isEnable");
		 webVo.set_glossaryIsEnable(strval);

		 strval = Utils.getAttValue(document, "glossary", "isVisible");
		 webVo.set_glossaryIsVisible(strval);

		 strval = Utils.getAttValue(document, "magnifierTool", "isEnable");
		 webVo.set_magnifierToolIsEnable(strval);

		 strval = Utils.getAttValue(document, "magnifierTool", "isVisible");
		 webVo.set_magnifierToolIsVisible(strval);

		 strval = Utils.getAttValue(document, "panTool", "isEnable");
		 webVo.set_panToolIsEnable(strval);

		 strval = Utils.getAttValue(document, "panTool", "isVisible");
		 webVo.set_panToolIsVisible(strval);

		 strval = Utils.getAttValue(document, "pageZoom", "isEnable");
		 webVo.set_pageZoomIsEnable(strval);

		 strval = Utils.getAttValue(document, "pageZoom", "isVisible");
		 webVo.set_pageZoomIsVisible(strval);

		 strval = Utils.getAttValue(document, "doublePageView", "isEnable");
		 webVo.set_doublePageViewIsEnable(strval);

		 strval = Utils.getAttValue(document, "doublePageView", "isVisible");
		 webVo.set_doublePageViewIsVisisble(strval);
		 
		 strval = Utils.getAttValue(document, "toc", "isEnable");
		 webVo.set_tableOfContentsIsEnable(strval);
		 
		 strval = Utils.getAttValue(document, "toc", "isVisible");
		 webVo.set_tableOfContentsIsVisible(strval);
		 
		 strval = Utils.getAttValue(document, "jumpToPage", "isEnable");
		 webVo.set_jumpToPageIsEnable(strval);
		 
		 strval = Utils.getAttValue(document, "jumpToPage", "isVisible");
		 webVo.set_jumpToPageIsVisible(strval);
		 
		 // From zoomIn through the audio buttons, and again for fullscreen, the attributes are
		 // named "enabled" and "visible" rather than "isEnable" and "isVisible". The XML must use
		 // these spellings on those elements.
		 strval = Utils.getAttValue(document, "zoomIn", "enabled");
		 webVo.set_zoomInEnabled(strval);
		 
		 strval = Utils.getAttValue(document, "zoomIn", "visible");
		 webVo.set_zoomVisible(strval);
		 
		 strval = Utils.getAttValue(document, "zoomOut", "enabled");
		 webVo.set_zoomOutEnabled(strval);
		 
		 strval = Utils.getAttValue(document, "zoomOut", "visible");
		 webVo.set_zoomOutVisible(strval);
		 

		 strval = Utils.getAttValue(document, "audioVolumeBtn", "enabled");
		 webVo.set_audioVolumeBtnEnabled(strval);
		 
		 strval = Utils.getAttValue(document, "audioVolumeBtn", "visible");
		 webVo.set_audioVolumeVisible(strval);
		 
		 strval = Utils.getAttValue(document, "audioOnBtn", "enabled");
		 webVo.set_audioOnBtnEnabled(strval);
		 
		 strval = Utils.getAttValue(document, "audioOnBtn", "visible");
		 webVo.set_audioOnBtnVisible(strval);
		 
		 strval = Utils.getAttValue(document, "audioOffBtn", "enabled");
		 webVo.set_audioOffBtnEnabled(strval);
		 
		 strval = Utils.getAttValue(document, "audioOffBtn", "visible");
		 webVo.set_audioOffBtnVisible(strval);
		 
		 // The view element carries a single "mode" attribute instead of an enable/visible pair.
		 strval = Utils.getAttValue(document, "view", "mode");
		 webVo.set_viewMode(strval);
		 
		 
		 strval = Utils.getAttValue(document, "fullscreen", "enabled");
		 webVo.set_fullscreenEnabled(strval);
		 
		 strval = Utils.getAttValue(document, "fullscreen", "visible");
		 webVo.set_fullscreenVisible(strval);
		 
		 // One tocPageNumber element supplies two values: "value" goes to the TOC page ID and
		 // "isEnable" goes to the TOC intervention flag.
		 strval = Utils.getAttValue(document, "tocPageNumber", "value");
		 webVo.set_tocPageId(strval);
		 
		 strval = Utils.getAttValue(document, "tocPageNumber", "isEnable");
		 webVo.set_tocInterventionEnabled(strval);

		 
		 // eBookmode and localelanguage are read as element text, the same way as eBookType, and
		 // not as attributes.
		 strval = Utils.getTextValue(document, "eBookmode");
		 webVo.set_ebookMode(strval);
		 
		 strval = Utils.getTextValue(document, "localelanguage");
		 webVo.set_locale(strval);

		// The WebVO is attached to the book only after every field has been set.
		bookVO.set_webVO(webVo);

	}

	/**
	 * This method reads the Glossary xml and fills GlossaryVO instance.
	 * 
	 * @param bookVO
	 *            Need to pass to set GlossaryVO in BookVO.
	 * @param filePath
	 *            Specifies absolute path of the glossary xml.
	 */
	private void fillBookVOWithGlossary( BookVO bookVO, String filePath )
	{
		
		 
			String elementName = "Glossary_item";
			NodeList glossaryList;

			// Collects every Glossary_item element in the file. A null result leaves the glossary
			// unchanged.
			glossaryList = (NodeList) Utils.getXMLFromFilePath(filePath, elementName, null);

			if (glossaryList != null ) {

				for (int i = 0; i < glossaryList.getLength(); i++) {

					Element glossaryNode = (Element) glossaryList.item(i);

					AlphabetVO alphabetVO = new AlphabetVO(glossaryNode);
					 // Each item becomes one AlphabetVO, appended in document order to the
					 // alphabet list of the glossary object that bookVO already holds.
					 bookVO.get_glossaryVo().get_mAlphabetArray().add(alphabetVO);
			
				}
			}
		
		

	}

	/**
	 * This function reads from the resource file.
	 * 
	 * @param filePath
	 *            , Absolute path of the resource xml.
	 */
	private void fillBookVOWithResource( BookVO bookVO, String filePath ) {
		
		 
		
			String elementName = "resource";

			NodeList resourceList;

			// Collects the "resource" elements of the resource XML.
			resourceList = (NodeList) Utils.getXMLFromFilePath(filePath, elementName, null);

			if (resourceList != null) {

				// Only the first resource element is used, and ResourceParentVO is given its
				// subtree. By the DOM NodeList rules, an empty list makes item(0) return null,
				// which is then passed to ResourceParentVO.
				Element resourceRoot = (Element) resourceList.item(0);

				bookVO.set_mResources(new ResourceParentVO(resourceRoot));
			}

	
	}
	
	/**
	 * This method reads TOC from the book. Only nodes whose parent has no
	 * type attribute are added.
	 * 
	 * @param filePath
	 *            Specifies absolute path of the TOC xml.
	 * */

	public void fillBookVOWithTOC( BookVO bookVO, String filePath )
	{

	
			String elementName = "node";
			NodeList tocConnector;
			
			// Collects every "node" element at any depth in the TOC file.
			tocConnector = (NodeList) Utils.getXMLFromFilePath(
					filePath, elementName, null);

			if (tocConnector != null) {
				for (int i = 0; i < tocConnector.getLength(); i++) {

					Element parentElem = (Element) tocConnector.item(i)
							.getParentNode();

					// DOM getAttribute returns "" when the attribute is absent. So a node whose
					// parent has no type attribute, or an empty one, is treated as top level. A
					// node whose parent has a non-empty type, such as type="chapter", is skipped
					// here.
					String type = parentElem.getAttribute("type");

					if (type.equals("")) {
						Element element = (Element) tocConnector.item(i);
						// Top-level entries are built with a null second argument and appended in
						// document order.
						TOCVO tocVo = new TOCVO(element, null);
						bookVO.get_mTOCVo().add(tocVo);
					}

				}

			}
	
	}

	/**
	 * This method reads the chapter xml and fill its chapter array.
	 * 
	 * @param filePath
	 *            , Absolute path of the xml file.
	 */

	private void fillBookVoWithChapters( BookVO bookVO, String filePath )
	{

		
			String elementName = "chapter";

			NodeList chapterList;

			// Each chapter element becomes one ChapterVO, appended to the chapter array in
			// document order.
			chapterList = (NodeList) Utils.getXMLFromFilePath(filePath, elementName, null);

			if (chapterList != null) {

				for (int i = 0; i < chapterList.getLength(); i++) {

					Element chapterRoot = (Element) chapterList.item(i);

					ChapterVO chapVo = new ChapterVO( chapterRoot, bookVO.get_mBookPath() );
					bookVO.get_mChapterArray().add(chapVo);
				}
			}

		

	}
	
	/**
	 * This method get the eBook.xml parsed and fills the eBookTitle,
	 * eGlossoryPath, eChaptersPath, eResourcePath and author.
	 * 
	 * @param eBookName
	 *            , Absolute path of the eBook folder
	 */
	private void filleBookVoProperties( BookVO bookVO, String eBookName )
	{

	
			String elementName = "eBook";
			NodeList eBook;
			

			// EBOOK_FILENAME is appended directly to the folder name, so the separator rule on the
			// constant applies here.
			eBook = (NodeList) Utils.getXMLFromFilePath( eBookName + EBOOK_FILENAME, elementName, null);
			
			if (eBook != null) {

				// If there are several eBook elements, each pass overwrites the same fields. With
				// two eBook elements, the title, paths and author all end up from the second one.
				for (int i = 0; i < eBook.getLength(); i++) {

					Element eBookRoot = (Element) eBook.item(i);
					bookVO.set_eBookTitle(Utils.getTextValue(eBookRoot, "title"));
					bookVO.set_mGlossaryPath(Utils.getTextValue(eBookRoot,
							"glossary"));
					bookVO.set_mChapterPath(Utils.getTextValue(eBookRoot,
							"chapters"));
					bookVO.set_mResourcePath(Utils.getTextValue(eBookRoot,
							"resources"));
					bookVO.set_ebookAuthor(Utils.getTextValue(eBookRoot, "author"));
				}

			}
		

	}



	/**
	 * This method reads the book id from id.txt in the given folder.
	 * 
	 * @param path
	 *            Path of the folder containing id.txt
	 * @return Book ID, or an empty string if the file cannot be read
	 */

	public String readBookIDFromSDCard( String path ) 
	{

		String result = "";
		// The File(parent, child) constructor inserts the separator itself, so path may be given
		// with or without a trailing slash.
		File idFile = new File( path, "id.txt" );
		
		StringBuilder text = new StringBuilder();
		BufferedReader bReader = null;

		// Open the file to read
		try 
		{
			// A missing file leaves bReader null, so reading is skipped and the method returns an
			// empty string.
			bReader = new BufferedReader( new FileReader( idFile ) );
		} 
		catch( FileNotFoundException e ) 
		{
			
		}
		// read the text file
		if( null != bReader )
		{
			try 
			{
				String mLine;
	
				// readLine drops line terminators and the lines are joined with nothing between
				// them, so a file holding "12", a newline and "34" yields "1234".
				while( ( mLine = bReader.readLine() ) != null ) 
				{
					text.append( mLine );
				}
			} 
			catch( IOException e ) 
			{
				
			}
		}

		result = text.toString();
		return result;
	}


}
