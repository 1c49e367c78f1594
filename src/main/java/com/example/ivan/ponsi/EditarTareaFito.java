/*
 * Edits a task that holds treatment rows. onCreate reads the task id and the "nuevo" flag from the
 * intent extras. A new task gets only its header filled; an existing one gets the whole form and
 * one row per record from ConsultaBD.listadoFito. Rows are added and removed inside the layout
 * container, and removing a stored row queues its id in borrar_fito. guardar and guardar2 delete
 * the queued rows, insert or update each remaining row and then update the task; guardar closes
 * the activity, while guardar2 runs from onSaveInstanceState and keeps it open.
 */
package com.example.ivan.ponsi;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class EditarTareaFito extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Task id from the extras, -1 when absent; it is cast to int for every ConsultaBD call.
     */
    long id;
    /**
     * Replaced by the loaded Tarea in rellenarcabecera or rellenarvista; the save methods write
     * the form values onto that object before ConsultaBD.actualizarTarea.
     */
    private Tarea tarea = new Tarea();
    /**
     * One Fitosanitario is reused for every row in the save loops; each row overwrites all its
     * fields before it is passed to ConsultaBD.
     */
    private Fitosanitario fito = new Fitosanitario();
    /**
     * Stored row ids removed from the screen; they are deleted from the database only at the next
     * guardar or guardar2.
     */
    private ArrayList<Integer>borrar_fito = new ArrayList<>();
    /**
     * Container whose direct children are the treatment rows; the save loops read each child as
     * one row.
     */
    private ViewGroup layout;
    TextView nom, alias, paraje, finca, identificador,fecha,fecha_n;
    /**
     * Stored id of a row, read from its hidden idf TextView; 0 means the row has no record yet.
     */
    long idf;
    EditText titulo, observaciones, tiempo, coste,motivo,nom_comer,materia,ps,cantidad,dosis,caldo;
    Spinner s_tiempo,tipo,s_cantidad,s_dosis;
    /**
     * True for a task created just before this editor opened; it picks a header-only fill and
     * controls whether esQuitar queues ids.
     */
    boolean nuevo;
    LinearLayout nuevoLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tarea_fito);

        Bundle extras = getIntent().getExtras();
        id = extras.getLong("id", -1);
        nuevo = extras.getBoolean("nuevo", false);

        layout = (ViewGroup) findViewById(R.id.l_fitosanitario);
        nom= (TextView) findViewById(R.id.nom_f_t);
        alias= (TextView) findViewById(R.id.alias_f_t);
        paraje= (TextView) findViewById(R.id.paraje_f_t);
        finca = (TextView) findViewById(R.id.finca_f_t);
        titulo= (EditText) findViewById(R.id.titulo_f_t);
        fecha= (TextView) findViewById(R.id.fecha_f_t);
        fecha_n = (TextView) findViewById(R.id.fecha_num);
        observaciones = (EditText) findViewById(R.id.observaciones_f_t);
        tiempo= (EditText) findViewById(R.id.tiempo_f_t);
        coste= (EditText) findViewById(R.id.coste_f_t);
        s_tiempo= (Spinner) findViewById(R.id.stiempo_f_t);
        // A new task has no title, date or rows yet, so only the header from TareaVacia is shown.
        if (nuevo) {rellenarcabecera();}
        else rellenarvista();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Uses the edicion_cliente menu, which supplies the save and cancel items handled below.
        inflater.inflate(R.menu.edicion_cliente, menu);
        return true;
    }
    /**
     * Save and cancel report true as handled; any other item goes to the superclass.
     */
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

    /**
     * Appends an empty row; its idf text is blank, so the next save inserts it as a new record.
     */
    public void esNuevo(View view) {
        nuevoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tratamiento_fitosanitario, null, false);
        layout.addView(nuevoLayout);
    }
    public void esQuitar(View view){
        // In a new task no row has a stored id yet, so nothing needs deleting; in an existing task
        // a freshly added row has an empty idf, which parses as 0 and deletes nothing.
        if(!nuevo){
        // The clicked button's parent is the row, so the row's own idf view is looked up there.
        identificador = (TextView)((View)view.getParent()).findViewById(R.id.idf);
        // The "0" prefix lets a blank id parse: "" becomes "0" and gives 0, while "12" becomes
        // "012" and gives 12.
        idf= Integer.parseInt("0" + identificador.getText().toString());
        borrar_fito.add((int)idf);}
        layout.removeView((View)view.getParent());
    }
    /**
     * Reads nuevo from the intent, not the field, so a task created for this editor is deleted on
     * cancel even after guardar2 has stored it.
     */
    public void cancelar(){
        Bundle extras = getIntent().getExtras();
        boolean nuevo = extras.getBoolean("nuevo", false);
        if (nuevo){
            ConsultaBD.borrarTarea((int)id);
        }
        finish();
    }
    public void guardar(){
        tarea.setTitulo("" + titulo.getText().toString());
        // The date is kept as millisecond text in fecha_n; an empty field parses as "0" and gives
        // 0, which rellenarvista treats as no date.
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setTiempo(Float.parseFloat("0" + tiempo.getText().toString()));
        tarea.setCoste(Float.parseFloat("0" + coste.getText().toString()));
        tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
        // Queued deletions run before the row loop; rows still on screen are written afterwards.
        for(Integer i : borrar_fito){
            ConsultaBD.borrarFito(i);
        }
        // Each child is read with the same view ids that rellenarvista and esNuevo inflate from
        // tratamiento_fitosanitario.
        int count = layout.getChildCount();
        for(int i = 0; i < count; i++) {
            final View layouts= layout.getChildAt(i);
            motivo= (EditText) layouts.findViewById(R.id.motivo_t_f);
            nom_comer= (EditText) layouts.findViewById(R.id.nombre_pro);
            materia= (EditText) layouts.findViewById(R.id.materia_t_f);
            ps= (EditText) layouts.findViewById(R.id.ps_t_f);
            cantidad= (EditText) layouts.findViewById(R.id.cantidad_t_f);
            caldo= (EditText) layouts.findViewById(R.id.caldo_t_f);
            dosis= (EditText) layouts.findViewById(R.id.dosis_t_f);
            tipo= (Spinner) layouts.findViewById(R.id.s_tratamiento);
            s_cantidad= (Spinner) layouts.findViewById(R.id.s_cantidad);
            s_dosis= (Spinner) layouts.findViewById(R.id.s_dosis);
            identificador= (TextView) layouts.findViewById(R.id.idf);

            fito.setMotivo("" + motivo.getText().toString());
            fito.setNombre("" + nom_comer.getText().toString());
            fito.setMateria("" + materia.getText().toString());
            fito.setPs(Integer.parseInt("0" + ps.getText().toString()));
            fito.setCantidad(Double.parseDouble("0" + cantidad.getText().toString()));
            fito.setCaldo(Double.parseDouble("0" + caldo.getText().toString()));
            fito.setDosis(Double.parseDouble("0" + dosis.getText().toString()));
            fito.setTipo(tipo.getSelectedItemPosition());
            fito.setsCantidad(s_cantidad.getSelectedItemPosition());
            fito.setsDosis(s_dosis.getSelectedItemPosition());
            // A blank or zero idf marks a row not yet stored, so it is inserted under the task;
            // any other id updates that record.
            idf = Integer.parseInt("0" + identificador.getText().toString());
            if(idf == 0){
                ConsultaBD.nuevoFitosanitario((int)id, fito);
            }else{
                ConsultaBD.actualiarFitosanitario((int)idf, fito);
            }
        }
        // The task is updated after its rows, then the activity closes.
        ConsultaBD.actualizarTarea((int)id,tarea);
        finish();
    }
    // Guarda los cambios sin cerrar la actividad
    public void guardar2(){
        // Same writes as guardar, except that new rows get their database id written back.
        tarea.setTitulo("" + titulo.getText().toString());
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setTiempo(Float.parseFloat("0" + tiempo.getText().toString()));
        tarea.setCoste(Float.parseFloat("0" + coste.getText().toString()));
        tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
        for(Integer i : borrar_fito){
            ConsultaBD.borrarFito(i);
        }
        int count = layout.getChildCount();
        for(int i = 0; i < count; i++) {
            final View layouts= layout.getChildAt(i);
            motivo= (EditText) layouts.findViewById(R.id.motivo_t_f);
            nom_comer= (EditText) layouts.findViewById(R.id.nombre_pro);
            materia= (EditText) layouts.findViewById(R.id.materia_t_f);
            ps= (EditText) layouts.findViewById(R.id.ps_t_f);
            cantidad= (EditText) layouts.findViewById(R.id.cantidad_t_f);
            caldo= (EditText) layouts.findViewById(R.id.caldo_t_f);
            dosis= (EditText) layouts.findViewById(R.id.dosis_t_f);
            tipo= (Spinner) layouts.findViewById(R.id.s_tratamiento);
            s_cantidad= (Spinner) layouts.findViewById(R.id.s_cantidad);
            s_dosis= (Spinner) layouts.findViewById(R.id.s_dosis);
            identificador= (TextView) layouts.findViewById(R.id.idf);

            fito.setMotivo("" + motivo.getText().toString());
            fito.setNombre("" + nom_comer.getText().toString());
            fito.setMateria("" + materia.getText().toString());
            fito.setPs(Integer.parseInt("0" + ps.getText().toString()));
            fito.setCantidad(Double.parseDouble("0" + cantidad.getText().toString()));
            fito.setCaldo(Double.parseDouble("0" + caldo.getText().toString()));
            fito.setDosis(Double.parseDouble("0" + dosis.getText().toString()));
            fito.setTipo(tipo.getSelectedItemPosition());
            fito.setsCantidad(s_cantidad.getSelectedItemPosition());
            fito.setsDosis(s_dosis.getSelectedItemPosition());
            idf = Integer.parseInt("0" + identificador.getText().toString());
            if(idf == 0){
                // Writing the returned id into idf makes the next save update this row instead of
                // inserting it again.
                identificador.setText(Integer.toString(ConsultaBD.nuevoFitosanitario((int)id, fito)));
            }else{
                ConsultaBD.actualiarFitosanitario((int)idf, fito);
            }
        }
        ConsultaBD.actualizarTarea((int)id,tarea);
        // The task and its rows are stored now, so a removed row must be queued for deletion.
        nuevo = false;
    }

    public void rellenarcabecera(){
        // TareaVacia supplies only the header fields; a null result leaves the labels as they are.
        tarea = ConsultaBD.TareaVacia((int) id);

        if (tarea != null) {
            nom.setText(tarea.getNombre());
            alias.setText(tarea.getAlia());
            paraje.setText(tarea.getParaje());
            finca.setText(tarea.getFinca());
        }
    }
    public void rellenarvista(){
        // Loads the stored task, fills every form field, then rebuilds one row per stored
        // treatment.
        tarea=ConsultaBD.Tarea((int)id);
        if (tarea != null) {
            nom.setText(tarea.getNombre());
            alias.setText(tarea.getAlia());
            paraje.setText(tarea.getParaje());
            finca.setText(tarea.getFinca());
            titulo.setText(tarea.getTitulo());
            // A date of 0 means unset. Float.toString can give text such as "1.5E12"; a later save
            // parses "01.5E12" back to the same value.
            if(tarea.getFecha() != 0) {
                fecha.setText("" + DateFormat.getDateInstance().format(new Date((long) tarea.getFecha())));
                fecha_n.setText(Float.toString(tarea.getFecha()));
            }
            observaciones.setText(tarea.getObservaciones());
            // Zero time or cost leaves the field empty instead of showing "0.0".
            if(tarea.getTiempo()!=0){tiempo.setText(Double.toString(tarea.getTiempo()));}
            if(tarea.getCoste()!=0){coste.setText(Double.toString(tarea.getCoste()));}
            s_tiempo.setSelection(tarea.getsTiempo());

        }

        Cursor c = ConsultaBD.listadoFito((int)id);
        while(c.moveToNext()){
            // Each record gets a fresh row, filled from the cursor columns and then added to the
            // container.
            nuevoLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.tratamiento_fitosanitario,null,false);

            motivo= (EditText) nuevoLayout.findViewById(R.id.motivo_t_f);
            nom_comer= (EditText) nuevoLayout.findViewById(R.id.nombre_pro);
            materia= (EditText) nuevoLayout.findViewById(R.id.materia_t_f);
            ps= (EditText) nuevoLayout.findViewById(R.id.ps_t_f);
            cantidad= (EditText) nuevoLayout.findViewById(R.id.cantidad_t_f);
            caldo= (EditText) nuevoLayout.findViewById(R.id.caldo_t_f);
            dosis= (EditText) nuevoLayout.findViewById(R.id.dosis_t_f);
            tipo= (Spinner) nuevoLayout.findViewById(R.id.s_tratamiento);
            s_cantidad= (Spinner) nuevoLayout.findViewById(R.id.s_cantidad);
            s_dosis= (Spinner) nuevoLayout.findViewById(R.id.s_dosis);
            identificador= (TextView) nuevoLayout.findViewById(R.id.idf);
            // The stored fito_id goes into the hidden idf view, so a save updates this record and
            // esQuitar can queue it.
            identificador.setText(Integer.toString(c.getInt(c.getColumnIndex("fito_id"))));
            tipo.setSelection(c.getInt(c.getColumnIndex("tipo_fit")));
            motivo.setText(c.getString(c.getColumnIndex("motivo")));
            nom_comer.setText(c.getString(c.getColumnIndex("nombre_p")));
            materia.setText(c.getString(c.getColumnIndex("mat_act")));
            ps.setText(c.getString(c.getColumnIndex("ps")));
            Double valor= c.getDouble(c.getColumnIndex("cantidad"));
            // As with the header, zero amounts leave their fields empty.
            if(valor !=0) {
                cantidad.setText(Double.toString(valor));
            }
            valor= c.getDouble(c.getColumnIndex("l_caldo"));
            if(valor !=0) {
                caldo.setText(Double.toString(valor));
            }
            valor= c.getDouble(c.getColumnIndex("dosis"));
            if(valor !=0) {
                dosis.setText(Double.toString(valor));
            }
            s_cantidad.setSelection(c.getInt(c.getColumnIndex("tipo_cant")));
            s_dosis.setSelection(c.getInt(c.getColumnIndex("tipo_dosis")));

            layout.addView(nuevoLayout);
        }
        // The cursor is closed after the last row is built.
        c.close();
    }


    /**
     * Looks up the two date views relative to the clicked view and registers this activity as the
     * listener, so the chosen date arrives in onDateSet.
     */
    public void elegirFecha(View view) {
        fecha = (TextView)view.findViewById(R.id.fecha_f_t);
        fecha_n = (TextView)view.findViewById(R.id.fecha_num);
        DialogFragment newFragment = new DatePickerFragment();
        ((DatePickerFragment)newFragment).setEscuchador((DatePickerDialog.OnDateSetListener) this);
        newFragment.show(getSupportFragmentManager(), "Elegir fecha");
    }
    /**
     * Calendar.getInstance starts at the current moment and set changes only the date, so the
     * current time of day is kept; the month is zero-based as DatePicker gives it.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendario = Calendar.getInstance();
        calendario.set(year, month, day);
        long valor = calendario.getTimeInMillis();
        mostrarfecha(valor);
    }
    /**
     * Shows the formatted date and keeps the raw milliseconds in fecha_n, the field the save
     * methods parse.
     */
    public void mostrarfecha(long num) {
        fecha.setText("" + DateFormat.getDateInstance().format(new Date(num)));
        fecha_n.setText(Long.toString(num));
    }

    /**
     * State is kept by writing to the database through guardar2; only the task id goes into the
     * bundle.
     */
    protected void onSaveInstanceState(Bundle guardarEstado){
        super.onSaveInstanceState(guardarEstado);
        guardar2();
        guardarEstado.putLong("identificador", id);
    }
    protected void onRestoreInstanceState(Bundle recEstado) {
        super.onRestoreInstanceState(recEstado);
        // guardar2() stored the task and its rows when the state was saved. The rows built in
        // onCreate are cleared so that reloading shows each stored treatment once.
        nuevo = false;
        layout.removeAllViews();
        rellenarvista();
    }
    /**
     * Guardar saves and closes, and Salir runs cancelar, which deletes a task that was created for
     * this editor.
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
