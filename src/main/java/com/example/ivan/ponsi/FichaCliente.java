/*
 * Shows one client's record and the plots that belong to that client, and opens the screens that
 * edit, create or delete them. onCreate reads the client id from the launching intent and binds
 * the detail views. It then fills those views through actualizarcliente and the plot list through
 * listaparcelas. Both fill steps, and every action on this screen, query ConsultaBD with the same
 * id field narrowed to int. Child screens are started for a result, and onActivityResult picks
 * which fill step to rerun from the request code alone.
 */
package com.example.ivan.ponsi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class FichaCliente extends ActionBarActivity implements AdapterView.OnItemClickListener {


    /**
     * Request code for the client edit screen; on return only the client fields are reloaded. Plot
     * screens use request code 0 instead, which reloads the plot list.
     */
    static final int RESULTADO_EDITAR = 1;
    static final int RESULTADO_GALERIA = 2;
    static final int RESULTADO_FOTO = 3;


    /**
     * Set once in onCreate from the "id" long extra, -1 when the extra is absent, and cast to int
     * for every ConsultaBD call.
     */
    private long id; //id del cliente seleccionado
    /**
     * Replaced by the result of ConsultaBD.Cliente on every refresh; the initial empty instance is
     * overwritten before any of its getters are read.
     */
    private Cliente cliente = new Cliente(); //cliente seleccionado
    /**
     * actualizarcliente shows or hides the parent view of each of these, not the TextView itself.
     */
    private TextView nombre, apellidos, alias, direccion, localidad, zip, provincia, pais;
    private TextView telefono, telefono2, email, dni;
    private ImageView imageView;
    private Uri uriFoto;
    private Button nuevo;


    /**
     * Recreated by every listaparcelas call, so it holds the rows from the latest query.
     */
    public AdaptadorParcelas adaptador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ficha_propietario);
        //Cogemos el id del intent
        id = this.getIntent().getExtras().getLong("id", -1);
        //inicializamos todos los campos de la ficha
        nombre = (TextView) findViewById(R.id.nombre_f_c);
        apellidos = (TextView) findViewById(R.id.apellidos_f_c);
        alias = (TextView) findViewById(R.id.alias_f_c);
        direccion = (TextView) findViewById(R.id.direccion_f_c);
        localidad = (TextView) findViewById(R.id.localidad_f_c);
        zip = (TextView) findViewById(R.id.zip_f_c);
        provincia = (TextView) findViewById(R.id.provincia_f_c);
        pais = (TextView) findViewById(R.id.pais_f_c);
        telefono = (TextView) findViewById(R.id.telefono_f_c);
        telefono2 = (TextView) findViewById(R.id.telefono2_f_c);
        email= (TextView) findViewById(R.id.email_f_c);
        dni = (TextView) findViewById(R.id.dni_f_c);
        imageView = (ImageView) findViewById(R.id.foto_f_c);

        // The views above must already be looked up, because this call writes their text and
        // toggles their parents.
        actualizarcliente();
        listaparcelas();

        nuevo = (Button) findViewById(R.id.boton_nueva_parcela);
        nuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plot row for this client is created before the editor opens, so the editor
                // gets an existing id along with the "nuevo" flag.
                long id_p = ConsultaBD.nuevaParcela((int) id);

                Intent i = new Intent(FichaCliente.this, EditarParcela.class);
                i.putExtra("nuevo", true);
                i.putExtra("id", id_p);
                // Request code 0 makes onActivityResult rebuild the plot list on return, whatever
                // the result code.
                startActivityForResult(i, 0);


            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ficha_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean resultado = true;
        Intent i,b;
        switch (item.getItemId()) {

            // Uses RESULTADO_EDITAR so that on return only the client fields are redrawn, not the
            // plot list.
            case R.id.accion_editar:
                i = new Intent(this, EditarCliente.class);
                i.putExtra("id", id);
                startActivityForResult(i, RESULTADO_EDITAR);
                break;

            case R.id.informacion:
                // Started without a result, so nothing is reloaded when it closes.
                b = new Intent(this, InformacionCliente.class);
                startActivity(b);
                break;

            // The delete runs only from the dialog's positive button; the negative button has no
            // listener and only dismisses the dialog.
            case R.id.accion_borrar:

                AlertDialog.Builder borrar = new AlertDialog.Builder(this);
                  borrar.setTitle("Borrar ficha propietario?");
                  borrar.setMessage("¿Seguro que quiere borrar este cliente?");
                  borrar.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int whichButton) {
                          // The screen closes right after the delete call, so it never redraws the
                          // removed client.
                          ConsultaBD.borrarCliente((int)id);
                          finish();
                      }
                  });
                  borrar.setNegativeButton("Cancelar", null);
                  borrar.show();

                break;

            default:
                // Unhandled items go to the base class, and its answer is returned.
                resultado = super.onOptionsItemSelected(item);
        }

        return resultado;
    }

    /**
     * Loads the client by id and, field by field, either shows the parent row with the value after
     * a leading space or hides that row when the value is empty (or 0 for phones). Because the
     * parent is toggled, anything else inside it hides along with the value.
     */
    private void actualizarcliente(){
        View vista;

        cliente = ConsultaBD.Cliente((int) id); //Usando los datos rellenados en la tabla y sus claves se rellena el objeto "cliente"
        // Name, surnames and alias are hidden with INVISIBLE, which keeps their space in the
        // layout; every other field uses GONE, which collapses it.
        if(cliente.getNombre().equals("")){  //nombre
            vista = (View) nombre.getParent();
            vista.setVisibility(View.INVISIBLE);
        }
        else{
            vista = (View) nombre.getParent();
            vista.setVisibility(View.VISIBLE);
            nombre.setText(" "+cliente.getNombre());
        }
        if(cliente.getApellidos().equals("")){  //apellidos
            vista = (View) apellidos.getParent();
            vista.setVisibility(View.INVISIBLE);
        }
        else{
            vista = (View) apellidos.getParent();
            vista.setVisibility(View.VISIBLE);
            apellidos.setText(" "+cliente.getApellidos());
        }
        if(cliente.getAlias().equals("")){  //alias
            vista = (View) alias.getParent();
            vista.setVisibility(View.INVISIBLE);
        }
        else{
            vista = (View) alias.getParent();
            vista.setVisibility(View.VISIBLE);
            alias.setText(" "+cliente.getAlias());
        }

        if(cliente.getDireccion().equals("")){  //direccion
            vista = (View) direccion.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) direccion.getParent();
            vista.setVisibility(View.VISIBLE);
            direccion.setText(" "+cliente.getDireccion());
        }
        // Phones are ints and 0 means no number: 0 hides the row, while 123456789 is shown as "
        // 123456789".
        if(cliente.getTelefono()==0){  //teléfono
            vista = (View) telefono.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) telefono.getParent();
            vista.setVisibility(View.VISIBLE);
            telefono.setText(" "+Integer.toString(cliente.getTelefono()));
        }
        if(cliente.getTelefono2()==0){  //teléfono2
            vista = (View) telefono2.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) telefono2.getParent();
            vista.setVisibility(View.VISIBLE);
            telefono2.setText(" "+Integer.toString(cliente.getTelefono2()));
        }
        if(cliente.getEmail().equals("")){  //email
            vista = (View) email.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) email.getParent();
            vista.setVisibility(View.VISIBLE);
            email.setText(" "+cliente.getEmail());
        }
        if(cliente.getDni().equals("")){  //dni
            vista = (View) dni.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) dni.getParent();
            vista.setVisibility(View.VISIBLE);
            dni.setText(" "+cliente.getDni());
        }

        if(cliente.getLocalidad().equals("")){  //localidad
            vista = (View) localidad.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) localidad.getParent();
            vista.setVisibility(View.VISIBLE);
            localidad.setText(" "+cliente.getLocalidad());
        }
        if(cliente.getPais().equals("")){  //pais
            vista = (View) pais.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) pais.getParent();
            vista.setVisibility(View.VISIBLE);
            pais.setText(" "+cliente.getPais());
        }
        if(cliente.getProvincia().equals("")){  //provincia
            vista = (View) this.provincia.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) provincia.getParent();
            vista.setVisibility(View.VISIBLE);
            provincia.setText(" "+cliente.getProvincia());
        }
        if(cliente.getZip().equals("")){  //zip
            vista = (View) zip.getParent();
            vista.setVisibility(View.GONE);
        }
        else{
            vista = (View) zip.getParent();
            vista.setVisibility(View.VISIBLE);
            zip.setText(" "+cliente.getZip());
        }

        // Runs last so the picture comes from the client just loaded.
        ponerFoto(imageView, cliente.getFoto());
    }

    /**
     * The stored string is used as an image URI only when URLUtil accepts it as a URL; null, empty
     * or malformed strings fall back to the default profile drawable.
     */
    protected void ponerFoto(ImageView imageView, String uri){
        if (URLUtil.isValidUrl(uri)) {
            imageView.setImageURI(Uri.parse(uri));
        } else {
            imageView.setImageResource(R.drawable.perfil);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View vista, int posicion, long id) {
        Intent i = new Intent(this, FichaParcela.class);
        i.putExtra("id", id);
        // Request code 0 means that closing the plot sheet also rebuilds this plot list.
        startActivityForResult(i,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only the request code is checked; resultCode and data are ignored, so a cancelled edit
        // still triggers a reload.
        if (requestCode == RESULTADO_EDITAR){
            actualizarcliente();
        }
        // Code 0 covers both the new-plot editor and the plot sheet.
        if (requestCode == 0){
            listaparcelas();
        }


    }

    /**
     * Builds a new adapter over this client's plots on every call, attaches it to the ListView,
     * hands the list to ElecPropietario and sets this activity as the row click listener.
     */
    private void listaparcelas(){
        ConsultaBD.inicializaBD(this);

        //creo el adaptador para las parcelas
        adaptador = new AdaptadorParcelas(this, ConsultaBD.listadoParcelas((int)id));
        ListView listView = (ListView) findViewById(R.id.list_p);
        listView.setAdapter(adaptador);

        // Called after setAdapter so the helper works on the newly loaded rows.
        ElecPropietario.setListViewHeightBasedOnChildren(listView);

        // Row taps go to onItemClick in this activity.
        listView.setOnItemClickListener(this);
    }

}
