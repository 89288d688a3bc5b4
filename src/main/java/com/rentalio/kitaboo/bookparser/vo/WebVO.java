package com.rentalio.kitaboo.bookparser.vo;

import android.util.Log;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

/**
 * WebVO is a value object for the web template that stores the
 * visibility and enable settings of the reader controls, with get and set methods.
 */
public class WebVO implements IVo,IDrawableVO,IDestroyable
{
    /**
     * The type starts as WEB for every new instance. It changes only through setType or destroy,
     * and destroy sets it to null.
     */
    private Utils.TemplateTypes _type = Utils.TemplateTypes.WEB;
    private BOOKTYPE _booktype;
    private String _tocEnabled;
    private String _tocVisible;
    private String _fullscreenVisible;
    private String _zoomVisible;
    private String _fullscreenEnabled;
    private String _pageResourcesIsEnable;
    private String _zoomOutVisible;
    private String _audioVolumeVisible;
    private String _audioVolumeBtnEnabled;
    private String _audioOnBtnVisible;
    private String _audioOnBtnEnabled;
    private String _audioOffBtnVisible;
    private String _audioOffBtnEnabled;
    private String _zoomInEnabled;
    private String _zoomOutEnabled;
    private String _closeIsEnable;
    private String _closeIsVisible;
    private String _singlePageViewIsVisible;
    private String _singlePageViewIsEnable;
    private String _backIsVisible;
    private String _backIsEnable;
    private String _linkToPublishingHouseIsVisible;
    private String _linkToPublishingHouseIsEnable;
    private String _nextIsVisible;
    private String _nextIsEnable;
    private String _jumpToPageIsVisible;
    private String _jumpToPageIsEnable;
    private String _tableOfContentsIsVisible;
    private String _tableOfContentsIsEnable;
    private String _linkToOwnResourcesIsVisible;
    private String _linkToOwnResourcesIsEnable;
    private String _corporatePresentationLinkIsVisible;
    private String _corporatePresentationLinkIsEnable;
    private String _contactUsIsVisible;
    private String _contactUsIsEnable;
    private String _doublePageViewIsVisisble;
    private String _doublePageViewIsEnable;
    private String _onPageResourceLinkIsVisisble;
    private String _onPageResourceLinkIsEnable;
    private String _creditsIsVisisble;
    private String _creditsIsEnable;
    private String _pageZoomIsVisible;
    private String _pageZoomIsEnable;
    private String _progressivePageZoomIsVisible;
    private String _progressivePageZoomIsEnable;
    private String _whiteboardToolsIsVisible;
    private String _whiteboardToolsIsEnable;
    private String _lastPageVisitedIsVisible;
    private String _lastPageVisitedIsEnable;
    private String _fitToPageHeightIsVisible;
    private String _fitToPageHeightIsEnable;
    private String _fitToPageWidthIsVisible;
    private String _fitToPageWidthIsEnable;
    private String _panToolIsVisible;
    private String _panToolIsEnable;
    private String _magnifierToolIsVisible;
    private String _magnifierToolIsEnable;
    private String _helpIsVisible;
    private String _helpIsEnable;
    private String _glossaryIsVisible;
    private String _glossaryIsEnable;
    private String _bookResourcesIsVisible;
    private String _bookResourcesIsEnable;
    private String _pageNotesIsVisible;
    private String _pageNotesIsEnable;
    private String _switchUserIsVisible;
    private String _switchUserIsEnable;
    private String _curtainMaskingToolIsVisible;
    private String _curtainMaskingToolIsEnable;
    private String _fitToScreenIsVisible;
    private String _fitToScreenIsEnable;
    private String _goToFirstPageIsVisible;
    private String _goToFirstPageIsEnable;
    private String _goToLastPageIsVisible;
    private String _goToLastPageIsEnable;
    private String _importResourcesIsVisible;
    private String _importResourcesIsEnable;
    private String _exportResourcesIsVisible;
    private String _exportResourcesIsEnable;
    private String _pageResourcesIsVisible;
    private String _highlightIsVisible;
    private String _highlightIsEnable;
    private String _colorPickerBtnIsVisible;
    private String _colorPickerBtnIsEnable;
    private String _eraserIsVisible;
    private String _eraserIsEnable;
    private String _bookMarkShowIsVisible;
    private String _bookMarkShowIsEnable;
    private String _searchBtnIsVisible;
    private String _searchBtnIsEnable;
    private String _penIsVisible;
    private String _penIsEnable;

    private String _fitScreenWidthIsVisible;
    private String _fitScreenWidthIsEnable;

    private String _tocInterventionEnabled;
    private String _tocPageId;

    private String _ebookMode;

    private String _locale;
    private String _viewMode;

    /**
     * All flags are plain Strings that are stored exactly as given, without parsing or checks.
     * Null, empty or unexpected text is accepted, and the code that reads a flag decides what it
     * means.
     */
    public String get_pageResourcesIsEnable(){
		return _pageResourcesIsEnable;
	}
	/**
	 * No null check is made, and the value replaces any value earlier stored through
	 * set_pageResources.
	 */
	public void set_pageResourcesIsEnable(String value){
	      _pageResourcesIsEnable=value;
	}
	/**
	 * Gets the _audioOnBtnEnabled.
	 * 
	 * @return Returns the _audioOnBtnEnabled.
	 */
	public String get_audioOnBtnEnabled(){
		return _audioOnBtnEnabled;
	}
	/**
	 * Sets the _audioOnBtnEnabled.
	 * 
	 * @param value
	 *            The _audioOnBtnEnabled to set.
	 */
	public void set_audioOnBtnEnabled(final String value){
	      _audioOnBtnEnabled=value;
	}

	/**
	 * Gets the _audioOffBtnEnabled.
	 * 
	 * @return Returns the _audioOffBtnEnabled.
	 */
	public String get_audioOffBtnEnabled(){
		return _audioOffBtnEnabled;
	}
	/**
	 * Sets the _audioOffBtnEnabled.
	 * 
	 * @param value
	 *            The _audioOffBtnEnabled to set.
	 */
	public void set_audioOffBtnEnabled(final String value){
	      _audioOffBtnEnabled=value;
	}

	/**
	 * Gets the _tocVisible.
	 * 
	 * @return Returns the _tocVisible.
	 */
	public String get_tocVisible(){
		return _tocVisible;
	}
	/**
	 * Sets the _tocVisible.
	 * 
	 * @param value
	 *            The _tocVisible to set.
	 */
	public void set_tocVisible(final String value){
	      _tocVisible=value;
	}

	/**
	 * Gets the _zoomVisible.
	 * 
	 * @return Returns the _zoomVisible.
	 */
	public String get_zoomVisible(){
		return _zoomVisible;
	}
	/**
	 * Sets the _zoomVisible.
	 * 
	 * @param value
	 *            The _zoomVisible to set.
	 */
	public void set_zoomVisible(final String value){
	      _zoomVisible=value;
	}

	/**
	 * Gets the _zoomOutVisible.
	 * 
	 * @return Returns the _zoomOutVisible.
	 */
	public String get_zoomOutVisible(){
		return _zoomOutVisible;
	}
	/**
	 * Sets the _zoomOutVisible.
	 * 
	 * @param value
	 *            The _zoomOutVisible to set.
	 */
	public void set_zoomOutVisible(final String value){
	      _zoomOutVisible=value;
	}

