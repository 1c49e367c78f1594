/*
 * Tests parcels under a client: creating one with every field and a gallery photo, showing it in
 * the client's list and on its card, editing, informing, and deleting. It also checks that
 * deleting a client removes its parcels, that two parcels without a paraje are both kept, and that
 * the area unit survives later edits. The last test covers removing, replacing and cancelling the
 * photo. Each save is followed by volver, so the card or list reloads before it is read. The
 * exception is where the test checks the database straight after saving.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ParcelasTest {

    @Test
    public void nuevaParcelaSeGuardaYSeMuestra() {
        // nuevoCliente returns the client list with the new client as its only row, so row 0 is
        // that client.
        FichaCliente cliente = tocarFila(nuevoCliente("Ana", "Xàtiva"), R.id.list_p, 0, FichaCliente.class);
        click(cliente, R.id.boton_nueva_parcela);
        EditarParcela editor = siguiente(cliente, EditarParcela.class);
        View e = editor.getWindow().getDecorView();
        escribir(e, R.id.finca_e_p, "El Pla");
        escribir(e, R.id.paraje_e_p, "La Costera");
        escribir(e, R.id.localidad_e_p, "Canals");
        escribir(e, R.id.provincia_e_p, "València");
        escribir(e, R.id.poligono_e_p, "12");
        escribir(e, R.id.parcela_e_p, "345");
        // The area text is kept with the unit picked on the spinner at position 2. The card later
        // shows it as "2.5 hA".
        escribir(e, R.id.superficie_e_p, "2.5");
        ((Spinner) editor.findViewById(R.id.super_ed)).setSelection(2);
        escribir(e, R.id.cultivo_e_p, "Caqui");
        // The gallery answer is a content Uri that the editor keeps as the photo. The assertion
        // below reads it back from the database as the same string.
        galeria(editor, "content://galeria/imagenes/3");
        menu(editor, R.id.accion_guardar);
        // Saving finishes the editor by itself; volver only passes its result on.
        assertTrue(editor.isFinishing());
        volver(cliente, editor);

        View fila = fila(cliente, R.id.list_p, 0);
        assertEquals("La Costera", texto(fila, R.id.paraje_list));
        assertEquals("El Pla", texto(fila, R.id.finca_list));
        assertEquals("Canals", texto(fila, R.id.ciudad_list));

        FichaParcela ficha = tocarFila(cliente, R.id.list_p, 0, FichaParcela.class);
        assertEquals("Ana", texto(ficha, R.id.nombre_f_p));
        assertEquals("El Pla", texto(ficha, R.id.finca_f_p));
        assertEquals("La Costera", texto(ficha, R.id.paraje_f_p));
        assertEquals("Canals", texto(ficha, R.id.localidad_f_p));
        assertEquals("València", texto(ficha, R.id.provincia_f_p));
        assertEquals("12", texto(ficha, R.id.poligono_f_p));
        assertEquals("345", texto(ficha, R.id.parcela_f_p));
        assertEquals("2.5 hA", texto(ficha, R.id.superficie_f_p));
        assertEquals("Caqui", texto(ficha, R.id.cultivo_f_p));
        // The card is opened with the parcel id as a long extra. ConsultaBD looks it up by int,
        // hence the cast.
        long id = ficha.getIntent().getLongExtra("id", -1);
        assertEquals("content://galeria/imagenes/3", ConsultaBD.Parcela((int) id).getFoto());
    }

    @Test
    public void fichaDeParcelaEditaBorraEInforma() {
        FichaCliente cliente = tocarFila(nuevoCliente("Pep", "Alzira"), R.id.list_p, 0, FichaCliente.class);
        click(cliente, R.id.boton_nueva_parcela);
        EditarParcela editor = siguiente(cliente, EditarParcela.class);
        escribir(editor.getWindow().getDecorView(), R.id.paraje_e_p, "Les Basses");
        escribir(editor.getWindow().getDecorView(), R.id.localidad_e_p, "Alzira");
        menu(editor, R.id.accion_guardar);
        volver(cliente, editor);

        FichaParcela ficha = tocarFila(cliente, R.id.list_p, 0, FichaParcela.class);
        // With no area typed, the whole row around the area field is hidden, not just left empty.
        assertEquals(View.GONE, ((View) ficha.findViewById(R.id.superficie_f_p).getParent()).getVisibility());
        assertEquals(0, ((ListView) ficha.findViewById(R.id.list_t)).getCount());
        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarParcela.class);
        assertEquals("Les Basses", texto(editor, R.id.paraje_e_p));
        escribir(editor.getWindow().getDecorView(), R.id.cultivo_e_p, "Naranjo");
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        assertEquals("Naranjo", texto(ficha, R.id.cultivo_f_p));

        menu(ficha, R.id.informacion);
        siguiente(ficha, InformacionParcela.class);

        long id = ficha.getIntent().getLongExtra("id", -1);
        // Delete first shows a dialog, and the card stays open until that dialog is confirmed.
        menu(ficha, R.id.accion_borrar);
        assertFalse(ficha.isFinishing());
        confirmar();
        assertTrue(ficha.isFinishing());
        // After confirming, the parcel is gone from the database and the card finishes. The
        // client's list then shows no rows.
        assertNull(ConsultaBD.Parcela((int) id));
        volver(cliente, ficha);
        assertEquals(0, ((ListView) cliente.findViewById(R.id.list_p)).getCount());
    }

    @Test
    public void borrarClienteBorraSusParcelas() {
        FichaCliente cliente = tocarFila(nuevoCliente("Rosa", "Gandia"), R.id.list_p, 0, FichaCliente.class);
        click(cliente, R.id.boton_nueva_parcela);
        EditarParcela editor = siguiente(cliente, EditarParcela.class);
        escribir(editor.getWindow().getDecorView(), R.id.localidad_e_p, "Gandia");
        menu(editor, R.id.accion_guardar);
        volver(cliente, editor);
        // The adapter's item id of row 0 is the parcel's database id.
        long parcela = ((ListView) cliente.findViewById(R.id.list_p)).getAdapter().getItemId(0);

        menu(cliente, R.id.accion_borrar);
        confirmar();
        // Deleting the client removes its parcel as well.
        assertNull(ConsultaBD.Parcela((int) parcela));
    }

    @Test
    public void parcelaSinParajeNoLaTomaLaNueva() {
        FichaCliente cliente = tocarFila(nuevoCliente("Joan", "Sueca"), R.id.list_p, 0, FichaCliente.class);
        for (String finca : new String[] {"El Molí", "La Sénia"}) {
            click(cliente, R.id.boton_nueva_parcela);
            EditarParcela editor = siguiente(cliente, EditarParcela.class);
            escribir(editor.getWindow().getDecorView(), R.id.finca_e_p, finca);
            escribir(editor.getWindow().getDecorView(), R.id.localidad_e_p, "Sueca");
            menu(editor, R.id.accion_guardar);
            volver(cliente, editor);
        }
        // Two rows are kept, with the first one saved listed first.
        assertEquals(2, ((ListView) cliente.findViewById(R.id.list_p)).getCount());
        assertEquals("El Molí", texto(fila(cliente, R.id.list_p, 0), R.id.finca_list));
    }

    @Test
    public void editarParcelaConservaLaUnidad() {
        FichaParcela ficha = fichaParcela();
        menu(ficha, R.id.accion_editar);
        EditarParcela editor = siguiente(ficha, EditarParcela.class);
        // Area 1.2 with unit position 2. The next edit changes only the crop and must not reset
        // the unit.
        escribir(editor.getWindow().getDecorView(), R.id.superficie_e_p, "1.2");
        ((Spinner) editor.findViewById(R.id.super_ed)).setSelection(2);
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);

        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarParcela.class);
        // The editor reopens with the stored unit selected.
        assertEquals(2, ((Spinner) editor.findViewById(R.id.super_ed)).getSelectedItemPosition());
        escribir(editor.getWindow().getDecorView(), R.id.cultivo_e_p, "Arroz");
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        assertEquals("1.2 hA", texto(ficha, R.id.superficie_f_p));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fotoQuitadaCambiadaOCanceladaNoVuelve() throws Exception {
        // Native graphics let the written PNG decode when the camera and gallery answers are
        // handled.
        FichaParcela ficha = fichaParcela();
        long id = ficha.getIntent().getLongExtra("id", -1);
        menu(ficha, R.id.accion_editar);
        EditarParcela editor = siguiente(ficha, EditarParcela.class);
        // The camera writes a picture, then "Eliminar foto" asks for confirmation before removing
        // it.
        camara(editor);
        pulsar(editor, "Eliminar foto");
        confirmar();
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        ImageView imagen = (ImageView) ficha.findViewById(R.id.foto_f_p);
        // With no photo, the card falls back to the campo drawable.
        assertEquals(R.drawable.campo, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        // A gallery pick after a shot is the one saved
        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarParcela.class);
        camara(editor);
        galeria(editor, "content://galeria/imagenes/5");
        menu(editor, R.id.accion_guardar);
        // The database is read right after saving, without handing the result back, so the save
        // itself writes the photo. The later gallery pick replaced the camera shot.
        assertEquals("content://galeria/imagenes/5", ConsultaBD.Parcela((int) id).getFoto());

        // A cancelled camera leaves the photo as it was
        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarParcela.class);
        // A cancelled camera writes no file, and saving keeps photo 5.
        camara(editor, Activity.RESULT_CANCELED);
        menu(editor, R.id.accion_guardar);
        assertEquals("content://galeria/imagenes/5", ConsultaBD.Parcela((int) id).getFoto());
    }
}
