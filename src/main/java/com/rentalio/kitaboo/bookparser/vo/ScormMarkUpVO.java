package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

/**
 * ScormMarkUpVO is used for storing scorm mark details
 * 
 */
public class ScormMarkUpVO implements IDestroyable
{
	private String _weight ;
	private String _result ;
	private String student_response;
	private String markId;

	/**
	 * Default Constructor
	 */
	public ScormMarkUpVO()
	{
		// The fields start as empty strings, so the getters return non-null values until
		// destroy().
		super();
		_weight = "" ;
		_result = "" ;
		student_response = "";
		markId = "";
	}

	/**
	 * @return the markId
	 */
	public String getMarkId()
	{
		return markId;
	}

	/**
	 * To get result
	 * @return the _result
	 */
	public String getResult()
	{
		return _result;
	}

	/**
	 * To set result
	 * @param _result
	 *            the _result to set
	 */
	public void setResult(String _result)
	{
		this._result = _result;
	}

	/**
	 * To get wieght
	 * @return the _weight
	 */
	public String getWeight()
	{
		return _weight;
	}

	/**
	 * To set wieght
	 * @param _weight
	 *            the _weight to set
	 */
	public void setWeight(String _weight)
	{
		this._weight = _weight;
	}

	/**
	 * @param markId the markId to set
	 */
	public void setMarkId(String markId)
	{
		this.markId = markId;
	}

	/**
	 * @return the student_response
	 */
	public String getStudent_response()
	{
		return student_response;
	}

	/**
	 * @param student_response the student_response to set
	 */
	public void setStudent_response(String student_response)
	{
		this.student_response = student_response;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		// After destroy() these three getters return null. The mark id keeps its value.
		this._weight = null;
		this._result = null;
		this.student_response = null;
	}

}
