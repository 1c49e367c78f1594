/*
 * Edits one product record and its photo. onCreate reads the record id and a new/existing flag
 * from the launching intent; for an existing record it fills the form from ConsultaBD. guardar
 * copies every form field into the shared producto, inserts or updates it, and closes the screen.
 * The photo can come from the gallery, from the camera or be removed, and producto and uriFoto
 * together decide which picture is stored.
 */
package com.example.ivan.ponsi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

public class EditarProducto extends ActionBarActivity
{
    static final int RESULTADO_EDITAR = 1;
    static final int RESULTADO_GALERIA = 2;
    static final int RESULTADO_FOTO = 3;
    /**
     * True while the record is not yet in the database, so saving inserts instead of updating.
     */
    private boolean nuevo = false;
    /**
     * Set only by guardar2 after it has inserted the record, so cancelar knows there is a row to
     * delete.
     */
    private boolean nuevo2 = false;
    private long id;
    private EditText nombre, fabricante, registro, materia, observaciones;
    private Spinner tipo;
    private Producto producto = new Producto();
    private ImageView imageView;
    /**
     * File URI handed to the camera by tomarFoto; while it is non-null, each save writes it into
     * the product's photo.
     */
    private Uri uriFoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_producto);
        Bundle extras = getIntent().getExtras();
        // -1 is used when the extra is absent; a new product receives its real id from
        // nuevoProducto on insert.
        id = extras.getLong("id", -1);
        nuevo = extras.getBoolean("nuevo", false);
        nombre = (EditText)findViewById(R.id.nombre_comercial);
        fabricante = (EditText)findViewById(R.id.fabricante);
        registro = (EditText)findViewById(R.id.registro);
        materia = (EditText)findViewById(R.id.materia_activa);
        observaciones = (EditText)findViewById(R.id.observaciones);
        imageView = (ImageView) findViewById(R.id.foto_f_c);
        tipo = (Spinner)findViewById(R.id.tipo_fito);
        // A new product starts with empty fields, and producto keeps its default state until
        // saving.
        if (!nuevo) {
            rellenar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.edicion_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean actuado = true;
        switch (item.getItemId()) {
            case R.id.accion_guardar:
                guardar();
                break;
            case R.id.accion_cancelar:
                cancelar();
                break;
            default:
                actuado = super.onOptionsItemSelected(item);
                break;
        }
        return actuado;
    }
    /**
     * Same save as guardar but stays on screen; after the first insert it switches to update mode
     * and marks the row as inserted here.
     */
    public void guardar2()
    {
        producto.setNombre("" + nombre.getText().toString());
        producto.setFabricante("" + fabricante.getText().toString());
        // The leading "0" turns an empty field into 0, e.g. "" becomes "0" and gives 0, while
        // "123" becomes "0123" and gives 123; text that is not an integer makes parseInt throw.
        producto.setRegistro(Integer.parseInt("0" + registro.getText().toString()));
        producto.setTipo(tipo.getSelectedItemPosition());
        producto.setMateria("" + materia.getText().toString());
        producto.setObservaciones("" + observaciones.getText().toString());
        // A camera photo taken in this session overrides whatever photo producto already holds.
        if (uriFoto != null) {
            producto.setFoto(uriFoto.toString());
        }
        if (nuevo) {
            id = ConsultaBD.nuevoProducto(producto);
            nuevo = false;
            nuevo2 = true;
        } else {
            ConsultaBD.actualizarProducto((int) id, producto);
        }
    }

    public void guardar()
    {
        producto.setNombre("" + nombre.getText().toString());
        producto.setFabricante("" + fabricante.getText().toString());
        producto.setRegistro(Integer.parseInt("0" + registro.getText().toString()));
        producto.setTipo(tipo.getSelectedItemPosition());
        producto.setMateria("" + materia.getText().toString());
        producto.setObservaciones("" + observaciones.getText().toString());
        if (uriFoto != null) {
            producto.setFoto(uriFoto.toString());
        }
        if (nuevo) {
            // The returned id is kept in the field, but the activity finishes right after.
            id = ConsultaBD.nuevoProducto(producto);
        } else {
            ConsultaBD.actualizarProducto((int) id, producto);
        }
        finish();
    }
    /**
     * Discards edits; when guardar2 has already inserted a new record, that row is removed as
     * well.
     */
    public void cancelar()
    {
        if (nuevo2) {
            ConsultaBD.borrarProducto((int) id);
        }
        finish();
    }

    public void rellenar(){
        // Replaces the default producto, so later saves keep any values the form does not show,
        // such as the stored photo.
        producto = ConsultaBD.Producto((int)id);
        nombre.setText(""+producto.getNombre());
        fabricante.setText("" + producto.getFabricante());
        // A stored registration of 0 is left blank, and on save a blank field parses back to 0.
        if (!(producto.getRegistro() == 0))
        {
            registro.setText("" + producto.getRegistro());
        }
        materia.setText("" + producto.getMateria());
        // The hint is cleared only when there are observations to show.
        if (!producto.getObservaciones().equals(""))
        {
            observaciones.setHint("");
        }
        observaciones.setText("" + producto.getObservaciones());
        tipo.setSelection(producto.getTipo());
        // Shows the stored photo, or the default icon for the stored type when there is none.
        ponerFoto(imageView, producto.getFoto());
    }
    protected void ponerFoto(ImageView imageView, String uri)
        {
            // Any string that is a valid URL is shown as an image URI; otherwise the icon follows
            // producto's stored type, not the current spinner choice.
            if (URLUtil.isValidUrl(uri)) {
                imageView.setImageURI(Uri.parse(uri));
            } else
            {
                // A type outside 0–3 matches no case and leaves the image unchanged.
                switch (producto.getTipo())
                {
                    // Insecticida
                    case 0:
                        imageView.setImageResource(R.drawable.insecticida);
                        break;
                    // Herbicida
                    case 1:
                        imageView.setImageResource(R.drawable.herbicida);
                        break;
                    //Fitoresguladores
                    case 2:
                        imageView.setImageResource(R.drawable.fitoreguladores);
                        break;
                    //Otros
                    case 3:
                        imageView.setImageResource(R.drawable.otros_fito);
                        break;
                }
            }
        }
    /**
     * The chosen image arrives in onActivityResult under RESULTADO_GALERIA.
     */
    public void galeria(View view)
    {
        Intent intent_galeria = new Intent(Intent.ACTION_GET_CONTENT);
        intent_galeria.addCategory(Intent.CATEGORY_OPENABLE);
        intent_galeria.setType("image/*");
        startActivityForResult(intent_galeria, RESULTADO_GALERIA);
    }
    public void tomarFoto(View view)
    {
        Intent intent_foto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name uses the current time in seconds under the external storage root, e.g.
        // img_1700000000.jpg, so two shots in the same second share a name. The URI is stored
        // before launching because the camera writes the image to it.
        uriFoto = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "img_" + (System.currentTimeMillis() / 1000) + ".jpg"));
        intent_foto.putExtra(MediaStore.EXTRA_OUTPUT, uriFoto);
        startActivityForResult(intent_foto, RESULTADO_FOTO);
    }
    public void eliminarFoto(View view)
    {
        TextView entrada = new TextView(this);
        // Only clears the photo in memory; the removal reaches the database on the next save.
        new AlertDialog.Builder(this)
                .setTitle(R.string.del_photo)
                .setMessage("¿Esta seguro que quiere eliminar la imagen del producto?")
                .setView(entrada)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Evita que guardar() vuelva a poner la foto de la camara
                        uriFoto = null;
                        producto.setFoto(null);
                        ponerFoto(imageView, null);
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {

            case RESULTADO_EDITAR:
                break;
            case RESULTADO_GALERIA:
                if (resultCode == RESULT_OK) {
                    // Clearing the camera URI stops a later save from replacing the gallery choice
                    // with an earlier camera photo.
                    uriFoto = null;
                    producto.setFoto(data.getDataString());
                    ponerFoto(imageView, producto.getFoto());
                }
                break;
            case RESULTADO_FOTO:
                // The picture is read from uriFoto, which was set before the camera started.
                if (resultCode == RESULT_OK && producto != null) {
                    if (uriFoto != null) {
                        producto.setFoto(uriFoto.toString());
                        ponerFoto(imageView, producto.getFoto());
                    }
                } else {
                    // Cámara cancelada: no hay foto nueva y se conserva la anterior
                    uriFoto = null;
                }
                break;
        }
    }


    /**
     * Back never closes silently: "Guardar" saves and finishes, and "Salir" goes through cancelar.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Salir del editor")
                .setMessage("¿Esta seguro que quiere salir sin guardar? todos los cambios se perderan")
                .setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        guardar();
                    }
                })
                .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        cancelar();
                    }
                })
                .show();

    }
}
