/*
 * User details kept as plain strings: first name, last name, username, password and user ID. Each
 * has a getter and a setter using the underscore-prefixed names.
 */
package com.rentalio.kitaboo.bookparser.interfaces;

/**
 * @Class User This class contains user details.
 */

public interface IUserVO {

	public String get_firstname();

	public void set_firstname( String _firstname );

	public String get_lastname();

	public void set_lastname( String _lastname );

	public String get_password();

	public void set_password( String _password );

	public String get_username();

	public void set_username( String _username );

	public String get_userID();

	public void set_userID( String _userID );


}
