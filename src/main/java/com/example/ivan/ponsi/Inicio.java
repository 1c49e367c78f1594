/*
 * Start screen that shows the inicio layout and routes the user onward by starting other
 * activities. The options menu's informacion item opens InformacionInicio. The public methods that
 * take a View ignore that view and each start one activity. No state is kept between calls.
 */
package com.example.ivan.ponsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class Inicio extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inicio, menu);
        // Returning true tells Android to show the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean llamada;
        if (item.getItemId() == R.id.informacion) {
            Intent i = new Intent(this, InformacionInicio.class);
            startActivity(i);
            llamada = true;
        } else {
            // Any item other than informacion goes to the superclass, and its result is returned
            // unchanged.
            llamada = super.onOptionsItemSelected(item);
        }
        return llamada;
    }

    /**
     * Each method with this View parameter has the signature Android needs for a layout onClick
     * handler.
     */
    public void esPropietario(View view) {
        Intent i = new Intent(this, ElecPropietario.class);
        startActivity(i);
    }

    public void esTareaPendiente(View view) {
        Intent i = new Intent(this, ElecTareaPen.class);
        startActivity(i);
    }
    public void esProFito(View view) {
        Intent i = new Intent(this, ElecProducto.class);
        startActivity(i);
    }
    public void esAbono(View view) {
        Intent i = new Intent(this, ElecAbono.class);
        startActivity(i);
    }
    /**
     * Search gives no result of its own and only opens the EnConstruccion screen.
     */
    public void esBuscar(View view) {
        enConstruccion();
    }

    /**
     * This method takes no View, so a layout onClick attribute cannot call it directly. It can
     * only be called from code, as esBuscar does.
     */
    public void enConstruccion() {
        Intent i = new Intent(this, EnConstruccion.class);
        startActivity(i);
    }
   }
