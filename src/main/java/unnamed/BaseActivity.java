package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens (LoginActivity, MainActivity, ...). A screen started with the extra EXIT=true closes
 * itself at once: the logout ("Close Application?") starts LoginActivity that way after finishAffinity(), so the app
 * ends instead of showing the login screen again.
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
		}
	}
}
