/*
 * Shows one product's details and opens its edit and information screens. onCreate reads the
 * product id from the intent, loads the type names from the tipo_tratamiento array and binds the
 * views. It then fills them through actualizarcliente, which onActivityResult reruns when the edit
 * screen returns. The product's type value is used twice: it indexes the type names and it picks
 * the fallback picture.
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

public class FichaProducto extends ActionBarActivity {


    static final int RESULTADO_EDITAR = 1;


    /**
     * Read once from the "id" extra, -1 when missing, and cast to int for the query.
     */
    private long id; //id del producto seleccionado
    private Producto producto = new Producto(); //producto seleccionado
    /**
     * Type names indexed by Producto.getTipo(); they must be loaded before actualizarcliente runs.
     */
    String[] tipos;
    private TextView nombre, tipo, fabricante, registro, materia, observaciones;
    private ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ficha_producto);
        //Cogemos el id del intent
        id = this.getIntent().getExtras().getLong("id", -1);
        tipos = getResources().getStringArray(R.array.tipo_tratamiento);
        //inicializamos todos los campos de la ficha
        nombre = (TextView)findViewById (R.id.nombre_comercial); //nombre comercial
        fabricante = (TextView)findViewById(R.id.fabricante);
        registro = (TextView)findViewById(R.id.registro);
        materia = (TextView)findViewById(R.id.materia_activa);
        observaciones = (TextView)findViewById(R.id.observaciones);
        imageView = (ImageView)findViewById(R.id.foto_f_c);
        tipo = (TextView) findViewById(R.id.tipo_fito);

        // Runs after tipos and every view are assigned, because it reads both.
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
        boolean resultado = true;
        Intent i;
        Intent b;

        // Only edit and information are handled here; every other item goes to the base class.
        switch (item.getItemId()) {

            case R.id.accion_editar:
                i = new Intent(this, EditarProducto.class);
                i.putExtra("id", id);
                startActivityForResult(i, RESULTADO_EDITAR);
                break;

            case R.id.informacion:
                b = new Intent(this, InformacionProductos.class);
                startActivity(b);
                break;

            default:
                resultado = super.onOptionsItemSelected(item);
        }

        return resultado;
    }





    /**
     * Loads the product and toggles each value's parent row. Name, maker and registration rows
     * become INVISIBLE when empty or 0; the active-ingredient and observaciones rows become GONE.
     */
    private void actualizarcliente(){
        View vista;


        producto = ConsultaBD.Producto((int)id);
        if(producto.getNombre().equals("")){  //nombre
            vista = (View) nombre.getParent();
            vista.setVisibility(View.INVISIBLE);
        }
        else{
            vista = (View) nombre.getParent();
            vista.setVisibility(View.VISIBLE);
            nombre.setText(" "+producto.getNombre());
        }
        if(producto.getFabricante().equals("")){  //fabricante
            vista = (View) fabricante.getParent();
            vista.setVisibility(View.INVISIBLE);
        }
        else{
            vista = (View) fabricante.getParent();
            vista.setVisibility(View.VISIBLE);
            fabricante.setText(" "+producto.getFabricante());
        }


        // Registration is numeric and 0 means unset; otherwise string concatenation prints it
        // after a space.
        if(producto.getRegistro() == 0){  //registro
            vista = (View) registro.getParent();
            vista.setVisibility(View.INVISIBLE);
        }
        else{
            vista = (View) registro.getParent();
            vista.setVisibility(View.VISIBLE);
            registro.setText(" "+producto.getRegistro());
        }

        if(producto.getMateria().equals("")){  //materia
            vista = (View) materia.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) materia.getParent();
            vista.setVisibility(View.VISIBLE);
            materia.setText(" "+producto.getMateria());
        }
        if(producto.getObservaciones().equals("")){  //observaciones
            vista = (View) observaciones.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) observaciones.getParent();
            vista.setVisibility(View.VISIBLE);
            observaciones.setText(" "+producto.getObservaciones());
        }

        // The type must be a valid index into tipos; for example, 2 picks the third name, while an
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        tipo.setText(tipos[producto.getTipo()]);

            // Called after producto is reassigned, because ponerFoto reads that field, not a
            // parameter, to choose the fallback image.
            ponerFoto(imageView, producto.getFoto());
    }

    /**
     * A valid URL string is shown directly. Otherwise types 0 to 3 pick a built-in drawable, and
     * any other type leaves the ImageView unchanged.
     */
    protected void ponerFoto(ImageView imageView, String uri){
        if (URLUtil.isValidUrl(uri)) {
            imageView.setImageURI(Uri.parse(uri));
        } else {
            switch (producto.getTipo()){
                case 0:
                    imageView.setImageResource(R.drawable.insecticida);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.herbicida);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.fitoreguladores);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.otros_fito);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit request code triggers a reload; resultCode is not checked, so a cancelled
        // edit still redraws.
        if (requestCode == RESULTADO_EDITAR){
            actualizarcliente();
        }
    }
}
