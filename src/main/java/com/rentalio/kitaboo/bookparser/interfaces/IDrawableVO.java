/*
 * Value object for something drawn on screen: integer x, y, width, height and a color int, plus
 * the template type it gets from IVo.
 */
package com.rentalio.kitaboo.bookparser.interfaces;

public interface IDrawableVO extends IVo  {
	
	public abstract int getX();
	public abstract void setX( int x );
	public abstract int getY();
	public abstract void setY( int y );
	public abstract int getWidth();
	public abstract void setWidth( int width );
	public abstract int getHeight();
	public abstract void setHeight( int height );
	public abstract int getColor();
	public abstract void setColor( int color );

}
