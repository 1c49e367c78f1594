/*
 * Activity whose only behavior is setting the informacion_tar_abo layout as its content when
 * created.
 */
package com.example.ivan.ponsi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class InformacionTareaAbono extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informacion_tar_abo);
    }
}