	/**
	 * Gets the _fullscreenVisible.
	 * 
	 * @return Returns the _fullscreenVisible.
	 */
	public String get_fullscreenVisible(){
		return _fullscreenVisible;
	}
	/**
	 * Sets the _fullscreenVisible.
	 * 
	 * @param value
	 *            The _fullscreenVisible to set.
	 */
	public void set_fullscreenVisible(final String value){
	      _fullscreenVisible=value;
	}

	/**
	 * Gets the _audioVolumeVisible.
	 * 
	 * @return Returns the _audioVolumeVisible.
	 */
	public String get_audioVolumeVisible(){
		return _audioVolumeVisible;
	}
	/**
	 * Sets the _audioVolumeVisible.
	 * 
	 * @param value
	 *            The _audioVolumeVisible to set.
	 */
	public void set_audioVolumeVisible(final String value){
	      _audioVolumeVisible=value;
	}

	/**
	 * Gets the _audioOnBtnVisible.
	 * 
	 * @return Returns the _audioOnBtnVisible.
	 */
	public String get_audioOnBtnVisible(){
		return _audioOnBtnVisible;
	}
	/**
	 * Sets the _audioOnBtnVisible.
	 * 
	 * @param value
	 *            The _audioOnBtnVisible to set.
	 */
	public void set_audioOnBtnVisible(final String value){
	      _audioOnBtnVisible=value;
	}

	/**
	 * Gets the _audioOffBtnVisible.
	 * 
	 * @return Returns the _audioOffBtnVisible.
	 */
	public String get_audioOffBtnVisible(){
		return _audioOffBtnVisible;
	}
	/**
	 * Sets the _audioOffBtnVisible.
	 * 
	 * @param value
	 *            The _audioOffBtnVisible to set.
	 */
	public void set_audioOffBtnVisible(final String value){
	      _audioOffBtnVisible=value;
	}

	/**
	 * Gets the _tocEnabled.
	 * 
	 * @return Returns the _tocEnabled.
	 */
	public String get_tocEnabled(){
		return _tocEnabled;
	}
	/**
	 * Sets the _tocEnabled.
	 * 
	 * @param value
	 *            The _tocEnabled to set.
	 */
	public void set_tocEnabled(final String value){
	      _tocEnabled=value;
	}

	/**
	 * Sets the _pageResourcesIsEnable.
	 * 
	 * @param value
	 *            The _pageResourcesIsEnable to set.
	 */
	public void set_pageResources(final String value){
	      // This writes the same field as set_pageResourcesIsEnable. Either setter overwrites the
	      // value stored by the other.
	      _pageResourcesIsEnable=value;
	}

	/**
	 * Gets the _pageResourcesIsEnable.
	 * 
	 * @return Returns the _pageResourcesIsEnable.
	 */
	public String get_pageResources(){
		// This returns the same field as get_pageResourcesIsEnable, so both getters always give
		// the same value.
		return _pageResourcesIsEnable;
	}
	
	/**
	 * Sets the _fitScreenWidthIsVisible.
	 * 
	 * @param value
	 *            The _fitScreenWidthIsVisible to set.
	 */
	public void set_fitScreenWidthIsVisible(final String value){
	      _fitScreenWidthIsVisible=value;
	}

	/**
	 * Gets the _fitScreenWidthIsVisible.
	 * 
	 * @return Returns the _fitScreenWidthIsVisible.
	 */
	public String get_fitScreenWidthIsVisible(){
		return _fitScreenWidthIsVisible;
	}
	
	/**
	 * Sets the _penIsVisible.
	 * 
	 * @param value
	 *            The _penIsVisible to set.
	 */
	public void set_penIsVisible(final String value){
	      _penIsVisible=value;
	}

	/**
	 * Gets the _penIsVisible.
	 * 
	 * @return Returns the _penIsVisible.
	 */
	public String get_penIsVisible(){
		return _penIsVisible;
	}
	
	/**
	 * Sets the _bookMarkShowIsVisible.
	 * 
	 * @param value
	 *            The _bookMarkShowIsVisible to set.
	 */
	public void set_bookMarkShowIsVisible(final String value){
	      _bookMarkShowIsVisible=value;
	}

	/**
	 * Gets the _bookMarkShowIsVisible.
	 * 
	 * @return Returns the _bookMarkShowIsVisible.
	 */
	public String get_bookMarkShowIsVisible(){
		return _bookMarkShowIsVisible;
	}
	
	/**
	 * Sets the _searchBtnIsVisible.
	 * 
	 * @param value
	 *            The _searchBtnIsVisible to set.
	 */
	public void set_searchBtnIsVisible(final String value){
	      _searchBtnIsVisible=value;
	}

	/**
	 * Gets the _searchBtnIsVisible.
	 * 
	 * @return Returns the _searchBtnIsVisible.
	 */
	public String get_searchBtnIsVisible(){
		return _searchBtnIsVisible;
	}
	
	/**
	 * Sets the _eraserIsVisible.
	 * 
	 * @param value
	 *            The _eraserIsVisible to set.
	 */
	public void set_eraserIsVisible(final String value){
	      _eraserIsVisible=value;
	}

	/**
	 * Gets the _eraserIsVisible.
	 * 
	 * @return Returns the _eraserIsVisible.
	 */
	public String get_eraserIsVisible(){
		return _eraserIsVisible;
	}
	
	/**
	 * Sets the _colorPickerBtnIsVisible.
	 * 
	 * @param value
	 *            The _colorPickerBtnIsVisible to set.
	 */
	public void set_colorPickerBtnIsVisible(final String value){
	      _colorPickerBtnIsVisible=value;
	}

	/**
	 * Gets the _colorPickerBtnIsVisible.
	 * 
	 * @return Returns the _colorPickerBtnIsVisible.
	 */
	public String get_colorPickerBtnIsVisible(){
		return _colorPickerBtnIsVisible;
	}
	
	/**
	 * Sets the _highlightIsVisible.
	 * 
	 * @param value
	 *            The _highlightIsVisible to set.
	 */
	public void set_highlightIsVisible(final String value){
	      _highlightIsVisible=value;
	}

	/**
	 * Gets the _highlightIsVisible.
	 * 
	 * @return Returns the _highlightIsVisible.
	 */
	public String get_highlightIsVisible(){
		return _highlightIsVisible;
	}
	
	/**
	 * Sets the _pageResourcesIsVisible.
	 * 
	 * @param value
	 *            The _pageResourcesIsVisible to set.
	 */
	public void set_pageResourcesIsVisible(final String value){
	      _pageResourcesIsVisible=value;
	}

	/**
	 * Gets the _pageResourcesIsVisible.
	 * 
	 * @return Returns the _pageResourcesIsVisible.
	 */
	public String get_pageResourcesIsVisible(){
		return _pageResourcesIsVisible;
	}
	
	/**
	 * Sets the _exportResourcesIsVisible.
	 * 
	 * @param value
	 *            The _exportResourcesIsVisible to set.
	 */
	public void set_exportResourcesIsVisible(final String value){
	      _exportResourcesIsVisible=value;
	}

	/**
	 * Gets the _exportResourcesIsVisible.
	 * 
	 * @return Returns the _exportResourcesIsVisible.
	 */
	public String get_exportResourcesIsVisible(){
		return _exportResourcesIsVisible;
	}
	
	/**
	 * Sets the _importResourcesIsVisible.
	 * 
	 * @param value
	 *            The _importResourcesIsVisible to set.
	 */
	public void set_importResourcesIsVisible(final String value){
	      _importResourcesIsVisible=value;
	}

