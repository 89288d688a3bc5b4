package com.rentalio.kitaboo.bookplayer.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.ICrossBookAppDAO;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.managers.BookListVo;

import java.io.File;

/**
 * This is a factory class that will be used by FooReader to launch the
 * bookplayer.<br>
 * This class is the link between the fooreader and bookplayer to launch the valid book.
 */
public class BookFactory {

	/**
	 * This method is used to instantiate an Intent for fooreader Activity by putting
	 * the book information, which needs to be launched.
	 * <br><br>
	 * 
	 * @param context
	 *            It's the context of the fooreader .
	 * @param controlDAO
	 *            Contains all the information regarding the book which is going
	 *            to be launch.
	 * @param mainActivity
	 *            This is Main Activity of fooreader which is going to be
	 *            triggered.
	 */
	public static void LaunchBook(Context context, ICrossBookAppDAO controlDAO,
			Class mainActivity) {

		File sdCard = new File(controlDAO.getDestinationRootPath());
		if (sdCard.exists()) {
			// ROOTFOLDER is global and always ends with a separator, so paths can be joined by
			// appending.
			Constants.ROOTFOLDER = controlDAO.getDestinationRootPath()
					.endsWith("/") ? controlDAO.getDestinationRootPath()
					: controlDAO.getDestinationRootPath() + File.separator;

			BookListVo bookVO = new BookListVo();
			// Both the ISBN and the product ID are set from getProductID.
			bookVO.set_isbn(controlDAO.getProductID());
			bookVO.setProductID(controlDAO.getProductID());
			bookVO.setLastVisitedPage(controlDAO.getLastPageVisitied());
			if (controlDAO.getUserRole() != null) {
				// The role is passed as its ordinal, so reordering USER_ROLE changes what the
				// receiver reads.
				bookVO.setUserRole(controlDAO.getUserRole().ordinal());
			} else {
				// A missing role is treated as STUDENT.
				bookVO.setUserRole(ICrossBookAppDAO.USER_ROLE.STUDENT.ordinal());
			}

			Intent launch = new Intent(context, mainActivity);
			// Needed when context is not an Activity, which otherwise cannot start an activity.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// to start the launch activity
			// instead of Stack
			Bundle b = new Bundle();
			// The receiving activity reads the book from the "vo" key.
			b.putParcelable("vo", bookVO);
			launch.putExtras(b);
			context.startActivity(launch);
		} else {
			// Nothing is launched when the destination root path does not exist.
			Toast.makeText(context, "Book Path is not valid", Toast.LENGTH_SHORT).show();
		}
	}
}
