/*
 * Lists fertilisers from ConsultaBD and opens either the detail screen for a tapped row or the
 * editor for a new one, both with request code 125. When either returns, onActivityResult rebuilds
 * the list from the database, so changes made there show up.
 */
package com.example.ivan.ponsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

public class ElecAbono extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public AdapadorAbonos adaptador;
    private Button nuevo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_abonos);


        listaAbonos();
    }


    /**
     * Runs on creation and after each return: it initialises the database helper, sets a fresh
     * adapter and sizes the list view from its rows using ElecPropietario's helper.
     */
    public void listaAbonos(){
        ConsultaBD.inicializaBD(this);
        adaptador = new AdapadorAbonos(this, ConsultaBD.listadoAbonos());

        ListView listView = (ListView)findViewById(R.id.list_p);
        listView.setAdapter(adaptador);

        ElecPropietario.setListViewHeightBasedOnChildren(listView);

        listView.setOnItemClickListener(this);

    }

    public void onItemClick(AdapterView<?> parent, View vista, int posicion,
                            long id) {
        Intent i = new Intent(this, FichaAbono.class);
        // The adapter's row id is passed under "id", the key FichaAbono reads.
        i.putExtra("id", id);
        startActivityForResult(i, 125);
    }


    public void nuevoAbono(View view){
        Intent i = new Intent(this, EditarAbono.class);
        i.putExtra("nuevo", true);
        startActivityForResult(i, 125);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( requestCode == 125)
            listaAbonos();
    }
}