	/**
	 * Gets the _importResourcesIsVisible.
	 * 
	 * @return Returns the _importResourcesIsVisible.
	 */
	public String get_importResourcesIsVisible(){
		return _importResourcesIsVisible;
	}
	
	/**
	 * Sets the _goToLastPageIsVisible.
	 * 
	 * @param value
	 *            The _goToLastPageIsVisible to set.
	 */
	public void set_goToLastPageIsVisible(final String value){
	      _goToLastPageIsVisible=value;
	}

	/**
	 * Gets the _goToLastPageIsVisible.
	 * 
	 * @return Returns the _goToLastPageIsVisible.
	 */
	public String get_goToLastPageIsVisible(){
		return _goToLastPageIsVisible;
	}
	
	/**
	 * Sets the _goToFirstPageIsVisible.
	 * 
	 * @param value
	 *            The _goToFirstPageIsVisible to set.
	 */
	public void set_goToFirstPageIsVisible(final String value){
	      _goToFirstPageIsVisible=value;
	}

	/**
	 * Gets the _goToFirstPageIsVisible.
	 * 
	 * @return Returns the _goToFirstPageIsVisible.
	 */
	public String get_goToFirstPageIsVisible(){
		return _goToFirstPageIsVisible;
	}
	
	/**
	 * Sets the _fitToScreenIsVisible.
	 * 
	 * @param value
	 *            The _fitToScreenIsVisible to set.
	 */
	public void set_fitToScreenIsVisible(final String value){
	      _fitToScreenIsVisible=value;
	}

	/**
	 * Gets the _fitToScreenIsVisible.
	 * 
	 * @return Returns the _fitToScreenIsVisible.
	 */
	public String get_fitToScreenIsVisible(){
		return _fitToScreenIsVisible;
	}
	
	/**
	 * Sets the _curtainMaskingToolIsVisible.
	 * 
	 * @param value
	 *            The _curtainMaskingToolIsVisible to set.
	 */
	public void set_curtainMaskingToolIsVisible(final String value){
	      _curtainMaskingToolIsVisible=value;
	}

	/**
	 * Gets the _curtainMaskingToolIsVisible.
	 * 
	 * @return Returns the _curtainMaskingToolIsVisible.
	 */
	public String get_curtainMaskingToolIsVisible(){
		return _curtainMaskingToolIsVisible;
	}
	
	/**
	 * Sets the _switchUserIsVisible.
	 * 
	 * @param value
	 *            The _switchUserIsVisible to set.
	 */
	public void set_switchUserIsVisible(final String value){
	      _switchUserIsVisible=value;
	}

	/**
	 * Gets the _switchUserIsVisible.
	 * 
	 * @return Returns the _switchUserIsVisible.
	 */
	public String get_switchUserIsVisible(){
		return _switchUserIsVisible;
	}
	
	/**
	 * Sets the _pageNotesIsVisible.
	 * 
	 * @param value
	 *            The _pageNotesIsVisible to set.
	 */
	public void set_pageNotesIsVisible(final String value){
	      _pageNotesIsVisible=value;
	}

	/**
	 * Gets the _pageNotesIsVisible.
	 * 
	 * @return Returns the _pageNotesIsVisible.
	 */
	public String get_pageNotesIsVisible(){
		return _pageNotesIsVisible;
	}
	
	/**
	 * Sets the _bookResourcesIsVisible.
	 * 
	 * @param value
	 *            The _bookResourcesIsVisible to set.
	 */
	public void set_bookResourcesIsVisible(final String value){
	      _bookResourcesIsVisible=value;
	}

	/**
	 * Gets the _bookResourcesIsVisible.
	 * 
	 * @return Returns the _bookResourcesIsVisible.
	 */
	public String get_bookResourcesIsVisible(){
		return _bookResourcesIsVisible;
	}
	
	/**
	 * Sets the _glossaryIsVisible.
	 * 
	 * @param value
	 *            The _glossaryIsVisible to set.
	 */
	public void set_glossaryIsVisible(final String value){
	      _glossaryIsVisible=value;
	}

	/**
	 * Gets the _glossaryIsVisible.
	 * 
	 * @return Returns the _glossaryIsVisible.
	 */
	public String get_glossaryIsVisible(){
		return _glossaryIsVisible;
	}
	
	/**
	 * Sets the _helpIsVisible.
	 * 
	 * @param value
	 *            The _helpIsVisible to set.
	 */
	public void set_helpIsVisible(final String value){
	      _helpIsVisible=value;
	}

	/**
	 * Gets the _helpIsVisible.
	 * 
	 * @return Returns the _helpIsVisible.
	 */
	public String get_helpIsVisible(){
		return _helpIsVisible;
	}
	
	/**
	 * Sets the _magnifierToolIsVisible.
	 * 
	 * @param value
	 *            The _magnifierToolIsVisible to set.
	 */
	public void set_magnifierToolIsVisible(final String value){
	      _magnifierToolIsVisible=value;
	}

	/**
	 * Gets the _magnifierToolIsVisible.
	 * 
	 * @return Returns the _magnifierToolIsVisible.
	 */
	public String get_magnifierToolIsVisible(){
		return _magnifierToolIsVisible;
	}
	
	/**
	 * Sets the _panToolIsVisible.
	 * 
	 * @param value
	 *            The _panToolIsVisible to set.
	 */
	public void set_panToolIsVisible(final String value){
	      _panToolIsVisible=value;
	}

	/**
	 * Gets the _panToolIsVisible.
	 * 
	 * @return Returns the _panToolIsVisible.
	 */
	public String get_panToolIsVisible(){
		return _panToolIsVisible;
	}
	
	/**
	 * Sets the _closeIsVisible.
	 * 
	 * @param value
	 *            The _closeIsVisible to set.
	 */
	public void set_closeIsVisible(final String value){
	      _closeIsVisible=value;
	}

	/**
	 * Gets the _closeIsVisible.
	 * 
	 * @return Returns the _closeIsVisible.
	 */
	public String get_closeIsVisible(){
		return _closeIsVisible;
	}
	
	/**
	 * Sets the _singlePageViewIsVisible.
	 * 
	 * @param value
	 *            The _singlePageViewIsVisible to set.
	 */
	public void set_singlePageViewIsVisible(final String value){
	      _singlePageViewIsVisible=value;
	}

	/**
	 * Gets the _singlePageViewIsVisible.
	 * 
	 * @return Returns the _singlePageViewIsVisible.
	 */
	public String get_singlePageViewIsVisible(){
		return _singlePageViewIsVisible;
	}
	
	/**
	 * Sets the _backIsVisible.
	 * 
	 * @param value
	 *            The _backIsVisible to set.
	 */
	public void set_backIsVisible(final String value){
	      _backIsVisible=value;
	}

	/**
	 * Gets the _backIsVisible.
	 * 
	 * @return Returns the _backIsVisible.
	 */
	public String get_backIsVisible(){
		return _backIsVisible;
	}
	
	/**
	 * Sets the _linkToPublishingHouseIsVisible.
	 * 
	 * @param value
	 *            The _linkToPublishingHouseIsVisible to set.
	 */
	public void set_linkToPublishingHouseIsVisible(final String value){
	      _linkToPublishingHouseIsVisible=value;
	}

