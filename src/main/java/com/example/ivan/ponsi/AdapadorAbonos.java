/*
 * Turns a cursor of fertilisers into list rows: newView only inflates an empty
 * elemento_lista_productos row, and bindView fills it from the cursor's current row by reading the
 * columns nombre_a, fabricante and imagen_p by name, so any cursor handed in must contain those
 * three columns.
 */
package com.example.ivan.ponsi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

//Se utiliza para mostrar los abonos en un ListView, con su nombre, su fabricante y su imagen propia
//o una por defecto
public class AdapadorAbonos extends CursorAdapter {
    /**
     * These view fields are overwritten on every bindView call and belong to whichever row was
     * bound last.
     */
    TextView nombre;
    ImageView foto;
    TextView fabricante;
    private LayoutInflater inflador;

    public AdapadorAbonos(Context contexto, Cursor c) {
        // Passing false turns off auto-requery, so new data appears only when a fresh cursor is
        // supplied.
        super(contexto, c, false);
    }

    @Override
    public View newView(Context contexto, Cursor c, ViewGroup padre) {
        inflador=(LayoutInflater)contexto.getSystemService(contexto.LAYOUT_INFLATER_SERVICE);
        View vista = inflador.inflate(R.layout.elemento_lista_productos, padre, false);
        return vista;
    }

    @Override
    public void bindView(View vista, Context contexto, Cursor c) {
        nombre=(TextView)vista.findViewById(R.id.nombre_l_p_f);
        fabricante=(TextView)vista.findViewById(R.id.tipo_l_p_f);
        foto=(ImageView)vista.findViewById(R.id.foto_cliente_list);
        nombre.setText(c.getString(c.getColumnIndex("nombre_a")));
        fabricante.setText(c.getString(c.getColumnIndex("fabricante")));
        String fotos=c.getString(c.getColumnIndex("imagen_p"));
        // A null photo, or any string that is not a valid URL, shows the otros_fito drawable
        // instead.
        if(URLUtil.isValidUrl(fotos)){
            foto.setImageURI(Uri.parse(fotos));
        }
        else{
            foto.setImageResource(R.drawable.otros_fito);
        }
    }
}
