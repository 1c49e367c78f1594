/*
 * Asks the user for a task type for the item whose id arrives as "idp", creates the task row
 * through ConsultaBD and opens the matching editor for it. The spinner lists
 * ConsultaBD.getTipoTareas, and getTipoTarea maps the chosen position to a numeric type. The new
 * row's id and "nuevo" set to true go to the editor, and this screen finishes, so going back skips
 * it.
 */
package com.example.ivan.ponsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class ElegirTarea extends AppCompatActivity {

    long idp;
    Spinner tipoTarea;
    Button cancel;
    Button ok;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipo_tarea);


        final Bundle extras=getIntent().getExtras();

        // Defaults to -1 when the extra is absent; it is narrowed to int when the task is created.
        idp = extras.getLong("idp", -1);



        tipoTarea=(Spinner)findViewById(R.id.selector_tarea);
        ArrayAdapter<String> adaptador= new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, ConsultaBD.getTipoTareas());
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        tipoTarea.setAdapter(adaptador);

        tipoTarea.setSelection(0);

        cancel=(Button)findViewById(R.id.boton_cancelar);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok=(Button)findViewById(R.id.boton_confirmar);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spinner position is translated into the stored type code rather than used
                // directly.
                int tipo=ConsultaBD.getTipoTarea(tipoTarea.getSelectedItemPosition());

                // The row is inserted before any editor opens, and its id is what the editor
                // receives.
                long nuevoId=ConsultaBD.nuevaTarea((int)idp, tipo);

                Intent i = new Intent(ElegirTarea.this, EditarTareaFito.class);

                // Codes 1 to 4 choose the fito, other, fertiliser and drip editors; any other code
                // keeps the initial EditarTareaFito intent.
                switch (tipo){
                    case 1: i = new Intent(ElegirTarea.this, EditarTareaFito.class);
                        break;
                    case 2: i = new Intent(ElegirTarea.this, EditarTareaOtros.class);
                        break;
                    case 3: i = new Intent(ElegirTarea.this, EditarTareaAbono.class);
                        break;
                    case 4: i = new Intent(ElegirTarea.this, EditarTareaGoteo.class);
                        break;
                    default:

                        break;
                }
                i.putExtra("nuevo", true);
                i.putExtra("id", nuevoId);
                startActivity(i);

                // Finishing here removes the chooser from the back stack.
                finish();
            }
        });
    }
}