	/**
	 * Gets the _linkToPublishingHouseIsVisible.
	 * 
	 * @return Returns the _linkToPublishingHouseIsVisible.
	 */
	public String get_linkToPublishingHouseIsVisible(){
		return _linkToPublishingHouseIsVisible;
	}
	
	/**
	 * Sets the _nextIsVisible.
	 * 
	 * @param value
	 *            The _nextIsVisible to set.
	 */
	public void set_nextIsVisible(final String value){
	      _nextIsVisible=value;
	}

	/**
	 * Gets the _nextIsVisible.
	 * 
	 * @return Returns the _nextIsVisible.
	 */
	public String get_nextIsVisible(){
		return _nextIsVisible;
	}
	
	/**
	 * Sets the _jumpToPageIsVisible.
	 * 
	 * @param value
	 *            The _jumpToPageIsVisible to set.
	 */
	public void set_jumpToPageIsVisible(final String value){
	      _jumpToPageIsVisible=value;
	}

	/**
	 * Gets the _jumpToPageIsVisible.
	 * 
	 * @return Returns the _jumpToPageIsVisible.
	 */
	public String get_jumpToPageIsVisible(){
		return _jumpToPageIsVisible;
	}
	
	/**
	 * Sets the _tableOfContentsIsVisible.
	 * 
	 * @param value
	 *            The _tableOfContentsIsVisible to set.
	 */
	public void set_tableOfContentsIsVisible(final String value){
	      _tableOfContentsIsVisible=value;
	}

	/**
	 * Gets the _tableOfContentsIsVisible.
	 * 
	 * @return Returns the _tableOfContentsIsVisible.
	 */
	public String get_tableOfContentsIsVisible(){
		return _tableOfContentsIsVisible;
	}
	
	/**
	 * Sets the _linkToOwnResourcesIsVisible.
	 * 
	 * @param value
	 *            The _linkToOwnResourcesIsVisible to set.
	 */
	public void set_linkToOwnResourcesIsVisible(final String value){
	      _linkToOwnResourcesIsVisible=value;
	}

	/**
	 * Gets the _linkToOwnResourcesIsVisible.
	 * 
	 * @return Returns the _linkToOwnResourcesIsVisible.
	 */
	public String get_linkToOwnResourcesIsVisible(){
		return _linkToOwnResourcesIsVisible;
	}
	
	/**
	 * Sets the _corporatePresentationLinkIsVisible.
	 * 
	 * @param value
	 *            The _corporatePresentationLinkIsVisible to set.
	 */
	public void set_corporatePresentationLinkIsVisible(final String value){
	      _corporatePresentationLinkIsVisible=value;
	}

	/**
	 * Gets the _corporatePresentationLinkIsVisible.
	 * 
	 * @return Returns the _corporatePresentationLinkIsVisible.
	 */
	public String get_corporatePresentationLinkIsVisible(){
		return _corporatePresentationLinkIsVisible;
	}
	
	/**
	 * Sets the _contactUsIsVisible.
	 * 
	 * @param value
	 *            The _contactUsIsVisible to set.
	 */
	public void set_contactUsIsVisible(final String value){
	      _contactUsIsVisible=value;
	}

	/**
	 * Gets the _contactUsIsVisible.
	 * 
	 * @return Returns the _contactUsIsVisible.
	 */
	public String get_contactUsIsVisible(){
		return _contactUsIsVisible;
	}
	
	/**
	 * Sets the _doublePageViewIsVisisble.
	 * 
	 * @param value
	 *            The _doublePageViewIsVisisble to set.
	 */
	public void set_doublePageViewIsVisisble(final String value){
	      // The Visisble spelling is part of the accessor name, so callers must use it exactly as
	      // written.
	      _doublePageViewIsVisisble=value;
	}

	/**
	 * Gets the _doublePageViewIsVisisble.
	 * 
	 * @return Returns the _doublePageViewIsVisisble.
	 */
	public String get_doublePageViewIsVisisble(){
		return _doublePageViewIsVisisble;
	}
	
	/**
	 * Sets the _onPageResourceLinkIsVisisble.
	 * 
	 * @param value
	 *            The _onPageResourceLinkIsVisisble to set.
	 */
	public void set_onPageResourceLinkIsVisisble(final String value){
	      // Like the other Visisble accessors, this name must match exactly.
	      _onPageResourceLinkIsVisisble=value;
	}

	/**
	 * Gets the _onPageResourceLinkIsVisisble.
	 * 
	 * @return Returns the _onPageResourceLinkIsVisisble.
	 */
	public String get_onPageResourceLinkIsVisisble(){
		return _onPageResourceLinkIsVisisble;
	}
	
	/**
	 * Sets the _creditsIsVisisble.
	 * 
	 * @param value
	 *            The _creditsIsVisisble to set.
	 */
	public void set_creditsIsVisisble(final String value){
	      // Like the other Visisble accessors, this name must match exactly.
	      _creditsIsVisisble=value;
	}

	/**
	 * Gets the _creditsIsVisisble.
	 * 
	 * @return Returns the _creditsIsVisisble.
	 */
	public String get_creditsIsVisisble(){
		return _creditsIsVisisble;
	}
	
	/**
	 * Sets the _fitToPageWidthIsVisible.
	 * 
	 * @param value
	 *            The _fitToPageWidthIsVisible to set.
	 */
	public void set_fitToPageWidthIsVisible(final String value){
	      _fitToPageWidthIsVisible=value;
	}

	/**
	 * Gets the _fitToPageWidthIsVisible.
	 * 
	 * @return Returns the _fitToPageWidthIsVisible.
	 */
	public String get_fitToPageWidthIsVisible(){
		return _fitToPageWidthIsVisible;
	}
	
	/**
	 * Sets the _fitToPageHeightIsVisible.
	 * 
	 * @param value
	 *            The _fitToPageHeightIsVisible to set.
	 */
	public void set_fitToPageHeightIsVisible(final String value){
	      _fitToPageHeightIsVisible=value;
	}

	/**
	 * Gets the _fitToPageHeightIsVisible.
	 * 
	 * @return Returns the _fitToPageHeightIsVisible.
	 */
	public String get_fitToPageHeightIsVisible(){
		return _fitToPageHeightIsVisible;
	}
	
	/**
	 * Sets the _lastPageVisitedIsVisible.
	 * 
	 * @param value
	 *            The _lastPageVisitedIsVisible to set.
	 */
	public void set_lastPageVisitedIsVisible(final String value){
	      _lastPageVisitedIsVisible=value;
	}

	/**
	 * Gets the _lastPageVisitedIsVisible.
	 * 
	 * @return Returns the _lastPageVisitedIsVisible.
	 */
	public String get_lastPageVisitedIsVisible(){
		return _lastPageVisitedIsVisible;
	}
	
	/**
	 * Sets the _whiteboardToolsIsVisible.
	 * 
	 * @param value
	 *            The _whiteboardToolsIsVisible to set.
	 */
	public void set_whiteboardToolsIsVisible(final String value){
	      _whiteboardToolsIsVisible=value;
	}

	/**
	 * Gets the _whiteboardToolsIsVisible.
	 * 
	 * @return Returns the _whiteboardToolsIsVisible.
	 */
	public String get_whiteboardToolsIsVisible(){
		return _whiteboardToolsIsVisible;
	}
	
