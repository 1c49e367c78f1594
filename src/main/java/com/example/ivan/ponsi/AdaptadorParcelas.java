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

//Se utiliza para mostrar las parcelas en un ListView
public class AdaptadorParcelas extends CursorAdapter {
    /**
     * Reassigned on every bind, so these fields only reflect the row bound most recently.
     */
    TextView paraje;
    TextView finca;
    TextView localidad;
    ImageView foto;
    private LayoutInflater inflador;

    //Se declara el constructor
    public AdaptadorParcelas(Context contexto, Cursor c) {
        // Auto-requery is off, so a new cursor has to be supplied after the table changes.
        super(contexto, c, false);
    }

    @Override
    //Se sobreescribe el método newView para que realice el trabajo correspondiente y se cree la vista
    public View newView(Context contexto, Cursor c, ViewGroup padre) {
        inflador=(LayoutInflater)contexto.getSystemService(contexto.LAYOUT_INFLATER_SERVICE);
        View vista = inflador.inflate(R.layout.elemento_lista_parcelas, padre, false);
        return vista;
    }

    @Override
    public void bindView(View vista, Context contexto, Cursor c) {
        paraje=(TextView)vista.findViewById(R.id.paraje_list);
        finca=(TextView)vista.findViewById(R.id.finca_list);
        localidad=(TextView)vista.findViewById(R.id.ciudad_list);
        foto=(ImageView)vista.findViewById(R.id.foto_parcela_list);
        paraje.setText(c.getString(c.getColumnIndex("paraje")));
        finca.setText(c.getString(c.getColumnIndex("finca")));
        localidad.setText(c.getString(c.getColumnIndex("ciudad")));
        // The fotofinca column must be present in the cursor; getColumnIndex gives -1 otherwise
        // and the read fails.
        String fotos=c.getString(c.getColumnIndex("fotofinca"));
        //Si no tiene foto valida, se muestra una por defecto, sino, se muestra la correspondiente
        if(URLUtil.isValidUrl(fotos)){
            foto.setImageURI(Uri.parse(fotos));
        }
        else{
            // The explicit fallback also stops a recycled row from showing another plot's photo.
            foto.setImageResource(R.drawable.campo);
        }

    }
}
