/*
 * Provides stateless static helpers: a predicate-based list filter and a page-text search built on
 * it, conversion of a point list into a smoothed Android Path, and Java serialization of an object
 * to Base64 text and back, where objectToString and stringToObject are inverses that each return
 * null on failure.
 */
package com.rentalio.kitaboo.bookparser.utils;

import android.graphics.Path;
import android.graphics.Point;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.rentalio.kitaboo.bookparser.vo.SearchItemVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Utility class
 */
public class Utils {

	public interface Predicate<T> {
		boolean apply(T type, String string);
	}

	/**
	 * Copies each element of target that the predicate accepts together with sCompareString into a
	 * new list, keeping iteration order; an empty target gives an empty list and the input is left
	 * unchanged.
	 */
	public static <T> ArrayList<T> filter(Collection<T> target, Predicate<T> predicate, String sCompareString) {
		ArrayList<T> result = new ArrayList<T>();
		
		for (T element : target) {
			if (predicate.apply(element, sCompareString)) {
				result.add(element);
			}
		}
		return result;
	}
	
	/**
	 * The first point starts the path. A later point is kept only if it lies at least 4 pixels
	 * from the last kept point on either axis, and it adds a curve that bends at the last kept
	 * point and ends at their integer midpoint. For example, (0,0),(2,1),(10,6) gives moveTo(0,0),
	 * skips (2,1), then quadTo(0,0,5,3).
	 */
	public static Path arrayToPath(ArrayList<Point> pointArray) {

		Path mInnerPath = new Path();

		ArrayList<Point> tempList = new ArrayList<Point>();

		for (int i = 0; i < pointArray.size(); i++) {
			tempList.add(new Point(pointArray.get(i).x, pointArray.get(i).y));
		}

		int mX = 0, mY = 0;

		float dx, dy;
		for (int i = 0; i < tempList.size(); i++) {

			Point mPoint = tempList.get(i);
			mPoint.x = mPoint.x;
			mPoint.y = mPoint.y;

			if (i == 0) {
				mInnerPath.moveTo(mPoint.x, mPoint.y);
				mX = mPoint.x;
				mY = mPoint.y;
			} else {
				dx = Math.abs(mPoint.x - mX);
				dy = Math.abs(mPoint.y - mY);
				if (dx >= 4 || dy >= 4) {
					mInnerPath.quadTo(mX, mY, (mPoint.x + mX) / 2, (mPoint.y + mY) / 2);
					mX = mPoint.x;
					mY = mPoint.y;
				}
			}
		}
		return mInnerPath;
	}

	
	public static ArrayList<SearchItemVO> filterCollection(ArrayList<SearchItemVO> target, String sCompareString) {
		
		return filter(target, new Predicate<SearchItemVO>() {
			
			@Override
			public boolean apply(SearchItemVO type, String string) {
				// Case-sensitive substring match of the search string in the page text.
				return type.get_pageTextData().indexOf(string) > -1;
			}
		}, sCompareString);
	}

	public static Object stringToObject(String str) {
		
		Object obj;
		try {
			ObjectInputStream ois = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(str.getBytes()), Base64.DEFAULT));
			obj = ois.readObject();
		} catch (Exception e) {
			obj = null;
		}
		
		return obj;
	}

	public static String objectToString(Serializable obj) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			final ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(obj);
			byte[] tempByteData = baos.toByteArray();
			baos.close();

			final ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			final OutputStream b64os = new Base64OutputStream(ostream, Base64.DEFAULT);

			b64os.write(tempByteData);
			b64os.close();
			ostream.close();

			return new String(ostream.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}
}
