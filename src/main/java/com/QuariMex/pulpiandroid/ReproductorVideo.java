package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.MediaController;
import android.widget.VideoView;

import com.QuariMex.ieduca.R;

/**
 * Plays the file at the static videoPath. Set it before starting this activity; it is read only in
 * onCreate.
 */
public class ReproductorVideo extends Activity 
{
    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reproductor_video);
        // A null or bad path only fails once VideoView tries to open it.
        String video = videoPath;                // Assign your path to the string 
        VideoView videoView = (VideoView) findViewById(R.id.video); // find the video view from the layout
        videoView.setVideoPath(video);
        videoView.setMediaController(new MediaController(this)); // create object of media controller
        videoView.start();                        // Initiate the video 
    }

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}
	
	// Cuando se pasa de una actividad a otra se copia la ruta del archivo en una variable globar
	public static String videoPath;
}
