/*
 * Base contract for value objects: each one reports its kind as a Utils.TemplateTypes value.
 */
package com.rentalio.kitaboo.bookparser.interfaces;

import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

public interface IVo {	

	public abstract Utils.TemplateTypes getType();
	
}
