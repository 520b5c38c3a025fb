/*
 * The application stores itself in a static field in onCreate, so getInstance returns null until
 * onCreate has run. The Volley queue is created on first use from the application context, which
 * outlives every screen.
 */
package com.melnovex.ezybill.androidapp.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue that the screens' REST calls go through.
 */
public class EzybillApplication extends Application
{
	private static EzybillApplication instance;

	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized EzybillApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}
}