	/**
	 * Sets the _progressivePageZoomIsVisible.
	 * 
	 * @param value
	 *            The _progressivePageZoomIsVisible to set.
	 */
	public void set_progressivePageZoomIsVisible(final String value){
	      _progressivePageZoomIsVisible=value;
	}

	/**
	 * Gets the _progressivePageZoomIsVisible.
	 * 
	 * @return Returns the _progressivePageZoomIsVisible.
	 */
	public String get_progressivePageZoomIsVisible(){
		return _progressivePageZoomIsVisible;
	}
	
	/**
	 * Sets the _pageZoomIsVisible.
	 * 
	 * @param value
	 *            The _pageZoomIsVisible to set.
	 */
	public void set_pageZoomIsVisible(final String value){
	      _pageZoomIsVisible=value;
	}

	/**
	 * Gets the _pageZoomIsVisible.
	 * 
	 * @return Returns the _pageZoomIsVisible.
	 */
	public String get_pageZoomIsVisible(){
		return _pageZoomIsVisible;
	}
	
	/**
	 * The value is logged before it is stored.
	 */
	public void set_fitScreenWidthIsEnable(final String value){
		// Every call writes the value to the Android info log, including on the parsing path.
		// String concatenation turns a null value into the text "null", so no exception is thrown.
		Log.i("hellooooooooooooooo","#############In webVO"+value);
	      _fitScreenWidthIsEnable=value;
	}

	/**
	 * Gets the _fitScreenWidthIsEnable.
	 * 
	 * @return Returns the _fitScreenWidthIsEnable.
	 */
	public String get_fitScreenWidthIsEnable(){
		return _fitScreenWidthIsEnable;
	}
	
	/**
	 * The value is stored as given. A null value is kept until the next call.
	 */
	public void set_penIsEnable(final String value){
	      _penIsEnable=value;
	}

	/**
	 * Gets the _penIsEnable.
	 * 
	 * @return Returns the _penIsEnable.
	 */
	public String get_penIsEnable(){
		return _penIsEnable;
	}
	
	public void set_bookMarkShowIsEnable(final String value){
	      _bookMarkShowIsEnable=value;
	}

	/**
	 * Gets the _bookMarkShowIsEnable.
	 * 
	 * @return Returns the _bookMarkShowIsEnable.
	 */
	public String get_bookMarkShowIsEnable(){
		return _bookMarkShowIsEnable;
	}
	
	public void set_searchBtnIsEnable(final String value){
	      _searchBtnIsEnable=value;
	}

	/**
	 * Gets the _searchBtnIsEnable.
	 * 
	 * @return Returns the _searchBtnIsEnable.
	 */
	public String get_searchBtnIsEnable(){
		return _searchBtnIsEnable;
	}
	
	public void set_eraserIsEnable(final String value){
	      _eraserIsEnable=value;
	}

	/**
	 * Gets the _eraserIsEnable.
	 * 
	 * @return Returns the _eraserIsEnable.
	 */
	public String get_eraserIsEnable(){
		return _eraserIsEnable;
	}
	
	public void set_colorPickerBtnIsEnable(final String value){
	      _colorPickerBtnIsEnable=value;
	}

	/**
	 * Gets the _colorPickerBtnIsEnable.
	 * 
	 * @return Returns the _colorPickerBtnIsEnable.
	 */
	public String get_colorPickerBtnIsEnable(){
		return _colorPickerBtnIsEnable;
	}
	
	public void set_highlightIsEnable(final String value){
	      _highlightIsEnable=value;
	}

	/**
	 * Gets the _highlightIsEnable.
	 * 
	 * @return Returns the _highlightIsEnable.
	 */
	public String get_highlightIsEnable(){
		return _highlightIsEnable;
	}
	
	/**
	 * Sets the _exportResourcesIsEnable.
	 * 
	 * @param value
	 *            The _exportResourcesIsEnable to set.
	 */
	public void set_exportResourcesIsEnable(final String value){
	      _exportResourcesIsEnable=value;
	}

	/**
	 * Gets the _exportResourcesIsEnable.
	 * 
	 * @return Returns the _exportResourcesIsEnable.
	 */
	public String get_exportResourcesIsEnable(){
		return _exportResourcesIsEnable;
	}
	
	/**
	 * Sets the _importResourcesIsEnable.
	 * 
	 * @param value
	 *            The _importResourcesIsEnable to set.
	 */
	public void set_importResourcesIsEnable(final String value){
	      _importResourcesIsEnable=value;
	}

	/**
	 * Gets the _importResourcesIsEnable.
	 * 
	 * @return Returns the _importResourcesIsEnable.
	 */
	public String get_importResourcesIsEnable(){
		return _importResourcesIsEnable;
	}
	
	/**
	 * Sets the _goToLastPageIsEnable.
	 * 
	 * @param value
	 *            The _goToLastPageIsEnable to set.
	 */
	public void set_goToLastPageIsEnable(final String value){
	      _goToLastPageIsEnable=value;
	}

	/**
	 * Gets the _goToLastPageIsEnable.
	 * 
	 * @return Returns the _goToLastPageIsEnable.
	 */
	public String get_goToLastPageIsEnable(){
		return _goToLastPageIsEnable;
	}
	
	/**
	 * Sets the _goToFirstPageIsEnable.
	 * 
	 * @param value
	 *            The _goToFirstPageIsEnable to set.
	 */
	public void set_goToFirstPageIsEnable(final String value){
	      _goToFirstPageIsEnable=value;
	}

	/**
	 * Gets the _goToFirstPageIsEnable.
	 * 
	 * @return Returns the _goToFirstPageIsEnable.
	 */
	public String get_goToFirstPageIsEnable(){
		return _goToFirstPageIsEnable;
	}
	
	/**
	 * Sets the _fitToScreenIsEnable.
	 * 
	 * @param value
	 *            The _fitToScreenIsEnable to set.
	 */
	public void set_fitToScreenIsEnable(final String value){
	      _fitToScreenIsEnable=value;
	}

	/**
	 * Gets the _fitToScreenIsEnable.
	 * 
	 * @return Returns the _fitToScreenIsEnable.
	 */
	public String get_fitToScreenIsEnable(){
		return _fitToScreenIsEnable;
	}
	
	/**
	 * Sets the _curtainMaskingToolIsEnable.
	 * 
	 * @param value
	 *            The _curtainMaskingToolIsEnable to set.
	 */
	public void set_curtainMaskingToolIsEnable(final String value){
	      _curtainMaskingToolIsEnable=value;
	}

	/**
	 * Gets the _curtainMaskingToolIsEnable.
	 * 
	 * @return Returns the _curtainMaskingToolIsEnable.
	 */
	public String get_curtainMaskingToolIsEnable(){
		return _curtainMaskingToolIsEnable;
	}
	
	/**
	 * Sets the _switchUserIsEnable.
	 * 
	 * @param value
	 *            The _switchUserIsEnable to set.
	 */
	public void set_switchUserIsEnable(final String value){
	      _switchUserIsEnable=value;
	}

	/**
	 * Gets the _switchUserIsEnable.
	 * 
	 * @return Returns the _switchUserIsEnable.
	 */
	public String get_switchUserIsEnable(){
		return _switchUserIsEnable;
	}
	
	/**
	 * Sets the _pageNotesIsEnable.
	 * 
	 * @param value
	 *            The _pageNotesIsEnable to set.
	 */
	public void set_pageNotesIsEnable(final String value){
	      _pageNotesIsEnable=value;
	}

