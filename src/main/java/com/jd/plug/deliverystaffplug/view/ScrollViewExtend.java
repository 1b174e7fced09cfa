/*
 * A ScrollView that declines to intercept gestures whose horizontal travel exceeds their vertical
 * travel, leaving them to its children, and otherwise intercepts as ScrollView does.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    private float xDistance, yDistance, xStart, yStart, xEnd, yEnd;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Resets per gesture, end points included, so DOWN always reaches the
                    // superclass.
                    xDistance = yDistance = 0f;
                    xEnd = xStart = event.getX();
                    yEnd = yStart = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xEnd = event.getX();
                    yEnd = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Travel is measured from the DOWN point to the latest MOVE point, and UP keeps the
            // last MOVE position. A drag of 40 px sideways and 10 px down gives 40 > 10, so there
            // is no interception.
            xDistance = Math.abs(xEnd - xStart);
            yDistance = Math.abs(yEnd - yStart);
            if(xDistance > yDistance){
                return false;
            }
            return super.onInterceptTouchEvent(event);
        }catch (Exception ex){

        }
        // Reached only when an exception was thrown, and the gesture is then left to the children.
        return false;
    }
}
