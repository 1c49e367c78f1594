/*
 * Edits one stored task, chosen by the "id" extra, with its sector rows, the programa rows nested
 * in each sector, its abonado rows and a meter reading. onCreate loads either the full task or
 * only its header into inflated child views. The pickers and the days dialog write into whichever
 * views were last remembered in shared fields. Hidden id views on each row decide whether saving
 * inserts (empty or 0) or updates, and removed stored rows wait in the borrar_* lists. guardar()
 * writes everything through ConsultaBD and closes; guardar2() writes the same way, stays open, and
 * runs whenever instance state is saved.
 */
package com.example.ivan.ponsi;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements both picker listeners itself, so the time and date dialogs opened here call back into
 * onTimeSet and onDateSet on this activity.
 */
public class EditarTareaGoteo extends ActionBarActivity implements TimePickerDialog.OnTimeSetListener,
DatePickerDialog.OnDateSetListener{

	/**
	 * Scratch references that the load and save loops reassign on every row pass; after a loop
	 * each one holds only the view of the row visited last.
	 */
	EditText titulo, presio, cantidad, dosis, lectura, observaciones, motivo, nom_comer, coste, nom_sector, abonadora, tiempo;
	/**
	 * hora and hora_num hold the visible and numeric target views of the picker currently open,
	 * and elec_dias holds the days view that the days dialog will fill.
	 */
	TextView dias, fecha, inicio, fin, nom, paraje, alias, finca, elec_dias, identificador, identificador_pro, identificador_sec,
	hora, inicio_num, fin_num, hora_num, fecha_n;
	Spinner s_abonadora, s_dosis, s_cantidad, s_tiempo;
	CheckBox l, m, x, j, v, s, d, contador;
	ImageView i_desde, i_hasta, imag_rel;
	LinearLayout nuevoLayout, nuevoLayout2;
	/**
	 * id is the task id from the intent extra, or -1 when the extra is absent; idp, idf and ids
	 * hold the programa, abonado and sector id of the row being handled.
	 */
	long id, idp, idf, ids;
	String dias_elegidos;
	private ViewGroup layout, layout_sec, layout_pro;
	
	/**
	 * Transfer objects reused for every row: each save loop refills the same instance before each
	 * ConsultaBD call, and the loaders replace tarea with the one they read.
	 */
	private Tarea tarea=new Tarea();
	private Abonado abonado=new Abonado();
	private Sector sector=new Sector();
	private Programa programa= new Programa();

	/**
	 * Ids of stored rows the user removed; the database rows are deleted only at the next
	 * guardar() or guardar2(). A row whose id view is empty queues 0.
	 */
	private ArrayList<Integer> borrar_pro = new ArrayList<Integer>();
	private ArrayList<Integer> borrar_abo = new ArrayList<Integer>();
	private ArrayList<Integer> borrar_sec = new ArrayList<Integer>();

	/**
	 * nuevo is true for a task created just for this screen: it loads only the header and makes
	 * the reading an insert. des comes from the intent's "destruido" extra and skips all loading
	 * in onCreate.
	 */
	boolean nuevo, des;
	/**
	 * Shared HH:mm format used when loading programa times; mostrarhora() builds its own instance.
	 */
	SimpleDateFormat formato = new SimpleDateFormat("HH:mm");

	/**
	 * Used by aceptar(): it is 1 once a day name has been appended, so the next name gets a comma
	 * first.
	 */
	int mes=0;

	/**
	 * One dialog instance is reused for every days pick, so aceptar() can dismiss whichever one is
	 * showing.
	 */
	DiesFragment newFragment= new DiesFragment();

	/**
	 * Reads the task id and the nuevo and destruido flags from the launching intent, binds the
	 * header views, then fills the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_tarea_abono_reg);

		Bundle extras = getIntent().getExtras();
		id = extras.getLong("id", -1);
		nuevo = extras.getBoolean("nuevo", false);
		des = extras.getBoolean("destruido", false);

		layout = (ViewGroup) findViewById(R.id.l_abono);
		layout_sec = (ViewGroup) findViewById(R.id.l_sectores);

		nom=(TextView) findViewById(R.id.nom_f_t);
		alias=(TextView) findViewById(R.id.alias_f_t);
		paraje=(TextView) findViewById(R.id.paraje_f_t);
		finca=(TextView) findViewById(R.id.finca_f_t);
		titulo=(EditText) findViewById(R.id.titulo_f_t);
		fecha=(TextView) findViewById(R.id.fecha_f_t);
		fecha_n=(TextView) findViewById(R.id.fecha_num);
		observaciones=(EditText)findViewById(R.id.observaciones_f_t);
		tiempo=(EditText) findViewById(R.id.tiempo_f_t);
		coste=(EditText) findViewById(R.id.coste_f_t);
		s_tiempo=(Spinner) findViewById(R.id.stiempo_f_t);
		lectura=(EditText) findViewById(R.id.lectura_c);
		contador= (CheckBox) findViewById(R.id.check_contador);

		// Both branches clear the row containers first, so only rows that are loaded afterwards
		// appear; when des is true nothing is cleared or loaded here.
		if(!nuevo){
			if(!des){
				layout.removeAllViews();
				layout_sec.removeAllViews();
				rellenarvista();
			}
		}else{
			if(!des){
				layout.removeAllViews();
				layout_sec.removeAllViews();
				// A new task shows only its header, and its row lists start empty.
				rellenarcabecera();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.edicion_cliente, menu);
		return true;
	}

	/**
	 * Returns true for the two handled actions so the menu stops there; any other item goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
		case R.id.accion_cancelar:
			cancelar();
			break;
		case R.id.accion_guardar:
			guardar();
			break;

		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}
	
	/**
	 * Appends an abonado row to the end of the list; it is inserted on the next save as long as
	 * its ida view parses to 0.
	 */
	public void esNuevo(View vista) {
		nuevoLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.abono_goteo, null, false);
		
		layout.addView(nuevoLayout);
	}

	public void esNuevoSector(View vista) {
		nuevoLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.sector_goteo, null, false);
		
		layout_sec.addView(nuevoLayout);
	}
	
	public void esNuevoPrograma(View vista) {
		// The programa container is looked up from the clicked view's parent, so the new row joins
		// the sector whose button was pressed, and layout_pro stays pointed at that sector.
		layout_pro = (ViewGroup) ((View) vista.getParent()).findViewById(R.id.l_programa);
		nuevoLayout2 = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.programa_goteo, null, false);
		
		layout_pro.addView(nuevoLayout2);
	}

	/**
	 * Removes the abonado row that contains the clicked view. For a stored task the row id is
	 * queued first; the "0" prefix makes an empty id parse to 0, e.g. "" gives 0 and "15" gives
	 * "015" = 15.
	 */
	public void esQuitar(View vista) {
        if(!nuevo){
		identificador=(TextView) ((View)vista.getParent()).findViewById(R.id.ida);
		idf = Integer.parseInt(("0"+identificador.getText().toString()));
		borrar_abo.add((int) idf);
        }
		// The view leaves the screen at once, so a later save no longer walks this row.
		layout.removeView((View) vista.getParent());
	}
	
	/**
	 * Same as esQuitar() for a sector row; removing the sector view also takes its nested programa
	 * rows off the screen.
	 */
	public void esQuitarSector(View vista) {
		if(!nuevo){
		identificador_sec=(TextView) ((View)vista.getParent()).findViewById(R.id.ids);
		idf = Integer.parseInt(("0"+identificador_sec.getText().toString()));
		borrar_sec.add((int) idf);
		}
		layout_sec.removeView((View) vista.getParent());
	}
	
	public void esQuitarPrograma(View vista) {
        // The clicked view's parent is the programa row itself.
        View vista1=(View) vista.getParent();
		// Looking up l_programa from the row's parent finds the container holding the row, because
		// findViewById also matches the view it starts from.
		layout_pro = (ViewGroup) ((View) vista1.getParent()).findViewById(R.id.l_programa);
		
		if(!nuevo){
		identificador_pro=(TextView) vista1.findViewById(R.id.idp);
		idf = Integer.parseInt(("0"+identificador_pro.getText().toString()));
		borrar_pro.add((int) idf);
        }
		layout_pro.removeView(vista1);
	}
	
	/**
	 * Reads "nuevo" from the intent rather than the field, so a task created for this screen is
	 * deleted even after guardar2() has set the field to false.
	 */
	public void cancelar(){
		if(getIntent().getExtras().getBoolean("nuevo", false)){
			ConsultaBD.borrarTarea((int) id);
		}
		finish();
	}
	
	/**
	 * Writes the whole screen to the database and closes it. Queued deletions run first; then each
	 * sector is inserted or updated before its programa rows, because a new sector's id from
	 * nuevoSector is the parent id those rows need.
	 */
	public void guardar() {
		
		// The "0" prefix turns empty numeric fields into 0, e.g. "" parses as 0.0 and "3.5" as
		// "03.5" = 3.5; text that is still not a number makes the parse throw
		// NumberFormatException.
		tarea.setTitulo(""+titulo.getText().toString());
		tarea.setFecha(Float.parseFloat("0"+fecha_n.getText().toString()));
		tarea.setObservaciones(""+observaciones.getText().toString());
		tarea.setTiempo(Float.parseFloat("0"+tiempo.getText().toString()));
		tarea.setCoste(Float.parseFloat("0"+coste.getText().toString()));
		tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
		
		for (int idBorrar: borrar_abo){
			ConsultaBD.borrarAbonado(idBorrar);
		}
		for(int idBorrar: borrar_pro){
			ConsultaBD.borrarPrograma(idBorrar);
		}
		for(int idBorrar: borrar_sec){
			ConsultaBD.borrarSector(idBorrar);
		}
		// For each sector, layout_pro is switched to that sector's own programa container, so the
		// inner loop walks only that sector's rows.
		int countsec = layout_sec.getChildCount();
		for (int i = 0; i < countsec; i++) {
			View vista = layout_sec.getChildAt(i);

			nom_sector=(EditText)vista.findViewById(R.id.sector_f_g);
			presio=(EditText)vista.findViewById(R.id.pres_f_g);
			abonadora=(EditText)vista.findViewById(R.id.abonadora_f_g);
			s_abonadora=(Spinner)vista.findViewById(R.id.t_abonadora_f_g);
			identificador_sec=(TextView) vista.findViewById(R.id.ids);
			layout_pro = (ViewGroup) vista.findViewById(R.id.l_programa);
			
			sector.setNom("" + nom_sector.getText().toString());
			sector.setPresio(Double.parseDouble("0"+presio.getText().toString()));
			sector.setAbonadora(Integer.parseInt("0"+abonadora.getText().toString()));
			sector.setS_abonadora(s_abonadora.getSelectedItemPosition());
			ids = Integer.parseInt("0"+identificador_sec.getText().toString());
			// An id of 0 marks a sector not yet stored: it is inserted under the task, and the
			// returned id is kept for its programas; any other id is updated in place.
			if(ids==0){
				ids=ConsultaBD.nuevoSector((int) id,sector);
			}else{
				ConsultaBD.actualiarSector((int) ids, sector);
			}
			int countpro = layout_pro.getChildCount();
			
			for (int j = 0; j < countpro; j++) {
				View vista2 = layout_pro.getChildAt(j);

				dias=(TextView) vista2.findViewById(R.id.dias_f_p);
				inicio=(TextView) vista2.findViewById(R.id.desde);
				fin=(TextView) vista2.findViewById(R.id.hasta);
				identificador_pro=(TextView) vista2.findViewById(R.id.idp);
				
				programa.setDias(""+dias.getText().toString());
				programa.setInicio(Long.parseLong("0"+inicio.getText().toString()));
				programa.setFin(Long.parseLong("0"+fin.getText().toString()));
				idp = Integer.parseInt("0"+identificador_pro.getText().toString());
				// The new programa id is dropped here, because finish() ends the screen after this
				// save.
				if(idp==0){
					ConsultaBD.nuevoPrograma((int) ids,programa);
				}else{
					ConsultaBD.actualiarPrograma((int) idp, programa);
				}
			}
		}
		
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View vista = layout.getChildAt(i);

			motivo=(EditText)vista.findViewById(R.id.motivo_abo);
			nom_comer=(EditText)vista.findViewById(R.id.nombre_abo);
			cantidad=(EditText)vista.findViewById(R.id.cantidad_abo);
			dosis=(EditText)vista.findViewById(R.id.dosis_abo);
			s_dosis=(Spinner)vista.findViewById(R.id.s_dosis_a);
			s_cantidad=(Spinner)vista.findViewById(R.id.tcantidad_abo);
			identificador=(TextView) vista.findViewById(R.id.ida);
			
			abonado.setMotivo("" + motivo.getText().toString());
			abonado.setNombre("" + nom_comer.getText().toString());
			abonado.setCantidad(Double.parseDouble("0"+cantidad.getText().toString()));
			abonado.setDosis(Double.parseDouble("0"+dosis.getText().toString()));
			abonado.setsDosis(s_dosis.getSelectedItemPosition());
			abonado.setT_cantidad(s_cantidad.getSelectedItemPosition());
			idf= Integer.parseInt("0"+identificador.getText().toString());
			// Abonado rows hang directly off the task id, not off a sector.
			if(idf==0){
				ConsultaBD.nuevoAbonado((int) id,abonado);
			}else{
				// Parsed again without the prefix; the text is non-empty and non-zero here,
				// because the prefixed value was not 0.
				idf = Integer.parseInt((identificador.getText().toString()));
				ConsultaBD.actualiarAbonado((int) idf, abonado);
			}
		}
		// A new task inserts its reading row and an existing one updates it; both pass the typed
		// value (0 when empty) and whether the contador box is ticked.
		if(nuevo){
			ConsultaBD.nuevaLectura((int)id,Integer.parseInt("0"+lectura.getText().toString()),contador.isChecked());
		}else{
			ConsultaBD.actualizarLectura((int)id,Integer.parseInt("0"+lectura.getText().toString()),contador.isChecked());
		}
		// The task row itself is written last, after all its child rows.
		ConsultaBD.actualizarTarea((int) id, tarea);
		finish();
	}
	
	// Igual que guardar() pero sin cerrar la actividad
	public void guardar2() {
		
		tarea.setTitulo(""+titulo.getText().toString());
		tarea.setFecha(Float.parseFloat("0"+fecha_n.getText().toString()));
		tarea.setObservaciones(""+observaciones.getText().toString());
		tarea.setTiempo(Float.parseFloat("0"+tiempo.getText().toString()));
		tarea.setCoste(Float.parseFloat("0"+coste.getText().toString()));
		tarea.setsTiempo(s_tiempo.getSelectedItemPosition());
		
		// Reassigning borrar_abo inside the loop leaves the for-each running over the old list, so
		// every queued id is still deleted and the field then holds an empty list; borrar_pro and
		// borrar_sec keep their ids.
		for (int idBorrar: borrar_abo){
			ConsultaBD.borrarAbonado(idBorrar);
			borrar_abo = new ArrayList<Integer>();
		}
		for(int idBorrar: borrar_pro){
			ConsultaBD.borrarPrograma(idBorrar);
		}
		for(int idBorrar: borrar_sec){
			ConsultaBD.borrarSector(idBorrar);
		}
		int countsec = layout_sec.getChildCount();
		for (int i = 0; i < countsec; i++) {
			View vista = layout_sec.getChildAt(i);

			nom_sector=(EditText)vista.findViewById(R.id.sector_f_g);
			presio=(EditText)vista.findViewById(R.id.pres_f_g);
			abonadora=(EditText)vista.findViewById(R.id.abonadora_f_g);
			s_abonadora=(Spinner)vista.findViewById(R.id.t_abonadora_f_g);
			identificador_sec=(TextView) vista.findViewById(R.id.ids);
			layout_pro = (ViewGroup) vista.findViewById(R.id.l_programa);
			
			sector.setNom("" + nom_sector.getText().toString());
			sector.setPresio(Double.parseDouble("0"+presio.getText().toString()));
			sector.setAbonadora(Integer.parseInt("0"+abonadora.getText().toString()));
			sector.setS_abonadora(s_abonadora.getSelectedItemPosition());
			ids = Integer.parseInt("0"+identificador_sec.getText().toString());
			if(ids==0){
				ids=ConsultaBD.nuevoSector((int) id,sector);
				// Writing the new id back into the row's ids view makes the next save update this
				// sector instead of inserting it again.
				identificador_sec.setText(Long.toString(ids));
			}else{
				ConsultaBD.actualiarSector((int) ids, sector);
			}
			int countpro = layout_pro.getChildCount();
			
			for (int j = 0; j < countpro; j++) {
				View vista2 = layout_pro.getChildAt(j);

				dias=(TextView) vista2.findViewById(R.id.dias_f_p);
				inicio=(TextView) vista2.findViewById(R.id.desde);
				fin=(TextView) vista2.findViewById(R.id.hasta);
				identificador_pro=(TextView) vista2.findViewById(R.id.idp);
				
				programa.setDias(""+dias.getText().toString());
				programa.setInicio(Long.parseLong("0"+inicio.getText().toString()));
				programa.setFin(Long.parseLong("0"+fin.getText().toString()));
				idp = Integer.parseInt("0"+identificador_pro.getText().toString());
				if(idp==0){
					// The returned id goes into the row's idp view, so a repeated save updates
					// this programa instead of inserting a copy.
					identificador_pro.setText(Integer.toString(ConsultaBD.nuevoPrograma((int) ids,programa)));
				}else{
					ConsultaBD.actualiarPrograma((int) idp, programa);
				}
			}
		}
		
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View vista = layout.getChildAt(i);

			motivo=(EditText)vista.findViewById(R.id.motivo_abo);
			nom_comer=(EditText)vista.findViewById(R.id.nombre_abo);
			cantidad=(EditText)vista.findViewById(R.id.cantidad_abo);
			dosis=(EditText)vista.findViewById(R.id.dosis_abo);
			s_dosis=(Spinner)vista.findViewById(R.id.s_dosis_a);
			s_cantidad=(Spinner)vista.findViewById(R.id.tcantidad_abo);
			identificador=(TextView) vista.findViewById(R.id.ida);
			
			abonado.setMotivo("" + motivo.getText().toString());
			abonado.setNombre("" + nom_comer.getText().toString());
			abonado.setCantidad(Double.parseDouble("0"+cantidad.getText().toString()));
			abonado.setDosis(Double.parseDouble("0"+dosis.getText().toString()));
			abonado.setsDosis(s_dosis.getSelectedItemPosition());
			abonado.setT_cantidad(s_cantidad.getSelectedItemPosition());
			idf= Integer.parseInt("0"+identificador.getText().toString());
			if(idf==0){
				// Likewise stores the new abonado id in the row, so later saves take the update
				// branch.
				identificador.setText(Integer.toString(ConsultaBD.nuevoAbonado((int) id,abonado)));
			}else{
				idf = Integer.parseInt((identificador.getText().toString()));
				ConsultaBD.actualiarAbonado((int) idf, abonado);
			}
		}
		if(nuevo){
			ConsultaBD.nuevaLectura((int)id,Integer.parseInt("0"+lectura.getText().toString()),contador.isChecked());
		}else{
			ConsultaBD.actualizarLectura((int)id,Integer.parseInt("0"+lectura.getText().toString()),contador.isChecked());
		}
		ConsultaBD.actualizarTarea((int) id, tarea);
		// The task, its rows and its reading are stored now: later saves update them, and removed
		// rows are queued for deletion.
		nuevo = false;
	}
	
	/**
	 * Remembers which days view to fill, searching the clicked view and its children, then shows
	 * the shared days dialog; aceptar() later writes into that view.
	 */
	public void elegirdias(View vista){
		elec_dias = (TextView)vista.findViewById(R.id.dias_f_p);
		newFragment.show(getSupportFragmentManager(), "Elegir Dias");
	}

	/**
	 * Each day handler climbs from the clicked view to its grandparent, where the seven day boxes
	 * are found, refreshes all seven fields and toggles one box.
	 */
	public void Lunes(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		l.setChecked(!l.isChecked());
	}
	public void Martes(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		m.setChecked(!m.isChecked());
	}
	public void Miercoles(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		x.setChecked(!x.isChecked());
	}
	public void Jueves(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		j.setChecked(!j.isChecked());
	}
	public void Viernes(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		v.setChecked(!v.isChecked());
	}
	public void Sabado(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		s.setChecked(!s.isChecked());
	}
	public void Domingo(View vista){
		// Searches from the clicked view's parent, one level lower than the other day handlers do.
		View ga=(View) vista.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		d.setChecked(!d.isChecked());
	}
	/**
	 * Ticks all seven boxes; the text is built only when aceptar() runs.
	 */
	public void todos(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		l.setChecked(true);
		m.setChecked(true);
		x.setChecked(true);
		j.setChecked(true);
		v.setChecked(true);
		s.setChecked(true);
		d.setChecked(true);
	}
	
	/**
	 * Clears all seven boxes; aceptar() would then write an empty string.
	 */
	public void ninguno(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		l.setChecked(false);
		m.setChecked(false);
		x.setChecked(false);
		j.setChecked(false);
		s.setChecked(false);
		d.setChecked(false);
		v.setChecked(false);
	}
	/**
	 * Builds the chosen days in Monday-to-Sunday order with ", " between names: ticking Monday and
	 * Wednesday gives "Lunes, Miercoles", and no ticks give "".
	 */
	public void aceptar(View vista){
		View pa=(View) vista.getParent();
		View ga=(View) pa.getParent();
		l = (CheckBox)ga.findViewById(R.id.c_lunes);
		m = (CheckBox)ga.findViewById(R.id.c_martes);
		x = (CheckBox)ga.findViewById(R.id.c_miercoles);
		j = (CheckBox)ga.findViewById(R.id.c_jueves);
		v = (CheckBox)ga.findViewById(R.id.c_viernes);
		s = (CheckBox)ga.findViewById(R.id.c_sabado);
		d = (CheckBox)ga.findViewById(R.id.c_domingo);
		dias_elegidos="";
		
		
		if(l.isChecked()){
			dias_elegidos="Lunes";
			mes=1;
		}
		if(m.isChecked()){
			if(mes==1){
				dias_elegidos+=", ";
				mes=0;
			}
			dias_elegidos+="Martes";
			mes=1;
		}
		if(x.isChecked()){
			if(mes==1){
				dias_elegidos+=", ";
				mes=0;
			}
			dias_elegidos+="Miercoles";
			mes=1;
		}			
		if(j.isChecked()){
			if(mes==1){
				dias_elegidos+=", ";
				mes=0;
			}
			dias_elegidos+="Jueves";
			mes=1;
		}
		if(v.isChecked()){
			if(mes==1){
				dias_elegidos+=", ";
				mes=0;
			}
			dias_elegidos+="Viernes";
			mes=1;
		}
		if(s.isChecked()){
			if(mes==1){
				dias_elegidos+=", ";
				mes=0;
			}
			dias_elegidos+="Sabado";
			mes=1;
		}
		if(d.isChecked()){
			if(mes==1){
				dias_elegidos+=", ";
				mes=0;
			}
			dias_elegidos+="Domingo";
			mes=1;
		}
		// Reset so the next call does not start with a pending separator.
		mes=0;
		// elec_dias must already have been set by elegirdias(); the dialog is dismissed once the
		// text is written.
		elec_dias.setText(dias_elegidos);
		newFragment.dismiss();
	}

	public void elegirFecha(View vista){
		// The date target views are searched inside the clicked view; onDateSet fills them through
		// mostrarfecha().
		hora = (TextView)vista.findViewById(R.id.fecha_f_t);
		hora_num = (TextView)vista.findViewById(R.id.fecha_num);
		DatePickerFragment newFragment = new DatePickerFragment();
		newFragment.setEscuchador(this);
		newFragment.show(getSupportFragmentManager(), "Elegir fecha");
	}

	public void elegirHasta(View vista){
		// Points the shared targets at this row's end-time views and icon, then opens a time
		// dialog that answers through onTimeSet.
		hora =(TextView) vista.findViewById(R.id.hora2_f_p);
		hora_num =(TextView) vista.findViewById(R.id.hasta);
		imag_rel=(ImageView) vista.findViewById(R.id.imag_hasta);
		TimePickerFragment dialog = new TimePickerFragment();
		dialog.setOnTimeSetListener(this);
		dialog.show(getSupportFragmentManager(), "Selecione hora");
	}
	public void elegirDesde(View vista){
		// Same as elegirHasta() for the start-time views of the row.
		hora =(TextView) vista.findViewById(R.id.hora1_f_p);
		hora_num =(TextView) vista.findViewById(R.id.desde);
		imag_rel=(ImageView) vista.findViewById(R.id.imag_desde);
		TimePickerFragment dialog = new TimePickerFragment();
		dialog.setOnTimeSetListener(this);
		dialog.show(getSupportFragmentManager(), "Selecione hora");
	}

	/**
	 * Starts from the current moment and replaces only the hour and minute, so the stored millis
	 * carry today's date and the current seconds; picking 07:30, for example, stores today at
	 * 07:30 with the current seconds.
	 */
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar calendario = Calendar.getInstance();
		calendario.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendario.set(Calendar.MINUTE, minute);
		long valor = calendario.getTimeInMillis();
		mostrarhora(valor);
	}

	/**
	 * Calendar.set(year, month, day) keeps the current time of day; the month is zero-based, as
	 * the picker supplies it.
	 */
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar calendario = Calendar.getInstance();
		calendario.set(year, month, day);
		long valor = calendario.getTimeInMillis();
		mostrarfecha(valor);
	}

	/**
	 * Shows HH:mm, stores the full millis in the hidden view that guardar() parses, and hides the
	 * icon that loading leaves visible while no time is set.
	 */
	public void mostrarhora(long num) {
		SimpleDateFormat formato = new SimpleDateFormat("HH:mm");
		hora.setText(formato.format(new Date(num)));
		hora_num.setText(Long.toString(num));
		imag_rel.setVisibility(View.GONE);
	}
	
	/**
	 * The visible date uses the default locale's date format; the hidden view gets the raw millis.
	 */
	public void mostrarfecha(long num) {
		hora.setText(DateFormat.getDateInstance().format(new Date(num)));
		hora_num.setText(Long.toString(num));
	}
	
	/**
	 * Loads only the header of a new task; a null result leaves the header views as they are.
	 */
	public void rellenarcabecera(){
		tarea=ConsultaBD.TareaVacia((int)id);
		if(tarea!=null){                 		
			nom.setText(tarea.getNombre());
			alias.setText(tarea.getAlia());
			paraje.setText(tarea.getParaje());
			finca.setText(tarea.getFinca());
		}
	}

	/**
	 * Loads a stored task into the screen: header fields, the reading, sector rows with their
	 * programa rows nested inside, then abonado rows. Zero numbers are left blank rather than
	 * shown as 0.
	 */
	public void rellenarvista() {
		tarea=ConsultaBD.Tarea((int)id);
		if(tarea!=null){                 		
			nom.setText(tarea.getNombre());
			alias.setText(tarea.getAlia());
			paraje.setText(tarea.getParaje());
			finca.setText(tarea.getFinca());
			titulo.setText(tarea.getTitulo());
			if(tarea.getFecha()!=0){
				// fecha is kept as a float of millis: it is shown as a date and copied into
				// fecha_n so guardar() can parse it back.
				fecha.setText(DateFormat.getDateInstance().format(new Date((long) tarea.getFecha())));
				fecha_n.setText(Float.toString(tarea.getFecha()));
			}
			observaciones.setText(tarea.getObservaciones());
			if(tarea.getTiempo()!=0){tiempo.setText(Double.toString(tarea.getTiempo()));}
			if(tarea.getCoste()!=0){coste.setText(Double.toString(tarea.getCoste()));}
			s_tiempo.setSelection(tarea.getsTiempo());
		}
		// A visible reading is shown ticked; guardar() writes the field and the box back.
		int lect = ConsultaBD.lecturaContador((int) id);
		// -1 from lecturaContador means no reading is stored, so the field stays empty and the box
		// unticked.
		if(lect != -1){
			lectura.setText(Integer.toString(lect));
			contador.setChecked(true);
		}
		
		// Each sector opens its own programa cursor, and the sector row is added only after all
		// its programa rows are in place.
		Cursor c1 = ConsultaBD.listadoSectores((int) id);
		while (c1.moveToNext()) {
			nuevoLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.sector_goteo, null, false);
			nom_sector = (EditText) nuevoLayout.findViewById(R.id.sector_f_g);
			presio = (EditText) nuevoLayout.findViewById(R.id.pres_f_g);
			abonadora = (EditText) nuevoLayout.findViewById(R.id.abonadora_f_g);	
			s_abonadora = (Spinner) nuevoLayout.findViewById(R.id.t_abonadora_f_g);
			layout_pro = (ViewGroup) nuevoLayout.findViewById(R.id.l_programa);
			identificador_sec=(TextView) nuevoLayout.findViewById(R.id.ids);

			nom_sector.setText(c1.getString(c1
					.getColumnIndex("n_sector")));
			Double valor = c1.getDouble(c1.getColumnIndex("presio"));
			// A zero pressure or abonadora value leaves the field empty.
			if (valor != 0) {
				presio.setText(Double.toString(valor));
			}
			int val = c1.getInt(c1.getColumnIndex("abonadora"));
			if (val != 0) {
				abonadora.setText(Integer.toString(val));
			}
			
			s_abonadora.setSelection(c1.getInt(c1.getColumnIndex("t_abonadora")));
			identificador_sec.setText(Integer.toString(c1.getInt(c1
					.getColumnIndex("sector_id"))));
			// ids serves as the parent key for the nested programa query.
			ids = c1.getInt(c1
					.getColumnIndex("sector_id"));
			
			Cursor c2= ConsultaBD.listadoProgramas((int) ids);
			while(c2.moveToNext()){
				nuevoLayout2 = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.programa_goteo, null, false);
				dias = (TextView) nuevoLayout2.findViewById(R.id.dias_f_p);
				inicio = (TextView) nuevoLayout2.findViewById(R.id.hora1_f_p);
				fin = (TextView) nuevoLayout2.findViewById(R.id.hora2_f_p);
				inicio_num = (TextView) nuevoLayout2.findViewById(R.id.desde);
				fin_num = (TextView) nuevoLayout2.findViewById(R.id.hasta);
				i_desde = (ImageView) nuevoLayout2.findViewById(R.id.imag_desde);
				i_hasta = (ImageView) nuevoLayout2.findViewById(R.id.imag_hasta);
				identificador_pro=(TextView) nuevoLayout2.findViewById(R.id.idp);
				
				dias.setText(c2.getString(c2.getColumnIndex("dias")));
				
				// A zero time means none was set: the icon stays and the text is untouched;
				// otherwise the HH:mm text plus a trailing space is shown and the icon hidden.
				long valo = c2.getLong(c2.getColumnIndex("desde"));
				if(valo!=0){
					i_desde.setVisibility(View.GONE);
					inicio.setText(formato.format(new Date(valo)) + " ");
				}
					valo = c2.getLong(c2.getColumnIndex("hasta"));				
				if(valo!=0){
					i_hasta.setVisibility(View.GONE);
					fin.setText(formato.format(new Date(valo)) + " ");
				}
				// The hidden desde and hasta views always receive the stored millis, 0 included,
				// so guardar() writes the same values back.
				inicio_num.setText(Long.toString(0 + c2.getLong(c2.getColumnIndex("desde"))));
				fin_num.setText(Long.toString(0 + c2.getLong(c2.getColumnIndex("hasta"))));
				identificador_pro.setText(Integer.toString(c2.getInt(c2
						.getColumnIndex("programa_id"))));
				layout_pro.addView(nuevoLayout2);
			}c2.close();		
			layout_sec.addView(nuevoLayout);
		} c1.close();
		// Abonado rows are read last; their ids go into ida so saves update them.
		Cursor c = ConsultaBD.listadoAbonado((int) id);
		while (c.moveToNext()) {
			nuevoLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.abono_goteo, null, false);
			motivo = (EditText) nuevoLayout.findViewById(R.id.motivo_abo);
			nom_comer = (EditText) nuevoLayout.findViewById(R.id.nombre_abo);
			cantidad = (EditText) nuevoLayout.findViewById(R.id.cantidad_abo);
			dosis = (EditText) nuevoLayout.findViewById(R.id.dosis_abo);
			s_dosis = (Spinner) nuevoLayout.findViewById(R.id.s_dosis_a);
			s_cantidad = (Spinner) nuevoLayout.findViewById(R.id.tcantidad_abo);
			identificador=(TextView) nuevoLayout.findViewById(R.id.ida);
			
			identificador.setText(Integer.toString(c.getInt(c
					.getColumnIndex("abonado_id"))));
			motivo.setText(c.getString(c.getColumnIndex("motivo")));
			nom_comer.setText(c.getString(c
					.getColumnIndex("nombre_a")));
			Double valor = c.getDouble(c
					.getColumnIndex("cantidad"));
			if (valor != 0) {
				cantidad.setText(Double.toString(valor));
			}
			valor = c.getDouble(c.getColumnIndex("dosis"));
			if (valor != 0) {
				dosis.setText(Double.toString(valor));
			}

			s_dosis.setSelection(c.getInt(c
					.getColumnIndex("dosis_s")));
			s_cantidad.setSelection(c.getInt(c
					.getColumnIndex("t_cantidad")));			
			layout.addView(nuevoLayout);
		}
		c.close();
	}


	/**
	 * Same load as rellenarvista() without the meter reading, and the hidden desde and hasta views
	 * are filled only when non-zero. onRestoreInstanceState uses it to rebuild rows that
	 * guardar2() has just stored.
	 */
	public void rellenarvista2() {
		tarea=ConsultaBD.Tarea((int)id);
		if(tarea!=null){                 		
			nom.setText(tarea.getNombre());
			alias.setText(tarea.getAlia());
			paraje.setText(tarea.getParaje());
			finca.setText(tarea.getFinca());
			titulo.setText(tarea.getTitulo());
			if(tarea.getFecha()!=0){
				fecha.setText(DateFormat.getDateInstance().format(new Date((long) tarea.getFecha())));
				fecha_n.setText(Float.toString(tarea.getFecha()));
			}
			observaciones.setText(tarea.getObservaciones());
			if(tarea.getTiempo()!=0){tiempo.setText(Double.toString(tarea.getTiempo()));}
			if(tarea.getCoste()!=0){coste.setText(Double.toString(tarea.getCoste()));}
			s_tiempo.setSelection(tarea.getsTiempo());
		}
		
		Cursor c1 = ConsultaBD.listadoSectores((int) id);
		while (c1.moveToNext()) {
			nuevoLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.sector_goteo, null, false);
			nom_sector = (EditText) nuevoLayout.findViewById(R.id.sector_f_g);
			presio = (EditText) nuevoLayout.findViewById(R.id.pres_f_g);
			abonadora = (EditText) nuevoLayout.findViewById(R.id.abonadora_f_g);	
			s_abonadora = (Spinner) nuevoLayout.findViewById(R.id.t_abonadora_f_g);
			layout_pro = (ViewGroup) nuevoLayout.findViewById(R.id.l_programa);
			identificador_sec=(TextView) nuevoLayout.findViewById(R.id.ids);

			nom_sector.setText(c1.getString(c1
					.getColumnIndex("n_sector")));
			Double valor = c1.getDouble(c1.getColumnIndex("presio"));
			if (valor != 0) {
				presio.setText(Double.toString(valor));
			}
			int val = c1.getInt(c1.getColumnIndex("abonadora"));
			if (val != 0) {
				abonadora.setText(Integer.toString(val));
			}
			
			s_abonadora.setSelection(c1.getInt(c1.getColumnIndex("t_abonadora")));
			identificador_sec.setText(Integer.toString(c1.getInt(c1
					.getColumnIndex("sector_id"))));
			ids = c1.getInt(c1
					.getColumnIndex("sector_id"));
			
			Cursor c2= ConsultaBD.listadoProgramas((int) ids);
			while(c2.moveToNext()){
				nuevoLayout2 = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.programa_goteo, null, false);
				dias = (TextView) nuevoLayout2.findViewById(R.id.dias_f_p);
				inicio = (TextView) nuevoLayout2.findViewById(R.id.hora1_f_p);
				fin = (TextView) nuevoLayout2.findViewById(R.id.hora2_f_p);
				inicio_num = (TextView) nuevoLayout2.findViewById(R.id.desde);
				fin_num = (TextView) nuevoLayout2.findViewById(R.id.hasta);
				identificador_pro=(TextView) nuevoLayout2.findViewById(R.id.idp);
				i_desde = (ImageView) nuevoLayout2.findViewById(R.id.imag_desde);
				i_hasta = (ImageView) nuevoLayout2.findViewById(R.id.imag_hasta);
				
				dias.setText(c2.getString(c2.getColumnIndex("dias")));
				
				long valo = c2.getLong(c2.getColumnIndex("desde"));
				if(valo!=0){
					i_desde.setVisibility(View.GONE);
				inicio.setText(formato.format(new Date(valo)) + " ");
				inicio_num.setText(Long.toString(0 + c2.getLong(c2.getColumnIndex("desde"))));
				}
				valo = c2.getLong(c2.getColumnIndex("hasta"));
				if(valo!=0){
					i_hasta.setVisibility(View.GONE);
				fin.setText(formato.format(new Date(valo)) + " ");
				fin_num.setText(Long.toString(0 + c2.getLong(c2.getColumnIndex("hasta"))));
				}
				identificador_pro.setText(Integer.toString(c2.getInt(c2
						.getColumnIndex("programa_id"))));
				layout_pro.addView(nuevoLayout2);
			}c2.close();		
			layout_sec.addView(nuevoLayout);
		} c1.close();
		Cursor c = ConsultaBD.listadoAbonado((int) id);
		while (c.moveToNext()) {
			nuevoLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.abono_goteo, null, false);
			motivo = (EditText) nuevoLayout.findViewById(R.id.motivo_abo);
			nom_comer = (EditText) nuevoLayout.findViewById(R.id.nombre_abo);
			cantidad = (EditText) nuevoLayout.findViewById(R.id.cantidad_abo);
			dosis = (EditText) nuevoLayout.findViewById(R.id.dosis_abo);
			s_dosis = (Spinner) nuevoLayout.findViewById(R.id.s_dosis_a);
			s_cantidad = (Spinner) nuevoLayout.findViewById(R.id.tcantidad_abo);
			identificador=(TextView) nuevoLayout.findViewById(R.id.ida);
			
			identificador.setText(Integer.toString(c.getInt(c
					.getColumnIndex("abonado_id"))));
			motivo.setText(c.getString(c.getColumnIndex("motivo")));
			nom_comer.setText(c.getString(c
					.getColumnIndex("nombre_a")));
			Double valor = c.getDouble(c
					.getColumnIndex("cantidad"));
			if (valor != 0) {
				cantidad.setText(Double.toString(valor));
			}
			valor = c.getDouble(c.getColumnIndex("dosis"));
			if (valor != 0) {
				dosis.setText(Double.toString(valor));
			}

			s_dosis.setSelection(c.getInt(c
					.getColumnIndex("dosis_s")));
			s_cantidad.setSelection(c.getInt(c
					.getColumnIndex("t_cantidad")));			
			layout.addView(nuevoLayout);
		}
		c.close();
	}


	/**
	 * Only request code 126 with RESULT_OK is handled; its "dias" extra goes into the days view
	 * remembered in elec_dias.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 126) {
			if (resultCode == RESULT_OK) {
				String dias_sel = data.getExtras().getString("dias");
				elec_dias.setText(""+ dias_sel);
			}
		}
	}

	/**
	 * Saves the whole screen to the database each time state is saved, so the data survives the
	 * activity being recreated; the bundle carries only the id and a "destruido" flag.
	 */
	@Override
	protected void onSaveInstanceState(Bundle guardarEstado) {
		super.onSaveInstanceState(guardarEstado);
		guardar2();
		guardarEstado.putLong("identificador",id);
		guardarEstado.putBoolean("destruido", true);
	}

	@Override
	protected void onRestoreInstanceState(Bundle recEstado) {
		super.onRestoreInstanceState(recEstado);
		// Clear the restored child views before rebuilding them from the stored rows, so that rows
		// do not appear twice. guardar2() stored the task when the state was saved.
		nuevo = false;
		layout.removeAllViews();
		layout_sec.removeAllViews();
		rellenarvista2();
	}
	
	/**
	 * Back opens a choice instead of leaving directly: Guardar saves and closes, while Salir runs
	 * cancelar(), which deletes a task created for this screen. super is not called, so back
	 * itself does not close the activity.
	 */
	@Override
	public void onBackPressed() {
		 new AlertDialog.Builder(this)
		    	.setTitle("Salir del editor")
		        .setMessage("¿Esta seguro que quiere salir sin guardar? todos los cambios se perderan")
		        .setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	guardar();
		            }
		        })
		        .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	cancelar();
		            }
		        })
		        .show();
    }
}
