package com.pelnorix.astroid;

import org.andengine.entity.util.AverageFPSCounter;

/**
 * Counts averaging periods below a frame-rate threshold and calls the listener once a set number
 * of them have occurred.
 */
public class LowFPSAlerter extends AverageFPSCounter {
 
    private int mThreshold; // Minimum before a warning is issued.
    private ILowFPSAlert mAlertListener; // Listener to receive alerts
  
    private int mOccurances; // Occurances
    
    private int mOccurancesLimit; // Limit before warning is issued.
    
    /**
     * 
     * @param threshold - Minimum value for FPS before alert is issued.
     * @param alerter - Function to call in turn
     */
    public LowFPSAlerter(int threshold, int occurances, ILowFPSAlert alerter) {
        this.mThreshold=threshold;
        this.mAlertListener=alerter;
        this.mOccurancesLimit=occurances;
    }
    
    /**
     * 
     * @param threshold - Minimum value for FPS before alert is issued.
     * @param alerter - Function to call in turn
     */
    public LowFPSAlerter(int threshold, ILowFPSAlert alerter) {
       // A limit of 1 alerts on the first low average.
       this(threshold, 1, alerter);
    }
    
    @Override
    protected void onHandleAverageDurationElapsed(float pFPS) {
    	if (pFPS<this.mThreshold) {
    		// Low periods need not be consecutive: with threshold 30 and limit 3, averages 25, 40,
    		// 28, 29 alert on the 29. A limit of 0 or 1 alerts on every low period.
    		if (++this.mOccurances>=this.mOccurancesLimit) {
    			this.mAlertListener.lowFPS(this,pFPS);
    			// Clears the count and also restarts the parent's averaging.
    			reset(); // Reset counter.
    		}
    	}
    	
    }
    
    @Override
    public void reset() {
    	super.reset();
    	this.mOccurances=0;
    }
    
    /**
     * This is the call back function for low FPS
     */
    public interface ILowFPSAlert {

            /**
             * Call back
             * @param counter
             * @param fps
             */
            public void lowFPS(LowFPSAlerter counter, float fps);
    }
}
