package com.dravivan.adoremusique.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/** The app's name for the sliding panel of the AndroidSlidingUpPanel library. */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {
    /**
     * The two-argument constructor lets layouts inflate this class from XML.
     */
    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty; it only gives the library listener a name in this package.
     */
    public interface PanelSlideListener extends com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener {
    }
}
