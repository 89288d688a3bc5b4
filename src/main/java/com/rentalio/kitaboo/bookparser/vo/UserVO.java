/*
 * Holds a user's login and profile fields: username, password, first and last name, and user id.
 * Each is stored and returned as given, with no checks or defaults, so all start as null.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IUserVO;

public class UserVO implements IUserVO {

	private String _username;
	/**
	 * Kept as plain text in memory and returned unchanged by get_password.
	 */
	private String _password; 
	private String _firstname; 
	private String _lastname; 
	private String _userID;
	
	public void set_username(String username) {
		this._username = username;
	}

	public String get_username() {
		return _username;
	}

	public void set_password(String password) {
		this._password = password;
	}

	public String get_password() {
		return _password;
	}

	public void set_firstname(String firstname) {
		this._firstname = firstname;
	}

	public String get_firstname() {
		return _firstname;
	}

	public void set_lastname(String lastname) {
		this._lastname = lastname;
	}
	public String get_lastname() {
		return _lastname;
	}

	public void set_userID(String userID) {
		this._userID = userID;
	}

	public String get_userID() {
		return _userID;
	}


}
