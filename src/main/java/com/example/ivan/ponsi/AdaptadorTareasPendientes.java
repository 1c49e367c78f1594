package com.example.ivan.ponsi;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

//Clase utilizada para mostrar las tareas pendientes en un ListView
//Se utiliza para mostrar una vista agil de las tareas pendientes que hay que realizar
//En esta misma vista tiene el nombre del cliente propietario de la parcela y el nombre de esta finca, su paraje y
//su nivel de prioridad
public class AdaptadorTareasPendientes extends CursorAdapter {
    /**
     * Reassigned on every bind; they only reflect the row bound most recently.
     */
    TextView titulo;
    TextView fecha;
    TextView nombre;
    TextView alias;
    TextView finca;
    TextView paraje;
    ImageView icono;
    RatingBar prioridad;
    /**
     * Declared but never looked up or filled in this adapter.
     */
    TextView prova;
    private LayoutInflater inflador;

    //Se declara el constructor de la clase
    public AdaptadorTareasPendientes(Context contexto, Cursor c) {
        // Auto-requery is off; a fresh cursor must be swapped in after changes.
        super(contexto, c, false);
    }

    @Override
    //Se sobreescribe el método newView para que realice el trabajo correspondiente y se cree la vista
    public View newView(Context contexto, Cursor c, ViewGroup padre) {
    inflador=(LayoutInflater)contexto.getSystemService(contexto.LAYOUT_INFLATER_SERVICE);
    View vista = inflador.inflate(R.layout.elemento_lista_tareas_pendientes, padre, false);
    return vista;
    }

    @Override
    public void bindView(View vista, Context contexto, Cursor c) {
        nombre=(TextView)vista.findViewById(R.id.nombre_l_t_p);
        alias=(TextView)vista.findViewById(R.id.alias_l_t_p);
        finca=(TextView)vista.findViewById(R.id.finca_l_t_p);
        paraje=(TextView)vista.findViewById(R.id.paraje_l_t_p);
        titulo=(TextView)vista.findViewById(R.id.titulo_list);
        fecha=(TextView)vista.findViewById(R.id.fecha_list);
        icono=(ImageView)vista.findViewById(R.id.icono_tarea_list);
        prioridad=(RatingBar)vista.findViewById(R.id.prioridad_list);
        // This reads column "tipo", so the cursor needs the pendiente type column, not tipo_t from
        // tareas.
        int tipo=c.getInt(c.getColumnIndex("tipo"));
        titulo.setText(c.getString(c.getColumnIndex("titulo")));
        // pendiente.fecha is REAL, yet it is read with getLong as epoch milliseconds, which drops
        // any fractional part.
        fecha.setText(DateFormat.getDateInstance().format(new Date(c.getLong(c.getColumnIndex("fecha")))));
        String nom=c.getString(c.getColumnIndex("nombre"));
        // A null surname or name would be shown as the text "null".
        String ape=c.getString(c.getColumnIndex("apellidos"));
        //Se muestra el nombre y apellidos del cliente juntos en el mismo TextView
        nombre.setText(nom+" "+ape);
        alias.setText(c.getString(c.getColumnIndex("alias")));
        finca.setText(c.getString(c.getColumnIndex("finca")));
        paraje.setText(c.getString(c.getColumnIndex("paraje")));
        // The RatingBar clamps values that fall outside its range of stars.
        prioridad.setRating(c.getFloat(c.getColumnIndex("prioridad")));

        //Dependiendo del tipo de tarea, se muestra una imagen referente a esta
        switch (tipo){
            // Here the cases 0 to 3 use a different icon order from AdaptadorTareas; other values
            // keep the recycled row's icon.
            case 0: icono.setImageResource(R.drawable.fito);break;
            case 1: icono.setImageResource(R.drawable.abonado);break;
            case 2: icono.setImageResource(R.drawable.goteo);break;
            case 3: icono.setImageResource(R.drawable.otros);break;
        }



    }
}
