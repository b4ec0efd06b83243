package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.QuariMex.ieduca.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.config.AppConfig;
import app.listeners3.MostrarUsuarioClickListener;
import app.model.UserData;
import app.ui.ImageUtils;

/**
 * The account found for the phone or mail just validated: photo, name and the identifier. "It's
 * me" signs in as that account (MostrarUsuarioClickListener); "new account" goes to the
 * registration with the same phone or mail.
 */
public class MostrarUsuarioEncontradoActivity extends AppCompatActivity {

    /**
     * Account and the phone or mail it was found by, set before the screen starts.
     */
    public static UserData foundUser;
    public static String identifier;

    public ProgressDialog progressDialog;

    public static void launch(Activity from, UserData user, String identifier) {
        MostrarUsuarioEncontradoActivity.foundUser = user;
        MostrarUsuarioEncontradoActivity.identifier = identifier;
        from.startActivity(new Intent(from, MostrarUsuarioEncontradoActivity.class));
    }

    public static void start(Activity from, UserData user, String identifier) {
        launch(from, user, identifier);
    }

    public static void showFoundUser(Activity from, UserData user, String identifier) {
        launch(from, user, identifier);
    }

    /**
     * The account was found by mail rather than by phone.
     */
    public static boolean foundByMail() {
        return identifier != null && identifier.contains("@");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mostrar_usuario_encontrado);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(foundByMail() ? R.string.tituloUsuarioEncontradoMail : R.string.tituloUsuarioEncontrado);
        }
        if (foundUser == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.nombreUsuarioEncontrado)).setText(
                foundUser.name != null && !foundUser.name.isEmpty() ? foundUser.name : foundUser.username);
        ((TextView) findViewById(R.id.identificadorUsuarioEncontrado)).setText(identifier);
        if (foundUser.photo != null && !foundUser.photo.isEmpty()) {
            ((RoundedImageView) findViewById(R.id.fotoUsuarioEncontrado))
                    .setImageBitmap(((ImageUtils) AppConfig.getImageLoader()).decodeBase64(foundUser.photo));
        }
        findViewById(R.id.botonSoyYo).setOnClickListener(new MostrarUsuarioClickListener(this));
        findViewById(R.id.botonCuentaNueva).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (foundByMail()) {
                    RegistrarNuevoUsuarioActivity.launch(MostrarUsuarioEncontradoActivity.this, null, identifier);
                } else {
                    RegistrarNuevoUsuarioActivity.launch(MostrarUsuarioEncontradoActivity.this, identifier, null);
                }
                MostrarUsuarioEncontradoActivity.this.finish();
            }
        });
    }
}
