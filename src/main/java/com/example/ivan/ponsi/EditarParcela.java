/*
 * Edits one Parcela that is loaded and saved by id through ConsultaBD, with a tipoSuperficie
 * spinner filled from ConsultaBD.getSuperficies(). onCreate sets up the spinner before the text
 * fields, and for an existing parcela rellenar fills everything from the stored row. guardar and
 * guardar2 read the form into place and update the row, while cancelar deletes the row when the
 * intent marks it new. The form is also written to the database from onSaveInstanceState and
 * reloaded in onRestoreInstanceState, so edits survive recreation through the database rather than
 * the bundle. Photos follow a gallery and camera flow, with uriFoto holding the camera target
 * until its reply.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

public class EditarParcela extends ActionBarActivity {
    private EditText finca, localidad, provincia, paraje, poligono, parcela, superficie, cultivo;
    private Spinner tipoSuperficie;
    private ImageView imageView;
    /**
     * Read from the extras with -1 as the default and cast to int for the ConsultaBD calls.
     */
    private long id;
    private String foto;
    private boolean nuevo;
    static final int RESULTADO_EDITAR = 1;
    static final int RESULTADO_GALERIA = 2;
    static final int RESULTADO_FOTO = 3;
    /**
     * Camera output URI. It is not put in the saved bundle, so it starts null again after
     * recreation.
     */
    private Uri uriFoto = null;
    /**
     * Current parcela: rellenar replaces it with the stored one, and each save copies the form
     * into it first.
     */
    private Parcela place= new Parcela();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_parcela);
        Bundle extras = getIntent().getExtras();
        id=extras.getLong("id",-1);
        nuevo= extras.getBoolean("nuevo",false);

        tipoSuperficie = (Spinner)findViewById(R.id.super_ed);
        // The spinner index, not its text, is saved, so getSuperficies() must return the same
        // order when saving and loading; saving position 2 and reloading selects whatever item is
        // third in the list at that time.
        ArrayAdapter<String > adaptador2=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ConsultaBD.getSuperficies());
        adaptador2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tipoSuperficie.setAdapter(adaptador2);
        if(nuevo){
            // A new parcela opens at position 0; rellenar() restores the saved one otherwise.
            tipoSuperficie.setSelection(0);
        }

        finca = (EditText) findViewById(R.id.finca_e_p);
        localidad = (EditText) findViewById(R.id.localidad_e_p);
        provincia = (EditText) findViewById(R.id.provincia_e_p);
        paraje = (EditText) findViewById(R.id.paraje_e_p);
        poligono = (EditText) findViewById(R.id.poligono_e_p);
        parcela = (EditText) findViewById(R.id.parcela_e_p);
        superficie = (EditText) findViewById(R.id.superficie_e_p);
        cultivo = (EditText) findViewById(R.id.cultivo_e_p);
        imageView= (ImageView)findViewById(R.id.imageView_e_p);
        // Runs after the spinner adapter is set, because rellenar selects the saved position in
        // it.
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
     * Writes the form to the database without closing; onSaveInstanceState calls it.
     */
    public void guardar2(){
        place.setParaje(""+paraje.getText().toString());
        place.setParcela(Integer.parseInt("0"+parcela.getText().toString()));
        place.setPoligono(Integer.parseInt("0"+poligono.getText().toString()));
        // The "0" prefix gives "" as 0.0, "2.5" as "02.5", which is 2.5, and ".5" as "0.5"; a
        // comma decimal such as "2,5" makes parseFloat throw NumberFormatException.
        place.setSuperficie(Float.parseFloat("0"+superficie.getText().toString()));
        place.setPoble(""+localidad.getText().toString());
        place.setFinca(""+finca.getText().toString());
        place.setCultivo(""+cultivo.getText().toString());
        // Stores the selected index; an empty list gives -1.
        place.settSuperficie(tipoSuperficie.getSelectedItemPosition());
        place.setProvincia(""+provincia.getText().toString());

        if (uriFoto != null) {
            place.setFoto(uriFoto.toString());
        }
        ConsultaBD.actulizarParcela((int)id,place);
    }

    /**
     * Same steps as guardar2, then finish; used by the save menu item and the back dialog's
     * Guardar.
     */
    public void guardar() {
        place.setParaje(""+paraje.getText().toString());
        place.setParcela(Integer.parseInt("0"+parcela.getText().toString()));
        place.setPoligono(Integer.parseInt("0"+poligono.getText().toString()));
        place.setSuperficie(Float.parseFloat("0" + superficie.getText().toString()));
        place.setPoble("" + localidad.getText().toString());
        place.setFinca("" + finca.getText().toString());
        place.setCultivo("" + cultivo.getText().toString());
        place.settSuperficie(tipoSuperficie.getSelectedItemPosition());
        place.setProvincia("" + provincia.getText().toString());

        if (uriFoto != null) {
            place.setFoto(uriFoto.toString());
        }
        // Updates by id in both modes; no insert happens here.
        ConsultaBD.actulizarParcela((int)id,place);
        finish();

    }
    public void cancelar() {
        // A cancelled new parcela has its id passed to borrarParaje. An existing one keeps what
        // was saved, including writes from onSaveInstanceState.
        if (getIntent().getExtras().getBoolean("nuevo", false)) {
            ConsultaBD.borrarParaje((int) id);
        }
        finish();
    }
    /**
     * Zero numbers are left blank, so a value stored as 0, which guardar writes for empty input,
     * reopens empty; superficie 2.5 shows as "2.5" and 3 as "3.0".
     */
    public void rellenar() {
        place= ConsultaBD.Parcela((int)id);
        finca.setText(place.getFinca());
        localidad.setText(place.getPoble());
        provincia.setText(place.getProvincia());
        paraje.setText(place.getParaje());
        if(place.getPoligono()!=0){
        poligono.setText(Integer.toString(place.getPoligono()));
        }
        if(place.getParcela()!=0){
        parcela.setText(Integer.toString(place.getParcela()));
        }
        if(place.getSuperficie()!=0){
        superficie.setText(Float.toString(place.getSuperficie()));
        }
        cultivo.setText(place.getCultivo());
        tipoSuperficie.setSelection(place.gettSuperficie());
        ponerFoto(imageView, place.getFoto());
    }

       protected void ponerFoto(ImageView imageView, String uri) {
        if(URLUtil.isValidUrl(uri)) {
            imageView.setImageURI(Uri.parse(uri));
        }
        else{
            // Fallback when the foto is null, empty or not a URL.
            imageView.setImageResource(R.drawable.campo);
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
        // Assigned before launching so that the RESULTADO_FOTO branch can read it back.
        uriFoto = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                + File.separator + "img_" + (System.currentTimeMillis()/1000) + ".jpg"));
        i.putExtra(MediaStore.EXTRA_OUTPUT, uriFoto);
        startActivityForResult(i, RESULTADO_FOTO);
    }

    // Quitar la foto de la parcela tras confirmarlo
    public void eliminarFoto(View view) {
        final TextView entrada = new TextView(this);
        // Cancelar only dismisses the dialog. Confirmar clears the photo in place, and a later
        // guardar or guardar2 saves that.
        new AlertDialog.Builder(this)
                .setTitle(R.string.del_photo)
                .setMessage("¿Esta seguro que quiere eliminar la imagen del propietario?")
                .setView(entrada)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Evita que guardar() vuelva a poner la foto de la camara
                        uriFoto = null;
                        place.setFoto(null);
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
                    // Cleared so a later save keeps the gallery image instead of an older camera
                    // URI.
                    uriFoto = null;
                    place.setFoto(data.getDataString());
                    ponerFoto(imageView, place.getFoto());
                }
                break;

            case RESULTADO_FOTO:
                //Tomar foto con la camara y guardar su uri
                if (resultCode == Activity.RESULT_OK){
                    // Stores the camera file URI as foto; the reply intent's data is not read.
                    if (place != null && uriFoto != null) {
                        place.setFoto(uriFoto.toString());
                        ponerFoto(imageView, place.getFoto());
                    }
                } else {
                    // Cámara cancelada: no hay foto nueva y se conserva la anterior
                    uriFoto = null;
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle guardarEstado) {
        super.onSaveInstanceState(guardarEstado);
        // Writes the current form to the database, so rotating or leaving the app keeps edits even
        // without Guardar.
        guardar2();
        // onCreate reads id from the intent extras, not from this entry.
        guardarEstado.putLong("identificador",id);
    }

    @Override
    protected void onRestoreInstanceState(Bundle recEstado) {
        super.onRestoreInstanceState(recEstado);
        // Reloads from the database what guardar2() just wrote, so the form matches the saved row
        // after recreation, the spinner included.
        rellenar();
    }
    @Override
    public void onBackPressed(){
        // Guardar saves and closes; Salir goes through cancelar, which deletes a new parcela's id.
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
