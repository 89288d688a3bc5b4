/*
 * Declares callbacks for the init, start and completion stages of loading a page.
 */
package com.rentalio.viewpager;

public interface PageLoadListener {
    
    abstract void onPageLoadInit();
    
    abstract void onPageLoadStart();
    
    abstract void onPageLoadComplete();

}
