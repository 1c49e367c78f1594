/*
 * Lists pending tasks from ConsultaBD. A tap opens FichaTareaPendiente for that row and, because
 * request code 125 is used, reloads the list when that screen returns. The new-task handler
 * creates nothing: it starts the EnConstruccion screen without asking for a result, so no reload
 * follows.
 */
package com.example.ivan.ponsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

public class ElecTareaPen extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public AdaptadorTareasPendientes adaptador;
    private Button nuevo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_tareas_pendientes);


        listaclientes();
    }


    /**
     * Loads pending tasks into list_t_p: it initialises the database helper, sets a fresh adapter
     * and sizes the list view from its rows.
     */
    public void listaclientes(){
        ConsultaBD.inicializaBD(this);
        adaptador = new AdaptadorTareasPendientes(this, ConsultaBD.listadoTareasPendientes());

        ListView listView = (ListView)findViewById(R.id.list_t_p);
        listView.setAdapter(adaptador);

        ElecPropietario.setListViewHeightBasedOnChildren(listView);

        listView.setOnItemClickListener(this);

    }

    public void onItemClick(AdapterView<?> parent, View vista, int posicion,
                            long id) {
        Intent i = new Intent(this, FichaTareaPendiente.class);
        i.putExtra("id", id);
        startActivityForResult(i, 125);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( requestCode == 125)
            listaclientes();
    }

    /**
     * Click handler for the new-task button; it only shows the EnConstruccion screen.
     */
    public void nuevoPendiente(View view){


        enConstruccion();
    }

    public void enConstruccion(){
        Intent i = new Intent(this, EnConstruccion.class);
        startActivity(i);

    }









}
