/*
 * Edits one task and its list of fertiliser rows. The task row exists in the database even when
 * editing starts as new: new tasks load only the header, and cancelling deletes the task. Each row
 * is a view inflated from abono_solido inside layout, whose ida text holds the row's database id,
 * or is empty for rows not stored yet. Saving stores the header, deletes queued rows, then inserts
 * or updates each remaining row. onSaveInstanceState stores everything through guardar2, and
 * onRestoreInstanceState rebuilds the row list from the database.
 */
package com.example.ivan.ponsi;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditarTareaAbono extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    /**
     * Initially the launch extra; guardar2 and onRestoreInstanceState set it to false once the
     * rows are stored.
     */
    boolean nuevo;
    long id;
    /**
     * Scratch holder for the id parsed from a row's ida field, shared by esQuitar, guardar and
     * guardar2.
     */
    long idf;
    TextView nom, alias, paraje, finca, fecha , fecha_n, identificador;
    EditText titulo, observaciones, tiempo, coste, motivo, nom_comer, cantidad, dosis;
    Spinner s_dosis, s_tiempo;
    LinearLayout nuevoLayout;
    private Tarea tarea = new Tarea();
    private Abonado abonado = new Abonado();
    /**
     * Ids of stored rows removed from the screen; they are deleted only when the task is saved.
     */
    private ArrayList<Integer> borrar_abo = new ArrayList<Integer>();
    /**
     * Container of the row views; guardar and guardar2 treat each child as one row.
     */
    private ViewGroup layout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tarea_abono_sol);
        Bundle extras = getIntent().getExtras();
        id = extras.getLong("id", -1);
        nuevo = extras.getBoolean("nuevo", false);
        layout = (ViewGroup) findViewById(R.id.l_abono_sol);
        nom = (TextView) findViewById(R.id.nom_f_t);
        alias = (TextView) findViewById(R.id.alias_f_t);
        paraje = (TextView) findViewById(R.id.paraje_f_t);
        finca =(TextView) findViewById(R.id.finca_f_t);
        titulo = (EditText)findViewById(R.id.titulo_f_t);
        fecha = (TextView) findViewById(R.id.fecha_f_t);
        fecha_n = (TextView) findViewById(R.id.fecha_num);
        observaciones =(EditText)findViewById(R.id.observaciones_f_t);
        tiempo = (EditText)findViewById(R.id.tiempo_f_t);
        coste = (EditText)findViewById(R.id.coste_f_t);
        s_tiempo =(Spinner)findViewById(R.id.stiempo_f_t);
        // Existing tasks show header, details and rows; new tasks show only the header.
        if (!nuevo) {
            rellenarvista();
        }
        else{
            rellenarcabecera();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.edicion_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean actuado = true;
        switch (item.getItemId()) {
            case R.id.accion_guardar:
                guardar();
                break;
            case R.id.accion_cancelar:
                cancelar();
                break;
            default:
                actuado = super.onOptionsItemSelected(item);
                break;
        }
        return actuado;
    }

    /**
     * Adds an empty row whose ida is blank, so the next save inserts it.
     */
    public void esNuevo(View v) {
        nuevoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.abono_solido, null, false);
        layout.addView(nuevoLayout);
    }
    public void esQuitar (View v){
        if(!nuevo){
        // The button's parent is the row view, which holds that row's ida field.
        identificador = (TextView)((View) v.getParent()).findViewById(R.id.ida);
        idf= Integer.parseInt("0"+identificador.getText().toString());
        // Las filas aun no guardadas no tienen identificador
        if(idf!=0){
            borrar_abo.add((int)idf);
        }
        }
        // The row leaves the screen in every case, but a stored row is deleted only by a later
        // save.
        layout.removeView((View) v.getParent());
    }
    public void cancelar() {
        Bundle extras = getIntent().getExtras();
        // Reads the launch extra, not the field, so a task opened as new is deleted on cancel even
        // after guardar2 has stored it.
        boolean nuevo = extras.getBoolean("nuevo", false);
        if(nuevo){
            ConsultaBD.borrarTarea((int)id);
        }
        finish();
    }

    public void guardar() {
        tarea.setTitulo("" + titulo.getText().toString());
        // fecha_n holds milliseconds as text; e.g. "1700000000000" becomes "01700000000000" and
        // parses to about 1.7E12, and an empty field gives 0.
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setTiempo(Float.parseFloat("0" + tiempo.getText().toString()));
        tarea.setCoste(Float.parseFloat("0" + coste.getText().toString()));
        tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
        // Queued deletions run before the rows are written.
        for(Integer i:borrar_abo){
            ConsultaBD.borrarAbonado(i);
        }

        // The single abonado object is reused for every row, with each field set again before each
        // insert or update.
        int n = layout.getChildCount();
        for (int i=0;i<n;i++){
            View v = layout.getChildAt(i);

            motivo =(EditText) v.findViewById(R.id.motivo_abo);
            nom_comer =(EditText) v.findViewById(R.id.nombre_abo);
            cantidad = (EditText) v.findViewById(R.id.cantidad_abo);
            dosis = (EditText) v.findViewById(R.id.dosis_abo);
            s_dosis =(Spinner)v.findViewById(R.id.s_dosis_a);
            identificador = (TextView)v.findViewById(R.id.ida);
            abonado.setMotivo(""+motivo.getText().toString());
            abonado.setNombre(""+nom_comer.getText().toString());
            abonado.setCantidad(Double.parseDouble("0"+cantidad.getText().toString()));
            abonado.setDosis(Double.parseDouble("0" + dosis.getText().toString()));
            abonado.setsDosis(s_dosis.getSelectedItemPosition());
            // A blank or 0 ida means the row is not stored yet and gets inserted under task id.
            idf= Integer.parseInt("0"+identificador.getText().toString());
            if(idf==0){
                ConsultaBD.nuevoAbonado((int)id,abonado);
            }else{
                ConsultaBD.actualiarAbonado((int)idf,abonado);
            }
        }
        ConsultaBD.actualizarTarea((int)id, tarea);
        finish();
    }
    /**
     * The save path without finish(), used from onSaveInstanceState. Rows inserted here get their
     * new id in ida, so a later save updates them.
     */
    public void guardar2() {
        // Same steps as guardar, but the activity stays open.
        tarea.setTitulo("" + titulo.getText().toString());
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setTiempo(Float.parseFloat("0" + tiempo.getText().toString()));
        tarea.setCoste(Float.parseFloat("0" + coste.getText().toString()));
        tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
        for(Integer i:borrar_abo){
            ConsultaBD.borrarAbonado(i);
        }

        int n = layout.getChildCount();
        for (int i=0;i<n;i++){
            View v = layout.getChildAt(i);

            motivo =(EditText) v.findViewById(R.id.motivo_abo);
            nom_comer =(EditText) v.findViewById(R.id.nombre_abo);
            cantidad = (EditText) v.findViewById(R.id.cantidad_abo);
            dosis = (EditText) v.findViewById(R.id.dosis_abo);
            s_dosis =(Spinner)v.findViewById(R.id.s_dosis_a);
            identificador = (TextView)v.findViewById(R.id.ida);
            abonado.setMotivo(""+motivo.getText().toString());
            abonado.setNombre(""+nom_comer.getText().toString());
            abonado.setCantidad(Double.parseDouble("0"+cantidad.getText().toString()));
            abonado.setDosis(Double.parseDouble("0" + dosis.getText().toString()));
            abonado.setsDosis(s_dosis.getSelectedItemPosition());
            idf= Integer.parseInt("0"+identificador.getText().toString());
            if(idf==0){
                // The id returned by the insert is written into the row, so the next save updates
                // the row instead of inserting it again.
                identificador.setText(Integer.toString(ConsultaBD.nuevoAbonado((int)id,abonado)));
            }else{
                ConsultaBD.actualiarAbonado((int)idf,abonado);
            }
        }
        ConsultaBD.actualizarTarea((int)id, tarea);
        // The task and its rows are stored now, so a removed row must be queued for deletion.
        nuevo = false;
    }
    public void rellenarcabecera(){
        // Loads only the header (name, alias, site, farm); when the result is null the header
        // stays empty.
        tarea = ConsultaBD.TareaVacia((int) id);
        if(tarea!=null){
        nom.setText(tarea.getNombre());
        alias.setText(tarea.getAlia());
        paraje.setText(tarea.getParaje());
        finca.setText(tarea.getFinca());
        }
    }
    /**
     * Fills the header and details, then inflates one row per stored fertiliser entry.
     */
    public void rellenarvista(){
        tarea = ConsultaBD.Tarea((int) id);
        if(tarea!=null){
        nom.setText(tarea.getNombre());
        alias.setText(tarea.getAlia());
        paraje.setText(tarea.getParaje());
        finca.setText(tarea.getFinca());
        titulo.setText(tarea.getTitulo());
        // A date of 0 leaves both date fields blank.
        if(tarea.getFecha()!=0){
        fecha.setText(DateFormat.getDateInstance().format(new Date((long)tarea.getFecha())));
        fecha_n.setText(Float.toString(tarea.getFecha()));
        }
        observaciones.setText(tarea.getObservaciones());
        if (tarea.getTiempo() != 0.0) {
            tiempo.setText(Double.toString(tarea.getTiempo()));
        }
        if (tarea.getCoste() != 0.0) {
            coste.setText(Double.toString(tarea.getCoste()));
        }
        s_tiempo.setSelection(tarea.getsTiempo());
        }
        // The rows are loaded even when the task lookup returned null.
        Cursor cursor = ConsultaBD.listadoAbonado((int) id);
        Double valor;

        while (cursor.moveToNext()) {
            nuevoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.abono_solido, null, false);
            motivo =(EditText) nuevoLayout.findViewById(R.id.motivo_abo);
            nom_comer =(EditText) nuevoLayout.findViewById(R.id.nombre_abo);
            cantidad = (EditText) nuevoLayout.findViewById(R.id.cantidad_abo);
            dosis = (EditText) nuevoLayout.findViewById(R.id.dosis_abo);
            s_dosis =(Spinner)nuevoLayout.findViewById(R.id.s_dosis_a);
            identificador = (TextView)nuevoLayout.findViewById(R.id.ida);
            // The database id goes into ida so that saving updates this row.
            identificador.setText(Integer.toString(cursor.getInt(cursor.getColumnIndex("abonado_id"))));
            motivo.setText(cursor.getString(cursor.getColumnIndex("motivo")));
            nom_comer.setText(cursor.getString(cursor.getColumnIndex("nombre_a")));
            valor= cursor.getDouble(cursor.getColumnIndex("cantidad"));

            // Zero amounts are left blank, matching how blank fields are saved as 0.
            if ((valor) != 0.0) {
                cantidad.setText(Double.toString(valor));
            }
            valor= cursor.getDouble(cursor.getColumnIndex("dosis"));

            if ((valor) != 0.0) {
                dosis.setText(Double.toString(valor));
            }
            s_dosis.setSelection(cursor.getInt(cursor.getColumnIndex("dosis_s")));
            layout.addView(nuevoLayout);
        }
        cursor.close();
    }
    public void elegirFecha(View v)
    {
        // Stores the date views found under the clicked view in the fields that mostrarfecha
        // writes to.
        fecha = (TextView)v.findViewById(R.id.fecha_f_t);
        fecha_n = (TextView)v.findViewById(R.id.fecha_num);
        // The local nuevo shadows the field; it is the picker dialog, with this activity as its
        // date listener.
        DatePickerFragment nuevo = new DatePickerFragment();
        nuevo.setEscuchador(this);
        nuevo.show(this.getSupportFragmentManager(), "Elegir fecha");
    }
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // Calendar starts at the current time and only the date is replaced, so the stored millis
        // keep today's time of day; month is zero-based.
        Calendar calendario = Calendar.getInstance();
        calendario.set(year, month, day);
        long valor = calendario.getTimeInMillis();
        mostrarfecha(valor);
    }
    /**
     * fecha shows the localised date for the user, and fecha_n keeps the raw millis that the save
     * methods parse.
     */
    public void mostrarfecha(long num)
    {
        fecha.setText(DateFormat.getDateInstance().format(new Date(num)));
        fecha_n.setText(Long.toString(num));
    }
    @Override
    protected void onSaveInstanceState(Bundle guardarEstado)
    {
        super.onSaveInstanceState(guardarEstado);
        // Saving state writes the task and its rows to the database each time, so later restores
        // and saves see stored ids.
        guardar2();
        guardarEstado.putLong("identificador", id);
    }

    @Override
    protected void onRestoreInstanceState(Bundle recEstado)
    {
        super.onRestoreInstanceState(recEstado);
        // guardar2() stored the task and its rows when the state was saved. The rows built in
        // onCreate are cleared so that reloading shows each stored row once.
        nuevo = false;
        layout.removeAllViews();
        rellenarvista();
    }

    /**
     * Back asks first: "Guardar" saves and closes, and "Salir" goes through cancelar.
     */
    @Override
    public void onBackPressed()
    {
        new AlertDialog.Builder(this)
                .setTitle("Salir del editor")
                .setMessage("¿Esta seguro que quiere salir sin guardar? todos los cambios se perderan")
                .setPositiveButton("Guardar", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        guardar();
                    }
                })
                .setNegativeButton("Salir", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        cancelar();
                    }
                })
                .show();
    }
}
