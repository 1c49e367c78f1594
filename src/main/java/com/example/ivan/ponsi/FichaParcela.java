/*
 * Shows one plot's details and its task list, and opens the screens that edit or delete the plot
 * and create or open its tasks. onCreate reads the plot id from the intent, builds the task list,
 * binds the detail views and fills them through actulizaParcela. Every ConsultaBD query here uses
 * that same id, cast to int. Child screens return through onActivityResult: request code 1 reloads
 * the details and 123 reloads the tasks. Tapping a task opens one of four task sheets, chosen by
 * the type stored for that task.
 */
package com.example.ivan.ponsi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class FichaParcela extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for the plot editor; when it returns, only the plot details are redrawn.
     */
    static final int RESULTADO_EDITAR = 1;

    /**
     * Holds the result of the last ConsultaBD.Parcela call, which can be null; actulizaParcela
     * checks for null before reading any field.
     */
    private Parcela place = new Parcela(); //parcela seleccionado
    private TextView nombre, alias, finca, localidad, provincia, paraje, poligono, parcela, superficie, cultivo;
    private ImageView imageView;
    private Uri uriFoto;
    /**
     * Read once from the "id" extra, -1 when missing, and cast to int for every query.
     */
    private long id; //id de la parcela seleccionado
    private Button nuevaT, nuevoR;

    public AdaptadorTareas adaptador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ficha_parcela);

        id = this.getIntent().getExtras().getLong("id", -1);
        // Runs before the detail views are bound; listatareas uses only the task ListView, so it
        // does not depend on them.
        listatareas();

        nombre = (TextView) findViewById(R.id.nombre_f_p);
        alias = (TextView) findViewById(R.id.alias_f_p);
        finca = (TextView) findViewById(R.id.finca_f_p);
        localidad = (TextView) findViewById(R.id.localidad_f_p);
        provincia = (TextView) findViewById(R.id.provincia_f_p);
        paraje = (TextView) findViewById(R.id.paraje_f_p);
        poligono = (TextView) findViewById(R.id.poligono_f_p);
        parcela = (TextView) findViewById(R.id.parcela_f_p);
        superficie = (TextView) findViewById(R.id.superficie_f_p);
        cultivo = (TextView) findViewById(R.id.cultivo_f_p);
        imageView = (ImageView) findViewById(R.id.foto_f_p);

        // The detail TextViews must be assigned before this call, since it writes into them and
        // toggles their parents.
        actulizaParcela();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ficha_parcela, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean resultado = true;
        Intent i,b;
        switch (item.getItemId()) {

            case R.id.accion_editar:
                i = new Intent(this, EditarParcela.class);
                i.putExtra("id", id);
                // RESULTADO_EDITAR makes onActivityResult redraw the plot details on return.
                startActivityForResult(i, RESULTADO_EDITAR);
                break;

            case R.id.informacion:
                b = new Intent(this, InformacionParcela.class);
                // Started without a result, so nothing reloads afterwards.
                startActivity(b);
                break;

            case R.id.accion_borrar:
                AlertDialog.Builder borrar = new AlertDialog.Builder(this);
                borrar.setTitle("Borrar ficha propietario?");
                borrar.setMessage("¿Seguro que quiere borrar esta parcela?");
                borrar.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Deletes through ConsultaBD.borrarParaje with this plot's id, then closes
                        // the screen so it never redraws the removed plot.
                        ConsultaBD.borrarParaje((int)id);
                        finish();
                    }
                });
                // The negative button has no listener; it only dismisses the dialog.
                borrar.setNegativeButton("Cancelar", null);
                borrar.show();
                break;

            default:
                resultado = super.onOptionsItemSelected(item);
        }

        return resultado;
    }


    /**
     * Loads the plot and, for each field, shows its parent row with the value after a space or
     * hides the row. Owner, alias and finca rows become INVISIBLE when empty, keeping their space;
     * all other rows become GONE.
     */
    private void actulizaParcela(){
        View vista;

        place = ConsultaBD.Parcela((int)id);
        // A null plot skips every view update and only shows a long toast, so the views keep
        // whatever they showed before.
        if(place!=null){
            if(place.getPropietario().equals("")){  //nombre
                vista = (View) nombre.getParent();
                vista.setVisibility(View.INVISIBLE);
            }
            else{
                vista = (View) nombre.getParent();
                vista.setVisibility(View.VISIBLE);
                nombre.setText(" "+place.getPropietario());
            }
            if(place.getAlias().equals("")){  //alias
                vista = (View) alias.getParent();
                vista.setVisibility(View.INVISIBLE);
            }
            else{
                vista = (View) alias.getParent();
                vista.setVisibility(View.VISIBLE);
                alias.setText(" "+place.getAlias());
            }
            if(place.getFinca().equals("")){  //finca
                vista = (View) finca.getParent();
                vista.setVisibility(View.INVISIBLE);
            }
            else{
                vista = (View) finca.getParent();
                vista.setVisibility(View.VISIBLE);
                finca.setText(" "+place.getFinca());
            }
            if(place.getPoble().equals("")){  //poblacion
                vista = (View) localidad.getParent();
                vista.setVisibility(View.GONE);
            }
            else{
                vista = (View) localidad.getParent();
                vista.setVisibility(View.VISIBLE);
                localidad.setText(" " + place.getPoble());
            }
            if(place.getProvincia().equals("")){  //provincia
                vista = (View) provincia.getParent();
                vista.setVisibility(View.GONE);
            }
            else{
                vista = (View) provincia.getParent();
                vista.setVisibility(View.VISIBLE);
                provincia.setText(" "+place.getProvincia());
            }
            if(place.getParaje().equals("")){  //paraje
                vista = (View) paraje.getParent();
                vista.setVisibility(View.GONE);
            }
            else{
                vista = (View) paraje.getParent();
                vista.setVisibility(View.VISIBLE);
                paraje.setText(" "+place.getParaje());
            }
            // Numeric fields treat 0 as unset and collapse their row.
            if(place.getPoligono()==0){  //poligono
                vista = (View) poligono.getParent();
                vista.setVisibility(View.GONE);
            }
            else{
                vista = (View) poligono.getParent();
                vista.setVisibility(View.VISIBLE);
                poligono.setText(" "+Integer.toString(place.getPoligono()));
            }
            if(place.getParcela()==0){  //parcela
                vista = (View) parcela.getParent();
                vista.setVisibility(View.GONE);
            }
            else{
                vista = (View) parcela.getParent();
                vista.setVisibility(View.VISIBLE);
                parcela.setText(" "+Integer.toString(place.getParcela()));
            }
            if (place.getSuperficie() == 0){  //superficie
                vista = (View) superficie.getParent();
                vista.setVisibility(View.GONE);
            }
            else{
                vista = (View) superficie.getParent();
                vista.setVisibility(View.VISIBLE);
                // Surface prints the float and then the unit text from getTextsup; for example,
                // 2.5f gives " 2.5 " followed by that text.
                superficie.setText(" "+Float.toString(place.getSuperficie()) + " "+place.getTextsup());
            }
            if(place.getCultivo().equals("")){  //cultivo
                vista = (View)cultivo.getParent();
                vista.setVisibility(View.GONE);
            }
            else{
                vista = (View)cultivo.getParent();
                vista.setVisibility(View.VISIBLE);
                cultivo.setText(" "+place.getCultivo());
            }

            // Reached only for a non-null plot, after all text fields are set.
            ponerFoto(imageView, place.getFoto());
        }else{
            Toast toas = Toast.makeText(this, "Error en la conversion", Toast.LENGTH_LONG);
            toas.show();
        }
    }


    /**
     * Same rule as the client sheet, but the fallback picture is the campo drawable.
     */
    protected void ponerFoto(ImageView imageView, String uri){
        if (URLUtil.isValidUrl(uri)) {
            imageView.setImageURI(Uri.parse(uri));
        }
        else{
            imageView.setImageResource(R.drawable.campo);
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        if (requestCode == RESULTADO_EDITAR){
            actulizaParcela();
        }
        if (requestCode == 123){
            listatareas();
        }
        
    }

    /**
     * Creates a new adapter over ConsultaBD.listadoTareas for this plot on each call, then wires
     * the list exactly as in onCreate.
     */
    private void listatareas(){

        adaptador = new AdaptadorTareas(this, ConsultaBD.listadoTareas((int)id));
        ListView listView = (ListView) findViewById(R.id.list_t);
        listView.setAdapter(adaptador);

        ElecPropietario.setListViewHeightBasedOnChildren(listView);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View vista, int posicion, long id) {

        int idtt = ConsultaBD.getTipoTareaT((int)id);
        Intent i,in,ab,ag;

        // Types 1 to 4 each open their own task sheet; any other value opens nothing.
        switch (idtt){
            case 1:
                i = new Intent(this, FichaTareaFito.class);
                i.putExtra("id", id);
                // Every task sheet uses request code 123, so the task list is rebuilt after any of
                // them closes.
                startActivityForResult(i,123);
                break;
            case 2:
                in = new Intent(this, FichaTareaOtros.class);
                in.putExtra("id", id);
                startActivityForResult(in,123);
                break;
            case 3:
                ab = new Intent(this, FichaTareaAbonado.class);
                ab.putExtra("id", id);
                startActivityForResult(ab,123);
                break;
            case 4:
                ag = new Intent(this, FichaTareaGoteo.class);
                ag.putExtra("id", id);
                startActivityForResult(ag,123);
                break;
        }
    }

    /**
     * Sends the plot id under "idp" to the task-type chooser; request 123 rebuilds the task list
     * on return.
     */
    public void elegirtipo(View view){
        Intent i = new Intent(this, ElegirTarea.class);
        i.putExtra("idp", id);
        startActivityForResult(i,123);
    }
    /**
     * Creates a pending task for this plot first, then opens its editor with the new task's id
     * under "idp" and the "nuevo" flag set.
     */
    public void nuevaTareaPendiente (View vista){
        long id_t = ConsultaBD.nuevaTareaPendiente((int)id);
        Intent i = new Intent(this, EditarTareaPendiente.class);
        i.putExtra("idp", id_t);
        i.putExtra("nuevo", true);
        // Request code 124 matches neither branch of onActivityResult, so nothing here is reloaded
        // when the editor returns.
        startActivityForResult(i, 124);
    }


}
