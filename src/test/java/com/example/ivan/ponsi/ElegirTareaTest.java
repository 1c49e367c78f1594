/*
 * Drives the task chooser reached from a parcel card and the parcel's task list. It first checks
 * the spinner's four type names and that cancelling finishes the chooser. It then creates one task
 * of each type, checks how the list orders and labels them, and checks which card each row opens.
 * Each task is made through the chooser, its editor, the date dialog and a save. Its result is
 * then handed back to the parcel card, which is the step that refreshes the list before rows are
 * read.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ElegirTareaTest {

    /** Creates a task of spinner position {@code tipo} with a title and a date, saved in its editor. */
    private static void tarea(FichaParcela parcela, int tipo, Class<? extends Activity> editor, String titulo, int mes) {
        // The editor is started by the chooser, not by the parcel card, so the caller asks the
        // chooser for its next screen.
        ElegirTarea elegir = nuevaTarea(parcela, tipo);
        Activity ed = siguiente(elegir, editor);
        escribir(ed.getWindow().getDecorView(), R.id.titulo_f_t, titulo);
        ((View) ed.findViewById(R.id.fecha_f_t).getParent()).performClick();
        // The month counts from 0 as in GregorianCalendar, so 2 is March. The day is fixed at 5 so
        // that fila can rebuild the same date.
        fechaDialogo(2024, mes, 5);
        menu(ed, R.id.accion_guardar);
        // The chooser is passed as the child, and its result reaches the parcel card.
        volver(parcela, elegir);
    }

    private static void fila(FichaParcela parcela, int posicion, String tipo, int icono, String titulo, int mes) {
        ListView lista = (ListView) parcela.findViewById(R.id.list_t);
        // Passing a null convertView makes the adapter build a fresh row, which can be read
        // without the list being laid out.
        View fila = lista.getAdapter().getView(posicion, null, lista);
        assertEquals(tipo, texto(fila, R.id.tipotarea_list));
        assertEquals(titulo, texto(fila, R.id.titulo_list));
        // The expected text is the same day in the default locale's DateFormat, so the app must
        // format dates that way for this to pass.
        assertEquals(DateFormat.getDateInstance().format(new GregorianCalendar(2024, mes, 5).getTime()),
                texto(fila, R.id.fecha_list));
        ImageView imagen = (ImageView) fila.findViewById(R.id.icono_tarea_list);
        // getCreatedFromResId shows which drawable resource the icon was loaded from.
        assertEquals(icono, shadowOf(imagen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eligeTipoYLaTareaSeListaYSeAbre() {
        FichaParcela parcela = fichaParcela();
        tocarTexto(parcela.getWindow().getDecorView(), "Nueva tarea");
        ElegirTarea elegir = siguiente(parcela, ElegirTarea.class);
        Spinner tipos = (Spinner) elegir.findViewById(R.id.selector_tarea);
        String[] nombres = new String[tipos.getCount()];
        for (int i = 0; i < nombres.length; i++)
            nombres[i] = (String) tipos.getItemAtPosition(i);
        // These positions are the tipo values used below: 0 Fito, 1 Otros, 2 Abonado, 3 Goteo.
        assertArrayEquals(new String[]{"Tratamiento Fitosanitario", "OTROS", "Abonado(Abono solido)",
                "Riego por goteo (Abonado, programacion, etc)"}, nombres);
        click(elegir, R.id.boton_cancelar);
        assertTrue(elegir.isFinishing());
        volver(parcela, elegir);

        // Tasks are created in the month order March, June, January, September, which is neither
        // sorted nor in spinner order.
        tarea(parcela, 1, EditarTareaOtros.class, "Poda", 2);
        tarea(parcela, 0, EditarTareaFito.class, "Cobre", 5);
        tarea(parcela, 2, EditarTareaAbono.class, "Estiércol", 0);
        tarea(parcela, 3, EditarTareaGoteo.class, "Riego", 8);
        assertEquals(4, ((ListView) parcela.findViewById(R.id.list_t)).getCount());
        // Rows come out newest date first: September (8), June (5), March (2), January (0). The
        // list labels differ from the spinner text, for example "Otros" for "OTROS".
        fila(parcela, 0, "Riego por goteo", R.drawable.goteo, "Riego", 8);
        fila(parcela, 1, "Tratamiento Fitosanitario", R.drawable.fito, "Cobre", 5);
        fila(parcela, 2, "Otros", R.drawable.otros, "Poda", 2);
        fila(parcela, 3, "Abonado (Abono solido)", R.drawable.abonado, "Estiércol", 0);

        // Each row opens the card class that matches its type. Handing back after each tap keeps
        // the next siguiente checking only that row's intent.
        volver(parcela, tocarFila(parcela, R.id.list_t, 0, FichaTareaGoteo.class));
        volver(parcela, tocarFila(parcela, R.id.list_t, 1, FichaTareaFito.class));
        volver(parcela, tocarFila(parcela, R.id.list_t, 2, FichaTareaOtros.class));
        volver(parcela, tocarFila(parcela, R.id.list_t, 3, FichaTareaAbonado.class));
    }
}
