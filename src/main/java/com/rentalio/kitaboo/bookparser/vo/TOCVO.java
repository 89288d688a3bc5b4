package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDoubleLinkList;
import com.rentalio.kitaboo.bookparser.interfaces.IToc;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One node of the table of contents; the constructor builds the whole subtree below it from the
 * XML.
 */
public class TOCVO implements IToc, IDoubleLinkList {

	private String _nodeID;
	private String _nodeName;
	private String _nodeType;
	private boolean _isChapterOpen;
	private ArrayList<IDoubleLinkList> _mTOCNOdeArray =new ArrayList<IDoubleLinkList>();
	private IDoubleLinkList _mParent;
	
	/** This will be passed the xml element &
	 *  subsequently build the whole tree
	 * @param element it is either passed the root node or 
	 * the child node along with the parent node.
	 * @param parent the parent node
	 */
	public TOCVO(Element element,TOCVO parent) {
		_mParent =parent;
		// The id is passed through Utils.checkForComma before it is stored.
		_nodeID = Utils.checkForComma(element.getAttribute("id"));
		_nodeName = element.getAttribute("title");
		_nodeType = element.getAttribute("type");

		if( element != null ) {
			// add all direct child nodes if any
			NodeList tocsChildArray = element.getElementsByTagName("node");
			if( tocsChildArray != null ) {

				for( int i = 0; i < tocsChildArray.getLength(); i++ ) {
					Element tocChildElement = (Element)tocsChildArray.item(i);
					Element parentElm = (Element)tocChildElement.getParentNode();
					if(parentElm.isSameNode(element)){
						TOCVO toc = new TOCVO(tocChildElement,this);
						_mTOCNOdeArray.add(toc);	
					}
				}
			}
		}
	}
	

	/**Tells whether Node is Opened or Not
	 * @param _isChapterOpen the _isChapterOpen to set
	 */
	public void set_isChapterOpen(boolean _isChapterOpen) {
		this._isChapterOpen = _isChapterOpen;
	}
	
	/** Tells whether Node is Opened or Not
	 * @return the _isChapterOpen
	 */
	public boolean get_isChapterOpen() {
		return _isChapterOpen;
	}
	
	/** Return the Node ID
	 * @return the _nodeID
	 */
	@Override
	public String get_nodeID() {
		return _nodeID;
	}
	
	/** Set the Node ID
	 * @param nodeID the _nodeID to set
	 */
	@Override
	public void set_nodeID(String nodeID) {
		this._nodeID = nodeID;
	}
	
	/**Return the Node name
	 * @return the _nodeName
	 */
	@Override
	public String get_nodeName() {
		return _nodeName;
	}
	
	/**Set the Node name
	 * @param nodeName the _nodeName to set
	 */
	@Override
	public void set_nodeName(String nodeName) {
		this._nodeName = nodeName;
	}
	
	@Override
	public void set_nodeType(String nodetype) {
		this._nodeType = nodetype;
	}
	
	@Override
	public String get_nodeType() {
		return _nodeType;
	}
	
	@Override
	public ArrayList<IDoubleLinkList> get_childArray() {
		return _mTOCNOdeArray;
	}

	@Override
	public IDoubleLinkList get_parent() {
		return _mParent;
	}
	@Override
	public Utils.TreeTypes get_type() {
		return Utils.TreeTypes.TOC;
	}
	
	@Override
	public void set_childArray(ArrayList<IDoubleLinkList> childArray) {
		_mTOCNOdeArray = childArray;
	}
	
	@Override
	public void set_parent(IDoubleLinkList parent) {
		_mParent = parent;
	}
	/**
	 * Destroys the whole subtree below this node, depth first, but leaves the parent link set.
	 */
	@Override
	public void destroy() {
		_nodeType = null;
		_nodeName = null;
		_nodeID = null;
		_isChapterOpen = false;
		if(_mTOCNOdeArray!=null){
			for (int i = 0; i < _mTOCNOdeArray.size(); i++) {
				_mTOCNOdeArray.get(i).destroy();
				_mTOCNOdeArray.set(i, null);
			}
			_mTOCNOdeArray.clear();
			_mTOCNOdeArray = null;
		}
	}
}
