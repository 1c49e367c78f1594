/*
 * Shows one fertiliser read-only: the id arrives as "id" and ConsultaBD.Abono loads the record
 * into a Producto. actualizarcliente fills each text field, hides the row of any empty one and
 * sets the photo. The menu opens EditarAbono for the same id under RESULTADO_EDITAR, and a result
 * with that code reloads the screen, so edits appear on return. The information item opens
 * InformacionAbono.
 */
package com.example.ivan.ponsi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

public class FichaAbono extends ActionBarActivity {

    /**
     * Request code for the edit screen; onActivityResult reloads only for this code.
     */
    static final int RESULTADO_EDITAR = 1;
    /**
     * Replaced on every reload by the value ConsultaBD.Abono returns.
     */
    private Producto producto = new Producto();

    private long id;

    private TextView nombre;
    private TextView fabricante;
    private TextView registro;
    private TextView materia;

    private TextView observaciones;

    private ImageView imageView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ficha_abono);

        // Defaults to -1 when no "id" extra was given; getExtras must not be null here.
        id = getIntent().getExtras().getLong("id", -1);

        nombre = (TextView) findViewById(R.id.nombre_comercial);
        fabricante=(TextView) findViewById(R.id.fabricante);
        registro=(TextView) findViewById(R.id.registro);
        materia=(TextView) findViewById(R.id.materia_activa);
        observaciones=(TextView) findViewById(R.id.observaciones);
        imageView = (ImageView) findViewById(R.id.foto_f_c);
        actualizarcliente();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ficha_abono, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean resultado=true;

        switch (item.getItemId()) {
            case R.id.accion_editar:
                // Editar los datos
                Intent i = new Intent(this, EditarAbono.class);
                i.putExtra("id", id);
                startActivityForResult(i, RESULTADO_EDITAR);
                break;



            case R.id.informacion:
                // informacion
                Intent b = new Intent(this, InformacionAbono.class);
                startActivity(b);
                break;



            default:
                resultado=super.onOptionsItemSelected(item);
                break;
        }

        return resultado;
    }

    /**
     * For each field the parent view of its TextView is hidden when the value is empty, or 0 for
     * registro, and shown otherwise, with a space before the text. Name, maker and registration
     * use INVISIBLE, which keeps their space in the layout; active ingredient and notes use GONE,
     * which collapses it.
     */
    private void actualizarcliente() {
        producto = ConsultaBD.Abono((int) id);


        if (producto.getNombre().equals("")){
            View vista= (View) nombre.getParent();
            vista.setVisibility(View.INVISIBLE);
        }else{
            View vista= (View) nombre.getParent();
            vista.setVisibility(View.VISIBLE);
            nombre.setText(" " + producto.getNombre());
        }
        if (producto.getFabricante().equals("")){
            View vista= (View) fabricante.getParent();
            vista.setVisibility(View.INVISIBLE);
        }else {
            View vista = (View) fabricante.getParent();
            vista.setVisibility(View.VISIBLE);
            fabricante.setText(" " + producto.getFabricante());
        }
        // registro is numeric, so 0 rather than an empty string means it is unset; a value of 1234
        // shows as " 1234".
        if (producto.getRegistro()==0){
            View vista= (View) registro.getParent();
            vista.setVisibility(View.INVISIBLE);
        }else {
            View vista = (View) registro.getParent();
            vista.setVisibility(View.VISIBLE);
            registro.setText(" " + producto.getRegistro());
        }
        if (producto.getMateria().equals("")){
            View vista= (View) materia.getParent();
            vista.setVisibility(View.GONE);
        }else {
            View vista = (View) materia.getParent();
            vista.setVisibility(View.VISIBLE);
            materia.setText(" " + producto.getMateria());
        }
        if (producto.getObservaciones().equals("")){
            View vista= (View) observaciones.getParent();
            vista.setVisibility(View.GONE);
        }else{
            View vista= (View) observaciones.getParent();
            vista.setVisibility(View.VISIBLE);
            observaciones.setText(" " + producto.getObservaciones());
        }


        ponerFoto(imageView, producto.getFoto());
    }

    protected void ponerFoto(ImageView imageView, String uri){
        if (URLUtil.isValidUrl(uri))
            imageView.setImageURI(Uri.parse(uri));
        else
            imageView.setImageResource(R.drawable.otros_fito);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the record reloads whether the edit was saved or
        // cancelled.
        if (requestCode == RESULTADO_EDITAR) {
            actualizarcliente();
        }
    }
}
