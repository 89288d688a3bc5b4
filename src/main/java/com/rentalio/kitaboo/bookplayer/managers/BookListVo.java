/*
 * Holds one book's metadata and reader state behind IBookData, exposing each value through setters
 * and getters and copying most of it into an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR uses that constructor to
 * rebuild instances. The download state is not parcelled, so a rebuilt object starts with a null
 * state.
 */
package com.rentalio.kitaboo.bookplayer.managers;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.IBookData;
import com.rentalio.kitaboo.bookplayer.download.DownloadManager;

/**
 * Data container
 *
 */
public class BookListVo implements IBookData {
	private String _name;
	private String _productid;
	private String _authorname;
	private String _securityKey;
	private String _isbn;
	private String _thumbnuilicon;
	private String _description;
	private String _publisher;
	private String _purchasedat; // Date of purchase
	private String _bookType;
	private String _courseId;
	/**
	 * Set and read only through setState and getState; left out of writeToParcel, so it is lost
	 * across a parcel round trip.
	 */
	private DownloadManager.DownloadState _state;
	/**
	 * Stored as a plain int and parcelled with writeInt between the book type and the course id.
	 */
	private int _isInVisible;
	private int _lastVisitedPage;
	private int _userRole;

	@Override
	public void setState(DownloadManager.DownloadState state) {
		this._state = state;
	}

	@Override
	public DownloadManager.DownloadState getState() {
		return _state;
	}

	@Override
	public String getProductID() {
		// Reads the same field that set_productid and get_productid use, so either pair of
		// accessors sees the other's writes.
		return _productid;
	}

	@Override
	public void setProductID(String productid) {
		this._productid = productid;
	}

	public BookListVo() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either method
	 * without the other shifts every later value into the wrong field. A field that was null when
	 * written comes back as a single space, or as an empty string for the course id, never as
	 * null.
	 */
	public BookListVo(Parcel in) {
		this._description = in.readString();
		this._productid = in.readString();
		this._authorname = in.readString();
		this._securityKey = in.readString();
		this._thumbnuilicon = in.readString();
		this._purchasedat = in.readString();
		this._name = in.readString();
		this._publisher = in.readString();
		this._isbn = in.readString();
		this._bookType = in.readString();
		this._isInVisible = in.readInt();
		this._courseId = in.readString();
		this._lastVisitedPage = in.readInt();
		this._userRole = in.readInt();

	}

	/**
	 * Required by the Parcelable contract to rebuild instances; declared with the raw Creator
	 * type, so callers get untyped objects unless they cast.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public BookListVo createFromParcel(Parcel source) {
			return new BookListVo(source);
		}

		@Override
		public BookListVo[] newArray(int size) {

			return new BookListVo[size];
		}
	};

	@Override
	public String get_isbn() {
		return _isbn;
	}

	public void set_isbn(String _isbn) {
		this._isbn = _isbn;
	}

	@Override
	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	@Override
	public String get_description() {
		return _description;
	}

	public void set_description(String _description) {
		this._description = _description;
	}

	@Override
	public String get_authorname() {
		return _authorname;
	}

	public void set_authorname(String _authorname) {
		this._authorname = _authorname;
	}

	@Override
	public String get_securityKey() {
		return _securityKey;
	}

	public void set_securityKey(String _securityKey) {
		this._securityKey = _securityKey;
	}

	@Override
	public String get_thumbnuilicon() {
		return _thumbnuilicon;
	}

	public void set_thumbnuilicon(String _thumbnuilicon) {
		this._thumbnuilicon = _thumbnuilicon;
	}

	public String get_purchasedat() {
		return _purchasedat;
	}

	public void set_purchasedat(String _purchaseDate) {
		this._purchasedat = _purchaseDate;
	}

	public void set_productid(String _productid) {
		this._productid = _productid;
	}

	public String get_productid() {
		return _productid;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nulls are swapped for a single space so each slot always holds a string and the reader's
		// order stays aligned; for example, a null ISBN is read back as " ".
		dest.writeString(this._description == null ? " " : this._description);
		dest.writeString(this._productid == null ? " " : this._productid);
		dest.writeString(this._authorname == null ? " " : this._authorname);
		dest.writeString(this._securityKey == null ? " " : this._securityKey);
		dest.writeString(this._thumbnuilicon == null ? " " : this._thumbnuilicon);
		dest.writeString(this._purchasedat == null ? " " : this._purchasedat);
		dest.writeString(this._name == null ? " " : this._name);
		dest.writeString(this._publisher == null ? " " : this._publisher);
		dest.writeString(this._isbn == null ? " " : this._isbn);
		dest.writeString(this._bookType == null ? " " : this._bookType);
		dest.writeInt(this._isInVisible);
		// Unlike the other strings, a null course id is written as an empty string rather than a
		// space.
		dest.writeString(this._courseId == null ? "" : this._courseId);
		dest.writeInt(this._lastVisitedPage);
		dest.writeInt(this._userRole);

	}

	@Override
	public String get_publishername() {
		return _publisher;
	}

	public void setPublisher(String publisher) {
		this._publisher = publisher;
	}

	@Override
	public String getBookType() {
		return _bookType;
	}

	@Override
	public void setBookType(String getBookURL) {
		this._bookType = getBookURL;
	}

	@Override
	public String getCourseId() {
		return _courseId;
	}

	public void set_CourseId(String CourseId) {
		this._courseId = CourseId;
	}

	@Override
	public int getIsInVisible() {
		return _isInVisible;
	}

	public void setIsInVisible(int isInVisible) {
		this._isInVisible = isInVisible;
	}

	@Override
	public int getLastVisitedPage() {
		return _lastVisitedPage;
	}

	@Override
	public void setLastVisitedPage(int _lastVisitedPage) {
		this._lastVisitedPage = _lastVisitedPage;
	}

	@Override
	public int getUserRole() {
		return _userRole;
	}

	@Override
	public void setUserRole(int _userRole) {
		this._userRole = _userRole;
	}

	@Override
	public String getTitle() {
		// Always returns null, whatever the name field holds.
		return null;
	}

}
