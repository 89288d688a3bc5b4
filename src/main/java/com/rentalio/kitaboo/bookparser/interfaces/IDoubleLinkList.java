/*
 * Contract for a node in a two-way tree: each node links up to one parent and down to a list of
 * children, and reports its kind as a Utils.TreeTypes value.
 */
package com.rentalio.kitaboo.bookparser.interfaces;

import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

public interface IDoubleLinkList extends IDestroyable {

	public ArrayList<IDoubleLinkList> get_childArray();
	public void set_childArray(ArrayList<IDoubleLinkList> _childArray);
	public IDoubleLinkList get_parent();
	public void set_parent(IDoubleLinkList _parent);
	public Utils.TreeTypes get_type();
	
}
