/*
 * Holds a link's bounding box as a RectF from left, top, right, bottom.
 */
package com.rentalio.kitaboo.reader.renderer;

import android.graphics.RectF;

public class LinkInfo
{
	public final RectF rect;

	public LinkInfo(float l, float t, float r, float b)
	{
		rect = new RectF(l, t, r, b);
	}
}
