/*
 * Tests for the "other" task type, whose done-work text is stored apart from the common task
 * fields and read through textoOtros and listadoOtros. One test saves a task, checks ConsultaBD
 * and the FichaTareaOtros sheet, then edits the done-work text; the other checks that a saved
 * instance state does not store that text twice.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TareaOtrosTest {

    @Test
    public void seGuardaSeMuestraYSeEdita() {
        FichaParcela parcela = fichaParcela();
        // Index 1 in nuevaTarea is the choice that leads to EditarTareaOtros.
        ElegirTarea elegir = nuevaTarea(parcela, 1);
        EditarTareaOtros ed = siguiente(elegir, EditarTareaOtros.class);
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        View e = ed.getWindow().getDecorView();
        escribir(e, R.id.titulo_f_t, "Poda");
        ((View) ed.findViewById(R.id.fecha_f_t).getParent()).performClick();
        fechaDialogo(2024, 1, 12);
        escribir(e, R.id.tarea_realizada_f_t, "Poda de invierno");
        escribir(e, R.id.observaciones_f_t, "Falta una fila");
        escribir(e, R.id.tiempo_f_t, "3");
        ((Spinner) ed.findViewById(R.id.stiempo_f_t)).setSelection(2);
        escribir(e, R.id.coste_f_t, "120");
        menu(ed, R.id.accion_guardar);

        Tarea tarea = ConsultaBD.Tarea(id);
        assertEquals("Poda", tarea.getTitulo());
        assertEquals(120.0, tarea.getCoste(), 0);
        // The done-work text is read by task id, separately from the Tarea fields checked above.
        assertEquals("Poda de invierno", ConsultaBD.textoOtros(id));
        volver(parcela, elegir);
        FichaTareaOtros ficha = tocarFila(parcela, R.id.list_t, 0, FichaTareaOtros.class);
        assertEquals("Poda", texto(ficha, R.id.titulo_f_t));
        assertEquals(DateFormat.getDateInstance().format(new GregorianCalendar(2024, 1, 12).getTime()),
                texto(ficha, R.id.fecha_f_t));
        assertEquals("Poda de invierno", texto(ficha, R.id.tarea_realizada_f_t));
        assertEquals("Falta una fila", texto(ficha, R.id.observaciones_f_t));
        assertEquals("3.0 días", texto(ficha, R.id.tiempo_f_t));
        assertEquals("120.0", texto(ficha, R.id.coste_f_t));

        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaOtros.class);
        // The editor must load the stored text, or saving would overwrite it with an empty one.
        assertEquals("Poda de invierno", texto(ed, R.id.tarea_realizada_f_t));
        escribir(ed.getWindow().getDecorView(), R.id.tarea_realizada_f_t, "Poda y quema");
        menu(ed, R.id.accion_guardar);
        volver(ficha, ed);
        assertEquals("Poda y quema", texto(ficha, R.id.tarea_realizada_f_t));
        // One row after the edit shows the text is updated in place rather than added as a new
        // row.
        assertEquals(1, ConsultaBD.listadoOtros(id).getCount());
    }

    @Test
    public void guardarElEstadoNoDuplicaLoRealizado() {
        FichaParcela parcela = fichaParcela();
        EditarTareaOtros ed = siguiente(nuevaTarea(parcela, 1), EditarTareaOtros.class);
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        escribir(ed.getWindow().getDecorView(), R.id.tarea_realizada_f_t, "Poda");
        // Text typed before and after the state save must end as a single row holding the later
        // text.
        ed.onSaveInstanceState(new Bundle()); // to the background and back
        escribir(ed.getWindow().getDecorView(), R.id.tarea_realizada_f_t, "Poda y quema");
        menu(ed, R.id.accion_guardar);
        assertEquals(1, ConsultaBD.listadoOtros(id).getCount());
        assertEquals("Poda y quema", ConsultaBD.textoOtros(id));
    }
}
