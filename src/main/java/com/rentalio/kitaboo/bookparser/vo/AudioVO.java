/*
 * Holds the settings for playing one audio item: its path and title, an optional LinkVO, a
 * single-instance flag and the View it belongs to. All of them are set and read through plain
 * accessors, with no parsing or checks.
 */
package com.rentalio.kitaboo.bookparser.vo;

import android.view.View;

public class AudioVO
{
	private String		audioPath;
	private String		audioTitle;
	private LinkVO		linkVO;
	/**
	 * Defaults to false until setSingleInstance is called.
	 */
	private boolean		isSingleInstance;
	/**
	 * Holds a live View reference, so an instance kept beyond that view's lifetime keeps the view
	 * reachable.
	 */
	private View 		parent ;

	/**
	 * @return the audioPath
	 */
	public String getAudioPath()
	{
		return audioPath;
	}

	/**
	 * @param audioPath
	 *            the audioPath to set
	 */
	public void setAudioPath(String audioPath)
	{
		this.audioPath = audioPath;
	}

	/**
	 * @return the audioTitle
	 */
	public String getAudioTitle()
	{
		return audioTitle;
	}

	/**
	 * @param audioTitle
	 *            the audioTitle to set
	 */
	public void setAudioTitle(String audioTitle)
	{
		this.audioTitle = audioTitle;
	}

	/**
	 * @return the linkVO
	 */
	public LinkVO getLinkVO()
	{
		return linkVO;
	}

	/**
	 * @param linkVO
	 *            the linkVO to set
	 */
	public void setLinkVO(LinkVO linkVO)
	{
		this.linkVO = linkVO;
	}

	public boolean isSingleInstance()
	{
		return isSingleInstance;
	}

	public void setSingleInstance(boolean isSingleInstance)
	{
		this.isSingleInstance = isSingleInstance;
	}

	/**
	 * @return the parent
	 */
	public View getParent()
	{
		return parent;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(View parent)
	{
		this.parent = parent;
	}

}
