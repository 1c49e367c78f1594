/*
 * Edits one Producto record. onCreate reads the "id" and "nuevo" extras, and for an existing
 * record rellenar loads it through ConsultaBD into the form. The photo buttons start a gallery
 * pick or a camera capture, and onActivityResult puts the returned URI into producto and shows it
 * with ponerFoto. guardar copies every field back into producto, then inserts or updates through
 * ConsultaBD and finishes; the save menu item and the back dialog both lead to guardar or
 * cancelar. uriFoto is the state that tomarFoto, onActivityResult, eliminarFoto and guardar share.
 */
package com.example.ivan.ponsi;

import android.app.Activity;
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
import android.widget.TextView;

import java.io.File;

public class EditarAbono extends ActionBarActivity {
    private EditText nombre;
    private EditText fabricante, registro, observaciones, materia;
    private ImageView imageView;
    /**
     * Starts at -1 until the extras supply an id; for a new record guardar replaces it with the id
     * that nuevoAbono returns.
     */
    private long id=-1;
    /**
     * True when the caller asks for a new record, in which case rellenar is skipped and guardar
     * inserts instead of updating.
     */
    private boolean nuevo=false;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery and camera
     * replies apart by RESULTADO_GALERIA and RESULTADO_FOTO.
     */
    static final int RESULTADO_EDITAR = 1;
    static final int RESULTADO_GALERIA = 2;
    static final int RESULTADO_FOTO = 3;
    /**
     * Holds the values being edited: rellenar swaps this instance for the stored record, and the
     * photo handlers set its foto before guardar saves it.
     */
    private Producto producto = new Producto();
    /**
     * Camera output URI, chosen by tomarFoto before the camera starts.
     */
    private Uri uriFoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_abono);
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a null check, so the starting intent must carry extras.
        id=extras.getLong("id",-1);
        nuevo= extras.getBoolean("nuevo",false);

        nombre = (EditText)findViewById(R.id.nombre_comercial);
        fabricante = (EditText)findViewById(R.id.fabricante);
        registro = (EditText)findViewById(R.id.registro);
        materia = (EditText)findViewById(R.id.materia_activa);
        observaciones = (EditText)findViewById(R.id.observaciones);
        imageView= (ImageView)findViewById(R.id.foto_f_c);

        if(!nuevo){
            rellenar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edicion_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the two handled items; any other item goes to the superclass and its result is
        // returned.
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
     * Runs the same save steps as guardar but leaves the activity open.
     */
    public void guardar2(){
        producto.setNombre(""+nombre.getText().toString());
        producto.setFabricante(""+fabricante.getText().toString());
        producto.setRegistro(Integer.parseInt("0"+registro.getText().toString()));
        producto.setMateria(""+materia.getText().toString());
        producto.setObservaciones(""+observaciones.getText().toString());
        // Only a camera capture sets uriFoto; a deletion, a gallery pick or a cancelled camera
        // clears it, so a pending URI here is the last photo taken.
        if (uriFoto != null) {
            producto.setFoto(uriFoto.toString());
        }
        if(nuevo){
            id=ConsultaBD.nuevoAbono(producto);
        }
        else{
            ConsultaBD.actualizarAbono((int) id, producto);
        }
    }
    /**
     * Collects the form into producto, saves it and closes.
     */
    public void guardar(){
        producto.setNombre(""+nombre.getText().toString());
        producto.setFabricante(""+fabricante.getText().toString());
        // The "0" prefix turns an empty field into 0 and leaves digits unchanged, e.g. "" gives 0
        // and "125" gives "0125", which is 125. A sign, other characters or a value above
        // 2147483647 make parseInt throw NumberFormatException.
        producto.setRegistro(Integer.parseInt("0"+registro.getText().toString()));
        producto.setMateria(""+materia.getText().toString());
        producto.setObservaciones(""+observaciones.getText().toString());
        if (uriFoto != null) {
            producto.setFoto(uriFoto.toString());
        }
        if(nuevo){
            // Insert path; the new id is kept in id.
            id=ConsultaBD.nuevoAbono(producto);
        }
        else{
            ConsultaBD.actualizarAbono((int) id, producto);
        }
        // No setResult is made before finishing, so a caller waiting for a result receives
        // RESULT_CANCELED.
        finish();
    }
    /**
     * Leaves without saving; a new record has no row yet, since only guardar inserts.
     */
    public void cancelar() {
        finish();
    }

    public void rellenar() {
        // Replaces the default producto with the stored record, so a later save updates this
        // object.
        producto= ConsultaBD.Abono((int)id);
        nombre.setText(""+producto.getNombre());
        fabricante.setText(""+producto.getFabricante());
        // A registro of 0 stays blank, which matches guardar turning an empty field back into 0.
        if(producto.getRegistro()!=0) {
            registro.setText("" + producto.getRegistro());
        }
        materia.setText(""+producto.getMateria());
        // Clears the placeholder hint only when there is stored text to show.
        if(!producto.getObservaciones().equals("")){
            observaciones.setHint("");
        }
        observaciones.setText(""+producto.getObservaciones());
        ponerFoto(imageView, producto.getFoto());
    }


    protected void ponerFoto(ImageView imageView, String uri) {
        if(URLUtil.isValidUrl(uri)) {
            imageView.setImageURI(Uri.parse(uri));
        }
        else{
            imageView.setImageResource(R.drawable.otros_fito);
        }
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
        // The name uses whole seconds, e.g. 123456789 ms gives img_123456.jpg, so two captures in
        // the same second get the same file name.
        uriFoto = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                + File.separator + "img_" + (System.currentTimeMillis()/1000) + ".jpg"));
        i.putExtra(MediaStore.EXTRA_OUTPUT, uriFoto);
        startActivityForResult(i, RESULTADO_FOTO);
    }

    // Quitar la foto del producto tras confirmarlo
    public void eliminarFoto(View view) {
        final TextView entrada = new TextView(this);
        // The Cancelar button has no listener and only dismisses the dialog; nothing changes until
        // Confirmar.
        new AlertDialog.Builder(this)
                .setTitle(R.string.del_photo)
                .setMessage("¿Esta seguro que quiere eliminar la imagen del producto?")
                .setView(entrada)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Evita que guardar() vuelva a poner la foto de la camara
                        uriFoto = null;
                        producto.setFoto(null);
                        ponerFoto(imageView,null);
                    }
                }).setNegativeButton("Cancelar", null).show();
    }



    protected void onActivityResult(int requestCode, int
            resultCode, Intent data) {
        switch (requestCode) {
            case RESULTADO_GALERIA:
                //Elegir foto de la galeria y guardar su uri
                if (resultCode == Activity.RESULT_OK) {
                    uriFoto = null;
                    // getDataString gives the picked image's URI as text, which is stored in
                    // producto.foto and shown at once.
                    producto.setFoto(data.getDataString());
                    ponerFoto(imageView, producto.getFoto());
                }
                break;

            case RESULTADO_FOTO:
                //Tomar foto con la camara y guardar su uri
                if (resultCode == Activity.RESULT_OK){
                    // Takes the URI that tomarFoto chose; the reply intent's data is not read.
                    if (producto != null && uriFoto != null) {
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
    @Override
    public void onBackPressed(){
        // Dismissing the dialog without pressing a button leaves the editor open with its edits.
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
