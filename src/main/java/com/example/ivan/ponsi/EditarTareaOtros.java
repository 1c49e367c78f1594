/*
 * Edits a task whose extra data is a single "realizado" text stored as an "otros" record under the
 * task id. onCreate reads the id and the "nuevo" flag from the intent, then fills either only the
 * header or the whole form, including the first "otros" record. guardar and guardar2 insert that
 * record when nuevo is set and otherwise update it, then update the task; guardar also closes the
 * activity. onSaveInstanceState calls guardar2, so the database holds the state between
 * recreations.
 */
package com.example.ivan.ponsi;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditarTareaOtros extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    long id;
    private Tarea tarea = new Tarea();
    /**
     * identificador is filled with the stored otros_id, but saves address the "otros" record by
     * task id.
     */
    TextView nom, alias, paraje, finca, identificador, fecha, fecha_n;
    long idf;
    /**
     * realizado holds the text saved as the "otros" record.
     */
    EditText titulo, observaciones, tiempo, coste, realizado;
    Spinner s_tiempo;
    /**
     * True when the task was created for this editor; it decides the header-only fill and whether
     * a save inserts or updates.
     */
    boolean nuevo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tarea_otros);

        Bundle extras = getIntent().getExtras();
        id = extras.getLong("id", -1);
        nuevo = extras.getBoolean("nuevo", false);

        nom = (TextView) findViewById(R.id.nom_f_t);
        alias = (TextView) findViewById(R.id.alias_f_t);
        paraje = (TextView) findViewById(R.id.paraje_f_t);
        finca = (TextView) findViewById(R.id.finca_f_t);
        titulo = (EditText) findViewById(R.id.titulo_f_t);
        fecha = (TextView) findViewById(R.id.fecha_f_t);
        fecha_n = (TextView) findViewById(R.id.fecha_num);
        observaciones = (EditText) findViewById(R.id.observaciones_f_t);
        tiempo = (EditText) findViewById(R.id.tiempo_f_t);
        coste = (EditText) findViewById(R.id.coste_f_t);
        s_tiempo = (Spinner) findViewById(R.id.stiempo_f_t);
        realizado = (EditText) findViewById(R.id.tarea_realizada_f_t);
        // An existing task is fully loaded; a new one only shows its header.
        if (!nuevo) {rellenarvista();}
        else rellenarcabecera();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.edicion_cliente, menu);
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado;
        switch (item.getItemId()) {
            case R.id.accion_guardar:
                guardar();
                resultado=true;
                break;
            case R.id.accion_cancelar:
                cancelar();
                resultado=true;
                break;

            default:
                resultado=super.onOptionsItemSelected(item);
                break;
        }
        return resultado;
    }
    public void cancelar(){
        Bundle extras = getIntent().getExtras();
        // Reads nuevo from the intent, not the field, so a task created for this editor is deleted
        // even after guardar2 has stored it.
        boolean nuevo = extras.getBoolean("nuevo", false);
        if (nuevo){
            ConsultaBD.borrarTarea((int)id);
        }
        finish();
    }

    // Guarda los cambios sin cerrar la actividad
    public void guardar2(){
        // An empty date, time or cost text parses as "0" and is saved as 0.
        tarea.setTitulo("" + titulo.getText().toString());
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setTiempo(Float.parseFloat("0" + tiempo.getText().toString()));
        tarea.setCoste(Float.parseFloat("0" + coste.getText().toString()));
        tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
        String realizada = realizado.getText().toString();
        // A new task has no "otros" record yet, so one is inserted, once; otherwise the existing
        // one is updated by task id.
        if(nuevo){
            ConsultaBD.nuevoOtros((int)id, realizada);
            nuevo = false;
        }else{
            ConsultaBD.actualizarOtros((int)id,realizada);
        }
        ConsultaBD.actualizarTarea((int)id,tarea);
    }
    public void guardar(){
        tarea.setTitulo("" + titulo.getText().toString());
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setTiempo(Float.parseFloat("0" + tiempo.getText().toString()));
        tarea.setCoste(Float.parseFloat("0" + coste.getText().toString()));
        tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
        String realizada = realizado.getText().toString();

        // No reset of nuevo is needed here, because finish follows.
        if(nuevo){
            ConsultaBD.nuevoOtros((int)id, realizada);
        }else{
            ConsultaBD.actualizarOtros((int)id,realizada);
        }
        ConsultaBD.actualizarTarea((int)id,tarea);
        finish();
    }
    public void rellenarcabecera(){
        // Only the header fields come from TareaVacia; a null result leaves the labels unchanged.
        tarea = ConsultaBD.TareaVacia((int) id);

        if (tarea != null) {
            nom.setText(tarea.getNombre());
            alias.setText(tarea.getAlia());
            paraje.setText(tarea.getParaje());
            finca.setText(tarea.getFinca());
        }
    }
    public void rellenarvista(){
        tarea = ConsultaBD.Tarea((int) id);

        if (tarea != null) {
            nom.setText(tarea.getNombre());
            alias.setText(tarea.getAlia());
            paraje.setText(tarea.getParaje());
            finca.setText(tarea.getFinca());
            titulo.setText(tarea.getTitulo());
            // A date of 0 means unset; zero time and cost below also leave their fields empty.
            if(tarea.getFecha() != 0) {
                fecha.setText("" + DateFormat.getDateInstance().format(new Date((long) tarea.getFecha())));
                fecha_n.setText(Float.toString(tarea.getFecha()));
            }
            observaciones.setText(tarea.getObservaciones());
            if(tarea.getTiempo()!=0){tiempo.setText(Double.toString(tarea.getTiempo()));}
            if(tarea.getCoste()!=0){coste.setText(Double.toString(tarea.getCoste()));}
            s_tiempo.setSelection(tarea.getsTiempo());
        }

        // Only the first record is read; an empty cursor leaves realizado blank.
        Cursor c = ConsultaBD.listadoOtros((int) id);
        if (c.moveToNext()) {
            identificador = (TextView)findViewById(R.id.ido);


            identificador.setText(Integer.toString(c.getInt(c.getColumnIndex("otros_id"))));
            realizado.setText(c.getString(c.getColumnIndex("realizado")));
        }
        c.close();
    }


    /**
     * Looks up the date views relative to the clicked view and registers this activity to receive
     * the chosen date.
     */
    public void elegirFecha(View view) {
        fecha = (TextView)view.findViewById(R.id.fecha_f_t);
        fecha_n = (TextView)view.findViewById(R.id.fecha_num);
        DialogFragment newFragment = new DatePickerFragment();
        ((DatePickerFragment)newFragment).setEscuchador((DatePickerDialog.OnDateSetListener) this);
        newFragment.show(getSupportFragmentManager(), "Elegir fecha");
    }
    /**
     * The current time of day is kept and only the date changes; the month is zero-based.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendario = Calendar.getInstance();
        calendario.set(year, month, day);
        long valor = calendario.getTimeInMillis();
        mostrarfecha(valor);
    }
    /**
     * The formatted date is for display; fecha_n keeps the milliseconds that the save methods
     * parse.
     */
    public void mostrarfecha(long num) {
        fecha.setText("" + DateFormat.getDateInstance().format(new Date(num)));
        fecha_n.setText(Long.toString(num));
    }

    /**
     * The form is written to the database through guardar2; the bundle keeps only the task id.
     */
    protected void onSaveInstanceState(Bundle guardarEstado){
        super.onSaveInstanceState(guardarEstado);
        guardar2();
        guardarEstado.putLong("identificador", id);
    }
    protected void onRestoreInstanceState(Bundle recEstado) {
        super.onRestoreInstanceState(recEstado);
        // guardar2() stored the "otros" record when the state was saved.
        nuevo = false;
        rellenarvista();
    }
    /**
     * Guardar saves and closes, and Salir cancels, which deletes a task created for this editor.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle("Salir del editor").setMessage("¿Esta seguro que quiere salir sin guardar? todos los cambios se perderan")
                .setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        guardar();
                    }
                }).setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                cancelar();
            }
        }).show();
    }
}
