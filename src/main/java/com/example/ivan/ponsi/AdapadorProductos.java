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

//Se utiliza para mostrar los productos en un ListView
//Se muestran los datos de cada producto y una imagen referente a la categoria de este o la imagen propia
//que tenga guardada
public class AdapadorProductos extends CursorAdapter {
    /**
     * Reassigned on every bindView, so these fields only reflect the row bound most recently.
     */
    TextView nombre;
    ImageView foto;
    TextView tipo;
    private LayoutInflater inflador;

    //Se declara el constructor de la clase
    public AdapadorProductos(Context contexto, Cursor c) {
        // The false flag disables auto-requery, so the caller has to swap in a new cursor after
        // changes.
        super(contexto, c, false);
    }

    @Override
    //Se sobreescribe el método newView para que realice el trabajo correspondiente y se cree la vista
    public View newView(Context contexto, Cursor c, ViewGroup padre) {
        inflador=(LayoutInflater)contexto.getSystemService(contexto.LAYOUT_INFLATER_SERVICE);
        View vista = inflador.inflate(R.layout.elemento_lista_productos, padre, false);
        return vista;

    }

    @Override
    public void bindView(View vista, Context contexto, Cursor c) {
        nombre=(TextView)vista.findViewById(R.id.nombre_l_p_f);
        tipo=(TextView)vista.findViewById(R.id.tipo_l_p_f);
        // The image view id has the same name as the one in the client row layout and must exist
        // in elemento_lista_productos.
        foto=(ImageView)vista.findViewById(R.id.foto_cliente_list);
        String nom=c.getString(c.getColumnIndex("nombre_p"));
        //Se muestra el nombre correspondiente al producto
        nombre.setText(nom);
        int tipo_f=c.getInt(c.getColumnIndex("tipo_fit"));
        //Se muestra el texto correspondiente segun la categoria del producto
        //y la imagen tambien correspondiente
        switch(tipo_f){
            // Only categories 0 to 3 are handled; any other tipo_fit leaves the text and image of
            // a recycled row unchanged.
            case 0: tipo.setText("Insecticida");foto.setImageResource(R.drawable.insecticida);break;
            case 1: tipo.setText("Herbicida");foto.setImageResource(R.drawable.herbicida);break;
            case 2: tipo.setText("Fitorregulador");foto.setImageResource(R.drawable.fitoreguladores);break;
            case 3: tipo.setText("Otro");foto.setImageResource(R.drawable.otros_fito);break;

        }

        //Se comprueba que este producto tenga o no una imagen propia, si es el caso, se muestra, sino sirve lo anterior
        String fotos=c.getString(c.getColumnIndex("imagen_p"));
        // A valid image URL overrides the category icon; with no else branch, the icon set by the
        // switch stays.
        if(URLUtil.isValidUrl(fotos)){
            foto.setImageURI(Uri.parse(fotos));
        }


    }
}
