/*
 * Declares the tracking calls a screen can make. Each one takes the current Activity and an int
 * status, then names or values for a view, page, event, count, screen, location or failure. How
 * each call is recorded is left to the implementing class.
 */
package unnamed;

import android.app.Activity;

import java.util.Hashtable;

public abstract interface AnalyticsTracker
{
	public abstract void trackView(Activity activity, int status, String viewName);
	  
	public abstract void trackPage(Activity activity, int status, String pageName);
	  
	public abstract void trackEvent(Activity activity, int status, String subjectName, String action, String label);
	  
	public abstract void trackCount(Activity activity, int status, String id, Long value);
	  
	public abstract void trackScreen(Activity activity, int status, String screenName);
	  
	public abstract void trackEventWithLabel(Activity activity, int status, String id, String category);
	  
	public abstract void trackEventWithValue(Activity activity, int status, String id, Long value);
	  
	/**
	 * The two location calls share their leading arguments and differ only in the last one: a
	 * single String here, and a Hashtable of extra values in the next method.
	 */
	public abstract void trackLocation(Activity activity, int status, String cityName, double latitude, String note, double longitude, String location, String state);
	  
	public abstract void trackLocationWithParams(Activity activity, int status, String cityName, double latitude, String note, double longitude, String location, Hashtable<String, Object> params);
	  
	public abstract void trackFailure(Activity activity, int status, String yes);
}
