/*
 * Loads the book's search data off the main thread. Each intent runs on the IntentService worker
 * thread, reads the search record from NewRentalioDBManager and replaces the search VO in the book
 * model. Any exception is swallowed, so the previous value stays.
 */
package com.rentalio.kitaboo.bookplayer.service;

import android.app.IntentService;
import android.content.Intent;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.vo.SearchVO;
import com.rentalio.kitaboo.bookplayer.model.BookModel;

public class MyDBLoadService extends IntentService
{
    public static final String SERVICE_NAME = "MyDBLoadService";
    
    
    public MyDBLoadService()
    {
        // The name is passed to IntentService, which uses it to name its worker thread.
        super(SERVICE_NAME);
    }
    
    @Override
    protected void onHandleIntent(Intent arg0)
    {
        
        try
        {
            SearchVO searchVO = NewRentalioDBManager.getInstance().getPdfExtractForSearchRecord();

            BookModel.getInstance().get_bookVo().set_mSearch(searchVO);
        }
        catch (Exception e)
        {
            
        }
        
    }   
    
}
