package x;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's activities: an AppCompat activity, so Material views and EdgeToEdge work. */
public class BaseActivity extends AppCompatActivity {
}
