/*
 * Edits one Cliente record that is loaded and saved by id through ConsultaBD. onCreate reads the
 * "id" and "nuevo" extras, and for an existing cliente rellenar fills the text fields and the
 * photo. This editor makes no insert: guardar saves through actualizarCliente under the intent's
 * id, and cancelar deletes that id when the intent marks the cliente as new. Gallery and camera
 * requests come back through onActivityResult, which sets the photo URI on cliente. uriFoto
 * carries the camera target from tomarFoto until the reply arrives, a save happens or the URI is
 * reset.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Editar la información de un cliente, modificar
 */
public class EditarCliente extends ActionBarActivity {
    /**
     * Read from the extras with -1 as the default, and cast to int for each ConsultaBD call in
     * this class.
     */
    private long id;
    private String foto;
    private EditText nombre, apellidos, alias, direccion, localidad,
            zip, provincia, pais, telefono, telefono2, email, dni;
    private Button guard, cancel;
    private ImageView imageView;
    /**
     * Replaced by the stored record in rellenar; for a new cliente this fresh instance collects
     * the form.
     */
    private Cliente cliente =new Cliente();
    /**
     * Copied from the extras; cancelar reads the same extra again from the intent instead of this
     * field.
     */
    private boolean nuevo;
    static final int RESULTADO_EDITAR = 1;
    static final int RESULTADO_GALERIA = 2;
    static final int RESULTADO_FOTO = 3;
    /**
     * Camera output URI. Only tomarFoto sets it; a gallery result, a cancelled capture and
     * eliminarFoto reset it to null, so guardar does not write over a newer choice.
     */
    private Uri uriFoto = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_propietario);
        Bundle extras = getIntent().getExtras();
        // Extras are read without a null check, so the starting intent must carry them.
        id=extras.getLong("id",-1);
        nuevo= extras.getBoolean("nuevo",false);


        nombre = (EditText)findViewById(R.id.nombre_c);
        apellidos = (EditText)findViewById(R.id.apellidos_c);
        alias = (EditText)findViewById(R.id.alias_c);
        direccion = (EditText)findViewById(R.id.direccion_c);
        localidad = (EditText)findViewById(R.id.localidad_c);
        zip = (EditText)findViewById(R.id.zip_c);
        provincia = (EditText)findViewById(R.id.provincia_c);
        pais = (EditText)findViewById(R.id.pais_c);
        telefono = (EditText)findViewById(R.id.telefono_c);
        telefono2 = (EditText)findViewById(R.id.telefono2_c);
        email = (EditText)findViewById(R.id.email_c);
        dni = (EditText)findViewById(R.id.dni_c);
        imageView= (ImageView)findViewById(R.id.foto_c);

        // Only an existing cliente is loaded; a new one keeps the layout's empty fields.
        if(!nuevo){
            rellenar();
        }


    }
    /**
     * Colocar la foto en "imageView" de "path"
     * @param imageView ImageView
     * @param uri String
     */
    protected void ponerFoto(ImageView imageView, String uri) {
        // Shows the URI text in a long Toast each time a valid URI is displayed, including after
        // gallery and camera results; a null or empty value falls back to the perfil drawable.
        if(URLUtil.isValidUrl(uri)) {
            Toast.makeText(this, "uri "+uri, Toast.LENGTH_LONG).show();
            imageView.setImageURI(Uri.parse(uri));
        }
        else{
            imageView.setImageResource(R.drawable.perfil);
        }
    }
    /**
     *     Interceptar qué botón del menú fue presionado.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for save and cancel; other items are passed to the superclass.
        boolean llamada = true;
        switch (item.getItemId()) {
            //añadir accion -> guardar
            case R.id.accion_guardar:
                guardar();
                break;
            //añadir accion -> cancelar
            case R.id.accion_cancelar:
                cancelar();
                break;
            default:
                llamada = super.onOptionsItemSelected(item);
                break;
        }
        return llamada;
    }

    /**
     * Copies the form and updates the row like guardar, without closing the editor.
     */
    public void guardar2() {
        cliente.setNombre(""+nombre.getText().toString());
        cliente.setApellidos(""+apellidos.getText().toString());
        cliente.setDireccion(""+direccion.getText().toString());
        cliente.setTelefono(Integer.parseInt("0" + telefono.getText().toString()));
        cliente.setTelefono2(Integer.parseInt("0" + telefono2.getText().toString()));
        cliente.setAlias(""+alias.getText().toString());
        cliente.setEmail(""+email.getText().toString());
        cliente.setDireccion(""+direccion.getText().toString());
        cliente.setDni(""+dni.getText().toString());
        cliente.setLocalidad(""+localidad.getText().toString());
        cliente.setZip(""+zip.getText().toString());
        cliente.setPais(""+pais.getText().toString());
        cliente.setProvincia(""+provincia.getText().toString());
        if (uriFoto != null) {
            cliente.setFoto(uriFoto.toString());
        }
        ConsultaBD.actualizarCliente((int) id, cliente);
    }

    /**
     * Writes every form field into cliente, then updates the row and finishes; the save menu item
     * and the back dialog's Guardar both end here.
     */
    public void guardar() {
        cliente.setNombre(""+nombre.getText().toString());
        cliente.setApellidos(""+apellidos.getText().toString());
        cliente.setDireccion(""+direccion.getText().toString());
        // The "0" prefix makes an empty phone 0, e.g. "" gives 0 and "612345678" gives
        // "0612345678", which is 612345678. A value above 2147483647, spaces, a leading + or other
        // characters make parseInt throw NumberFormatException.
        cliente.setTelefono(Integer.parseInt("0" + telefono.getText().toString()));
        cliente.setTelefono2(Integer.parseInt("0" + telefono2.getText().toString()));
        cliente.setAlias(""+alias.getText().toString());
        cliente.setEmail(""+email.getText().toString());
        cliente.setDireccion(""+direccion.getText().toString());
        cliente.setDni(""+dni.getText().toString());
        cliente.setLocalidad(""+localidad.getText().toString());
        cliente.setZip(""+zip.getText().toString());
        cliente.setPais(""+pais.getText().toString());
        cliente.setProvincia(""+provincia.getText().toString());
        // Only a pending camera capture overrides foto; a gallery pick or a deletion has already
        // been written to cliente directly.
        if (uriFoto != null) {
            cliente.setFoto(uriFoto.toString());
        }
        ConsultaBD.actualizarCliente((int)id,cliente);
        finish();

    }

    /**
     * Salir del editor; si el cliente era nuevo se borra de la BD
     */
    public void cancelar() {
        // A cancelled new cliente has its id passed to borrarCliente; an existing one is left as
        // it was last saved.
        if (getIntent().getExtras().getBoolean("nuevo", false)) {
            ConsultaBD.borrarCliente((int) id);
        }
        finish();
    }

    /**
     *  rellenar los edittext con los datos de la BD
     */
    public void rellenar() {
        // Loads the stored cliente into the field, so guardar later updates that same object.
        cliente= ConsultaBD.Cliente((int)id);
        nombre.setText(cliente.getNombre());
        apellidos.setText(cliente.getApellidos());
        alias.setText(cliente.getAlias());
        direccion.setText(cliente.getDireccion());
        // Zero phones stay blank, which mirrors the "0" prefix in guardar that stores an empty
        // phone as 0.
        if(cliente.getTelefono()!=0){
            telefono.setText(Integer.toString(cliente.getTelefono()));
        }if(cliente.getTelefono2()!=0){
            telefono2.setText(Integer.toString(cliente.getTelefono2()));
        }
        email.setText(cliente.getEmail());
        dni.setText(cliente.getDni());
        localidad.setText(cliente.getLocalidad());
        pais.setText(cliente.getPais());
        provincia.setText(cliente.getProvincia());
        zip.setText(cliente.getZip());
        ponerFoto(imageView, cliente.getFoto());
    }

    // Elegir una imagen de la galeria
    public void galeria(View view) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(i, RESULTADO_GALERIA);
    }

    // Tomar una foto con la camara, guardada en el almacenamiento externo
    public void tomarFoto(View view) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Built before launching so that onActivityResult can read the same URI; the file name is
        // img_ plus whole seconds from currentTimeMillis.
        uriFoto = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                + File.separator + "img_" + (System.currentTimeMillis()/1000) + ".jpg"));
        i.putExtra(MediaStore.EXTRA_OUTPUT, uriFoto);
        startActivityForResult(i, RESULTADO_FOTO);
    }

    // Quitar la foto del cliente tras confirmarlo
    public void eliminarFoto(View view) {
        final TextView entrada = new TextView(this);
        // Cancelar only closes the dialog. The photo is cleared on Confirmar alone, and that
        // change reaches the database only when a save runs.
        new AlertDialog.Builder(this)
                .setTitle(R.string.del_photo)
                .setMessage("¿Esta seguro que quiere eliminar la imagen del propietario?")
                .setView(entrada)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Evita que guardar() vuelva a poner la foto de la camara
                        uriFoto = null;
                        cliente.setFoto(null);
                        ponerFoto(imageView,null);
                    }
                }).setNegativeButton("Cancelar", null).show();
    }

    protected void onActivityResult(int requestCode, int
            resultCode, Intent data) {
        switch (requestCode) {
            case RESULTADO_GALERIA:
                //Elegir foto de la galeria y guardar su uri
                if (resultCode == RESULT_OK) {
                    // A gallery pick replaces a pending camera URI, so guardar() keeps the pick.
                    uriFoto = null;
                    // getDataString gives the chosen image's URI as a string, stored as the
                    // cliente's foto.
                    cliente.setFoto(data.getDataString());
                    ponerFoto(imageView, cliente.getFoto());
                }
                break;

            case RESULTADO_FOTO:
                //Tomar foto con la camara y guardar su uri
                if (resultCode == RESULT_OK){
                    // uriFoto is a plain field that no bundle keeps, so it is null if the activity
                    // was recreated while the camera was open, and the photo is then not applied.
                    if (cliente != null && uriFoto != null) {
                        cliente.setFoto(uriFoto.toString());
                        ponerFoto(imageView, cliente.getFoto());
                    }
                } else {
                    // Cámara cancelada: no hay foto nueva y se conserva la anterior
                    uriFoto = null;
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edicion_cliente, menu);
        return true;
    }

    @Override
    public void onBackPressed(){
        // Both buttons end the activity: Guardar goes through guardar, and Salir goes through
        // cancelar, which also deletes a new cliente's id.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Salir del editor");
        dialog.setMessage("¿Esta seguro que quiere salir sin guardar? todos los cambios se perderan");
        dialog.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                guardar();
            }
        });
        dialog.setNegativeButton("Salir",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelar();
            }
        });
        dialog.show();
    }


}
