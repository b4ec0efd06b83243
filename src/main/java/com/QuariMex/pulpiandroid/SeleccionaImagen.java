/*
 * Shows the image named by the static imageFileName and returns an Intent with that name and
 * videoFilePath under the keys fileName and rutaVideo. imageFileName must be set before start,
 * because it is wrapped in a File to get the URI. The first button reports result 1. The second
 * button, or leaving any other way, keeps the default result 0.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.io.File;

public class SeleccionaImagen extends AppCompatActivity {

	public static String imageFileName;
	public static String videoFilePath;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView( R.layout.selecciona_imagen );
		
		final Intent intent = new Intent();
		intent.putExtra("fileName", imageFileName);
		intent.putExtra("rutaVideo", videoFilePath);
		// The default result is set before any button is pressed, so every way of closing returns
		// the same extras.
		setResult(0, intent);

		final ImageView imagen = findViewById(R.id.imagen);
		final Button boton1 = findViewById( R.id.button3 );
		final Button boton2 = findViewById( R.id.bEnviarSMS );
		
		Uri uri = ApplicationService.getFileUri( new File( imageFileName ));

		 imagen.setImageURI( uri );
		 
		 boton1.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				SeleccionaImagen.this.setResult(1, intent);
				SeleccionaImagen.this.finish();
			}
		});
		 
		boton2.setOnClickListener( new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});
		 
		
	}

}
