// Stand-in for the support library's AlertDialog (android.support.v7.app), which no reachable
// registry serves. The code only uses its Builder, which hands on to the platform's builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * create() gives platform dialogs, unlike the library's.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
