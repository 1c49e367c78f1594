/*
 * Tests for pending tasks: created from the parcel sheet or stored directly, listed from the start
 * screen, shown on their sheet, edited and deleted. The helper pendiente writes a task through
 * ConsultaBD with a fixed observation and done text, and fecha gives fixed March 2024 times, so
 * expected dates are built with fechaTexto using the same default DateFormat as the screens. Each
 * test reads the task id from an intent extra ("idp" in the editor, "id" on the sheet) and checks
 * ConsultaBD with it after each step.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static com.example.ivan.ponsi.ProductosTest.imagen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TareaPendienteTest {

    /** Stores a pending task on the parcel, as FichaParcela and EditarTareaPendiente do. */
    private static long pendiente(FichaParcela parcela, String titulo, int dia, int tipo, float prioridad) {
        long id = ConsultaBD.nuevaTareaPendiente((int) parcela.getIntent().getLongExtra("id", -1));
        TareaPendiente t = new TareaPendiente();
        t.setTitulo(titulo);
        t.setFecha(fecha(dia));
        t.setObservaciones("mirar hojas");
        t.setRealizada("nada aún");
        t.setTipo(tipo);
        t.setPrioridad(prioridad);
        ConsultaBD.actualizarTareaPendiente((int) id, t);
        return id;
    }

    /**
     * clear resets every field before set, so the time is exactly noon with zero seconds and
     * millis, and the same day always gives the same value.
     */
    private static long fecha(int dia) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, dia, 12, 0);
        return c.getTimeInMillis();
    }

    private static String fechaTexto(int dia) {
        // Formatted like the screens' dates, so text checks hold in any locale.
        return DateFormat.getDateInstance().format(new java.util.Date(fecha(dia)));
    }

    @Test
    public void nuevaTareaPendienteDesdeLaParcela() {
        FichaParcela parcela = fichaParcela();
        pulsar(parcela, "Nueva tarea pendiente");
        EditarTareaPendiente editor = siguiente(parcela, EditarTareaPendiente.class);
        // The pending editor carries its id in "idp", not in "id" as the task editors do.
        long id = editor.getIntent().getLongExtra("idp", -1);
        // The editor shows the name and place of the fixture parcel it was opened from.
        assertEquals("Ana", texto(editor, R.id.nom_f_t));
        assertEquals("El Pla", texto(editor, R.id.paraje_f_t));

        View v = editor.getWindow().getDecorView();
        escribir(v, R.id.titulo_f_t, "Poda de verano");
        ((View) editor.findViewById(R.id.fecha_f_t).getParent()).performClick();
        fechaDialogo(2024, Calendar.MARCH, 15);
        // The date dialog already updates the editor's text before saving.
        assertEquals(fechaTexto(15), texto(editor, R.id.fecha_f_t));
        ((Spinner) editor.findViewById(R.id.tipo_tarea_pen)).setSelection(2);
        ((RatingBar) editor.findViewById(R.id.prioridad)).setRating(4);
        escribir(v, R.id.observaciones_f_t, "solo los chupones");
        escribir(v, R.id.tarea_realizada_f_t, "fila 1");
        menu(editor, R.id.accion_guardar);
        volver(parcela, editor);

        TareaPendiente t = ConsultaBD.TareaPendiente((int) id);
        assertEquals("Poda de verano", t.getTitulo());
        // getFecha is cast to long and formatted, so only the day is compared, not the exact time.
        assertEquals(fechaTexto(15), DateFormat.getDateInstance().format(new java.util.Date((long) t.getFecha())));
        assertEquals(2, t.getTipo());
        assertEquals(4f, t.getPrioridad(), 0);
        assertEquals("solo los chupones", t.getObservaciones());
        assertEquals("fila 1", t.getRealizada());
    }

    /**
     * A new pending task is deleted when cancelled from the menu or left through back and the
     * negative button; saved untouched, it keeps the priority shown.
     */
    @Test
    public void tareaNuevaCancelarOSalirLaBorraYGuardarSinTocarGuardaLaPrioridadQueSeVe() {
        FichaParcela parcela = fichaParcela();
        pulsar(parcela, "Nueva tarea pendiente");
        EditarTareaPendiente editor = siguiente(parcela, EditarTareaPendiente.class);
        long id = editor.getIntent().getLongExtra("idp", -1);
        menu(editor, R.id.accion_cancelar);
        assertTrue(editor.isFinishing());
        // Cancelling a new task deletes the record created for it, not just closes the screen.
        assertNull(ConsultaBD.TareaPendiente((int) id));
        volver(parcela, editor);

        pulsar(parcela, "Nueva tarea pendiente");
        editor = siguiente(parcela, EditarTareaPendiente.class);
        id = editor.getIntent().getLongExtra("idp", -1);
        editor.onBackPressed();
        dialogo(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertNull(ConsultaBD.TareaPendiente((int) id));
        volver(parcela, editor);

        pulsar(parcela, "Nueva tarea pendiente");
        editor = siguiente(parcela, EditarTareaPendiente.class);
        id = editor.getIntent().getLongExtra("idp", -1);
        float estrellas = ((RatingBar) editor.findViewById(R.id.prioridad)).getRating();
        escribir(editor.getWindow().getDecorView(), R.id.titulo_f_t, "Revisar goteros");
        menu(editor, R.id.accion_guardar);
        assertEquals(estrellas, ConsultaBD.TareaPendiente((int) id).getPrioridad(), 0);
    }

    @Test
    public void listaDeTareasPendientesMasNuevasPrimero() {
        FichaParcela parcela = fichaParcela();
        // Day 3 and day 20 are stored in that order; the list must still show day 20 first.
        pendiente(parcela, "Regar", 3, 3, 2);
        pendiente(parcela, "Abonar", 20, 1, 5);
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Tareas pendientes");
        ElecTareaPen lista = siguiente(inicio, ElecTareaPen.class);
        assertEquals(2, ((ListView) lista.findViewById(R.id.list_t_p)).getAdapter().getCount());
        // Row 0 is "Abonar" because it has the later date, not because it was stored last.
        View fila = fila(lista, R.id.list_t_p, 0);
        assertEquals("Abonar", texto(fila, R.id.titulo_list));
        assertEquals(fechaTexto(20), texto(fila, R.id.fecha_list));
        assertEquals("Ana", texto(fila, R.id.nombre_l_t_p));
        assertEquals("El Pla", texto(fila, R.id.paraje_l_t_p));
        assertEquals(5f, ((RatingBar) fila.findViewById(R.id.prioridad_list)).getRating(), 0);
        // Type 1 is shown with the abonado icon and type 3 with the otros icon.
        assertEquals(R.drawable.abonado, imagen(fila, R.id.icono_tarea_list));
        fila = fila(lista, R.id.list_t_p, 1);
        assertEquals("Regar", texto(fila, R.id.titulo_list));
        assertEquals(R.drawable.otros, imagen(fila, R.id.icono_tarea_list));

        FichaTareaPendiente ficha = tocarFila(lista, R.id.list_t_p, 1, FichaTareaPendiente.class);
        assertEquals("Regar", texto(ficha, R.id.titulo_f_t));
        volver(lista, ficha);
        pulsar(lista, "Nueva tarea pendiente");
        // The list's own "Nueva tarea pendiente" button opens EnConstruccion, not the editor.
        siguiente(lista, EnConstruccion.class);
    }

    @Test
    public void fichaDeTareaPendienteEditarBorrarInformacion() {
        FichaParcela parcela = fichaParcela();
        pendiente(parcela, "Tratar pulgón", 9, 0, 3);
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Tareas pendientes");
        ElecTareaPen lista = siguiente(inicio, ElecTareaPen.class);
        FichaTareaPendiente ficha = tocarFila(lista, R.id.list_t_p, 0, FichaTareaPendiente.class);
        long id = ficha.getIntent().getLongExtra("id", -1);
        assertEquals("Ana", texto(ficha, R.id.nom_f_t));
        assertEquals("El Pla", texto(ficha, R.id.paraje_f_t));
        assertEquals("Tratar pulgón", texto(ficha, R.id.titulo_f_t));
        assertEquals(fechaTexto(9), texto(ficha, R.id.fecha_f_t));
        assertEquals("mirar hojas", texto(ficha, R.id.observaciones_f_t));
        assertEquals("nada aún", texto(ficha, R.id.tarea_realizada_f_t));
        // Type 0 is shown by name as "Tratamiento fitosanitario".
        assertEquals("Tratamiento fitosanitario", texto(ficha, R.id.tipo_tar_pen));
        assertEquals(3f, ((RatingBar) ficha.findViewById(R.id.prioridad)).getRating(), 0);

        menu(ficha, R.id.accion_editar);
        EditarTareaPendiente editor = siguiente(ficha, EditarTareaPendiente.class);
        assertEquals("Tratar pulgón", texto(editor, R.id.titulo_f_t));
        assertEquals(fechaTexto(9), texto(editor, R.id.fecha_f_t));
        assertEquals("mirar hojas", texto(editor, R.id.observaciones_f_t));
        assertEquals(3f, ((RatingBar) editor.findViewById(R.id.prioridad)).getRating(), 0);
        escribir(editor.getWindow().getDecorView(), R.id.titulo_f_t, "Tratar pulgón y mosca");
        ((Spinner) editor.findViewById(R.id.tipo_tarea_pen)).setSelection(3);
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        assertEquals("Tratar pulgón y mosca", texto(ficha, R.id.titulo_f_t));
        assertEquals("Otros", texto(ficha, R.id.tipo_tar_pen));
        // Date and priority are checked after the edit, so saving must keep fields that were not
        // touched.
        assertEquals(fechaTexto(9), texto(ficha, R.id.fecha_f_t));
        assertEquals(3f, ((RatingBar) ficha.findViewById(R.id.prioridad)).getRating(), 0);

        menu(ficha, R.id.informacion);
        siguiente(ficha, InformacionTareaPendiente.class);
        menu(ficha, R.id.accion_borrar);
        // The negative button cancels the delete; the next line shows the task still stored with
        // its edited title.
        dialogo(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Tratar pulgón y mosca", ConsultaBD.TareaPendiente((int) id).getTitulo());
        menu(ficha, R.id.accion_borrar);
        confirmar();
        assertTrue(ficha.isFinishing());
        assertNull(ConsultaBD.TareaPendiente((int) id));
        volver(lista, ficha);
        // The list must be reloaded when returning to it, so the deleted task leaves it empty.
        assertEquals(0, ((ListView) lista.findViewById(R.id.list_t_p)).getAdapter().getCount());
    }
}
