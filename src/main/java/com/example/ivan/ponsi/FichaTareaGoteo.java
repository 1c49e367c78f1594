/*
 * Displays one stored task, chosen by the long "id" extra, as a read-only sheet, and offers edit,
 * help and delete actions from the options menu. onCreate binds the fixed rows and the label
 * arrays. actualizarvista then pulls the task, a counter reading, its sectors with their nested
 * schedule rows and its product rows from ConsultaBD. It hides each row whose value is empty or
 * zero and inflates one view per cursor row. Editing is started for result with request code 125,
 * and onActivityResult clears the two dynamic containers and rebuilds the whole sheet.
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
import java.text.SimpleDateFormat;
import java.util.Date;

public class FichaTareaGoteo extends ActionBarActivity {
	/**
	 * Views of one product row. They are reassigned for every row inflated in actualizarvista, so
	 * afterwards they point at the last row only.
	 */
	TextView motivo;
	TextView nom_comer;
	TextView cantidad;
	TextView dosis;
	TextView nom;
	TextView alias;
	TextView paraje;
	TextView finca;
	TextView titulo;
	TextView fecha;
	TextView observaciones;
	TextView tiempo;
	TextView coste;
	TextView lectura;
	
	/**
	 * Label arrays indexed by unit codes read from the database. Each stored code must be a valid
	 * index into its array when the row is shown.
	 */
	String[] tiempo_s;
	String[] dosis_s;
	String[] cantidad_s;
	String[] abonadora_s;

	/**
	 * Scratch references to the most recently inflated row: a sector or product row in
	 * nuevoLayout, a schedule row in nuevoLayout2. They are reused on every loop iteration.
	 */
	LinearLayout nuevoLayout;
	LinearLayout nuevoLayout2;
	
	/**
	 * layout receives product rows and layout_sec receives sector rows. layout_pro is the schedule
	 * container inside the sector row currently being built.
	 */
	private ViewGroup layout;
	private ViewGroup layout_sec;
	private ViewGroup layout_pro;
	
	TextView nom_sector;
	TextView presio;
	TextView abonadora;
	TextView dias;
	TextView inicio;
	TextView fin;
	
	/**
	 * Formats schedule start and end values, read as epoch milliseconds, as 24-hour hour:minute in
	 * the device's default time zone.
	 */
	SimpleDateFormat formato = new SimpleDateFormat ("HH:mm");
	private Tarea tarea = new Tarea();
	
	/**
	 * ids holds the sector_id of the current sector row, which is used to query its schedules.
	 */
	private int ids;
	/**
	 * Task key from the launching intent, -1 when the extra is absent. It is cast to int for every
	 * ConsultaBD call.
	 */
	private long id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ficha_tarea_abono_reg);
		
		Bundle extras = getIntent().getExtras(); 
		id = extras.getLong("id",-1);
		
		// The containers and label arrays must be ready before actualizarvista runs, since it
		// appends views to the containers and indexes the arrays.
		layout = (ViewGroup) findViewById(R.id.l_abono);
		layout_sec = (ViewGroup) findViewById(R.id.l_sectores);
		
		tiempo_s = getResources().getStringArray(R.array.tiempo);
		dosis_s = getResources().getStringArray(R.array.dosis_abono);
		abonadora_s = getResources().getStringArray(R.array.abonadora);
		cantidad_s = getResources().getStringArray(R.array.tipo_abono);
		
		nom = (TextView) findViewById(R.id.nom_f_t);
		alias = (TextView) findViewById(R.id.alias_f_t);
		paraje = (TextView) findViewById(R.id.paraje_f_t);
		finca = (TextView) findViewById(R.id.finca_f_t);
		titulo = (TextView) findViewById(R.id.titulo_f_t);
		fecha = (TextView) findViewById(R.id.fecha_f_t);
		observaciones = (TextView) findViewById(R.id.observaciones_f_t);
		tiempo = (TextView) findViewById(R.id.tiempo_f_t);
		coste = (TextView) findViewById(R.id.coste_f_t);
		lectura = (TextView) findViewById(R.id.lectura_c);
		
		// First fill of the sheet; later refreshes come only from onActivityResult.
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
		// true marks the item as handled; any other item goes to the superclass, whose answer is
		// returned instead.
		boolean acabado = true;
		switch (item.getItemId()) {
			case R.id.accion_editar:
				Intent i = new Intent(this, EditarTareaGoteo.class);
				i.putExtra("id", id);
				// Request code 125 is the value onActivityResult checks to rebuild the sheet after
				// editing.
				startActivityForResult(i, 125);
				break;
			case R.id.informacion:
				Intent b = new Intent(this, InformacionTareaGoteo.class);
				// Help screen started with no extras and no result expected.
				startActivity(b);
				break;
			case R.id.accion_borrar:
				new AlertDialog.Builder(this)
				.setTitle("Borrar Tarea")
				.setMessage("¿Seguro que quiere borrar esta Tarea?")
				.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Runs only on Confirmar: the task is deleted and the activity closes, so
						// nothing is redrawn. Cancelar has a null listener and only dismisses the
						// dialog.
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
	 * Builds the sheet from the database. Fixed rows are explicitly hidden or reshown because the
	 * method runs again after editing, when a row hidden earlier may now have a value. Dynamic
	 * rows are only appended, so callers must first empty layout and layout_sec, as
	 * onActivityResult does, or every row would appear twice.
	 */
	public void actualizarvista(){
		tarea = ConsultaBD.Tarea((int) id);
		// When no task is found, the fixed rows keep their current state, but the reading, sectors
		// and products below are still loaded.
		if(tarea != null){
			//Relleno datos del cliente
			if(tarea.getNombre().equals(""))
				((View)nom.getParent()).setVisibility(View.GONE);
			else {
				((View)nom.getParent()).setVisibility(View.VISIBLE);
				nom.setText(tarea.getNombre());
			}
				
			if(tarea.getAlia().equals(""))
				((View)alias.getParent()).setVisibility(View.GONE);
			else {
				((View)alias.getParent()).setVisibility(View.VISIBLE);
				alias.setText(tarea.getAlia());
			}
				
			if(tarea.getParaje().equals(""))
				((View)paraje.getParent()).setVisibility(View.GONE);
			else {
				((View)paraje.getParent()).setVisibility(View.VISIBLE);
				paraje.setText(tarea.getParaje());
			}
				
			if(tarea.getFinca().equals(""))
				((View)finca.getParent()).setVisibility(View.GONE);
			else {
				((View)finca.getParent()).setVisibility(View.VISIBLE);
				finca.setText(tarea.getFinca());
			}
			
			
			//Campos de la tarea
			if(tarea.getTitulo().equals(""))
				((View)titulo.getParent()).setVisibility(View.GONE);
			else {
				((View)titulo.getParent()).setVisibility(View.VISIBLE);
				titulo.setText(tarea.getTitulo());
			}
			
			if(tarea.getObservaciones().equals(""))
				((View)observaciones.getParent()).setVisibility(View.GONE);
			else {
				((View)observaciones.getParent()).setVisibility(View.VISIBLE);
				observaciones.setText(tarea.getObservaciones());
			}

			// Numeric fields treat 0 as not set. Example: tiempo 2.5 with getsTiempo() 1 shows
			// "2.5 " followed by tiempo_s[1]; a whole value such as 2 prints as "2.0".
			if(tarea.getTiempo() == 0)
				((View)tiempo.getParent()).setVisibility(View.GONE);
			else {
				((View)tiempo.getParent()).setVisibility(View.VISIBLE);
				tiempo.setText(Double.toString(tarea.getTiempo()) + " " + tiempo_s[tarea.getsTiempo()]);
			}

			if(tarea.getCoste() == 0)
				((View)coste.getParent()).setVisibility(View.GONE);
			else {
				((View)coste.getParent()).setVisibility(View.VISIBLE);
				coste.setText(Double.toString(tarea.getCoste()));
			}
			// The stored date is truncated to long, read as epoch milliseconds and printed in the
			// default locale's default date style.
			if(tarea.getFecha() == 0)
				((View)fecha.getParent()).setVisibility(View.GONE);
			else {
				((View)fecha.getParent()).setVisibility(View.VISIBLE);
				fecha.setText(DateFormat.getDateInstance().format(new Date((long)tarea.getFecha())));
			}		
		}
		
		int lect = ConsultaBD.lecturaContador((int)id);
		// A reading of 0, or -1 (no reading or not visible), hides the row; any other shows it.
		if(lect <= 0)
			((View) lectura.getParent()).setVisibility(View.GONE);
		else {
			((View) lectura.getParent()).setVisibility(View.VISIBLE);
			lectura.setText(Integer.toString(lect));
		}
		
		//actualizamos la vista con los sectores
		Cursor c1 = ConsultaBD.listadoSectores((int)id);
		// One sector view per row. Freshly inflated views start visible, so only the empty cases
		// need a GONE call.
		while(c1.moveToNext()){
			//Titulo de los sectores
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflated without a parent; the view is attached later through addView on layout_sec.
			nuevoLayout = (LinearLayout) inflater.inflate(R.layout.ficha_sector_goteo, null, false);
			
			nom_sector = (TextView) nuevoLayout.findViewById(R.id.sector_f_g);
			presio = (TextView) nuevoLayout.findViewById(R.id.pres_f_g);
			abonadora = (TextView) nuevoLayout.findViewById(R.id.abonadora_f_g);
			layout_pro = (ViewGroup) nuevoLayout.findViewById(R.id.l_programa);
			
			String cadena = c1.getString(c1.getColumnIndex("n_sector"));
			if(cadena.equals(""))
				((View)nom_sector.getParent()).setVisibility(View.GONE);
			else 
				nom_sector.setText(cadena);
			
			Double pres =  c1.getDouble(c1.getColumnIndex("presio"));
			
			if(pres == 0)
				((View)presio.getParent()).setVisibility(View.GONE);
			else 
				presio.setText(Double.toString(pres));
			
			// A count of 0 hides the row. Otherwise the count is followed by the label at index
			// t_abonadora; for example, 3 with t_abonadora 0 gives "3 " followed by
			// abonadora_s[0].
			int abonador = c1.getInt(c1.getColumnIndex("abonadora"));
			if(abonador == 0)
				((View)abonadora.getParent()).setVisibility(View.GONE);
			else 
				abonadora.setText(Integer.toString(abonador) + " " + abonadora_s[c1.getInt(c1.getColumnIndex("t_abonadora"))]);
			
			ids = c1.getInt(c1.getColumnIndex("sector_id"));
			
			//Programa del sector
			Cursor c2 = ConsultaBD.listadoProgramas(ids);
			// Each schedule row goes into layout_pro of the sector being built, so schedules stay
			// grouped under their own sector.
			while(c2.moveToNext()){
				LayoutInflater inflater2 = LayoutInflater.from(this);
				nuevoLayout2 = (LinearLayout) inflater2.inflate(R.layout.ficha_programa_goteo, null, false);
				
				dias = (TextView) nuevoLayout2.findViewById(R.id.dias_f_p);
				inicio = (TextView) nuevoLayout2.findViewById(R.id.hora1_f_p);
				fin = (TextView) nuevoLayout2.findViewById(R.id.hora2_f_p);
							
				String dies =  c2.getString(c2.getColumnIndex("dias"));
				if(dies.equals(""))
					((View)dias.getParent()).setVisibility(View.GONE);
				else 
					dias.setText(dies);
				
				// Start and end times are always shown, even when the day text is hidden. The
				// trailing and leading spaces separate the two texts.
				inicio.setText(formato.format(new Date(c2.getLong(c2.getColumnIndex("desde")))) + " ");
				fin.setText(" " + formato.format(new Date(c2.getLong(c2.getColumnIndex("hasta")))));
				layout_pro.addView(nuevoLayout2);
			}
			// The inner cursor is closed before the next sector, so at most one schedule cursor is
			// open at a time.
			c2.close();
			// The sector view is attached only after all of its schedule rows have been added.
			layout_sec.addView(nuevoLayout);
		}
		c1.close();
		
		// Product rows go into layout, one inflated view per row, using the same rule that empty
		// or zero values hide their line.
		Cursor c = ConsultaBD.listadoAbonado((int) id);
		while(c.moveToNext()){
			
			LayoutInflater inflater = LayoutInflater.from(this);
			nuevoLayout = (LinearLayout) inflater.inflate(R.layout.ficha_abono_solido, null, false);
			
			motivo = (TextView) nuevoLayout.findViewById(R.id.motivo_abo);
			nom_comer = (TextView) nuevoLayout.findViewById(R.id.nombre_abo);
			cantidad = (TextView) nuevoLayout.findViewById(R.id.cantidad_abo);
			dosis = (TextView) nuevoLayout.findViewById(R.id.dosis_abo);
					
			String texto = c.getString(c.getColumnIndex("motivo"));
			if(texto.equals(""))
				((View)motivo.getParent()).setVisibility(View.GONE);
			else 
				motivo.setText(texto);
				
			texto = c.getString(c.getColumnIndex("nombre_a"));
			if(texto.equals(""))
				((View)nom_comer.getParent()).setVisibility(View.GONE);
			else 
				nom_comer.setText(texto);			
			
			Double valor = c.getDouble(c.getColumnIndex("cantidad"));
			if(valor == 0)
				((View)cantidad.getParent()).setVisibility(View.GONE);
			else 
				cantidad.setText(Double.toString(valor) + " " + cantidad_s[c.getInt(c.getColumnIndex("t_cantidad"))]);
					
			// The dosis unit code comes from the column named dosis_s, which is read into the
			// array field of the same name.
			valor = c.getDouble(c.getColumnIndex("dosis"));
			if(valor == 0)
				((View)dosis.getParent()).setVisibility(View.GONE);
			else 
				dosis.setText(Double.toString(valor) + " " + dosis_s[c.getInt(c.getColumnIndex("dosis_s"))]);
					
			layout.addView(nuevoLayout);
		}	
		c.close();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // resultCode is not checked, so leaving the editor without saving also triggers a full
        // reload. The containers are emptied first because actualizarvista only appends.
        if (requestCode == 125) { 
        	//Actualizamos los datos
        	layout.removeAllViews();
        	layout_sec.removeAllViews();
        	actualizarvista();
        }
    }
}
