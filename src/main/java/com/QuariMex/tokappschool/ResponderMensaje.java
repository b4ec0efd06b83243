package com.QuariMex.tokappschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import app.chat.ChatItemBase;
import app.chat.MessageModel;
import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.ContactStub;
import app.session.MessageSyncManager;
import app.ui.listeners.ScrollLockListener;
import app.ui.listeners.ScrollReleaseListener;
import model.FileContent;
import model.Message;
import model.PendingMessage;

/**
 * Free-text answer to a question message of a chat (the "other answer" option), optionally with a
 * file attached. The question comes in the static message (with the context and row that opened
 * the screen); the answer is sent as a message to whoever sent the question.
 */
public class ResponderMensaje extends BaseSessionActivity {

    public static final int REQUEST_FILE = 1;

    /**
     * Question being answered, and the chat row and context it was opened from.
     */
    public static MessageModel message;
    public static Context context;
    public static ChatItemBase.ChatViewHolder chatViewHolder;

    public EditText messageView;
    public View pickerLayout;
    public View selectionLayout;
    /**
     * Path of the attached file, or null.
     */
    public String change;

    /**
     * Opens the answer screen with the text already written.
     */
    public static void start(Activity from, String text) {
        Intent intent = new Intent(from, ResponderMensaje.class);
        intent.putExtra("texto", text);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.responder_mensaje);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloResponderMensaje);
        }
        if (message != null) {
            ((TextView) findViewById(R.id.textoPregunta)).setText(message.text);
        }
        this.messageView = (EditText) findViewById(R.id.textoRespuesta);
        if (getIntent().hasExtra("texto")) {
            this.messageView.setText(getIntent().getStringExtra("texto"));
        }
        // The answer box scrolls inside the page: while it is touched the page does not take the
        // gesture.
        this.messageView.setOnTouchListener(new ScrollLockListener(this));
        findViewById(R.id.scrollResponder).setOnTouchListener(new ScrollReleaseListener(this));

        this.pickerLayout = findViewById(R.id.layAdjuntarRespuesta);
        this.selectionLayout = findViewById(R.id.layAdjuntoRespuesta);
        findViewById(R.id.botonAdjuntarRespuesta).setOnClickListener(new ClickDispatcher(this, 11));
        findViewById(R.id.quitarAdjuntoRespuesta).setOnClickListener(new ActionClickListener(this, 18));
        findViewById(R.id.botonEnviarRespuesta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResponderMensaje.this.sendAnswer();
            }
        });
    }

    public final void openAttachmentPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.tituloElegirAdjunto)), REQUEST_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                this.change = copyToCache(data.getData());
                ((TextView) findViewById(R.id.tvAdjuntoRespuesta)).setText(new File(this.change).getName());
                this.selectionLayout.setVisibility(View.VISIBLE);
                this.pickerLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                ApplicationService.showGenericErrorDialog(this);
            }
        }
    }

    /**
     * Sent attachments are file paths, so the picked content is copied into the cache folder.
     */
    public final String copyToCache(Uri uri) throws Exception {
        String name = "adjunto";
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (column >= 0 && cursor.moveToFirst()) {
                String displayName = cursor.getString(column);
                if (displayName != null) {
                    name = new File(displayName).getName();
                }
            }
            cursor.close();
        }
        File file = new File(getCacheDir(), name);
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAttachmentPicker();
        }
    }

    /**
     * Sends the answer to the question's chat: to its group, or else to its sender.
     */
    public final void sendAnswer() {
        String text = this.messageView.getText().toString().trim();
        if (text.isEmpty() && this.change == null) {
            Toast.makeText(this, R.string.errorRespuestaVacia, Toast.LENGTH_SHORT).show();
            return;
        }
        if (message == null || message.message == null) {
            finish();
            return;
        }
        Message question = message.message;
        PendingMessage answer = new PendingMessage();
        answer.timeStamp = new Date().getTime();
        answer.text = text;
        ContactStub stub = new ContactStub();
        if (question.groupId != 0) {
            answer.groupId = question.groupId;
            stub.id = question.groupId;
            stub.type = 1;
        } else {
            answer.recipients.add(question.contactId);
            stub.id = question.contactId;
            stub.type = 0;
        }
        if (this.change != null) {
            answer.content = new FileContent(this.change);
            answer.attachmentType = answer.content.c();
        }
        ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).sendAsync(answer, stub);
        Toast.makeText(this, R.string.textoRespuestaEnviada, Toast.LENGTH_SHORT).show();
        finish();
    }
}
