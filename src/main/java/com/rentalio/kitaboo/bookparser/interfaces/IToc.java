/*
 * Table-of-contents entry whose name, ID and type are all held as strings, each with a getter and
 * setter.
 */
package com.rentalio.kitaboo.bookparser.interfaces;

public interface IToc {

	public String get_nodeName();
	public void set_nodeName( String _nodeName );
	public String get_nodeID();
	public void set_nodeID( String _nodeID );
	public String get_nodeType();
	public void set_nodeType( String _nodeType );

}
