// Stand-in for the support library's AppCompatActivity (android.support.v7.app), which no reachable
// registry serves. It is the support-v4 FragmentActivity, which gives the code its
// getSupportFragmentManager(); the action bar is the platform theme's own.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Lacks the library's getSupportActionBar().
 */
public class AppCompatActivity extends FragmentActivity {
}
