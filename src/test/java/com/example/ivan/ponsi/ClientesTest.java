/*
 * Robolectric tests of the client list ElecPropietario, the editor EditarCliente and the detail
 * screen FichaCliente. They check that typed fields reach the list rows, the detail screen and
 * ConsultaBD, how the detail screen hides empty fields, that a client row created before the
 * editor opens is deleted when the editor is cancelled or left, and how photos are stored,
 * replaced or removed. Most tests start from the nuevoCliente helper, which hands back the list
 * showing a client with the given name and town.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientesTest {

    /**
     * Follows the whole creation path from the start screen and checks each typed field on the
     * list row or the detail screen.
     */
    @Test
    public void nuevoClienteSeGuardaYSeLista() {
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Clientes");
        ElecPropietario lista = siguiente(inicio, ElecPropietario.class);
        pulsar(lista, "Nuevo cliente");
        EditarCliente editor = siguiente(lista, EditarCliente.class);
        View e = editor.getWindow().getDecorView();
        escribir(e, R.id.nombre_c, "Ana");
        escribir(e, R.id.apellidos_c, "Puig");
        escribir(e, R.id.alias_c, "la Rossa");
        escribir(e, R.id.direccion_c, "C/ Major 1");
        escribir(e, R.id.localidad_c, "Xàtiva");
        escribir(e, R.id.zip_c, "46800");
        escribir(e, R.id.provincia_c, "València");
        escribir(e, R.id.pais_c, "España");
        escribir(e, R.id.telefono_c, "612345678");
        escribir(e, R.id.email_c, "ana@example.com");
        escribir(e, R.id.dni_c, "123X");
        menu(editor, R.id.accion_guardar);
        // Saving finishes the editor on its own; volver then hands back the result, and
        // ElecPropietario rebuilds its list for request 125.
        assertTrue(editor.isFinishing());
        volver(lista, editor);

        View fila = fila(lista, R.id.list_p, 0);
        // The row shows nombre and apellidos joined by a single space.
        assertEquals("Ana Puig", texto(fila, R.id.nombre_list));
        assertEquals("la Rossa", texto(fila, R.id.alias_list));
        assertEquals("Xàtiva", texto(fila, R.id.localidad_list));
        // The phone typed as text comes back as 612345678, which fits in Cliente's int phone
        // field.
        assertEquals("612345678", texto(fila, R.id.telefono_list));

        FichaCliente ficha = tocarFila(lista, R.id.list_p, 0, FichaCliente.class);
        assertEquals("Puig", texto(ficha, R.id.apellidos_f_c));
        assertEquals("46800", texto(ficha, R.id.zip_f_c));
        assertEquals("València", texto(ficha, R.id.provincia_f_c));
        assertEquals("España", texto(ficha, R.id.pais_f_c));
        assertEquals("ana@example.com", texto(ficha, R.id.email_f_c));
        assertEquals("123X", texto(ficha, R.id.dni_f_c));
        assertEquals("C/ Major 1", texto(ficha, R.id.direccion_f_c));
        // The second phone was left empty: its row is hidden
        assertEquals(View.GONE, ((View) ficha.findViewById(R.id.telefono2_f_c).getParent()).getVisibility());
    }

    /**
     * Checks that a client without a phone shows an empty phone cell rather than the 0 that
     * Cliente stores, and that a second client in the same town still gives a second row.
     */
    @Test
    public void clienteSinTelefonoSeListaEnBlanco() {
        ElecPropietario lista = nuevoCliente("Pep", "Alzira");
        assertEquals("", texto(fila(lista, R.id.list_p, 0), R.id.telefono_list));
        // The town is shared, not added twice
        nuevoCliente("Joan", "Alzira");
        Cursor c = ConsultaBD.listadoClientes();
        // Two clients sharing Alzira give exactly two rows.
        assertEquals(2, c.getCount());
    }

    /**
     * Checks that the row ElecPropietario inserts before opening the editor is deleted both by the
     * cancel item and by leaving with back.
     */
    @Test
    public void cancelarOSalirBorranElClienteNuevo() {
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Clientes");
        ElecPropietario lista = siguiente(inicio, ElecPropietario.class);
        pulsar(lista, "Nuevo cliente");
        EditarCliente editor = siguiente(lista, EditarCliente.class);
        // This id is the row inserted before the editor opened; ConsultaBD.Cliente returns null
        // for it once it is deleted.
        long id = editor.getIntent().getLongExtra("id", -1);
        menu(editor, R.id.accion_cancelar);
        assertTrue(editor.isFinishing());
        assertNull(ConsultaBD.Cliente((int) id));

        pulsar(lista, "Nuevo cliente");
        editor = siguiente(lista, EditarCliente.class);
        id = editor.getIntent().getLongExtra("id", -1);
        editor.onBackPressed();
        // Back opens a dialog; the negative button finishes the editor and deletes the new row, as
        // cancelling does.
        dialogo(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        volver(lista, editor);
        // An empty list shows that neither new row was left behind.
        assertEquals(0, ((ListView) lista.findViewById(R.id.list_p)).getCount());
        assertNull(ConsultaBD.Cliente((int) id));
    }

    /**
     * Checks that a saved client with an empty name is not reused: the next new client gets a
     * different id, and cancelling that one leaves the first client with its town.
     */
    @Test
    public void clienteSinNombreNoLoTomaElNuevo() {
        ElecPropietario lista = nuevoCliente("", "Sueca");
        // The adapter's item id is the database id, the same value onItemClick passes on.
        long viejo = ((ListView) lista.findViewById(R.id.list_p)).getAdapter().getItemId(0);
        pulsar(lista, "Nuevo cliente");
        EditarCliente editor = siguiente(lista, EditarCliente.class);
        assertNotEquals(viejo, editor.getIntent().getLongExtra("id", -1));
        menu(editor, R.id.accion_cancelar);
        volver(lista, editor);
        assertEquals(1, ((ListView) lista.findViewById(R.id.list_p)).getCount());
        assertEquals("Sueca", ConsultaBD.Cliente((int) viejo).getLocalidad());
    }

    /**
     * Checks the detail screen's rules for empty fields, editing from it, its information screen
     * and deletion with confirmation.
     */
    @Test
    public void fichaEditaBorraEInforma() {
        ElecPropietario lista = nuevoCliente("Rosa", "Gandia");
        FichaCliente ficha = tocarFila(lista, R.id.list_p, 0, FichaCliente.class);
        assertEquals("Rosa", texto(ficha, R.id.nombre_f_c));
        assertEquals(View.INVISIBLE, ((View) ficha.findViewById(R.id.alias_f_c).getParent()).getVisibility());
        // An empty alias keeps its row's space as INVISIBLE, while an empty email removes its row
        // as GONE.
        assertEquals(View.GONE, ((View) ficha.findViewById(R.id.email_f_c).getParent()).getVisibility());

        menu(ficha, R.id.accion_editar);
        EditarCliente editor = siguiente(ficha, EditarCliente.class);
        assertEquals("Rosa", texto(editor, R.id.nombre_c));
        assertEquals("Gandia", texto(editor, R.id.localidad_c));
        escribir(editor.getWindow().getDecorView(), R.id.alias_c, "Roseta");
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        assertEquals("Roseta", texto(ficha, R.id.alias_f_c));
        assertEquals(View.VISIBLE, ((View) ficha.findViewById(R.id.alias_f_c).getParent()).getVisibility());

        menu(ficha, R.id.informacion);
        siguiente(ficha, InformacionCliente.class);

        menu(ficha, R.id.accion_borrar);
        // The delete item only asks; the screen finishes only after confirmar.
        assertFalse(ficha.isFinishing());
        confirmar();
        assertTrue(ficha.isFinishing());
        volver(lista, ficha);
        assertEquals(0, ((ListView) lista.findViewById(R.id.list_p)).getCount());
    }

    /**
     * Checks that a gallery URI is stored as given and a camera shot as a file: URI ending in
     * .jpg, and that removing the photo shows the perfil drawable.
     */
    @Test
    public void fotoDeGaleriaYCamaraSeGuardaYSeQuita() throws Exception {
        ElecPropietario lista = nuevoCliente("Vicent", "Sueca");
        FichaCliente ficha = tocarFila(lista, R.id.list_p, 0, FichaCliente.class);
        menu(ficha, R.id.accion_editar);
        EditarCliente editor = siguiente(ficha, EditarCliente.class);

        long id = editor.getIntent().getLongExtra("id", -1);

        galeria(editor, "content://galeria/imagenes/7");
        menu(editor, R.id.accion_guardar);
        assertEquals("content://galeria/imagenes/7", ConsultaBD.Cliente((int) id).getFoto());

        // The detail screen stays open after each save, so every round begins from its edit item.
        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarCliente.class);
        camara(editor);
        menu(editor, R.id.accion_guardar);
        String foto = ConsultaBD.Cliente((int) id).getFoto();
        assertTrue(foto, foto.startsWith("file:") && foto.endsWith(".jpg"));

        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarCliente.class);
        pulsar(editor, "Eliminar foto");
        confirmar();
        ImageView imagen = (ImageView) editor.findViewById(R.id.foto_c);
        // getCreatedFromResId names the drawable resource the image was built from.
        assertEquals(R.drawable.perfil, shadowOf(imagen.getDrawable()).getCreatedFromResId());
    }

    /**
     * Checks that a removed photo stays removed after saving, that a gallery pick made after a
     * shot is the one saved, and that a cancelled camera keeps the saved photo.
     */
    @Test
    public void fotoQuitadaCambiadaOCanceladaNoVuelve() throws Exception {
        FichaCliente ficha = tocarFila(nuevoCliente("Marta", "Cullera"), R.id.list_p, 0, FichaCliente.class);
        long id = ficha.getIntent().getLongExtra("id", -1);
        menu(ficha, R.id.accion_editar);
        EditarCliente editor = siguiente(ficha, EditarCliente.class);
        camara(editor);
        pulsar(editor, "Eliminar foto");
        confirmar();
        menu(editor, R.id.accion_guardar);
        volver(ficha, editor);
        ImageView imagen = (ImageView) ficha.findViewById(R.id.foto_f_c);
        // With the photo removed and saved, the detail screen also falls back to perfil.
        assertEquals(R.drawable.perfil, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        // A gallery pick after a shot is the one saved
        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarCliente.class);
        camara(editor);
        galeria(editor, "content://galeria/imagenes/8");
        menu(editor, R.id.accion_guardar);
        assertEquals("content://galeria/imagenes/8", ConsultaBD.Cliente((int) id).getFoto());

        // A cancelled camera leaves the photo as it was
        menu(ficha, R.id.accion_editar);
        editor = siguiente(ficha, EditarCliente.class);
        camara(editor, Activity.RESULT_CANCELED);
        menu(editor, R.id.accion_guardar);
        assertEquals("content://galeria/imagenes/8", ConsultaBD.Cliente((int) id).getFoto());
    }
}
