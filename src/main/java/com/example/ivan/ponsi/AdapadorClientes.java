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

//La clase AdapadorClientes se utiliza para mostrar los clientes en un ListView
public class AdapadorClientes extends CursorAdapter {
    /**
     * Widgets are reassigned on every bindView call, so these fields only hold the row bound most
     * recently.
     */
    TextView nombre;
    TextView alias;
    ImageView foto;
    TextView localidad;
    TextView telefono;
    private LayoutInflater inflador;

    //Se declara el constructor
    public AdapadorClientes(Context contexto, Cursor c) {
        // The false flag turns off automatic requery; the caller must supply a fresh cursor when
        // the data changes.
        super(contexto, c, false);
    }

    @Override
    public View newView(Context contexto, Cursor c, ViewGroup padre) {
        // The inflater is fetched again for each new row; newView only runs when the list has no
        // recycled view to reuse.
        inflador=(LayoutInflater)contexto.getSystemService(contexto.LAYOUT_INFLATER_SERVICE);
        View vista = inflador.inflate(R.layout.elemento_lista_clientes, padre, false);
        return vista;
    }

    @Override
    public void bindView(View vista, Context contexto, Cursor c) {
        // Views are looked up again on every bind because recycled rows reach bindView with data
        // from another client.
        nombre=(TextView)vista.findViewById(R.id.nombre_list);
        alias=(TextView)vista.findViewById(R.id.alias_list);
        localidad=(TextView)vista.findViewById(R.id.localidad_list);
        telefono=(TextView)vista.findViewById(R.id.telefono_list);
        foto=(ImageView)vista.findViewById(R.id.foto_cliente_list);
        //Se muestra en la vista el nombre y apellidos del cliente, ya unidos
        String nom=c.getString(c.getColumnIndex("nombre"));
        // A null surname is concatenated as the text "null", and the same happens with a null
        // name.
        String ape=c.getString(c.getColumnIndex("apellidos"));
        nombre.setText(nom+" "+ape);
        alias.setText(c.getString(c.getColumnIndex("alias")));
        localidad.setText(c.getString(c.getColumnIndex("ciudad")));
        // getInt gives 0 for a NULL telefono, so a missing phone and the stored value 0 both show
        // as blank.
        int tele=c.getInt(c.getColumnIndex("telefono"));
        //Si no tiene telefono, no se muestra ningún 0, si no, se muestra el número correspondiente
        if(tele!=0){
            telefono.setText(Integer.toString(tele));
        }
        else{
            // The text is cleared explicitly so a recycled row never keeps the previous client's
            // number.
            telefono.setText("");
        }
        String fotos=c.getString(c.getColumnIndex("foto"));
        //Si no tiene de foto ninguna imagen valida, se muestra una por defecto
        if(URLUtil.isValidUrl(fotos)){
            // Only strings that URLUtil accepts as a URL reach setImageURI; null or anything else
            // falls through to the default picture.
            foto.setImageURI(Uri.parse(fotos));
        }
        else{
            foto.setImageResource(R.drawable.perfil);
        }

    }
}
