package unnamed;

import android.app.Activity;

import com.melnovex.ezybill.androidapp.R;

/**
 * The operator's colour theme (bmsSharedPref "appThemeColor" 1..5, passed here as index 0..4). Callers apply it
 * before setContentView. Only the colours change: the overlay goes on top of the screen's own theme, so a screen
 * with or without an action bar keeps it.
 */
public class ThemeHelper {
	private static final int[] THEMES = {R.style.ThemeColor1, R.style.ThemeColor2, R.style.ThemeColor3,
			R.style.ThemeColor4, R.style.ThemeColor5};

	public static void applyTheme(Activity activity, int index) {
		// An index outside 0..4, such as a stored 0 passed as -1, leaves the screen's theme as it
		// is. The true flag lets the overlay's colours replace existing ones.
		if (index >= 0 && index < THEMES.length) {
			activity.getTheme().applyStyle(THEMES[index], true);
		}
	}
}
