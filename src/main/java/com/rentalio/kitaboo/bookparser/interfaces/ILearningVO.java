package com.rentalio.kitaboo.bookparser.interfaces;

/**
 * @Class ILearning This is the base class of all Lerarning classes
 *
 */
public interface ILearningVO extends IDestroyable {
	
	/**
	 * Id of this learning item; getTopicID ties it to a topic.
	 */
	public abstract int getId(); 
	
	public abstract int getTopicID();


}
