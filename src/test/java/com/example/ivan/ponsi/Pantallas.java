package com.example.ivan.ponsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: moves between screens as Android would under Robolectric, which starts no activity
 * by itself.
 */
final class Pantallas {
    private Pantallas() {
    }

    static <T extends Activity> T inicio(Class<T> clase) {
        // setup() runs the lifecycle up to a resumed, visible screen.
        return Robolectric.buildActivity(clase).setup().get();
    }

    /** Opens the activity that {@code desde} asked to start last, after checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        // Peeks first so that a wrong class fails the assertion and leaves the queue as it was.
        Intent intent = shadowOf(desde).peekNextStartedActivity();
        assertNotNull("no se abrió ninguna pantalla", intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        // Takes the intent off the queue; otherwise the next call would find this same start
        // again.
        shadowOf(desde).getNextStartedActivity();
        // Built from the very intent that was started, so its extras, such as "id", reach the new
        // screen.
        ActivityController<T> controlador = Robolectric.buildActivity(clase, intent);
        return controlador.setup().get();
    }

    /** Finishes {@code hija} and hands its result to {@code padre}, as the system does. */
    static void volver(Activity padre, Activity hija) {
        // Some screens finish themselves on save, so finish() is only called when they have not.
        if (!hija.isFinishing())
            hija.finish();
        // The child's own intent tells Robolectric which request this result answers; code and
        // data are the ones the child set.
        shadowOf(padre).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(),
                shadowOf(hija).getResultIntent());
        // Lets the work posted by onActivityResult run before the test checks the parent.
        esperar();
    }

    /** A turn of the screen: it saves its state, and Android makes it anew from its intent and that state. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T girar(T pantalla) {
        Bundle estado = new Bundle();
        // onSaveInstanceState is protected; Instrumentation calls it from outside the activity.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(pantalla, estado);
        // The old instance is left as it is. Callers must use the returned screen.
        return Robolectric.buildActivity((Class<T>) pantalla.getClass(), pantalla.getIntent()).setup(estado).get();
    }

    static void menu(Activity pantalla, int id) {
        shadowOf(pantalla).clickMenuItem(id);
        esperar();
    }

    static void click(Activity pantalla, int id) {
        pantalla.findViewById(id).performClick();
        esperar();
    }

    /** Clicks the view that shows {@code texto} (a button with no id). */
    static void pulsar(Activity pantalla, String texto) {
        java.util.ArrayList<View> hallados = new java.util.ArrayList<>();
        pantalla.getWindow().getDecorView().findViewsWithText(hallados, texto, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains texto, ignoring case, so the
        // text must pick out exactly one view.
        assertEquals("vistas con el texto " + texto, 1, hallados.size());
        hallados.get(0).performClick();
        esperar();
    }

    static void escribir(View raiz, int id, String texto) {
        ((EditText) raiz.findViewById(id)).setText(texto);
    }

    static String texto(View raiz, int id) {
        // Leading and trailing spaces are ignored in every comparison.
        return ((TextView) raiz.findViewById(id)).getText().toString().trim();
    }

    static String texto(Activity pantalla, int id) {
        return texto(pantalla.getWindow().getDecorView(), id);
    }

    /** Presses a button of the dialog shown last. */
    static void dialogo(int boton) {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no se mostró ningún diálogo", dialogo);
        dialogo.getButton(boton).performClick();
        esperar();
    }

    static void confirmar() {
        dialogo(DialogInterface.BUTTON_POSITIVE);
    }

    static Dialog ultimoDialogo() {
        // Idles first so that a dialog posted by the last action has been shown.
        esperar();
        return ShadowDialog.getLatestDialog();
    }

    static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view whose whole text is {@code texto} under {@code raiz}, or its nearest clickable parent. */
    static void tocarTexto(View raiz, String texto) {
        java.util.ArrayList<View> hallados = new java.util.ArrayList<>();
        raiz.findViewsWithText(hallados, texto, View.FIND_VIEWS_WITH_TEXT);
        View vista = null;
        // Only an exact match counts, since the search also finds longer texts. Every match must
        // be a TextView. The last exact match wins.
        for (View v : hallados)
            if (((TextView) v).getText().toString().equals(texto))
                vista = v;
        assertNotNull("ninguna vista dice " + texto, vista);
        // Labels often sit inside a clickable layout; the walk climbs to the first clickable
        // ancestor.
        while (!vista.isClickable())
            vista = (View) vista.getParent();
        vista.performClick();
        esperar();
    }

    /** The view of row {@code posicion} of the list {@code lista} on that screen. */
    static View fila(Activity pantalla, int lista, int posicion) {
        android.widget.ListView vista = (android.widget.ListView) pantalla.findViewById(lista);
        // A fresh row from the adapter (no convertView), so it works even when the list has not
        // been laid out.
        return vista.getAdapter().getView(posicion, null, vista);
    }

    /** Taps row {@code posicion} of the list {@code lista} and opens the screen it starts. */
    static <T extends Activity> T tocarFila(Activity pantalla, int lista, int posicion, Class<T> clase) {
        android.widget.ListView vista = (android.widget.ListView) pantalla.findViewById(lista);
        // The adapter's own id is passed, so the listener receives the same id a real tap would
        // give.
        vista.performItemClick(fila(pantalla, lista, posicion), posicion, vista.getAdapter().getItemId(posicion));
        return siguiente(pantalla, clase);
    }

    /** Inicio → Clientes → Nuevo cliente, typed and saved; returns the list shown again. */
    static ElecPropietario nuevoCliente(String nombre, String localidad) {
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Clientes");
        ElecPropietario lista = siguiente(inicio, ElecPropietario.class);
        pulsar(lista, "Nuevo cliente");
        EditarCliente editor = siguiente(lista, EditarCliente.class);
        escribir(editor.getWindow().getDecorView(), R.id.nombre_c, nombre);
        escribir(editor.getWindow().getDecorView(), R.id.localidad_c, localidad);
        menu(editor, R.id.accion_guardar);
        volver(lista, editor);
        return lista;
    }

    /** Sets the date of the DatePickerDialog shown last (month from 0) and accepts it. */
    static void fechaDialogo(int anyo, int mes, int dia) {
        android.app.DatePickerDialog dialogo = (android.app.DatePickerDialog) ultimoDialogo();
        dialogo.updateDate(anyo, mes, dia);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
    }

    /** Inicio → Clientes → new client Ana (Xàtiva) → her card → new parcel "El Pla" → that parcel's card. */
    static FichaParcela fichaParcela() {
        ElecPropietario clientes = nuevoCliente("Ana", "Xàtiva");
        FichaCliente ficha = tocarFila(clientes, R.id.list_p, 0, FichaCliente.class);
        click(ficha, R.id.boton_nueva_parcela);
        EditarParcela parcela = siguiente(ficha, EditarParcela.class);
        escribir(parcela.getWindow().getDecorView(), R.id.paraje_e_p, "El Pla");
        escribir(parcela.getWindow().getDecorView(), R.id.localidad_e_p, "Xàtiva");
        menu(parcela, R.id.accion_guardar);
        volver(ficha, parcela);
        return tocarFila(ficha, R.id.list_p, 0, FichaParcela.class);
    }

    /** On a parcel card: "Nueva tarea", type at spinner position {@code tipo}, Aceptar; the editor is the chooser's next screen. */
    static ElegirTarea nuevaTarea(FichaParcela parcela, int tipo) {
        tocarTexto(parcela.getWindow().getDecorView(), "Nueva tarea");
        ElegirTarea elegir = siguiente(parcela, ElegirTarea.class);
        ((android.widget.Spinner) elegir.findViewById(R.id.selector_tarea)).setSelection(tipo);
        click(elegir, R.id.boton_confirmar);
        return elegir;
    }

    private static byte[] imagen() {
        // A 4×4 blank picture as PNG; the quality value does not matter for PNG.
        android.graphics.Bitmap imagen = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        imagen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Presses "Galería" and answers as a gallery app would, with a picture at {@code uri}. */
    static void galeria(Activity editor, String uri) {
        pulsar(editor, "Galería");
        Intent pedido = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        assertEquals("image/*", pedido.getType());
        byte[] bytes = imagen();
        // Each time the editor opens the Uri it gets a new stream over the same bytes.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(Uri.parse(uri),
                () -> new java.io.ByteArrayInputStream(bytes));
        // Answers as ACTION_GET_CONTENT does: RESULT_OK with the picture's Uri as data.
        shadowOf(editor).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        esperar();
    }

    /** Presses "Cámara" and answers as a camera app would: the picture is written where asked. */
    static void camara(Activity editor) throws java.io.IOException {
        camara(editor, Activity.RESULT_OK);
    }

    /** As {@link #camara(Activity)}, with the camera's answer; a cancelled camera writes nothing. */
    static void camara(Activity editor, int resultado) throws java.io.IOException {
        // Registered before the button is pressed, because the editor asks this provider for the
        // output file before starting the camera.
        Robolectric.setupContentProvider(Medios.class, "media");
        pulsar(editor, "Cámara");
        Intent pedido = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, pedido.getAction());
        // The editor chooses where the picture goes. With Medios this is a file Uri, so its path
        // is a real file.
        Uri salida = pedido.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (resultado == Activity.RESULT_OK)
            try (java.io.FileOutputStream fichero = new java.io.FileOutputStream(salida.getPath())) {
                fichero.write(imagen());
            }
        // The camera returns no data intent; the picture is only in the file.
        shadowOf(editor).receiveResult(pedido, resultado, null);
        esperar();
    }

    /**
     * Stands in for the system's media provider, which files a camera's output before the camera
     * app starts (Robolectric's own answers nothing); the file keeps its path.
     */
    public static class Medios extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String metodo, String ruta, android.os.Bundle extras) {
            android.os.Bundle salida = new android.os.Bundle();
            salida.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(ruta)));
            return salida;
        }
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues valores) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues valores, String s, String[] a) {
            return 0;
        }
    }
}
