// Stand-in for the support library's ActionBarActivity (android.support.v7.app), which no reachable
// registry serves. It adds nothing to AppCompatActivity.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
