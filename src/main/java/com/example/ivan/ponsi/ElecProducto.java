/*
 * Shows the product list from ConsultaBD. Tapping a row opens FichaProducto with its id, and the
 * new-product handler opens EditarProducto with "nuevo" set. Both use request code 125, and any
 * result with that code reloads the list, so edits made in those screens appear on return.
 */
package com.example.ivan.ponsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

public class ElecProducto extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public AdapadorProductos adaptador;
    private Button nuevo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_productos);


        listaclientes();
    }

    /**
     * Runs on creation and after each return: it initialises the database helper, replaces the
     * adapter with a fresh product listing and sizes the list view from its rows.
     */
    public void listaclientes(){
        ConsultaBD.inicializaBD(this);
        adaptador = new AdapadorProductos(this, ConsultaBD.listadoProductos());

        ListView listView = (ListView)findViewById(R.id.list_p);
        listView.setAdapter(adaptador);

        ElecPropietario.setListViewHeightBasedOnChildren(listView);

        listView.setOnItemClickListener(this);

    }

    public void onItemClick(AdapterView<?> parent, View vista, int posicion,
                            long id) {
        Intent i = new Intent(this, FichaProducto.class);
        // Passes the adapter's row id under "id", the key FichaProducto reads.
        i.putExtra("id", id);
        startActivityForResult(i, 125);
    }


    public void nuevoProducto(View view){
        Intent i = new Intent(this, EditarProducto.class);
        i.putExtra("nuevo", true);
        startActivityForResult(i, 125);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( requestCode == 125)
            listaclientes();
    }
}
