package com.example.ivan.ponsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

public class ElegirDias extends AppCompatActivity{

    CheckBox l;
    CheckBox m;
    CheckBox x;
    CheckBox j;
    CheckBox v;
    CheckBox s;
    CheckBox d;
    private long id;


    /**
     * Rebuilt by aceptar; stays an empty string when no box is ticked.
     */
    String dias_elegidos;
    /**
     * Separator flag for aceptar: it is 1 once a day has been appended, so the next day gets a
     * comma and space before it.
     */
    int mes=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dias_semana);

        l=(CheckBox)findViewById(R.id.c_lunes);
        m=(CheckBox)findViewById(R.id.c_martes);
        x=(CheckBox)findViewById(R.id.c_miercoles);
        j=(CheckBox)findViewById(R.id.c_jueves);
        v=(CheckBox)findViewById(R.id.c_viernes);
        s=(CheckBox)findViewById(R.id.c_sabado);
        d=(CheckBox)findViewById(R.id.c_domingo);

    }
    /**
     * Each day handler takes the clicked View and inverts its own check box.
     */
    public void Lunes(View view){
        l.setChecked(!l.isChecked());
    }

    public void Martes(View view){
        m.setChecked(!m.isChecked());
    }
    public void Miercoles(View view){
        x.setChecked(!x.isChecked());
    }
    public void Jueves(View view){
        j.setChecked(!j.isChecked());
    }
    public void Viernes(View view){
        v.setChecked(!v.isChecked());
    }
    public void Sabado(View view){
        s.setChecked(!s.isChecked());
    }
    public void Domingo(View view){
        d.setChecked(!d.isChecked());
    }
    public void todos(View view){
        l.setChecked(true);
        m.setChecked(true);
        x.setChecked(true);
        j.setChecked(true);
        v.setChecked(true);
        s.setChecked(true);
        d.setChecked(true);
    }
    public void ninguno(View view){
        l.setChecked(false);
        m.setChecked(false);
        x.setChecked(false);
        j.setChecked(false);
        s.setChecked(false);
        d.setChecked(false);
        v.setChecked(false);
    }

    /**
     * Example: with Monday, Wednesday and Sunday ticked the result is "Lunes, Miercoles, Domingo";
     * with none ticked it is "".
     */
    public void aceptar(View view){
        dias_elegidos = "";
        if (l.isChecked()) {
            // Monday always comes first, so it is assigned rather than appended and needs no
            // separator.
            dias_elegidos= "Lunes";
            mes=1;
        }
        if (m.isChecked()) {
            // The flag drops to 0 only until the day below is appended, then goes back to 1, so
            // every later ticked day is preceded by ", ".
            if(mes==1){
                dias_elegidos+=", ";
                mes=0;
            }
            dias_elegidos+= "Martes";
            mes=1;
        }
        if (x.isChecked()) {
            if(mes==1){
                dias_elegidos+=", ";
                mes=0;
            }
            dias_elegidos+= "Miercoles";
            mes=1;
        }
        if (j.isChecked()) {
            if(mes==1){
                dias_elegidos+=", ";
                mes=0;
            }
            dias_elegidos+= "Jueves";
            mes=1;
        }
        if (v.isChecked()) {
            if(mes==1){
                dias_elegidos+=", ";
                mes=0;
            }
            dias_elegidos+= "Viernes";
            mes=1;
        }
        if (s.isChecked()) {
            if(mes==1){
                dias_elegidos+=", ";
                mes=0;
            }
            dias_elegidos+= "Sabado";
            mes=1;
        }
        if (d.isChecked()) {
            if(mes==1){
                dias_elegidos+=", ";
                mes=0;
            }
            dias_elegidos+= "Domingo";
            mes=1;
        }

        // The result intent has no target and only carries "dias" back to the caller through
        // setResult.
        Intent i = new Intent();
        i.putExtra("dias", dias_elegidos);
        ElegirDias.this.setResult(RESULT_OK, i);
        finish();
    }




}
