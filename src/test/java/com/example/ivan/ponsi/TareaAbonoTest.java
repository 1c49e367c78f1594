/*
 * Tests the fertilizer task editor and card. Rows are added with "Añadir abono" and removed with
 * "Quitar", and the task's date, times, cost and each row's amounts are checked as they are saved,
 * shown and edited. The second test saves and rebuilds the editor's state, and checks that
 * restoring does not duplicate stored rows. It also checks that a row added before a rebuild is
 * still deleted when removed. The editor's intent already carries the task id when it opens, so
 * ConsultaBD can be checked by that id.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TareaAbonoTest {

    /** Presses "Añadir abono" and fills the new row. */
    private static void abono(EditarTareaAbono ed, String motivo, String nombre, String cantidad, String dosis, int sDosis) {
        // Each press appends a row, so the last child of l_abono_sol is the new one. Filling it
        // must follow the press.
        pulsar(ed, "Añadir abono");
        ViewGroup filas = (ViewGroup) ed.findViewById(R.id.l_abono_sol);
        // If no row were added, getChildCount() - 1 would be -1 and getChildAt would return null.
        View f = filas.getChildAt(filas.getChildCount() - 1);
        escribir(f, R.id.motivo_abo, motivo);
        escribir(f, R.id.nombre_abo, nombre);
        escribir(f, R.id.cantidad_abo, cantidad);
        escribir(f, R.id.dosis_abo, dosis);
        ((Spinner) f.findViewById(R.id.s_dosis_a)).setSelection(sDosis);
    }

    private static View fila(FichaTareaAbonado ficha, int i) {
        return ((ViewGroup) ficha.findViewById(R.id.l_abono_sol)).getChildAt(i);
    }

    @Test
    public void seGuardaConSuFechaSeMuestraYSeEdita() {
        FichaParcela parcela = fichaParcela();
        ElegirTarea elegir = nuevaTarea(parcela, 2);
        EditarTareaAbono ed = siguiente(elegir, EditarTareaAbono.class);
        // A new task already has an id when its editor opens, and the database checks use it.
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        View e = ed.getWindow().getDecorView();
        escribir(e, R.id.titulo_f_t, "Abonado de fondo");
        ((View) ed.findViewById(R.id.fecha_f_t).getParent()).performClick();
        // Month 2 counts from 0, so the date is 8 March 2024.
        fechaDialogo(2024, 2, 8);
        String fecha = DateFormat.getDateInstance().format(new GregorianCalendar(2024, 2, 8).getTime());
        assertEquals(fecha, texto(ed, R.id.fecha_f_t));
        escribir(e, R.id.observaciones_f_t, "Antes de regar");
        escribir(e, R.id.tiempo_f_t, "4");
        escribir(e, R.id.coste_f_t, "80");
        abono(ed, "Fondo", "Nitrofoska", "200", "300", 0);
        abono(ed, "Sobra", "Otro", "1", "", 0);
        // This removes the second row, "Sobra", before saving, so only the first row should be
        // stored.
        tocarTexto(((ViewGroup) ed.findViewById(R.id.l_abono_sol)).getChildAt(1), "Quitar");
        menu(ed, R.id.accion_guardar);

        // The stored date is cast to long and formatted as milliseconds, which must give the same
        // day that was picked.
        assertEquals(fecha, DateFormat.getDateInstance().format((long) ConsultaBD.Tarea(id).getFecha()));
        assertEquals(1, ConsultaBD.listadoAbonado(id).getCount());
        // One fertilizer line is stored for the task, and one fertilizer in all, so the removed
        // row left nothing behind.
        assertEquals(1, ConsultaBD.listadoAbonos().getCount());
        volver(parcela, elegir);
        ListView lista = (ListView) parcela.findViewById(R.id.list_t);
        assertEquals(fecha, texto(lista.getAdapter().getView(0, null, lista), R.id.fecha_list));
        FichaTareaAbonado ficha = tocarFila(parcela, R.id.list_t, 0, FichaTareaAbonado.class);
        assertEquals("Abonado de fondo", texto(ficha, R.id.titulo_f_t));
        assertEquals(fecha, texto(ficha, R.id.fecha_f_t));
        assertEquals("Antes de regar", texto(ficha, R.id.observaciones_f_t));
        // The card adds units and decimals: time "4" becomes "4.0 horas" and cost "80" becomes
        // "80.0". With dose unit 0, amount and dose show in kg and kg/hA.
        assertEquals("4.0 horas", texto(ficha, R.id.tiempo_f_t));
        assertEquals("80.0", texto(ficha, R.id.coste_f_t));
        assertEquals("Fondo", texto(fila(ficha, 0), R.id.motivo_abo));
        assertEquals("Nitrofoska", texto(fila(ficha, 0), R.id.nombre_abo));
        assertEquals("200.0 kg", texto(fila(ficha, 0), R.id.cantidad_abo));
        assertEquals("300.0 kg/hA", texto(fila(ficha, 0), R.id.dosis_abo));

        // Editing keeps the date, updates the stored row and adds one; then the first is removed.
        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaAbono.class);
        assertEquals(fecha, texto(ed, R.id.fecha_f_t));
        // Editing the dose of the stored row updates that row instead of adding a new one.
        escribir(((ViewGroup) ed.findViewById(R.id.l_abono_sol)).getChildAt(0), R.id.dosis_abo, "250");
        // Dose unit position 2 shows as "g/árbol", as the later assertion checks.
        abono(ed, "Cobertera", "Urea", "50", "2", 2);
        menu(ed, R.id.accion_guardar);
        volver(ficha, ed);
        assertEquals(fecha, texto(ficha, R.id.fecha_f_t));
        assertEquals("250.0 kg/hA", texto(fila(ficha, 0), R.id.dosis_abo));
        assertEquals("2.0 g/árbol", texto(fila(ficha, 1), R.id.dosis_abo));
        // A second fertilizer is now stored for Urea.
        assertEquals(2, ConsultaBD.listadoAbonos().getCount());
        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaAbono.class);
        // Removing the first stored row and saving deletes it, so one row, Urea, is left on the
        // card and in the database.
        tocarTexto(((ViewGroup) ed.findViewById(R.id.l_abono_sol)).getChildAt(0), "Quitar");
        menu(ed, R.id.accion_guardar);
        volver(ficha, ed);
        assertEquals(1, ((ViewGroup) ficha.findViewById(R.id.l_abono_sol)).getChildCount());
        assertEquals("Urea", texto(fila(ficha, 0), R.id.nombre_abo));
        assertEquals(1, ConsultaBD.listadoAbonado(id).getCount());
    }

    @Test
    public void guardarElEstadoNoDuplicaFilasYQuitarLasBorra() {
        FichaParcela parcela = fichaParcela();
        ElegirTarea elegir = nuevaTarea(parcela, 2);
        EditarTareaAbono ed = siguiente(elegir, EditarTareaAbono.class);
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        abono(ed, "Fondo", "Nitrofoska", "200", "300", 0);
        // Saving state, as a move to the background does, must not store the row a second time
        // when the task is saved.
        ed.onSaveInstanceState(new Bundle()); // to the background and back
        menu(ed, R.id.accion_guardar);
        // One row is stored after the state save and the task save.
        assertEquals(1, ConsultaBD.listadoAbonado(id).getCount());

        volver(parcela, elegir);
        FichaTareaAbonado ficha = tocarFila(parcela, R.id.list_t, 0, FichaTareaAbonado.class);
        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaAbono.class);
        // girar rebuilds the editor from its intent and saved Bundle. The restored rows must not
        // add to the one loaded from the database.
        ed = girar(ed);
        assertEquals(1, ((ViewGroup) ed.findViewById(R.id.l_abono_sol)).getChildCount());

        // A new task turned after adding a row: the row is stored, and removing it deletes it.
        ed = siguiente(nuevaTarea(parcela, 2), EditarTareaAbono.class);
        id = (int) ed.getIntent().getLongExtra("id", -1);
        abono(ed, "Fondo", "Urea", "50", "", 0);
        // The row is added and then the editor is rebuilt before saving. Removing it and saving
        // must still leave no row stored for this task.
        ed = girar(ed);
        tocarTexto(((ViewGroup) ed.findViewById(R.id.l_abono_sol)).getChildAt(0), "Quitar");
        menu(ed, R.id.accion_guardar);
        assertEquals(0, ConsultaBD.listadoAbonado(id).getCount());
    }
}
