/*
 * Tests phytosanitary products: creating one with a gallery photo and a type, showing it in the
 * list beside a product inserted straight into the database, opening its card, then editing it and
 * removing its photo. A second test checks that a cancelled camera keeps the saved photo. The two
 * helpers read what an ImageView shows: a content Uri when a photo is set, or the drawable
 * resource it fell back to.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/** Native graphics so that the picked picture decodes and shows, as on a phone. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ProductosTest {

    /** The Uri an ImageView shows, or null when it shows a drawable resource. */
    static Uri uri(View raiz, int id) {
        // This reads ImageView's private mUri field by reflection, so it depends on that field's
        // name in the platform class.
        return ReflectionHelpers.getField(raiz.findViewById(id), "mUri");
    }

    /** The drawable resource an ImageView shows. */
    static int imagen(View raiz, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        return shadowOf(((ImageView) raiz.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nuevoProductoConFotoDeGaleriaSeListaSeVeYSeEdita() {
        Uri galeria = Uri.parse("content://galeria/imagenes/9");
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Productos fitosanitarios");
        ElecProducto lista = siguiente(inicio, ElecProducto.class);
        // This product is written directly with ConsultaBD, with type 0 and no photo, before the
        // editor opens. It shows how a product made outside the editor is listed.
        Producto zeta = new Producto();
        zeta.setNombre("Zetanil");
        zeta.setTipo(0);
        ConsultaBD.nuevoProducto(zeta);

        pulsar(lista, "Nuevo producto");
        EditarProducto editor = siguiente(lista, EditarProducto.class);
        View v = editor.getWindow().getDecorView();
        escribir(v, R.id.nombre_comercial, "Abamectina 1.8");
        escribir(v, R.id.fabricante, "Syngenta");
        escribir(v, R.id.registro, "23456");
        escribir(v, R.id.materia_activa, "abamectina");
        escribir(v, R.id.observaciones, "no en floración");
        ((Spinner) editor.findViewById(R.id.tipo_fito)).setSelection(1);
        galeria(editor, galeria.toString());
        // The editor shows the picked picture right away by its Uri.
        assertEquals(galeria, uri(v, R.id.foto_f_c));
        menu(editor, R.id.accion_guardar);
        volver(lista, editor);

        // The product added in the editor is row 0 and Zetanil is row 1.
        View primera = fila(lista, R.id.list_p, 0), segunda = fila(lista, R.id.list_p, 1);
        assertEquals("Abamectina 1.8", texto(primera, R.id.nombre_l_p_f));
        assertEquals("Herbicida", texto(primera, R.id.tipo_l_p_f));
        // A product with a photo shows its Uri. Zetanil has no photo and type 0, so it shows
        // "Insecticida" and the insecticida drawable instead.
        assertEquals(galeria, uri(primera, R.id.foto_cliente_list));
        assertEquals("Zetanil", texto(segunda, R.id.nombre_l_p_f));
        assertEquals("Insecticida", texto(segunda, R.id.tipo_l_p_f));
        assertEquals(R.drawable.insecticida, imagen(segunda, R.id.foto_cliente_list));

        FichaProducto ficha = tocarFila(lista, R.id.list_p, 0, FichaProducto.class);
        int id = (int) ficha.getIntent().getLongExtra("id", -1);
        Producto p = ConsultaBD.Producto(id);
        assertEquals("Syngenta", p.getFabricante());
        // The registration number typed as "23456" is stored as the number 23456.
        assertEquals(23456, p.getRegistro());
        assertEquals("no en floración", p.getObservaciones());
        assertEquals(galeria.toString(), p.getFoto());
        assertEquals("Abamectina 1.8", texto(ficha, R.id.nombre_comercial));
        assertEquals("Herbicida", texto(ficha, R.id.tipo_fito));
        assertEquals("Syngenta", texto(ficha, R.id.fabricante));
        assertEquals("23456", texto(ficha, R.id.registro));
        assertEquals("abamectina", texto(ficha, R.id.materia_activa));
        assertEquals("no en floración", texto(ficha, R.id.observaciones));
        assertEquals(galeria, uri(ficha.getWindow().getDecorView(), R.id.foto_f_c));

        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarProducto.class);
        v = editor.getWindow().getDecorView();
        assertEquals("Abamectina 1.8", texto(v, R.id.nombre_comercial));
        assertEquals("23456", texto(v, R.id.registro));
        // The editor reopens with type position 1 selected, the one shown as "Herbicida".
        assertEquals(1, ((Spinner) editor.findViewById(R.id.tipo_fito)).getSelectedItemPosition());
        escribir(v, R.id.fabricante, "Bayer");
        pulsar(editor, "Eliminar foto");
        confirmar();
        // Removing the photo clears the Uri and shows the drawable for the product's type, here
        // herbicida.
        assertNull(uri(v, R.id.foto_f_c));
        assertEquals(R.drawable.herbicida, imagen(v, R.id.foto_f_c));
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        assertEquals("Bayer", texto(ficha, R.id.fabricante));
        assertEquals(R.drawable.herbicida, imagen(ficha.getWindow().getDecorView(), R.id.foto_f_c));
        // After handing the result back, the card, the image and the database all show the edited
        // maker.
        assertEquals("Bayer", ConsultaBD.Producto(id).getFabricante());

        menu(ficha, R.id.informacion);
        siguiente(ficha, InformacionProductos.class);
    }

    @Test
    public void camaraCanceladaConservaLaFoto() throws IOException {
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Productos fitosanitarios");
        ElecProducto lista = siguiente(inicio, ElecProducto.class);
        pulsar(lista, "Nuevo producto");
        EditarProducto editor = siguiente(lista, EditarProducto.class);
        escribir(editor.getWindow().getDecorView(), R.id.nombre_comercial, "Zetanil");
        galeria(editor, "content://galeria/imagenes/4");
        menu(editor, R.id.accion_guardar);
        volver(lista, editor);
        FichaProducto ficha = tocarFila(lista, R.id.list_p, 0, FichaProducto.class);
        int id = (int) ficha.getIntent().getLongExtra("id", -1);
        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarProducto.class);
        // The camera is cancelled before any picture is written.
        camara(editor, Activity.RESULT_CANCELED);
        // The check reads the database straight after saving: the gallery photo from creation must
        // still be the stored one.
        menu(editor, R.id.accion_guardar);
        assertEquals("content://galeria/imagenes/4", ConsultaBD.Producto(id).getFoto());
    }
}
