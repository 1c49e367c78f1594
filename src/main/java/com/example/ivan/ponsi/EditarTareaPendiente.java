/*
 * Edits one pending task whose row id arrives in the "idp" extra. When the "nuevo" extra is false
 * it fills every field from the stored task; when true it fills only the header with name, alias,
 * place and farm. The date is kept twice: a readable label in fecha, and the epoch milliseconds as
 * text in fecha_n, which saving parses back to a number. Saving, cancelling and the back-button
 * dialog all write or delete through ConsultaBD with the same id and then close.
 * onSaveInstanceState also writes the current fields to the database, and onRestoreInstanceState
 * reloads them from it.
 */
package com.example.ivan.ponsi;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditarTareaPendiente extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Row id of the task from the "idp" extra, or -1 when absent; it is narrowed to int for every
     * ConsultaBD call.
     */
    long id;
    boolean nuevo;

    /**
     * Only read once, to give the rating bar a starting value before rellenarvista overwrites it
     * for an existing task.
     */
    private TareaPendiente tarea= new TareaPendiente();

    TextView nom;
    TextView alias;
    TextView paraje;
    TextView finca;
    EditText titulo;
    TextView fecha;
    /**
     * Holds the chosen date as epoch milliseconds in text form; guardar parses this text, not the
     * visible label.
     */
    TextView fecha_n;
    EditText observaciones;
    EditText realizado;
    RatingBar prioridad;
    /**
     * Holds the rating only after the user moves the bar; saving reads the bar itself.
     */
    float val;
    Spinner tipo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tarea_pendiente);

        Bundle extras=getIntent().getExtras();
        // The launching intent must carry extras: getExtras returns null without them and this
        // line would throw.
        id = extras.getLong("idp", -1);

        nuevo=extras.getBoolean("nuevo", false);

        nom=(TextView)findViewById(R.id.nom_f_t);
        alias=(TextView)findViewById(R.id.alias_f_t);
        paraje=(TextView)findViewById(R.id.paraje_f_t);
        finca=(TextView)findViewById(R.id.finca_f_t);
        titulo =(EditText)findViewById(R.id.titulo_f_t);
        fecha =(TextView)findViewById(R.id.fecha_f_t);
        fecha_n =(TextView)findViewById(R.id.fecha_num);
        observaciones =(EditText)findViewById(R.id.observaciones_f_t);
        prioridad=(RatingBar)findViewById(R.id.prioridad);
        realizado = (EditText)findViewById(R.id.tarea_realizada_f_t);
        tipo=(Spinner)findViewById(R.id.tipo_tarea_pen);

        prioridad.setRating(tarea.getPrioridad());
        prioridad.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

            @Override
            public void onRatingChanged(RatingBar ratingBar, float valor,
                                        boolean fromUser) {
                val=valor;

            }

        });

        // An existing task loads all its fields, while a new one gets only its header labels and
        // leaves the editable fields blank.
        if(!nuevo){
            rellenarvista();
        }else{
            rellenarcabecera();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edicion_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean resultado = true;
        switch (item.getItemId()) {
            case R.id.accion_cancelar:
                cancelar();
                break;


            case R.id.accion_guardar:
                guardar();
                break;


            default:
                resultado = super.onOptionsItemSelected(item);
                break;
        }
        return resultado;
    }

    /**
     * Discards edits: for a new task the row with this id is deleted through ConsultaBD, while an
     * existing task's row is left as it was.
     */
    public void cancelar(){
        Bundle extras=getIntent().getExtras();
        // Re-reads the flag from the intent instead of using the field; both come from the same
        // extra.
        boolean nuevo=extras.getBoolean("nuevo", false);
        if(nuevo){
            ConsultaBD.borrarTareaPendiente((int) id);
        }
        finish();
    }


    public void guardar(){

        TareaPendiente tarea=new TareaPendiente();
        tarea.setTitulo("" + titulo.getText().toString());
        // Prefixing "0" lets an empty field parse as 0, the value rellenarvista treats as no date.
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setRealizada(realizado.getText().toString());
        tarea.setTipo(tipo.getSelectedItemPosition());
        tarea.setPrioridad(prioridad.getRating());

        ConsultaBD.actualizarTareaPendiente((int) id, tarea);


        finish();
    }

    /**
     * Writes the same fields as guardar but leaves the activity open, so onSaveInstanceState can
     * persist edits without finishing.
     */
    public void guardar2(){
        TareaPendiente tarea=new TareaPendiente();
        tarea.setTitulo("" + titulo.getText().toString());
        tarea.setFecha(Float.parseFloat("0" + fecha_n.getText().toString()));
        tarea.setObservaciones("" + observaciones.getText().toString());
        tarea.setRealizada(realizado.getText().toString());
        tarea.setTipo(tipo.getSelectedItemPosition());
        tarea.setPrioridad(prioridad.getRating());

        ConsultaBD.actualizarTareaPendiente((int) id, tarea);

    }


    /**
     * Used for new tasks: reads the row through TareaPendienteVacia and sets only the four header
     * labels; a null result leaves them as the layout set them.
     */
    public void rellenarcabecera(){
        TareaPendiente tarea= new TareaPendiente();

        tarea= ConsultaBD.TareaPendienteVacia((int)id);

        if(tarea!=null){
            nom.setText(tarea.getNombre());
            alias.setText(tarea.getAlia());
            paraje.setText(tarea.getParaje());
            finca.setText(tarea.getFinca());
        }

    }




    /**
     * Loads the full stored task; when the lookup returns null every view keeps its current
     * content.
     */
    public void rellenarvista(){
        TareaPendiente tarea= new TareaPendiente();

        tarea= ConsultaBD.TareaPendiente((int)id);

        if(tarea!=null){
            nom.setText(tarea.getNombre());
            alias.setText(tarea.getAlia());
            paraje.setText(tarea.getParaje());
            finca.setText(tarea.getFinca());
            titulo.setText(tarea.getTitulo());
            if(tarea.getFecha()!=0) {
                // The stored float is cast to long milliseconds for Date, and fecha_n gets the
                // float's text form, which guardar can parse back.
                fecha.setText(DateFormat.getDateInstance().format(new Date((long) tarea.getFecha())));
                fecha_n.setText(Float.toString(tarea.getFecha()));
            }

            observaciones.setText(tarea.getObservaciones());
            realizado.setText(tarea.getRealizada());
            prioridad.setRating(tarea.getPrioridad());
            tipo.setSelection(tarea.getTipo());
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        final Calendar calendario = Calendar.getInstance();
        calendario.set(year, month, day);
        final long valor = calendario.getTimeInMillis();

        mostrarfecha(valor);
    }

    /**
     * Click handler: binds fecha and fecha_n to the matching views inside the clicked view, then
     * shows DatePickerFragment with this activity as listener, so the choice returns through
     * onDateSet.
     */
    public void elegirFecha(View view){

        fecha=(TextView)view.findViewById(R.id.fecha_f_t);
        fecha_n=(TextView)view.findViewById(R.id.fecha_num);

        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setEscuchador(this);
        newFragment.show(getSupportFragmentManager(), "Elegir fecha");
    }

    /**
     * Shows num as a locale date and stores the raw millisecond count as text for saving.
     */
    public void mostrarfecha(long num){

        fecha.setText(DateFormat.getDateInstance().format(new Date(num)));
        fecha_n.setText(Long.toString(num));

    }

    @Override
    protected void onSaveInstanceState(Bundle guardarEstado) {
        super.onSaveInstanceState(guardarEstado);
        //         Guardamos el estado
        guardar2();
        guardarEstado.putLong("identificador", this.id);

    }

    @Override
    protected void onRestoreInstanceState(Bundle recEstado) {
        super.onRestoreInstanceState(recEstado);
        // Recuperamos el estado

        rellenarvista();
    }

    @Override
    public void onBackPressed() {
        // "Guardar" saves and closes; "Salir" runs cancelar, which also deletes the row when the
        // task is new.
        new AlertDialog.Builder(this)
                //Le añadimos un titulo y el mensaje
                .setTitle("Salir del editor")
                .setMessage("¿Esta seguro que quiere salir sin guardar? todos los cambios se perderan")
                //Ponemos el boton de guardar
                .setPositiveButton("Guardar", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {

                        guardar();
                    }

                })
                //Ponemos el boton de cancelar
                .setNegativeButton("Salir", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        cancelar();
                    }
                })

                .show();


    }

}