	/**
	 * Gets the _pageNotesIsEnable.
	 * 
	 * @return Returns the _pageNotesIsEnable.
	 */
	public String get_pageNotesIsEnable(){
		return _pageNotesIsEnable;
	}
	
	/**
	 * Sets the _bookResourcesIsEnable.
	 * 
	 * @param value
	 *            The _bookResourcesIsEnable to set.
	 */
	public void set_bookResourcesIsEnable(final String value){
	      _bookResourcesIsEnable=value;
	}

	/**
	 * Gets the _bookResourcesIsEnable.
	 * 
	 * @return Returns the _bookResourcesIsEnable.
	 */
	public String get_bookResourcesIsEnable(){
		return _bookResourcesIsEnable;
	}
	
	/**
	 * Sets the _glossaryIsEnable.
	 * 
	 * @param value
	 *            The _glossaryIsEnable to set.
	 */
	public void set_glossaryIsEnable(final String value){
	      _glossaryIsEnable=value;
	}

	/**
	 * Gets the _glossaryIsEnable.
	 * 
	 * @return Returns the _glossaryIsEnable.
	 */
	public String get_glossaryIsEnable(){
		return _glossaryIsEnable;
	}
	
	/**
	 * Sets the _helpIsEnable.
	 * 
	 * @param value
	 *            The _helpIsEnable to set.
	 */
	public void set_helpIsEnable(final String value){
	      _helpIsEnable=value;
	}

	/**
	 * Gets the _helpIsEnable.
	 * 
	 * @return Returns the _helpIsEnable.
	 */
	public String get_helpIsEnable(){
		return _helpIsEnable;
	}
	
	/**
	 * Sets the _magnifierToolIsEnable.
	 * 
	 * @param value
	 *            The _magnifierToolIsEnable to set.
	 */
	public void set_magnifierToolIsEnable(final String value){
	      _magnifierToolIsEnable=value;
	}

	/**
	 * Gets the _magnifierToolIsEnable.
	 * 
	 * @return Returns the _magnifierToolIsEnable.
	 */
	public String get_magnifierToolIsEnable(){
		return _magnifierToolIsEnable;
	}
	
	/**
	 * Sets the _panToolIsEnable.
	 * 
	 * @param value
	 *            The _panToolIsEnable to set.
	 */
	public void set_panToolIsEnable(final String value){
	      _panToolIsEnable=value;
	}

	/**
	 * Gets the _panToolIsEnable.
	 * 
	 * @return Returns the _panToolIsEnable.
	 */
	public String get_panToolIsEnable(){
		return _panToolIsEnable;
	}
	
	/**
	 * Sets the _fitToPageWidthIsEnable.
	 * 
	 * @param value
	 *            The _fitToPageWidthIsEnable to set.
	 */
	public void set_fitToPageWidthIsEnable(final String value){
	      _fitToPageWidthIsEnable=value;
	}

	/**
	 * Gets the _fitToPageWidthIsEnable.
	 * 
	 * @return Returns the _fitToPageWidthIsEnable.
	 */
	public String get_fitToPageWidthIsEnable(){
		return _fitToPageWidthIsEnable;
	}
	
	/**
	 * Sets the _fitToPageHeightIsEnable.
	 * 
	 * @param value
	 *            The _fitToPageHeightIsEnable to set.
	 */
	public void set_fitToPageHeightIsEnable(final String value){
	      _fitToPageHeightIsEnable=value;
	}

	/**
	 * Gets the _fitToPageHeightIsEnable.
	 * 
	 * @return Returns the _fitToPageHeightIsEnable.
	 */
	public String get_fitToPageHeightIsEnable(){
		return _fitToPageHeightIsEnable;
	}
	
	/**
	 * Sets the _lastPageVisitedIsEnable.
	 * 
	 * @param value
	 *            The _lastPageVisitedIsEnable to set.
	 */
	public void set_lastPageVisitedIsEnable(final String value){
	      _lastPageVisitedIsEnable=value;
	}

	/**
	 * Gets the _lastPageVisitedIsEnable.
	 * 
	 * @return Returns the _lastPageVisitedIsEnable.
	 */
	public String get_lastPageVisitedIsEnable(){
		return _lastPageVisitedIsEnable;
	}
	
	/**
	 * Sets the _whiteboardToolsIsEnable.
	 * 
	 * @param value
	 *            The _whiteboardToolsIsEnable to set.
	 */
	public void set_whiteboardToolsIsEnable(final String value){
	      _whiteboardToolsIsEnable=value;
	}

	/**
	 * Gets the _whiteboardToolsIsEnable.
	 * 
	 * @return Returns the _whiteboardToolsIsEnable.
	 */
	public String get_whiteboardToolsIsEnable(){
		return _whiteboardToolsIsEnable;
	}
	
	/**
	 * Sets the _progressivePageZoomIsEnable.
	 * 
	 * @param value
	 *            The _progressivePageZoomIsEnable to set.
	 */
	public void set_progressivePageZoomIsEnable(final String value){
	      _progressivePageZoomIsEnable=value;
	}

	/**
	 * Gets the _progressivePageZoomIsEnable.
	 * 
	 * @return Returns the _progressivePageZoomIsEnable.
	 */
	public String get_progressivePageZoomIsEnable(){
		return _progressivePageZoomIsEnable;
	}
	
	/**
	 * Sets the _pageZoomIsEnable.
	 * 
	 * @param value
	 *            The _pageZoomIsEnable to set.
	 */
	public void set_pageZoomIsEnable(final String value){
	      _pageZoomIsEnable=value;
	}

	/**
	 * Gets the _pageZoomIsEnable.
	 * 
	 * @return Returns the _pageZoomIsEnable.
	 */
	public String get_pageZoomIsEnable(){
		return _pageZoomIsEnable;
	}
	
	/**
	 * Sets the _creditsIsEnable.
	 * 
	 * @param value
	 *            The _creditsIsEnable to set.
	 */
	public void set_creditsIsEnable(final String value){
	      _creditsIsEnable=value;
	}

	/**
	 * Gets the _creditsIsEnable.
	 * 
	 * @return Returns the _creditsIsEnable.
	 */
	public String get_creditsIsEnable(){
		return _creditsIsEnable;
	}
	
	/**
	 * Sets the _onPageResourceLinkIsEnable.
	 * 
	 * @param value
	 *            The _onPageResourceLinkIsEnable to set.
	 */
	public void set_onPageResourceLinkIsEnable(final String value){
	      _onPageResourceLinkIsEnable=value;
	}

	/**
	 * Gets the _onPageResourceLinkIsEnable.
	 * 
	 * @return Returns the _onPageResourceLinkIsEnable.
	 */
	public String get_onPageResourceLinkIsEnable(){
		return _onPageResourceLinkIsEnable;
	}
	
	/**
	 * Sets the _doublePageViewIsEnable.
	 * 
	 * @param value
	 *            The _doublePageViewIsEnable to set.
	 */
	public void set_doublePageViewIsEnable(final String value){
	      _doublePageViewIsEnable=value;
	}

	/**
	 * Gets the _doublePageViewIsEnable.
	 * 
	 * @return Returns the _doublePageViewIsEnable.
	 */
	public String get_doublePageViewIsEnable(){
		return _doublePageViewIsEnable;
	}
	
	/**
	 * Sets the _contactUsIsEnable.
	 * 
	 * @param value
	 *            The _contactUsIsEnable to set.
	 */
	public void set_contactUsIsEnable(final String value){
	      _contactUsIsEnable=value;
	}

