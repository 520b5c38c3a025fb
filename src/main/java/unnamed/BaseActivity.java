package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens (LoginActivity, MainActivity, DeviceListActivity, ...).
 */
public class BaseActivity extends AppCompatActivity {
}
