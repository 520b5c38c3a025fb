package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shown after a successful login (LoginActivity): opens the main screen and closes.
 */
public class ApplicationIntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		// Finishing means Back from the main screen does not come back here.
		finish();
	}
}