	/**
	 * Gets the _contactUsIsEnable.
	 * 
	 * @return Returns the _contactUsIsEnable.
	 */
	public String get_contactUsIsEnable(){
		return _contactUsIsEnable;
	}
	
	/**
	 * Sets the _corporatePresentationLinkIsEnable.
	 * 
	 * @param value
	 *            The _corporatePresentationLinkIsEnable to set.
	 */
	public void set_corporatePresentationLinkIsEnable(final String value){
	      _corporatePresentationLinkIsEnable=value;
	}

	/**
	 * Gets the _corporatePresentationLinkIsEnable.
	 * 
	 * @return Returns the _corporatePresentationLinkIsEnable.
	 */
	public String get_corporatePresentationLinkIsEnable(){
		return _corporatePresentationLinkIsEnable;
	}
	
	/**
	 * Sets the _linkToOwnResourcesIsEnable.
	 * 
	 * @param value
	 *            The _linkToOwnResourcesIsEnable to set.
	 */
	public void set_linkToOwnResourcesIsEnable(final String value){
	      _linkToOwnResourcesIsEnable=value;
	}

	/**
	 * Gets the _linkToOwnResourcesIsEnable.
	 * 
	 * @return Returns the _linkToOwnResourcesIsEnable.
	 */
	public String get_linkToOwnResourcesIsEnable(){
		return _linkToOwnResourcesIsEnable;
	}
	
	/**
	 * Sets the _tableOfContentsIsEnable.
	 * 
	 * @param value
	 *            The _tableOfContentsIsEnable to set.
	 */
	public void set_tableOfContentsIsEnable(final String value){
		  // Every call prints the value to standard output. A null value is printed as "null" and
		  // then stored.
		  System.out.println("table of contents enable ..........................."+value);
	      _tableOfContentsIsEnable=value;
	}

	/**
	 * Gets the _tableOfContentsIsEnable.
	 * 
	 * @return Returns the _tableOfContentsIsEnable.
	 */
	public String get_tableOfContentsIsEnable(){
		return _tableOfContentsIsEnable;
	}
	
	/**
	 * Sets the _jumpToPageIsEnable.
	 * 
	 * @param value
	 *            The _jumpToPageIsEnable to set.
	 */
	public void set_jumpToPageIsEnable(final String value){
	      _jumpToPageIsEnable=value;
	}

	/**
	 * Gets the _jumpToPageIsEnable.
	 * 
	 * @return Returns the _jumpToPageIsEnable.
	 */
	public String get_jumpToPageIsEnable(){
		return _jumpToPageIsEnable;
	}
	
	/**
	 * Sets the _nextIsEnable.
	 * 
	 * @param value
	 *            The _nextIsEnable to set.
	 */
	public void set_nextIsEnable(final String value){
	      _nextIsEnable=value;
	}

	/**
	 * Gets the _nextIsEnable.
	 * 
	 * @return Returns the _nextIsEnable.
	 */
	public String get_nextIsEnable(){
		return _nextIsEnable;
	}
	
	/**
	 * Sets the _closeIsEnable.
	 * 
	 * @param value
	 *            The _closeIsEnable to set.
	 */
	public void set_closeIsEnable(final String value){
	      _closeIsEnable=value;
	}

	/**
	 * Gets the _closeIsEnable.
	 * 
	 * @return Returns the _closeIsEnable.
	 */
	public String get_closeIsEnable(){
		return _closeIsEnable;
	}
	
	/**
	 * Sets the _singlePageViewIsEnable.
	 * 
	 * @param value
	 *            The _singlePageViewIsEnable to set.
	 */
	public void set_singlePageViewIsEnable(final String value){
	      _singlePageViewIsEnable=value;
	}

	/**
	 * Gets the _singlePageViewIsEnable.
	 * 
	 * @return Returns the _singlePageViewIsEnable.
	 */
	public String get_singlePageViewIsEnable(){
		return _singlePageViewIsEnable;
	}
	
	/**
	 * Sets the _backIsEnable.
	 * 
	 * @param value
	 *            The _backIsEnable to set.
	 */
	public void set_backIsEnable(final String value){
	      _backIsEnable=value;
	}

	/**
	 * Gets the _backIsEnable.
	 * 
	 * @return Returns the _backIsEnable.
	 */
	public String get_backIsEnable(){
		return _backIsEnable;
	}
	
	/**
	 * Sets the _linkToPublishingHouseIsEnable.
	 * 
	 * @param value
	 *            The _linkToPublishingHouseIsEnable to set.
	 */
	public void set_linkToPublishingHouseIsEnable(final String value){
	      _linkToPublishingHouseIsEnable=value;
	}

	/**
	 * Gets the _linkToPublishingHouseIsEnable.
	 * 
	 * @return Returns the _linkToPublishingHouseIsEnable.
	 */
	public String get_linkToPublishingHouseIsEnable(){
		return _linkToPublishingHouseIsEnable;
	}
	
	/**
	 * Sets the _zoomInEnabled.
	 * 
	 * @param value
	 *            The _zoomInEnabled to set.
	 */
	public void set_zoomInEnabled(final String value){
	      _zoomInEnabled=value;
	}

	/**
	 * Gets the _zoomInEnabled.
	 * 
	 * @return Returns the _zoomInEnabled.
	 */
	public String get_zoomInEnabled(){
		return _zoomInEnabled;
	}
	
	/**
	 * Sets the _zoomOutEnabled.
	 * 
	 * @param value
	 *            The _zoomOutEnabled to set.
	 */
	public void set_zoomOutEnabled(final String value){
	      _zoomOutEnabled=value;
	}

	/**
	 * Gets the _zoomOutEnabled.
	 * 
	 * @return Returns the _zoomOutEnabled.
	 */
	public String get_zoomOutEnabled(){
		return _zoomOutEnabled;
	}
	
	/**
	 * Sets the _fullscreenEnabled.
	 * 
	 * @param value
	 *            The _fullscreenEnabled to set.
	 */
	public void set_fullscreenEnabled(final String value){
	      _fullscreenEnabled=value;
	}

	/**
	 * Gets the _fullscreenEnabled.
	 * 
	 * @return Returns the _fullscreenEnabled.
	 */
	public String get_fullscreenEnabled(){
		return _fullscreenEnabled;
	}
	
	/**
	 * Sets the _audioVolumeBtnEnabled.
	 * 
	 * @param value
	 *            The _audioVolumeBtnEnabled to set.
	 */
	public void set_audioVolumeBtnEnabled(final String value){
	      _audioVolumeBtnEnabled=value;
	}

	/**
	 * Gets the _audioVolumeBtnEnabled.
	 * 
	 * @return Returns the _audioVolumeBtnEnabled.
	 */
	public String get_audioVolumeBtnEnabled(){
		return _audioVolumeBtnEnabled;
	}
	
	/**
	 * Sets the _type.
	 * 
	 * @param type
	 *            The _type to set.
	 */
	public Utils.TemplateTypes setType(final Utils.TemplateTypes type)
	{
		// This returns the argument it was given, not the previous type, so callers can chain it.
		// A null argument is stored as null.
		_type = type;
		return type;
	}
	
	/**
	 * Gets the _type.
	 * 
	 * @return Returns the _type.
	 */
	@Override
	public Utils.TemplateTypes getType()
	{
		// This returns null after destroy has run, until setType is called again.
		return _type;
	}
	
