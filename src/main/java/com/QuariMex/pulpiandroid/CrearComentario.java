/*
 * Lets the user write a comment and attach one image from the gallery or the camera. The attach
 * button opens a context menu whose item order picks request 1 (gallery pick) or 2 (camera
 * capture). procesarImagen scales the returned image, saves it as a JPEG in "comentarios" named by
 * the current millisecond time, and opens SeleccionaImagen with request 3. If that image is
 * confirmed, rutaFoto holds its path and a preview is shown; if not, the saved file is deleted.
 * Sending is handed to SendCommentListener together with the text field.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.io.File;
import java.util.Date;

import app.config.AppConfig;
import app.model.Coordinates;
import screens.BaseActivity;
import app.listeners3.ContextMenuListener;
import app.listeners3.SendCommentListener;
import app.ui.ImageStore;
import app.ui.ImageUtils;

/**
 * Composes a comment with an optional image. comentarioPendiente must be set before the
 * activity starts.
 */
public class CrearComentario extends BaseActivity {
    public static Coordinates comentarioPendiente;
    /**
     * Copied from comentarioPendiente in onCreate; its moderationType decides whether the
     * moderation notice is shown.
     */
    public Coordinates comentario;
    public ImageView imagenComentario;
    public ImageButton botonAdjuntar;
    /**
     * Stays null until SeleccionaImagen confirms an image, and is set back to null when an image
     * is rejected.
     */
    public String rutaFoto = null;

    public final void procesarImagen(Intent intent, int resultCode) {
        // -1 is Activity.RESULT_OK; a cancelled pick or capture does nothing.
        if (resultCode == -1) {
            String rutaImagen;
            Uri uri = intent.getData();
            if (uri == null) {
                // Camera capture: the thumbnail arrives in the extras
                ImageStore imageStore = (ImageStore) AppConfig.getImageStorage();
                Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                // The thumbnail is written to a temporary PNG only so it can be reloaded by URI
                // through loadScaledBitmap; the file is deleted once the scaled copy exists.
                String rutaTemporal = imageStore.saveSectorPng(bitmap, "temporal_uri");
                ImageUtils imageUtils = (ImageUtils) AppConfig.getImageLoader();
                Uri uriTemporal = ApplicationService.getFileUri(new File(rutaTemporal));
                Bitmap escalada = imageUtils.loadScaledBitmap(this, uriTemporal);
                new File(rutaTemporal).delete();
                ImageStore store = (ImageStore) AppConfig.getImageStorage();
                // The file name is the current time in milliseconds written as a decimal string.
                String nombre = "" + new Date().getTime();
                rutaImagen = store.saveImageJpeg(escalada, nombre, "comentarios");
            } else {
                Bitmap bitmap = ((ImageUtils) AppConfig.getImageLoader()).loadScaledBitmap(this, uri);
                ImageStore imageStore = (ImageStore) AppConfig.getImageStorage();
                String nombre = "" + new Date().getTime();
                // Picked content that is not an image gives no bitmap, and so nothing to save.
                rutaImagen = bitmap == null ? null : imageStore.saveImageJpeg(bitmap, nombre, "comentarios");
            }
            // An image that could not be saved opens no preview.
            if (rutaImagen == null)
                return;
            // SeleccionaImagen gets the path through this static field, not through the intent.
            SeleccionaImagen.imageFileName = rutaImagen;
            Intent imageIntent = new Intent(this, SeleccionaImagen.class);
            this.startActivityForResult(imageIntent, 3);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1: gallery, 2: camera, 3: image confirmation
        if (requestCode == 1 || requestCode == 2) {
            // Both gallery and camera results go through procesarImagen, which tells them apart by
            // whether the intent carries a data URI.
            this.procesarImagen(intent, resultCode);
        } else if (requestCode == 3) {
            // Only result 1 from SeleccionaImagen accepts the image; any other result, cancel
            // included, deletes the saved file.
            if (resultCode == 1) {
                this.rutaFoto = intent.getStringExtra("fileName");
                // 0 is View.VISIBLE.
                this.imagenComentario.setVisibility(0);
                this.imagenComentario.setImageURI(ApplicationService.getFileUri(new File(this.rutaFoto)));
            } else {
                this.rutaFoto = null;
                ImageStore imageStore = (ImageStore) AppConfig.getImageStorage();
                String fileName = intent.getStringExtra("fileName");
                imageStore.deleteFile(fileName);
            }
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int order = item.getOrder();
        // The order is the fourth argument given to menu.add in onCreateContextMenu: 1 is the
        // gallery pick, 2 the camera capture.
        if (order == 1) {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(intent, 1);
            return true;
        }
        if (order == 2) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            this.startActivityForResult(intent, 2);
            return true;
        }
        // Returning false lets other handlers process items this screen did not add.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.comentario = comentarioPendiente;
        this.setContentView(R.layout.activity_crear_comentario);

        TextView tvAvisoModeracion = (TextView)this.findViewById(R.id.avisoModeracion);
        this.botonAdjuntar = (ImageButton)this.findViewById(R.id.botonAdjuntar);
        this.imagenComentario = (ImageView)this.findViewById(R.id.imagenComentario);
        // Moderation type 2 makes the moderation notice visible; for any other value it keeps its
        // layout visibility.
        if (this.comentario.moderationType == 2) {
            tvAvisoModeracion.setVisibility(0);
        }

        // Registering is what makes Android call onCreateContextMenu for this button.
        this.registerForContextMenu(this.botonAdjuntar);
        this.botonAdjuntar.setOnClickListener(new ContextMenuListener(this));

        EditText etComentario = (EditText)this.findViewById(R.id.etComentario);
        Button botonEnviarComentario = (Button)this.findViewById(R.id.botonEnviarComentario);
        botonEnviarComentario.setOnClickListener(new SendCommentListener(this, etComentario));

    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Only the attach button gets menu entries; each entry uses group 0 and the same number as
        // id and order.
        if (view.getId() == R.id.botonAdjuntar) {
            menu.setHeaderTitle(R.string.chatMenuAdjuntar);
            menu.add(0, 1, 1, this.getString(R.string.perfilMenuElegirFoto));
            menu.add(0, 2, 2, this.getString(R.string.perfilMenuTomarFoto));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
}
