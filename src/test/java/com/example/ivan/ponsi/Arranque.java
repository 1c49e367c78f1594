package com.example.ivan.ponsi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, at its launcher activity Inicio, and writes a picture of the
 * screen to target/inicio.png. Run with: mvn test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {
    @Test
    public void arranca() throws Exception {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        View pantalla = inicio.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup() having laid the
        // screen out.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The path is relative to the working directory and target/ must already exist. The stream
        // closes even if compress throws.
        try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
