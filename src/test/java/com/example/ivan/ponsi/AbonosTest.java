/*
 * Robolectric tests of the fertiliser screens, run from Inicio through the list ElecAbono, the
 * editor EditarAbono and the detail screen FichaAbono. Each test checks what the user sees in list
 * rows and fields against what ConsultaBD stores, including how photos from the camera or the
 * gallery are kept, replaced or removed.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static com.example.ivan.ponsi.ProductosTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** Native graphics so that the camera's picture decodes and shows, as on a phone. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AbonosTest {

    /**
     * Checks that a fertiliser made in the editor with a camera photo shows in list row 0 with
     * that photo, above one inserted directly without a photo, and that the detail screen, the
     * database, editing and photo removal all agree.
     */
    @Test
    public void nuevoAbonoConFotoDeCamaraSeListaSeVeYSeEdita() throws IOException {
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Abonos");
        ElecAbono lista = siguiente(inicio, ElecAbono.class);
        Producto urea = new Producto();
        urea.setNombre("Urea 46");
        urea.setFabricante("Fertiberia");
        // Urea 46 has no photo, so its row later shows the default drawable.
        ConsultaBD.nuevoAbono(urea);

        pulsar(lista, "Nuevo abono");
        EditarAbono editor = siguiente(lista, EditarAbono.class);
        View v = editor.getWindow().getDecorView();
        escribir(v, R.id.nombre_comercial, "Nitrato potásico");
        escribir(v, R.id.fabricante, "Haifa");
        escribir(v, R.id.registro, "1234");
        escribir(v, R.id.materia_activa, "KNO3");
        escribir(v, R.id.observaciones, "fertirrigación");
        camara(editor);
        // The URI that the camera step leaves in the editor is the reference every later photo
        // check compares with.
        Uri foto = uri(v, R.id.foto_f_c);
        assertNotNull(foto);
        menu(editor, R.id.accion_guardar);
        volver(lista, editor);

        View primera = fila(lista, R.id.list_p, 0), segunda = fila(lista, R.id.list_p, 1);
        assertEquals("Nitrato potásico", texto(primera, R.id.nombre_l_p_f));
        assertEquals("Haifa", texto(primera, R.id.tipo_l_p_f));
        assertEquals(foto, uri(primera, R.id.foto_cliente_list));
        assertEquals("Urea 46", texto(segunda, R.id.nombre_l_p_f));
        // AdapadorAbonos finds no valid URL in the second row's imagen_p and shows otros_fito.
        assertEquals(R.drawable.otros_fito, imagen(segunda, R.id.foto_cliente_list));

        FichaAbono ficha = tocarFila(lista, R.id.list_p, 0, FichaAbono.class);
        // The id extra is read as a long, with -1 used only if it is absent, and is narrowed to
        // int for ConsultaBD.Abono.
        int id = (int) ficha.getIntent().getLongExtra("id", -1);
        Producto a = ConsultaBD.Abono(id);
        assertEquals("Haifa", a.getFabricante());
        // The registration typed as the text 1234 is stored as the int 1234 and is shown as text
        // again below.
        assertEquals(1234, a.getRegistro());
        assertEquals("KNO3", a.getMateria());
        assertEquals("fertirrigación", a.getObservaciones());
        // The database keeps the photo as the Uri's string form, hence the toString comparison.
        assertEquals(foto.toString(), a.getFoto());
        View f = ficha.getWindow().getDecorView();
        assertEquals("Nitrato potásico", texto(f, R.id.nombre_comercial));
        assertEquals("Haifa", texto(f, R.id.fabricante));
        assertEquals("1234", texto(f, R.id.registro));
        assertEquals("KNO3", texto(f, R.id.materia_activa));
        assertEquals("fertirrigación", texto(f, R.id.observaciones));
        assertEquals(foto, uri(f, R.id.foto_f_c));

        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarAbono.class);
        v = editor.getWindow().getDecorView();
        assertEquals("Nitrato potásico", texto(v, R.id.nombre_comercial));
        assertEquals("1234", texto(v, R.id.registro));
        assertEquals("fertirrigación", texto(v, R.id.observaciones));
        escribir(v, R.id.observaciones, "foliar");
        camara(editor);
        pulsar(editor, "Eliminar foto");
        // A new shot followed by a confirmed removal must leave no URI at all, neither the new
        // shot nor the saved photo.
        confirmar();
        assertNull(uri(v, R.id.foto_f_c));
        assertEquals(R.drawable.otros_fito, imagen(v, R.id.foto_f_c));
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        // The detail screen shows the edited observations and the default picture as soon as the
        // editor returns.
        assertEquals("foliar", texto(f, R.id.observaciones));
        assertEquals(R.drawable.otros_fito, imagen(f, R.id.foto_f_c));
        assertEquals("foliar", ConsultaBD.Abono(id).getObservaciones());

        menu(ficha, R.id.informacion);
        siguiente(ficha, InformacionAbono.class);
    }

    @Test
    public void galeriaTrasCamaraSeGuardaYCamaraCanceladaNoLaCambia() throws IOException {
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Abonos");
        ElecAbono lista = siguiente(inicio, ElecAbono.class);
        pulsar(lista, "Nuevo abono");
        EditarAbono editor = siguiente(lista, EditarAbono.class);
        escribir(editor.getWindow().getDecorView(), R.id.nombre_comercial, "Urea 46");
        camara(editor);
        galeria(editor, "content://galeria/imagenes/6");
        menu(editor, R.id.accion_guardar);
        volver(lista, editor);
        FichaAbono ficha = tocarFila(lista, R.id.list_p, 0, FichaAbono.class);
        int id = (int) ficha.getIntent().getLongExtra("id", -1);
        // The gallery URI is stored exactly as given, even though a camera shot came first.
        assertEquals("content://galeria/imagenes/6", ConsultaBD.Abono(id).getFoto());

        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarAbono.class);
        camara(editor, Activity.RESULT_CANCELED);
        menu(editor, R.id.accion_guardar);
        // The database is read straight after accion_guardar, before any return to the detail
        // screen.
        assertEquals("content://galeria/imagenes/6", ConsultaBD.Abono(id).getFoto());
    }
}
