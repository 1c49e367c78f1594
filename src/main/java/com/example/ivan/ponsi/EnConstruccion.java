/*
 * Shows the static en_construccion layout and does nothing else.
 */
package com.example.ivan.ponsi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class EnConstruccion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en_construccion);

    }
}