	/**
	 * Releases all the references held by this object.
	 */
	@Override
	public void destroy()
	{
		// Clears the type and every visibility and enable flag set above, so getType and the flag
		// getters return null afterwards. _booktype, _viewMode, _tocInterventionEnabled,
		// _tocPageId, _ebookMode and _locale are not touched and keep their values.
		_type = null;
		this._tocEnabled=null;
		this._audioOffBtnVisible=null;
		this._audioOnBtnVisible=null;
		this._audioVolumeVisible=null;
		this._fullscreenVisible=null;
		this._zoomOutVisible=null;
		this._zoomVisible=null;
		this._tocVisible=null;
		this._audioOffBtnEnabled=null;
		this._audioOnBtnEnabled=null;
		this._audioVolumeBtnEnabled=null;
		this._fullscreenEnabled=null;
		this._zoomOutEnabled=null;
		this._zoomInEnabled=null;
		this._closeIsVisible=null;
		this._closeIsEnable=null;
		this._singlePageViewIsVisible=null;
		this._singlePageViewIsEnable=null;
		this._backIsVisible=null;
		this._backIsEnable=null;
		this._linkToPublishingHouseIsVisible=null;
		this._linkToPublishingHouseIsEnable=null;
		this._nextIsVisible=null;
		this._nextIsEnable=null;
		this._jumpToPageIsVisible=null;
		this._jumpToPageIsEnable=null;
		this._tableOfContentsIsVisible=null;
		this._tableOfContentsIsEnable=null;
		this._linkToOwnResourcesIsVisible=null;
		this._linkToOwnResourcesIsEnable=null;
		this._corporatePresentationLinkIsVisible=null;
		this._corporatePresentationLinkIsEnable=null;
		this._contactUsIsVisible=null;
		this._contactUsIsEnable=null;
		this._doublePageViewIsVisisble=null;
		this._doublePageViewIsEnable=null;
		this._onPageResourceLinkIsVisisble=null;
		this._onPageResourceLinkIsEnable=null;
		this._creditsIsVisisble=null;
		this._creditsIsEnable=null;
		this._pageZoomIsVisible=null;
		this._pageZoomIsEnable=null;
		this._progressivePageZoomIsVisible=null;
		this._progressivePageZoomIsEnable=null;
		this._whiteboardToolsIsVisible=null;
		this._whiteboardToolsIsEnable=null;
		this._lastPageVisitedIsVisible=null;
		this._lastPageVisitedIsEnable=null;
		this._fitToPageHeightIsVisible=null;
		this._fitToPageHeightIsEnable=null;
		this._fitToPageWidthIsVisible=null;
		this._fitToPageWidthIsEnable=null;
		this._panToolIsVisible=null;
		this._panToolIsEnable=null;
		this._magnifierToolIsVisible=null;
		this._magnifierToolIsEnable=null;
		this._helpIsVisible=null;
		this._helpIsEnable=null;
		this._glossaryIsVisible=null;
		this._glossaryIsEnable=null;
		this._bookResourcesIsVisible=null;
		this._bookResourcesIsEnable=null;
		this._pageNotesIsVisible=null;
		this._pageNotesIsEnable=null;
		this._switchUserIsVisible=null;
		this._switchUserIsEnable=null;
		this._curtainMaskingToolIsVisible=null;
		this._curtainMaskingToolIsEnable=null;
		this._fitToScreenIsVisible=null;
		this._fitToScreenIsEnable=null;
		this._goToFirstPageIsVisible=null;
		this._goToFirstPageIsEnable=null;
		this._goToLastPageIsVisible=null;
		this._goToLastPageIsEnable=null;
		this._importResourcesIsVisible=null;
		this._importResourcesIsEnable=null;
		this._exportResourcesIsVisible=null;
		this._exportResourcesIsEnable=null;
		this._pageResourcesIsVisible=null;
		this._pageResourcesIsEnable=null;
		this._highlightIsVisible=null;
		this._highlightIsEnable=null;
		this._colorPickerBtnIsVisible=null;
		this._colorPickerBtnIsEnable=null;
		this._eraserIsVisible=null;
		this._eraserIsEnable=null;
		this._searchBtnIsVisible=null;
		this._searchBtnIsEnable=null;
		this._bookMarkShowIsVisible=null;
		this._bookMarkShowIsEnable=null;
		this._penIsVisible=null;
		this._penIsEnable=null;
		this._fitScreenWidthIsVisible=null;
		this._fitScreenWidthIsEnable=null;
	}

	/**
	 * Geometry is not stored for this template. Every getter below returns 0, and every matching
	 * setter discards its argument.
	 */
	@Override
	public int getColor()
	{
		// This always returns 0, whatever value was passed to setColor.
		return 0;
	}



	@Override
	public int getHeight()
	{
		// This always returns 0, because setHeight keeps nothing.
		return 0;
	}



	@Override
	public int getWidth()
	{
		// This always returns 0, because setWidth keeps nothing.
		return 0;
	}



	@Override
	public int getX()
	{
		// This always returns 0, because setX keeps nothing.
		return 0;
	}



	@Override
	public int getY()
	{
		// This always returns 0, because setY keeps nothing.
		return 0;
	}

	/**
	 * The color, size and position setters have empty bodies, so a later call to the matching
	 * getter still returns 0.
	 */
	@Override
	public void setColor(int color)
	{
	}

	@Override
	public void setHeight(int height)
	{
	}

	@Override
	public void setWidth(int width)
	{
	}

	@Override
	public void setX(int x)
	{
	}

	@Override
	public void setY(int y)
	{
	}

	public BOOKTYPE get_booktype() {
		return _booktype;
	}

	/**
	 * This replaces the book type, and null is accepted. destroy does not reset this field.
	 */
	public void set_booktype(BOOKTYPE _booktype) {
		this._booktype = _booktype;
	}
	/**
	 * EBOOK and VBOOK are the only book types. _booktype stays null until set_booktype is called.
	 */
	public enum BOOKTYPE {
		EBOOK, VBOOK
	}

	/**
	 * The view mode is read through _viewMode(), without a get_ prefix, while set_viewMode follows
	 * the set_ pattern.
	 */
	public String _viewMode() {
		return _viewMode;
	}

	public void set_viewMode(final String _viewMode) {
		this._viewMode = _viewMode;
	}

	public String get_tocInterventionEnabled() {
		return _tocInterventionEnabled;
	}

	/**
	 * The text is stored unparsed, and destroy does not clear it.
	 */
	public void set_tocInterventionEnabled(final String _tocInterventionEnabled) {
		this._tocInterventionEnabled = _tocInterventionEnabled;
	}

	public String get_tocPageId() {
		return _tocPageId;
	}

	/**
	 * The page id is kept as a String and is not checked against any page.
	 */
	public void set_tocPageId(String _tocPageId) {
		this._tocPageId = _tocPageId;
	}

	public String get_ebookMode() {
		return _ebookMode;
	}

	/**
	 * The ebook mode is stored as given, separately from _booktype, and the two values are not
	 * kept in step.
	 */
	public void set_ebookMode(String _ebookMode) {
		this._ebookMode = _ebookMode;
	}

	public String get_locale() {
		return _locale;
	}

	/**
	 * The locale text is stored unchanged, and destroy does not clear it.
	 */
	public void set_locale(String _locale) {
		this._locale = _locale;
	}
}
