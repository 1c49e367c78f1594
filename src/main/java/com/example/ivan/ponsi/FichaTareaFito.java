/*
 * Shows the detail sheet of one task and its list of treatment lines. onCreate reads the task id,
 * loads the treatment-type and time-unit arrays, binds the header TextViews and calls
 * actualizarvista. actualizarvista fills the header from ConsultaBD.Tarea and adds one inflated
 * row to the container for each record from ConsultaBD.listadoFito. The menu offers editing with
 * request code 125, an information screen, and deletion after confirmation. On return from the
 * editor, onActivityResult empties the container and runs actualizarvista again.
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

public class FichaTareaFito extends ActionBarActivity {
	TextView nom, alias, fecha, paraje, finca, observaciones;
	TextView coste,motivo,tipo_fito,nom_comer,materia,ps,cantidad,caldo,dosis,tiempo,titulo;
	String[] tipos,tiempo_s;
	private long id = 0;
	private ViewGroup layout;
	private Tarea tarea = new Tarea();
	LinearLayout nuevoLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ficha_tarea_fito);
		
		// If the extra is absent the id defaults to -1. It is cast to int for each ConsultaBD
		// call.
		id = getIntent().getExtras().getLong("id",-1);
		
		layout = (ViewGroup)findViewById(R.id.l_fitosanitario);
		// tipos is indexed by the stored tipo_fit value and tiempo_s by getsTiempo, so both stored
		// integers must fall within these arrays.
		tipos=getResources().getStringArray(R.array.tipo_tratamiento);
		tiempo_s=getResources().getStringArray(R.array.tiempo);
		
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
			  	Intent i = new Intent(this,EditarTareaFito.class);
			  	i.putExtra("id", id);
			  	// Request code 125 is matched in onActivityResult to trigger the rebuild.
			  	startActivityForResult(i,125);
				break;
			case R.id.informacion:
	    		Intent b = new Intent(this,InformacionTareaFito.class);
	    		startActivity(b);
			  	break;
			case R.id.accion_borrar:
				new AlertDialog.Builder(this)
		  		.setTitle("Borrar Tarea")
		  		.setMessage("¿Seguro que quiere borrar esta Tarea?")
		  		.setPositiveButton("Confirmar",new DialogInterface.OnClickListener() {

		  			public void onClick(DialogInterface dialog, int whichButton) {
		  				// The task is deleted only when Confirmar is pressed; Cancelar has a null
		  				// listener and only closes the dialog.
		  				ConsultaBD.borrarTarea((int)id);
		  				// The activity closes because the task it displays no longer exists.
		  				finish();
		  			}

		  		})
		  		.setNegativeButton("Cancelar",null)
		  		.show();
				break;
			default:
				// Other menu items are passed to the superclass; the handled ones return true
				// after the switch.
				return super.onOptionsItemSelected(item);      
		}
		return true;
	}

	/**
	 * Header fields hide their parent row when empty or zero, and set it VISIBLE again otherwise,
	 * so a row can reappear after a refresh.
	 */
	public void actualizarvista() {
	  	 // A null result skips the whole header block, but the treatment rows below are still
	  	 // loaded.
	  	 tarea = ConsultaBD.Tarea((int)id);
	  	
	  	if(tarea != null){
	  		
	  		if (tarea.getNombre().equals("")){
		 		((View)nom.getParent()).setVisibility(View.GONE);
	  		}else{
	  			((View) nom.getParent()).setVisibility(View.VISIBLE);
	  			nom.setText(tarea.getNombre());
	  		}
	  		
	  		if (tarea.getAlia().equals("")){
		 		((View)alias.getParent()).setVisibility(View.GONE);
	  		}else{
	  			((View) alias.getParent()).setVisibility(View.VISIBLE);
	  			alias.setText(tarea.getAlia());
	  		}
	  		
	  		if (tarea.getParaje().equals("")){
		 		((View) paraje.getParent()).setVisibility(View.GONE);
	  		}else{
	  			((View) paraje.getParent()).setVisibility(View.VISIBLE);
	  			paraje.setText(tarea.getParaje());
	  		}
	  		
	  		if (tarea.getFinca().equals("")){
		 		((View) finca.getParent()).setVisibility(View.GONE);
	  		}else{
	  			((View) finca.getParent()).setVisibility(View.VISIBLE);
	  			finca.setText(tarea.getFinca());
	  		}
	  	
	  		if (tarea.getTitulo().equals("")){
				((View)titulo.getParent()).setVisibility(View.GONE);
			}else{							 			
			 	((View)titulo.getParent()).setVisibility(View.VISIBLE);
				titulo.setText(tarea.getTitulo());
			}
	  		
	  		if (tarea.getObservaciones().equals("")){
			 	((View)observaciones.getParent()).setVisibility(View.GONE);
			}else{				 			
				((View)observaciones.getParent()).setVisibility(View.VISIBLE);
				observaciones.setText(tarea.getObservaciones());
			}
	  		
	  		if (tarea.getTiempo() == 0.0){
				((View) tiempo.getParent()).setVisibility(View.GONE);
			}else{				 			
				((View) tiempo.getParent()).setVisibility(View.VISIBLE);
				// Zero hides the row. For example, 3.0 with getsTiempo() equal to 0 shows "3.0 "
				// followed by tiempo_s[0].
				tiempo.setText(Double.toString(tarea.getTiempo())+" "+tiempo_s[tarea.getsTiempo()]);
			}
	  		if (tarea.getCoste() == 0.0){
		 		((View) coste.getParent()).setVisibility(View.GONE);
	  		}
	  		else{
				 ((View) coste.getParent()).setVisibility(View.VISIBLE);
				 coste.setText(Double.toString(tarea.getCoste()));
			}
	  		
	  		
	  		if (tarea.getFecha() == 0.0f){
				((View) fecha.getParent()).setVisibility(View.GONE);
			}else{
				 ((View) fecha.getParent()).setVisibility(View.VISIBLE);
				 // The float date is cast to long and read as milliseconds since the epoch, then
				 // shown in the device locale's default date format.
				 Date date = new Date((long)tarea.getFecha());
				 fecha.setText(DateFormat.getDateInstance().format(date));
			}
	  	}
	  		
		
	  	// Each cursor record is one treatment line of this task.
	  	Cursor c = ConsultaBD.listadoFito((int) id);
	  	
	  	//Recorremos el cursor y rellenamos la lista con vistas
        while(c.moveToNext()){
        	// Inflating with a null parent yields a detached row that is added to the container
        	// explicitly at the end of each iteration.
        	nuevoLayout=(LinearLayout) LayoutInflater.from(this).
        			inflate(R.layout.ficha_tratamiento_fitosanitario, null, false);
        
        	motivo = (TextView)nuevoLayout.findViewById(R.id.motivo_t_f);
        	tipo_fito = (TextView)nuevoLayout.findViewById(R.id.tipo_fito);
        	nom_comer = (TextView)nuevoLayout.findViewById(R.id.nombre_pro);
        	materia= (TextView)nuevoLayout.findViewById(R.id.materia_t_f);
        	ps= (TextView)nuevoLayout.findViewById(R.id.ps_t_f);
        	cantidad= (TextView)nuevoLayout.findViewById(R.id.cantidad_t_f);
        	caldo= (TextView)nuevoLayout.findViewById(R.id.caldo_t_f);
        	dosis = (TextView)nuevoLayout.findViewById(R.id.dosis_t_f);
        	
        	
        	// The type is always shown and has no empty check; its text comes from the tipos
        	// array.
        	tipo_fito.setText(tipos[c.getInt(c.getColumnIndex("tipo_fit"))]);
        	
        	String texto;
        	
        	texto =c.getString(c.getColumnIndex("motivo"));
        	// Rows start visible because each one is freshly inflated, so only the hide case is
        	// handled.
        	if (texto.equals("")){
        		((View)motivo.getParent()).setVisibility(View.GONE);
	  		}
	  		else motivo.setText(texto);
        	
	  		texto =c.getString(c.getColumnIndex("nombre_p"));
        	if (texto.equals("")){
        		((View)nom_comer.getParent()).setVisibility(View.GONE);
	  		}
	  		else nom_comer.setText(texto);
	  		
	  		texto =c.getString(c.getColumnIndex("mat_act"));
        	if (texto.equals("")){
        		((View)materia.getParent()).setVisibility(View.GONE);
	  		}
	  		else materia.setText(texto);
	  		
	  		
	  		// A ps of zero is treated as absent, so the row is hidden.
	  		int val= c.getInt(c.getColumnIndex("ps"));
        	if (val == 0){
        		((View)ps.getParent()).setVisibility(View.GONE);
	  		}
	  		else ps.setText(Integer.toString(val));
	  		
	  		
	  		// Unlike the other sheet, the unit is not fixed: it is read from the cant_texto
	  		// column, giving for example "2.0 " followed by that text.
	  		Double valor =c.getDouble(c.getColumnIndex("cantidad"));
        	if (valor == 0.0){
        		((View) cantidad.getParent()).setVisibility(View.GONE);
	  		}
	  		else cantidad.setText(Double.toString(valor)+ " "+
	  				c.getString(c.getColumnIndex("cant_texto")));
	  		
	  		
	  		// Caldo is shown as a bare number with no unit.
	  		valor =c.getDouble(c.getColumnIndex("l_caldo"));
        	if (valor == 0.0){
        		((View) caldo.getParent()).setVisibility(View.GONE);
	  		}
	  		else caldo.setText(Double.toString(valor));
	  		
	  		valor =c.getDouble(c.getColumnIndex("dosis"));
	  		// The dose unit likewise comes from the dosis_texto column.
	  		if (valor == 0.0){
        		((View)dosis.getParent()).setVisibility(View.GONE);
	  		}
	  		else dosis.setText(Double.toString(valor)+ " "+
	  				c.getString(c.getColumnIndex("dosis_texto")));
	  		
        	
        	//Añadimos la nueva vistas a la vista principal
            layout.addView(nuevoLayout);
        }
        // The cursor is released after all rows have been added.
        c.close();
	}
	
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
	    // The result code is ignored, so the sheet is rebuilt whenever the editor returns.
	    if (requestCode == 125) {
	    	// The container is emptied first so that rebuilding does not duplicate the treatment
	    	// rows.
	    	layout.removeAllViews();
	    	actualizarvista();
	    }
	}
	
	
}
