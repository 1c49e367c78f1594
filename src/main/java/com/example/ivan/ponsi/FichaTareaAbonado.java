/*
 * Shows the detail sheet of one task together with its list of product lines. onCreate reads the
 * task id, loads two string arrays and binds the header TextViews, then calls actualizarvista.
 * actualizarvista fills the header from ConsultaBD.Tarea and appends one inflated row to the
 * container for each record returned by ConsultaBD.listadoAbonado. The menu opens the editor with
 * request code 125, opens an information screen, or asks for confirmation before deleting the
 * task. When the editor returns, onActivityResult clears the container and rebuilds the sheet
 * using the same id.
 */
package com.example.ivan.ponsi;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class FichaTareaAbonado extends ActionBarActivity {
	TextView nom, alias, fecha, paraje, finca, observaciones;
	TextView coste,motivo,nom_comer,cantidad,tiempo,titulo,dosis;
	String[] tiempo_s,dosis_s;
	private long id = 0;
	private ViewGroup layout;
	private Tarea tarea = new Tarea();
	LinearLayout nuevoLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ficha_tarea_abono_sol);
		// The id is cast to int for every ConsultaBD call, so the same value drives loading,
		// listing and deletion.
		id = getIntent().getExtras().getLong("id",-1);
		
		layout = (ViewGroup)findViewById(R.id.l_abono_sol);
		// Both arrays act as lookup tables for stored integers (getsTiempo and the dosis_s
		// column), so those stored values must be valid indexes into them.
		tiempo_s=getResources().getStringArray(R.array.tiempo);
		dosis_s=getResources().getStringArray(R.array.dosis_abono);
		
		nom = (TextView)findViewById(R.id.nom_f_t);
		alias = (TextView)findViewById(R.id.alias_f_t);
		paraje = (TextView)findViewById(R.id.paraje_f_t);
		finca = (TextView)findViewById(R.id.finca_f_t);
		titulo = (TextView)findViewById(R.id.titulo_f_t);
		fecha = (TextView)findViewById(R.id.fecha_f_t);
		observaciones = (TextView)findViewById(R.id.observaciones_f_t);
		tiempo = (TextView)findViewById(R.id.tiempo_f_t);
		coste = (TextView)findViewById(R.id.coste_f_t);
		
		actualizarvista();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ficha_tarea, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {
			case R.id.accion_editar:
			  	Intent i = new Intent(this,EditarTareaAbono.class);
			  	i.putExtra("id", id);
			  	// Request code 125 is the one onActivityResult checks before rebuilding the sheet.
			  	startActivityForResult(i,125);
			  	break;
			case R.id.informacion:
	    		Intent b = new Intent(this,InformacionTareaAbono.class);
	    		startActivity(b);
			  	break;
			case R.id.accion_borrar:
				new AlertDialog.Builder(this)
		  		.setTitle("Borrar Tarea")
		  		.setMessage("¿Seguro que quiere borrar esta Tarea?")
		  		.setPositiveButton("Confirmar",new DialogInterface.OnClickListener() {

		  			public void onClick(DialogInterface dialog, int whichButton) {
		  				// Deletion runs only from the positive button; the negative button has a
		  				// null listener and just dismisses the dialog.
		  				ConsultaBD.borrarTarea((int)id);
		  				// The sheet is closed because the task it shows has just been removed.
		  				finish();
		  			}

		  		})
		  		.setNegativeButton("Cancelar",null)
		  		.show();
				break;
			default:
				// Unhandled items go to the superclass, while every handled case falls through to
				// return true.
				return super.onOptionsItemSelected(item);      
		}
		return true;
	}

	public void actualizarvista() {
	  	// If the lookup returns null, the header is left as it was, but the product rows are still
	  	// built below.
	  	tarea = ConsultaBD.Tarea((int)id);
	  	
	  	if(tarea != null){
	  		if (tarea.getNombre().equals("")){
		 		// Hiding the parent removes the whole row, label included, not just the value
		 		// TextView.
		 		View vista = (View) nom.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			((View) nom.getParent()).setVisibility(View.VISIBLE);
	  			nom.setText(tarea.getNombre());
	  		}
	  		if (tarea.getAlia().equals("")){
	  			View vista = (View) alias.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			((View) alias.getParent()).setVisibility(View.VISIBLE);
	  			alias.setText(tarea.getAlia());
	  		}
	  		if (tarea.getParaje().equals("")){
	  			View vista = (View) paraje.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			((View) paraje.getParent()).setVisibility(View.VISIBLE);
	  			paraje.setText(tarea.getParaje());
	  		}
	  		if (tarea.getFinca().equals("")){
	  			View vista = (View) finca.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			((View) finca.getParent()).setVisibility(View.VISIBLE);
	  			finca.setText(tarea.getFinca());
	  		}
	  		// Every row also sets VISIBLE in the else branch, so a refresh can show a row hidden
	  		// earlier.
	  		if (tarea.getTitulo().equals("")){
	  			View vista = (View) titulo.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			
	  			View vista = (View) titulo.getParent();	 			
		 		vista.setVisibility(View.VISIBLE);titulo.setText(tarea.getTitulo());
	  		}
	  		if (tarea.getObservaciones().equals("")){
	  			View vista = (View) observaciones.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			View vista = (View) observaciones.getParent();	 			
		 		vista.setVisibility(View.VISIBLE);
	  			observaciones.setText(tarea.getObservaciones());
	  		}
	  		// Zero means "not set". For example, tiempo 2.5 with getsTiempo() equal to 1 shows
	  		// "2.5 " followed by tiempo_s[1].
	  		if (tarea.getTiempo() == 0.0){
	 			View vista = (View) tiempo.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			View vista = (View) tiempo.getParent();
		 		vista.setVisibility(View.VISIBLE);
	  			tiempo.setText(Double.toString(tarea.getTiempo())+" "+tiempo_s[tarea.getsTiempo()]);
	  		}
	  		if (tarea.getCoste() == 0.0){
	  			View vista = (View) coste.getParent();
	 			vista.setVisibility(View.GONE);
	  		}
	  		else{
	  			View vista = (View) coste.getParent();
	 			vista.setVisibility(View.VISIBLE);
	  			coste.setText(Double.toString(tarea.getCoste()));
	  		}
	  		// The stored date is compared as a float and cast to long as milliseconds since the
	  		// epoch. It is formatted in the device locale's default date style.
	  		if (tarea.getFecha() == 0.0f){
	  			View vista = (View) fecha.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}else{
	  			View vista = (View) fecha.getParent();
		 		vista.setVisibility(View.VISIBLE);
	  			Date date = new Date((long)tarea.getFecha());
	  			fecha.setText(DateFormat.getDateInstance().format(date));
	  		}
	    	
	  	}
	  	
	  	// Each cursor row is one product line belonging to this task.
	  	Cursor c = ConsultaBD.listadoAbonado((int) id);
        //Recorremos el cursor y rellenamos la lista con vistas
        while(c.moveToNext()){
        	// A fresh row view is inflated per record, with no parent, and added to the container
        	// at the end of the iteration.
        	nuevoLayout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.ficha_abono_solido, null, false);
        	motivo = (TextView)nuevoLayout.findViewById(R.id.motivo_abo);
        	nom_comer = (TextView)nuevoLayout.findViewById(R.id.nombre_abo);
        	cantidad= (TextView)nuevoLayout.findViewById(R.id.cantidad_abo);
        	dosis = (TextView)nuevoLayout.findViewById(R.id.dosis_abo);
        	
        	
        	String texto =c.getString(c.getColumnIndex("motivo"));
        	// No VISIBLE branch is needed here because each row view is newly inflated and starts
        	// visible.
        	if (texto.equals("")){
	  			View vista = (View) motivo.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}
	  		else motivo.setText(texto);
        	
	  		texto =c.getString(c.getColumnIndex("nombre_a"));
        	if (texto.equals("")){
	  			View vista = (View) nom_comer.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}
	  		else nom_comer.setText(texto);

	  		// Quantity is always labelled in kg. Dose takes its unit from dosis_s, using the
	  		// stored dosis_s index.
	  		Double valor =c.getDouble(c.getColumnIndex("cantidad"));
        	if (valor == 0.0){
	  			View vista = (View) cantidad.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}
	  		else cantidad.setText(Double.toString(valor)+ " kg");
        	
	  		valor =c.getDouble(c.getColumnIndex("dosis"));
        	if (valor == 0.0){
	  			View vista = (View) dosis.getParent();	 			
		 		vista.setVisibility(View.GONE);
	  		}
	  		else dosis.setText(Double.toString(valor)+ " "+
	  				dosis_s[c.getInt(c.getColumnIndex("dosis_s"))]);
        	
        	//Añadimos la nueva vistas a la vista principal
            layout.addView(nuevoLayout);
        }
        // The cursor is closed once every row has been added.
        c.close();
	}
	
	/**
	 * The resultCode is not checked, so the sheet is rebuilt even when the editor was left without
	 * saving.
	 */
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
	    if (requestCode == 125) {
	    	// Clearing first stops the product rows from being appended a second time.
	    	layout.removeAllViews();
	    	actualizarvista();
	    }
	}
	
	
}
