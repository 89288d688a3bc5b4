/*
 * A RelativeLayout with no added behavior; its three constructors only pass their arguments to the
 * superclass, so it can be built in code or inflated from XML.
 */
package com.rentalio.kitaboo.bookplayer.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ToolBarLayout extends RelativeLayout {

    public ToolBarLayout(Context context) {
        super(context);
    }

    public ToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
