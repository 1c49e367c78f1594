package com.example.ivan.ponsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Lists clients; any return with request 125 rebuilds the list from the database.
 */
public class ElecPropietario extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public AdapadorClientes adaptador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_clientes);

        listaclientes();
    }

    public void listaclientes(){
        // This runs on every rebuild, before the listing query.
        ConsultaBD.inicializaBD(this);
        // Each call builds a new adapter over a fresh cursor, replacing the previous one.
        adaptador = new AdapadorClientes(this, ConsultaBD.listadoClientes());

        ListView listView = (ListView)findViewById(R.id.list_p);
        listView.setAdapter(adaptador);

        // This must follow setAdapter, because the height is summed from the adapter's rows.
        setListViewHeightBasedOnChildren(listView);

        listView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View vista, int posicion,
                            long id) {
        Intent i = new Intent(this, FichaCliente.class);
        // The id is the cursor row's _id, which CursorAdapter requires, and it is passed as a
        // long.
        i.putExtra("id", id);
        startActivityForResult(i, 125);
    }

    /**
     * The editor never inserts: the client row is created here and the editor fills it in, or
     * deletes it when cancelled.
     */
    public void nuevoCliente(View view){
        // The row already exists before the editor opens, so its id can be passed along.
        long id = ConsultaBD.nuevoCliente();
        Intent i = new Intent(this, EditarCliente.class);
        i.putExtra("nuevo", true);
        i.putExtra("id", id);
        startActivityForResult(i, 125);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so save, cancel and delete all reload the list.
        if( requestCode == 125)
            listaclientes();
    }

    /**
     * Gives a list inside a scrolling layout the height of all its rows and dividers, so that every
     * row shows. Before the first layout the list has no width yet, and the rows are measured
     * without one.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adaptador = listView.getAdapter();
        // With no adapter, the height is left as it was.
        if (adaptador == null)
            return;
        int ancho = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        View fila = null;
        for (int i = 0; i < adaptador.getCount(); i++) {
            // fila goes back in as convertView, so the adapter may reuse one view for every row.
            fila = adaptador.getView(i, fila, listView);
            fila.measure(ancho, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += fila.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers. Three rows of 100 px with 2 px dividers give 300 + 2 * 2 =
        // 304, and no rows give 0.
        params.height = total + listView.getDividerHeight() * Math.max(0, adaptador.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
