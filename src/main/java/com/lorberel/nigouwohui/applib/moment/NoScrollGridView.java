/*
 * Extends GridView so that it always measures with an AT_MOST height far larger than any screen,
 * which makes it as tall as all its rows together instead of scrolling on its own.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView{
	
    public NoScrollGridView(Context context) {
        super(context);    
    }    
    
    public NoScrollGridView(Context context, AttributeSet attrs) {    
        super(context, attrs);    
    }    
    
    @Override    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {    
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,    
            MeasureSpec.AT_MOST);    
       super.onMeasure(widthMeasureSpec, expandSpec);    
    }
}
