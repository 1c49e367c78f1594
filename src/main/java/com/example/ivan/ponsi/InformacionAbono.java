/*
 * Shows the static informacion_abono layout; nothing is loaded, read or returned, so all content
 * comes from that layout.
 */
package com.example.ivan.ponsi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class InformacionAbono extends AppCompatActivity {
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.informacion_abono);
	 }
}
