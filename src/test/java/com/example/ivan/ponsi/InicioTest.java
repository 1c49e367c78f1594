/*
 * Checks that each start-screen button, found by its text, and the information menu item start the
 * expected screen. Each siguiente takes that intent off the queue, so every press is checked
 * against its own started activity.
 */
package com.example.ivan.ponsi;

import static com.example.ivan.ponsi.Pantallas.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void cadaBotonAbreSuPantalla() {
        Inicio inicio = inicio(Inicio.class);
        pulsar(inicio, "Clientes");
        siguiente(inicio, ElecPropietario.class);
        pulsar(inicio, "Tareas pendientes");
        siguiente(inicio, ElecTareaPen.class);
        pulsar(inicio, "Productos fitosanitarios");
        siguiente(inicio, ElecProducto.class);
        pulsar(inicio, "Abonos");
        siguiente(inicio, ElecAbono.class);
        pulsar(inicio, "Buscar");
        siguiente(inicio, EnConstruccion.class);
        menu(inicio, R.id.informacion);
        siguiente(inicio, InformacionInicio.class);
    }
}
