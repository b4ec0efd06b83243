package com.QuariMex.pulpiandroid;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import app.listeners3.BaseSessionActivity;

/**
 * One picture (a chat image or an incident attachment) shown full screen, with pinch zoom. The
 * file comes in the static imagePath; the "incidencias" extra marks an incident attachment.
 */
public class GaleriaFotos extends BaseSessionActivity {

    /**
     * Path of the picture to show, set before starting the screen.
     */
    public static String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeria_fotos);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getBooleanExtra("incidencias", false)
                    ? R.string.tituloAdjuntoIncidencia : R.string.tituloGaleriaFotos);
        }
        TouchImageView image = (TouchImageView) findViewById(R.id.imagenGaleria);
        if (imagePath != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }
}
