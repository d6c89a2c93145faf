package soltatra.droid.ddd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import soltatra.droid.ddd.R;
import soltatra.droid.ddd.RightBarAction;
import soltatra.droid.ddd.doc.CGlobals;

public class MyCustomRelativeLayout extends RelativeLayout {

	private View rightcontent;
	private RightBarAction rightBarAction;
	
	// set when a touch outside the right bar closed it; swallows the rest of that gesture
	private boolean closedByTouch = false;
	
	public  MyCustomRelativeLayout(Context context) { 
		super(context); 
		
		} 

	public  MyCustomRelativeLayout (Context context, AttributeSet attrs) {   
		super(context, attrs); 
	} 
	
	public  MyCustomRelativeLayout (Context context, AttributeSet attrs, int defStyle) {   
		super(context, attrs, defStyle); 
	} 
	
	/**
	 * Must be called after the layout is inflated and before the first touch, because
	 * dispatchTouchEvent dereferences both fields.
	 */
	public void setInterface(RightBarAction rbi) 
	{
		rightcontent = findViewById(R.id.rightcontent);
      	rightBarAction = rbi;
	}
	
	@Override   
    public boolean dispatchTouchEvent(MotionEvent event) {   
        //触摸点坐标   
		float tX = event.getX();   
        float tY = event.getY();  
        // This is the x where the right bar begins, assuming the bar sits flush on the right edge
        // of a full-width layout. For example, with a 1080 screen and a 300 bar, any touch left of
        // 780 closes it.
        float barLeft = CGlobals.screen_width - rightcontent.getWidth();
        if(rightcontent.isShown())
        {
        	switch (event.getAction()) { 
        	   case MotionEvent.ACTION_DOWN:
        		   if(tX < barLeft)
        		   {
        			   rightBarAction.slideOutToRight();
        			   closedByTouch = true;
        			   return true;
        		   }
        		   // A down inside the bar clears closedByTouch, so that gesture reaches the children
        		   // normally.
        		   closedByTouch = false;
        		    break; 
        	   default:      		   
        		   break; 
        		 } 
        	// closedByTouch, set on DOWN, lasts through MOVE and UP, so none of that gesture reaches
        	// the views underneath.
        	if(closedByTouch) return true;
        	return super.dispatchTouchEvent(event);
        }   
        else   
        {
        	return super.dispatchTouchEvent(event); 
        } 
    }   
}
