/*
 * Displays one record from ConsultaBD.TareaPendiente, chosen by the long "id" extra, as a
 * read-only sheet. It shows customer, place, title, date, notes, a realizada text, a rating bar
 * for prioridad and a type label, and offers edit, help and delete from the options menu.
 * actualizarvista hides text rows that are empty or zero. It runs at creation and again when the
 * editor, started with request code 125, returns. Unlike the other sheets, the editor receives the
 * key under the extra name "idp".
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
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class FichaTareaPendiente extends ActionBarActivity {

	TextView nom;
	TextView alias;
	TextView paraje;
	TextView finca;
	TextView titulo;
	TextView fecha;
	TextView observaciones;
	TextView realizado;
	/**
	 * Shows prioridad as a rating; it is always set, never hidden.
	 */
	RatingBar prioridad;
	TextView tipo;
	/**
	 * Type labels, looked up by the record's tipo code when it is between 0 and 3.
	 */
	String [] tipo_s;

	private TareaPendiente tarea = new TareaPendiente();
	/**
	 * Record key from the intent, -1 when the extra is absent.
	 */
	private long id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ficha_tarea_pendiente);
		
		Bundle extras = getIntent().getExtras(); 
		id = extras.getLong("id",-1);
		
		tipo_s = getResources().getStringArray(R.array.tipo_tarea);
		
		nom = (TextView) findViewById(R.id.nom_f_t);
		alias = (TextView) findViewById(R.id.alias_f_t);
		paraje = (TextView) findViewById(R.id.paraje_f_t);
		finca = (TextView) findViewById(R.id.finca_f_t);
		
		titulo = (TextView) findViewById(R.id.titulo_f_t);
		fecha = (TextView) findViewById(R.id.fecha_f_t);
		observaciones = (TextView) findViewById(R.id.observaciones_f_t);
		realizado = (TextView) findViewById(R.id.tarea_realizada_f_t);
		prioridad = (RatingBar) findViewById(R.id.prioridad);
		tipo = (TextView) findViewById(R.id.tipo_tar_pen);
		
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
		boolean acabado = true;
		switch (item.getItemId()) {
			case R.id.accion_editar:
				Intent i = new Intent(this, EditarTareaPendiente.class);
				// The editor reads its key from "idp", not "id".
				i.putExtra("idp", id);
				startActivityForResult(i, 125);
				break;
			case R.id.informacion:
				Intent b = new Intent(this, InformacionTareaPendiente.class);
				startActivity(b);
				break;
			case R.id.accion_borrar:
				new AlertDialog.Builder(this)
				.setTitle("Borrar Tarea")
				.setMessage("¿Seguro que quiere borrar esta Tarea?")
				.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Deletes through borrarTareaPendiente, not borrarTarea, and then closes
						// the sheet.
						ConsultaBD.borrarTareaPendiente((int)id);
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
	 * Runs again after editing, so each text row is explicitly set to GONE or VISIBLE rather than
	 * only hidden.
	 */
	public void actualizarvista(){
		tarea = ConsultaBD.TareaPendiente((int) id);
		// With no record found, nothing on the sheet is changed.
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
			if(tarea.getFecha() == 0){
				View vista = (View)fecha.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				View vista = (View)fecha.getParent();
				vista.setVisibility(View.VISIBLE);
				fecha.setText(DateFormat.getDateInstance().format(new Date((long)tarea.getFecha())));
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
			// The realizada text follows the same rule: an empty string hides its row.
			if(tarea.getRealizada().equals("")){
				View vista = (View)realizado.getParent();
				vista.setVisibility(View.GONE);
			}
			else {
				View vista = (View)realizado.getParent();
				vista.setVisibility(View.VISIBLE);
				realizado.setText(tarea.getRealizada());
			}
			prioridad.setRating(tarea.getPrioridad());
			
			// Only codes 0 to 3 are looked up. Any other code leaves tipo with the text it already
			// had, which is the layout's text on first load or the previous value after an edit.
			if(tarea.getTipo()>=0 && tarea.getTipo()<4)
				tipo.setText(tipo_s[tarea.getTipo()]);
				
			
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // The result code is ignored; any return from the editor reloads the record.
        if (requestCode == 125) { 
        	//Actualizamos los datos
        	actualizarvista();
        }
    }
	
}
