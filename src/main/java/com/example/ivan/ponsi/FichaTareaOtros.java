/*
 * Displays one stored task, chosen by the long "id" extra, as a read-only sheet of customer, place
 * and task fields, plus a text read with ConsultaBD.textoOtros. It offers edit, help and delete
 * from the options menu. actualizarvista hides every row whose value is empty or zero and shows
 * the rest. It runs in onCreate and again when the editor, started with request code 125, returns.
 * All views are fixed in the layout, so a refresh only rewrites text and visibility and needs no
 * clearing.
 */
package com.example.ivan.ponsi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class FichaTareaOtros extends ActionBarActivity {

	TextView nom;
	TextView alias;
	TextView paraje;
	TextView finca;
	TextView titulo;
	TextView fecha;
	TextView observaciones;
	TextView tiempo;
	TextView coste;
	TextView realizado;

	private Tarea tarea = new Tarea();
	/**
	 * Task key from the intent, -1 when the extra is absent; it is cast to int for each ConsultaBD
	 * call.
	 */
	private long id;
	/**
	 * Labels for the time unit, indexed by the task's getsTiempo() code.
	 */
	String[] tiempo_s;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ficha_tarea_otros);
		
		Bundle extras = getIntent().getExtras(); 
		id = extras.getLong("id",-1);
		
		tiempo_s = getResources().getStringArray(R.array.tiempo);
		
		nom = (TextView) findViewById(R.id.nom_f_t);
		alias = (TextView) findViewById(R.id.alias_f_t);
		paraje = (TextView) findViewById(R.id.paraje_f_t);
		finca = (TextView) findViewById(R.id.finca_f_t);
		
		titulo = (TextView) findViewById(R.id.titulo_f_t);
		fecha = (TextView) findViewById(R.id.fecha_f_t);
		observaciones = (TextView) findViewById(R.id.observaciones_f_t);
		tiempo = (TextView) findViewById(R.id.tiempo_f_t);
		coste = (TextView) findViewById(R.id.coste_f_t);
		realizado = (TextView) findViewById(R.id.tarea_realizada_f_t);
		
		// Needs every view and tiempo_s bound above, since it writes to all of them.
		actualizarvista();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ficha_tarea, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true for handled items; other items return the superclass's answer.
		boolean acabado = true;
		switch (item.getItemId()) {
			case R.id.accion_editar:
				Intent i = new Intent(this, EditarTareaOtros.class);
				i.putExtra("id", id);
				// 125 is the request code onActivityResult checks to reload the sheet.
				startActivityForResult(i, 125);
				break;
			case R.id.informacion:
				Intent b = new Intent(this, InformacionTareaOtros.class);
				startActivity(b);
				break;
			case R.id.accion_borrar:
				new AlertDialog.Builder(this)
				.setTitle("Borrar Tarea")
				.setMessage("¿Seguro que quiere borrar esta Tarea?")
				.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Reached only after Confirmar; the activity closes right after deleting,
						// so no refresh follows.
						ConsultaBD.borrarTarea((int)id);
						finish();
					}
				})
				.setNegativeButton("Cancelar", null)
				.show();
				break;
			default:
				acabado =  super.onOptionsItemSelected(item);
		}
		return acabado;
	}
	/**
	 * Re-run after editing, so every row is explicitly set to GONE or VISIBLE rather than only
	 * hidden, letting a row hidden earlier come back once it has a value.
	 */
	public void actualizarvista(){
		tarea = ConsultaBD.Tarea((int) id);
		// With no task found, the fixed rows keep their previous state; the textoOtros row below
		// is still updated.
		if(tarea != null){
			//Relleno datos del cliente
			if(tarea.getNombre().equals("")){
				View vista = (View)nom.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				((View)nom.getParent()).setVisibility(View.VISIBLE);
				nom.setText(tarea.getNombre());
			}
				
			if(tarea.getAlia().equals("")){
				View vista = (View)alias.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				((View)alias.getParent()).setVisibility(View.VISIBLE);
				alias.setText(tarea.getAlia());
			}
				
			if(tarea.getParaje().equals("")){
				View vista = (View)paraje.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				((View)paraje.getParent()).setVisibility(View.VISIBLE);
				paraje.setText(tarea.getParaje());
			}
				
			if(tarea.getFinca().equals("")){
				View vista = (View)finca.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				((View)finca.getParent()).setVisibility(View.VISIBLE);
				finca.setText(tarea.getFinca());
			}
			
			
			//Campos de la tarea
			if(tarea.getTitulo().equals("")){
				View vista = (View)titulo.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				View vista = (View)titulo.getParent();
				vista.setVisibility(View.VISIBLE);
				titulo.setText(tarea.getTitulo());
			}
			
			if(tarea.getObservaciones().equals("")){
				View vista = (View)observaciones.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				View vista = (View)observaciones.getParent();
				vista.setVisibility(View.VISIBLE);
				observaciones.setText(tarea.getObservaciones());
			}

			// 0 means no time was entered. Example: 1.5 with getsTiempo() 0 shows "1.5 " followed
			// by tiempo_s[0].
			if(tarea.getTiempo() == 0){
				View vista = (View)tiempo.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				View vista = (View)tiempo.getParent();
				vista.setVisibility(View.VISIBLE);
				tiempo.setText(Double.toString(tarea.getTiempo()) + " " + tiempo_s[tarea.getsTiempo()]);
			}

			if(tarea.getCoste() == 0){
				View vista = (View)coste.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				View vista = (View)coste.getParent();
				vista.setVisibility(View.VISIBLE);
				coste.setText(Double.toString(tarea.getCoste()));
			}
			// The date value is truncated to long, read as epoch milliseconds and formatted with
			// the locale's default date style.
			if(tarea.getFecha() == 0){
				View vista = (View)fecha.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				View vista = (View)fecha.getParent();
				vista.setVisibility(View.VISIBLE);
				fecha.setText(DateFormat.getDateInstance().format(new Date((long)tarea.getFecha())));
			}		
		}
		
		String realiz = ConsultaBD.textoOtros((int) id);
		// An empty string hides the row, the same rule used for the task's own text fields.
		if(realiz.equals("")){
			View vista = (View)realizado.getParent();
			vista.setVisibility(View.GONE);
		}
		else {
			View vista = (View)realizado.getParent();
			vista.setVisibility(View.VISIBLE);
			realizado.setText(realiz);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // The result code is ignored, so the sheet reloads after any return from the editor.
        if (requestCode == 125) { 
        	//Actualizamos los datos
        	actualizarvista();
        }
    }
	
}
