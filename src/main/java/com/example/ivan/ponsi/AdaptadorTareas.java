package com.example.ivan.ponsi;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

//Se utiliza para mostrar las tareas en un ListView
//Se muestra de cada tarea su tipo, su titulo, la fecha y el sitio (id de la finca)
public class AdaptadorTareas extends CursorAdapter {
    /**
     * Reassigned on every bind; they only reflect the row bound most recently.
     */
    TextView tipo;
    TextView titulo;
    TextView fecha;
    ImageView icono;
    TextView prova;
    private LayoutInflater inflador;

    //Se declara el constructor
    public AdaptadorTareas(Context contexto, Cursor c) {
        // Auto-requery is disabled; the owner must replace the cursor after data changes.
        super(contexto, c, false);
    }

    @Override
    //Se sobreescribe el método newView para que realice el trabajo correspondiente y se cree la vista
    public View newView(Context contexto, Cursor c, ViewGroup padre) {
    inflador=(LayoutInflater)contexto.getSystemService(contexto.LAYOUT_INFLATER_SERVICE);
    View vista = inflador.inflate(R.layout.elemento_lista_tareas, padre, false);
    return vista;
    }

    @Override
    public void bindView(View vista, Context contexto, Cursor c) {
        tipo=(TextView)vista.findViewById(R.id.tipotarea_list);
        titulo=(TextView)vista.findViewById(R.id.titulo_list);
        fecha=(TextView)vista.findViewById(R.id.fecha_list);
        icono=(ImageView)vista.findViewById(R.id.icono_tarea_list);
        prova=(TextView)vista.findViewById(R.id.prova);
        int tipoT=c.getInt(c.getColumnIndex("tipo_t"));
        titulo.setText(c.getString(c.getColumnIndex("titulo")));
        // fecha is read as epoch milliseconds and formatted in the device locale's default date
        // style.
        fecha.setText(DateFormat.getDateInstance().format(new Date(c.getLong(c.getColumnIndex("fecha")))));
        // Shows the raw sitio value (the plot id), not the plot name.
        prova.setText(c.getString(c.getColumnIndex("sitio")));
        //Dependiendo del tipo de tarea, se muestra el nombre y el icono correspondientes
        switch (tipoT){
            // These cases run 1 to 4 while the t_tareas rows store tipo_val 0 to 3; other values
            // leave a recycled row's text and icon as they were.
            case 1:tipo.setText("Tratamiento Fitosanitario");icono.setImageResource(R.drawable.fito);break;
            case 2:tipo.setText("Otros");icono.setImageResource(R.drawable.otros);break;
            case 3:tipo.setText("Abonado (Abono solido)");icono.setImageResource(R.drawable.abonado);break;
            case 4:tipo.setText("Riego por goteo");icono.setImageResource(R.drawable.goteo);break;
        }



    }
}
