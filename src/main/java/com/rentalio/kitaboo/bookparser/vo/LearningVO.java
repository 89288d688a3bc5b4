/*
 * Holds a learning item's id and topic id as ints, read through ILearningVO and written by its own
 * setters; destroy resets both to zero.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.ILearningVO;

/**
 * Class Represent Learning VO Object
 * 
 */
public class LearningVO implements ILearningVO
{

    private int _id;
    private int _topicID;

    public void set_id( int _id )
    {

        this._id = _id;
    }

    public void set_topicID( int _topicID )
    {

        this._topicID = _topicID;
    }

    @Override
    public int getId()
    {

        return _id;
    }

    @Override
    public int getTopicID()
    {

        return _topicID;
    }

    @Override
    public void destroy()
    {

        // Zero also serves as the unset value, since both fields start at zero.
        _id = 0;
        _topicID = 0;
    }

}
