// Stand-in for the app's base activity: a plain AppCompatActivity.
package unnamed;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
}
