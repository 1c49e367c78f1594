/*
 * Tests for the drip irrigation task screens, with sectors that hold their own lists of programs,
 * fertiliser rows and an optional meter reading. The helpers always take the last child of
 * l_sectores or l_programa as the item just added, so each sector or program must be filled before
 * the next add. programa fills days through a dialog and the start and end hours through time
 * dialogs by way of hora. The tests save from EditarTareaGoteo and then check the ConsultaBD
 * counts and the FichaTareaGoteo views, reusing one sheet view across edits.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TareaGoteoTest {

    /**
     * Child i of the container with id lista found under padre; the count helper below goes with
     * it when picking the last child.
     */
    private static View hijo(View padre, int lista, int i) {
        return ((ViewGroup) padre.findViewById(lista)).getChildAt(i);
    }

    private static int hijos(View padre, int lista) {
        return ((ViewGroup) padre.findViewById(lista)).getChildCount();
    }

    /** Presses "Añadir sector" and fills the new sector. */
    private static View sector(EditarTareaGoteo ed, String nombre, String presion, String abonadora, int unidad) {
        pulsar(ed, "Añadir sector");
        // The new sector is the last child of l_sectores; index = count - 1, so with two sectors
        // it is child 1.
        View s = hijo(ed.getWindow().getDecorView(), R.id.l_sectores, hijos(ed.getWindow().getDecorView(), R.id.l_sectores) - 1);
        escribir(s, R.id.sector_f_g, nombre);
        escribir(s, R.id.pres_f_g, presion);
        escribir(s, R.id.abonadora_f_g, abonadora);
        ((Spinner) s.findViewById(R.id.t_abonadora_f_g)).setSelection(unidad);
        return s;
    }

    /** Presses "Añadir programa" in {@code sector}, ticks {@code dias} in the day dialog and picks the times. */
    private static void programa(View sector, int desde, int hasta, String... dias) {
        tocarTexto(sector, "Añadir programa");
        View p = hijo(sector, R.id.l_programa, hijos(sector, R.id.l_programa) - 1);
        // The days field opens the day dialog, which ultimoDialogo then finds as the newest
        // dialog.
        p.findViewById(R.id.dias_f_p).performClick();
        View dialogo = ultimoDialogo().getWindow().getDecorView();
        for (String dia : dias)
            tocarTexto(dialogo, dia);
        tocarTexto(dialogo, "Aceptar");
        hora(p, R.id.hora1_f_p, desde);
        hora(p, R.id.hora2_f_p, hasta);
    }

    /**
     * Opens the time dialog through the parent of the hour view, sets hora:00 and accepts it;
     * esperar runs before returning so the next step sees the chosen time.
     */
    private static void hora(View programa, int vista, int hora) {
        ((View) programa.findViewById(vista).getParent()).performClick();
        TimePickerDialog dialogo = (TimePickerDialog) ultimoDialogo();
        dialogo.updateTime(hora, 0);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
    }

    /**
     * A drip task is saved with one sector, one program and one fertiliser, shown on its sheet,
     * and then edited twice.
     */
    @Test
    public void seGuardaSeMuestraYSeEdita() {
        FichaParcela parcela = fichaParcela();
        // Index 3 in nuevaTarea is the choice that leads to EditarTareaGoteo.
        ElegirTarea elegir = nuevaTarea(parcela, 3);
        EditarTareaGoteo ed = siguiente(elegir, EditarTareaGoteo.class);
        int id = (int) ed.getIntent().getLongExtra("id", -1);
        View e = ed.getWindow().getDecorView();
        escribir(e, R.id.titulo_f_t, "Riego de julio");
        ((View) ed.findViewById(R.id.fecha_f_t).getParent()).performClick();
        fechaDialogo(2024, 6, 1);
        escribir(e, R.id.coste_f_t, "12");
        View s = sector(ed, "Norte", "2.5", "30", 1);
        programa(s, 7, 9, "Lunes", "Miércoles");
        // The chosen days are joined with ", " in the order ticked, and "Miércoles" is shown
        // without its accent.
        assertEquals("Lunes, Miercoles", texto(hijo(s, R.id.l_programa, 0), R.id.dias_f_p));
        pulsar(ed, "Añadir abono");
        View a = hijo(e, R.id.l_abono, 0);
        escribir(a, R.id.motivo_abo, "Engorde");
        escribir(a, R.id.nombre_abo, "Nitrato potásico");
        escribir(a, R.id.cantidad_abo, "25");
        escribir(a, R.id.dosis_abo, "3");
        escribir(e, R.id.lectura_c, "1234");
        menu(ed, R.id.accion_guardar);

        assertEquals(1, ConsultaBD.listadoSectores(id).getCount());
        assertEquals(1, ConsultaBD.listadoAbonado(id).getCount());
        assertEquals(1, ConsultaBD.listadoAbonos().getCount());
        assertEquals(-1, ConsultaBD.lecturaContador(id));
        volver(parcela, elegir);
        FichaTareaGoteo ficha = tocarFila(parcela, R.id.list_t, 0, FichaTareaGoteo.class);
        View f = ficha.getWindow().getDecorView();
        assertEquals("Riego de julio", texto(f, R.id.titulo_f_t));
        // Cost "12" comes back as a float, "12.0".
        assertEquals("12.0", texto(f, R.id.coste_f_t));
        // The reading's parent row is kept as lectura; the same view is checked after later edits,
        // since the sheet is not recreated.
        View lectura = (View) f.findViewById(R.id.lectura_c).getParent();
        assertEquals(View.GONE, lectura.getVisibility());
        View fs = hijo(f, R.id.l_sectores, 0);
        assertEquals("Norte", texto(fs, R.id.sector_f_g));
        assertEquals("2.5", texto(fs, R.id.pres_f_g));
        // Pressure keeps its text as typed, and the spreader amount keeps "30" with its unit
        // added, not "30.0".
        assertEquals("30 kg", texto(fs, R.id.abonadora_f_g));
        View fp = hijo(fs, R.id.l_programa, 0);
        assertEquals("Lunes, Miercoles", texto(fp, R.id.dias_f_p));
        assertEquals("07:00", texto(fp, R.id.hora1_f_p));
        assertEquals("09:00", texto(fp, R.id.hora2_f_p));
        View fa = hijo(f, R.id.l_abono, 0);
        assertEquals("Nitrato potásico", texto(fa, R.id.nombre_abo));
        assertEquals("25.0 kg", texto(fa, R.id.cantidad_abo));
        // Fertiliser quantity and dose are shown as floats with " kg" and " kg/hA".
        assertEquals("3.0 kg/hA", texto(fa, R.id.dosis_abo));

        // Editing: rename the sector, replace its program, add a sector, drop the fertiliser, show a reading.
        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaGoteo.class);
        e = ed.getWindow().getDecorView();
        s = hijo(e, R.id.l_sectores, 0);
        escribir(s, R.id.sector_f_g, "Norte alto");
        // The new program goes in at index 1; removing child 0 next drops the old Monday program,
        // so only Sunday is left.
        programa(s, 20, 22, "Domingo");
        tocarTexto(hijo(s, R.id.l_programa, 0), "Quitar programa");
        // The second sector has an empty spreader amount with unit 0, which must still save and
        // show its program.
        programa(sector(ed, "Sur", "1.5", "", 0), 6, 8, "Sábado");
        tocarTexto(hijo(e, R.id.l_abono, 0), "Quitar");
        escribir(e, R.id.lectura_c, "1300");
        ((CheckBox) ed.findViewById(R.id.check_contador)).setChecked(true);
        menu(ed, R.id.accion_guardar);
        volver(ficha, ed);
        // f still belongs to the same sheet, so the counts show the sheet rebuilt its lists after
        // the edit instead of adding to them.
        assertEquals(2, hijos(f, R.id.l_sectores));
        fs = hijo(f, R.id.l_sectores, 0);
        assertEquals("Norte alto", texto(fs, R.id.sector_f_g));
        assertEquals(1, hijos(fs, R.id.l_programa));
        assertEquals("Domingo", texto(hijo(fs, R.id.l_programa, 0), R.id.dias_f_p));
        assertEquals("20:00", texto(hijo(fs, R.id.l_programa, 0), R.id.hora1_f_p));
        assertEquals("Sabado", texto(hijo(hijo(f, R.id.l_sectores, 1), R.id.l_programa, 0), R.id.dias_f_p));
        assertEquals(0, hijos(f, R.id.l_abono));
        assertEquals(View.VISIBLE, lectura.getVisibility());
        assertEquals("1300", texto(f, R.id.lectura_c));

        menu(ficha, R.id.accion_editar);
        ed = siguiente(ficha, EditarTareaGoteo.class);
        tocarTexto(hijo(ed.getWindow().getDecorView(), R.id.l_sectores, 1), "Quitar sector");
        menu(ed, R.id.accion_guardar);
        volver(ficha, ed);
        assertEquals(1, hijos(f, R.id.l_sectores));
        assertEquals(1, ConsultaBD.listadoSectores(id).getCount());
        // The reading saved with the earlier edit stays when the sector edit does not touch it.
        assertEquals(1300, ConsultaBD.lecturaContador(id));
        assertEquals(View.VISIBLE, lectura.getVisibility());
    }

    /**
     * A saved instance state must not double sectors, programs, fertiliser rows or readings, and a
     * reading typed later wins.
     */
    @Test
    public void guardarElEstadoNoDuplicaFilasNiLecturas() {
        FichaParcela parcela = fichaParcela();
        ElegirTarea elegir = nuevaTarea(parcela, 3);
        EditarTareaGoteo ed = siguiente(elegir, EditarTareaGoteo.class);
        View e = ed.getWindow().getDecorView();
        programa(sector(ed, "Norte", "2.5", "30", 1), 7, 9, "Lunes");
        pulsar(ed, "Añadir abono");
        escribir(hijo(e, R.id.l_abono, 0), R.id.nombre_abo, "Nitrato potásico");
        escribir(e, R.id.lectura_c, "100");
        ((CheckBox) ed.findViewById(R.id.check_contador)).setChecked(true);
        ed.onSaveInstanceState(new Bundle()); // to the background and back
        // The reading is changed after the state save, so the value stored must be 150, not 100.
        escribir(e, R.id.lectura_c, "150");
        menu(ed, R.id.accion_guardar);
        volver(parcela, elegir);
        FichaTareaGoteo ficha = tocarFila(parcela, R.id.list_t, 0, FichaTareaGoteo.class);
        View f = ficha.getWindow().getDecorView();
        assertEquals(1, hijos(f, R.id.l_sectores));
        assertEquals(1, hijos(hijo(f, R.id.l_sectores, 0), R.id.l_programa));
        assertEquals(1, hijos(f, R.id.l_abono));
        assertEquals("150", texto(f, R.id.lectura_c));
    }
}
