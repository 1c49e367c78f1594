/*
 * Drives the ElegirDias screen by tapping its labelled controls and checks the result it returns.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElegirDiasTest {

    @Test
    public void devuelveLosDiasMarcados() {
        ElegirDias dias = inicio(ElegirDias.class);
        View pantalla = dias.getWindow().getDecorView();
        tocarTexto(pantalla, "Todos");
        tocarTexto(pantalla, "Lunes");
        tocarTexto(pantalla, "Sábado");
        tocarTexto(pantalla, "Aceptar");
        assertTrue(dias.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dias).getResultCode());
        assertEquals("Martes, Miercoles, Jueves, Viernes, Domingo",
                shadowOf(dias).getResultIntent().getStringExtra("dias"));
    }
}
