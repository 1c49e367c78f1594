package com.example.ivan.ponsi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Static help screen of the start screen, showing only the informacion_inicio layout.
 */
public class InformacionInicio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the AppCompat window is set up before the layout is
        // attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informacion_inicio);
    }
}
