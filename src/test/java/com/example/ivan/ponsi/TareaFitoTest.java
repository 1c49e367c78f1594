/*
 * Robolectric tests drive the phytosanitary task screens as a user would: a task is created from
 * the parcel sheet, filled in EditarTareaFito, saved from the menu and then read back through
 * ConsultaBD and through the FichaTareaFito views. The helpers tratamiento and fila work on the
 * l_fitosanitario container, and tratamiento always fills its last child, so each row must be
 * added and filled before the next one. Each test keeps the task id read from the editor's intent
 * and uses it for every database check, while the static Pantallas helpers move from screen to
 * screen.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TareaFitoTest {

    /** Presses "Añadir tratamiento" and fills the new row. */
    private static void tratamiento(EditarTareaFito ed, String motivo, int tipo, String producto, String materia,
                                    String ps, String cantidad, int sCantidad, String caldo, String dosis, int sDosis) {
        // The pressed button appends a row to l_fitosanitario, and the lines below take the last
        // child as that new row; filling it after a second add would fill the wrong row.
        pulsar(ed, "Añadir tratamiento");
        ViewGroup filas = (ViewGroup) ed.findViewById(R.id.l_fitosanitario);
        View f = filas.getChildAt(filas.getChildCount() - 1);
        // Texts go into the row's own fields through the row view, so two rows with the same ids
        // never clash.
        escribir(f, R.id.motivo_t_f, motivo);
        ((Spinner) f.findViewById(R.id.s_tratamiento)).setSelection(tipo);
        escribir(f, R.id.nombre_pro, producto);
        escribir(f, R.id.materia_t_f, materia);
        escribir(f, R.id.ps_t_f, ps);
        escribir(f, R.id.cantidad_t_f, cantidad);
        ((Spinner) f.findViewById(R.id.s_cantidad)).setSelection(sCantidad);
        escribir(f, R.id.caldo_t_f, caldo);
        escribir(f, R.id.dosis_t_f, dosis);
        ((Spinner) f.findViewById(R.id.s_dosis)).setSelection(sDosis);
    }

    /**
     * Row i of the read-only sheet, counted from zero in display order, which the tests expect to
     * match the order in which rows were added and kept.
     */
    private static View fila(FichaTareaFito ficha, int i) {
        return ((ViewGroup) ficha.findViewById(R.id.l_fitosanitario)).getChildAt(i);
    }

    /**
     * One task goes through its whole life: it is created and saved, shown on its sheet, edited
     * twice and deleted.
     */
    @Test
    public void seGuardaSeMuestraSeEditaYSeBorra() {
        FichaParcela parcela = fichaParcela();
        // Index 0 in nuevaTarea is the choice that leads to EditarTareaFito, as the next line's
        // expected class shows.
        ElegirTarea elegir = nuevaTarea(parcela, 0);
        EditarTareaFito ed = siguiente(elegir, EditarTareaFito.class);
        // The editor carries the task id as a long extra; -1 only appears if the extra is missing,
        // and the cast fits the int that ConsultaBD takes.
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        View e = ed.getWindow().getDecorView();
        escribir(e, R.id.titulo_f_t, "Pulgón");
        ((View) ed.findViewById(R.id.fecha_f_t).getParent()).performClick();
        fechaDialogo(2024, 4, 20);
        escribir(e, R.id.observaciones_f_t, "Con viento flojo");
        escribir(e, R.id.tiempo_f_t, "2");
        ((Spinner) ed.findViewById(R.id.stiempo_f_t)).setSelection(1);
        escribir(e, R.id.coste_f_t, "35.5");
        tratamiento(ed, "Pulgón verde", 0, "Confidor", "Imidacloprid", "14", "0.5", 0, "1000", "50", 4);
        // The second row only exists to be removed before saving, so the removal must leave no
        // trace in the database.
        tratamiento(ed, "Sobra", 1, "Nada", "", "", "", 0, "", "", 0);
        // Child 1 is the "Sobra" row; removing it before the first save means only the Confidor
        // row is stored.
        tocarTexto(((ViewGroup) ed.findViewById(R.id.l_fitosanitario)).getChildAt(1), "Quitar");
        menu(ed, R.id.accion_guardar);

        Tarea tarea = ConsultaBD.Tarea(id);
        assertEquals("Pulgón", tarea.getTitulo());
        // Dates are compared as text in the default format, not as milliseconds, so the check does
        // not depend on the time of day that was stored.
        String fecha = DateFormat.getDateInstance().format(new GregorianCalendar(2024, 4, 20).getTime());
        assertEquals(fecha, DateFormat.getDateInstance().format((long) tarea.getFecha()));
        assertEquals(2.0, tarea.getTiempo(), 0);
        assertEquals(1, tarea.getsTiempo());
        Cursor c = ConsultaBD.listadoFito(id);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Confidor", c.getString(c.getColumnIndex("nombre_p")));
        // The removed row names the product "Nada", yet only one product is listed, so the product
        // list only takes products from saved rows.
        assertEquals(1, ConsultaBD.listadoProductos().getCount());

        volver(parcela, elegir);
        // Row 0 of the parcel's task list is the new task, since each test starts from a fresh
        // parcel.
        FichaTareaFito ficha = tocarFila(parcela, R.id.list_t, 0, FichaTareaFito.class);
        assertEquals("Pulgón", texto(ficha, R.id.titulo_f_t));
        assertEquals(fecha, texto(ficha, R.id.fecha_f_t));
        assertEquals("Con viento flojo", texto(ficha, R.id.observaciones_f_t));
        // The stored 2 and unit 1 come back as "2.0 minutos": the number is shown as a float with
        // the unit name added.
        assertEquals("2.0 minutos", texto(ficha, R.id.tiempo_f_t));
        assertEquals("35.5", texto(ficha, R.id.coste_f_t));
        View f = fila(ficha, 0);
        assertEquals("Pulgón verde", texto(f, R.id.motivo_t_f));
        // Type 0 chosen in the editor is shown by its name, "Insecticida", not by its index.
        assertEquals("Insecticida", texto(f, R.id.tipo_fito));
        assertEquals("Confidor", texto(f, R.id.nombre_pro));
        assertEquals("Imidacloprid", texto(f, R.id.materia_t_f));
        assertEquals("14", texto(f, R.id.ps_t_f));
        // Quantity unit 0 adds " l", and dose unit 4 adds " cc/Hl" below; caldo has no unit and
        // shows as "1000.0".
        assertEquals("0.5 l", texto(f, R.id.cantidad_t_f));
        assertEquals("1000.0", texto(f, R.id.caldo_t_f));
        assertEquals("50.0 cc/Hl", texto(f, R.id.dosis_t_f));

        // Editing: change the dose of the stored row and add another; then remove the first.
        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaFito.class);
        escribir(((ViewGroup) ed.findViewById(R.id.l_fitosanitario)).getChildAt(0), R.id.dosis_t_f, "75");
        tratamiento(ed, "Oídio", 3, "Azufre", "Azufre", "5", "2", 4, "", "", 0);
        menu(ed, R.id.accion_guardar);
        // The same sheet instance is checked after returning, so it must refresh its rows from the
        // database.
        volver(ficha, ed);
        assertEquals("75.0 cc/Hl", texto(fila(ficha, 0), R.id.dosis_t_f));
        assertEquals("Azufre", texto(fila(ficha, 1), R.id.nombre_pro));
        assertEquals("2.0 kg", texto(fila(ficha, 1), R.id.cantidad_t_f));
        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaFito.class);
        // Child 0 is the Confidor row, so after saving only the Oídio row is left.
        tocarTexto(((ViewGroup) ed.findViewById(R.id.l_fitosanitario)).getChildAt(0), "Quitar");
        menu(ed, R.id.accion_guardar);
        volver(ficha, ed);
        assertEquals(1, ((ViewGroup) ficha.findViewById(R.id.l_fitosanitario)).getChildCount());
        assertEquals("Oídio", texto(fila(ficha, 0), R.id.motivo_t_f));
        assertEquals(1, ConsultaBD.listadoFito(id).getCount());
        // Two products remain after the Confidor row is deleted: products stay listed once stored,
        // apart from the treatment rows.
        assertEquals(2, ConsultaBD.listadoProductos().getCount());

        menu(ficha, R.id.informacion);
        // The information screen must open from the sheet's menu before the sheet is used again
        // for deletion.
        siguiente(ficha, InformacionTareaFito.class);
        menu(ficha, R.id.accion_borrar);
        // Deleting needs the confirmation dialog; without confirmar the task would still be found
        // on the next line.
        confirmar();
        assertNull(ConsultaBD.Tarea(id));
        volver(parcela, ficha);
        // Returning to the parcel sheet must reload its adapter, which is empty once the only task
        // is gone.
        assertEquals(0, parcela.adaptador.getCount());
    }

    /**
     * Leaving a new, unsaved task through back and the dialog's negative button must delete the
     * empty record created for it.
     */
    @Test
    public void salirDeUnaTareaNuevaLaBorra() {
        FichaParcela parcela = fichaParcela();
        ElegirTarea elegir = nuevaTarea(parcela, 0);
        EditarTareaFito ed = siguiente(elegir, EditarTareaFito.class);
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        ed.onBackPressed();
        dialogo(DialogInterface.BUTTON_NEGATIVE);
        // TareaVacia is checked here because the task was never filled, so a plain Tarea lookup
        // would say nothing about the empty record.
        assertNull(ConsultaBD.TareaVacia(id));
        volver(parcela, elegir);
        assertEquals(0, parcela.adaptador.getCount());
    }

    /**
     * Saving instance state and rotating must not copy treatment rows, and removing a row after
     * rotation must delete the stored row.
     */
    @Test
    public void guardarElEstadoNoDuplicaFilasYQuitarLasBorra() {
        FichaParcela parcela = fichaParcela();
        ElegirTarea elegir = nuevaTarea(parcela, 0);
        EditarTareaFito ed = siguiente(elegir, EditarTareaFito.class);
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        tratamiento(ed, "Pulgón verde", 0, "Confidor", "Imidacloprid", "14", "0.5", 0, "1000", "50", 4);
        // A saved state alone is enough to test for doubled rows: exactly one stored row is
        // expected afterwards.
        ed.onSaveInstanceState(new Bundle()); // to the background and back
        menu(ed, R.id.accion_guardar);
        assertEquals(1, ConsultaBD.listadoFito(id).getCount());

        volver(parcela, elegir);
        FichaTareaFito ficha = tocarFila(parcela, R.id.list_t, 0, FichaTareaFito.class);
        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaFito.class);
        // girar hands back the rebuilt editor, so ed must be reassigned; the old instance's views
        // are no longer on screen.
        ed = girar(ed);
        // The rebuilt editor must hold exactly the one row loaded for this task, not the loaded
        // row plus a restored copy.
        assertEquals(1, ((ViewGroup) ed.findViewById(R.id.l_fitosanitario)).getChildCount());

        // A new task turned after adding a row: the row is stored, and removing it deletes it.
        ed = siguiente(nuevaTarea(parcela, 0), EditarTareaFito.class);
        // The id is read again because the new task has its own id; the final check would
        // otherwise look at the first task.
        id = (int) ed.getIntent().getLongExtra("id", -1);
        tratamiento(ed, "Oídio", 3, "Azufre", "Azufre", "5", "2", 4, "", "", 0);
        ed = girar(ed);
        tocarTexto(((ViewGroup) ed.findViewById(R.id.l_fitosanitario)).getChildAt(0), "Quitar");
        menu(ed, R.id.accion_guardar);
        // The removal after rotation still reaches the database, so no rows are left for the
        // second task.
        assertEquals(0, ConsultaBD.listadoFito(id).getCount());
    }
}
