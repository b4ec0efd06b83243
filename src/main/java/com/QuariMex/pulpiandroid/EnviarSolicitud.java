package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import app.api.ServerClient;
import app.container.AppContainer;
import app.listeners.ActionClickListener;
import app.listeners3.AttachmentPermissionClickListener;
import app.listeners3.BaseSessionActivity;
import app.listeners3.DialogClickListener;
import app.listeners3.DialogOptionClickListener;
import app.listeners3.EnviarSolicitudItemClickListener;
import app.listeners3.PermissionSettingsListener;
import app.listeners3.RequestCancelListener;
import app.listeners3.DismissDialogClickListener;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.ui.MembersAdapter;
import app.ui.RadioAdapter;
import app.ui.ViewClickListener;
import model.Country;
import model.ServiceInfo;

/**
 * Form that sends a service request of the type chosen in ElegirTipoSolicitud to the provider in
 * the "entidad" extra: message, optional country, the request type's checkable fields, an optional
 * member (from the "integrantes" extra), an optional attached file and, where the type allows it,
 * a location picked in GeolocalizarIncidencia. Types that allow anonymity ask whether to send it
 * anonymously.
 */
public class EnviarSolicitud extends BaseSessionActivity {

    public static final int REQUEST_FILE = 1;
    public static final int REQUEST_LOCATION = 2;

    /**
     * Name of the request type being filled in.
     */
    public static String requestId;
    /**
     * Text of the last request sent.
     */
    public static String message;
    /**
     * Outcome of the last send: "enviada" or "error".
     */
    public static String estado;

    public ServiceInfo requestType;
    public int entidad;

    /**
     * Header of the member picker (the "rotulo" extra) and whether a member is required.
     */
    public String headerTitle;
    public int memberRequired;
    public ArrayList<String> members = new ArrayList<String>();
    public int selection = -1;
    public String integrante;
    public ListView membersList;
    public MembersAdapter membersAdapter;

    /**
     * Path of the attached file, or null.
     */
    public String elegidos;
    public View pickerLayout;
    public View selectionLayout;

    public ArrayList<Country> paises = new ArrayList<Country>();
    public ListView listaPaises;
    public int paisSeleccionado = 0;
    public Country pais;
    public TextView tvPais;

    public FieldsAdapter adapter;

    public Double latitude;
    public Double longitude;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enviar_solicitud);
        Intent intent = getIntent();
        this.requestType = (ServiceInfo) intent.getParcelableExtra("solicitudElegida");
        this.entidad = intent.getIntExtra("entidad", 0);
        if (this.requestType == null) {
            finish();
            return;
        }
        requestId = this.requestType.name;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.requestType.name);
        }
        ((TextView) findViewById(R.id.tvDescripcionSolicitud)).setText(this.requestType.description);

        // Checkable fields of the request type
        this.adapter = new FieldsAdapter(parseFields(this.requestType.extraData));
        ListView fields = (ListView) findViewById(R.id.listaCamposSolicitud);
        fields.setAdapter(this.adapter);
        fields.setOnItemClickListener(new EnviarSolicitudItemClickListener(this));

        // Member picker
        View memberRow = findViewById(R.id.layIntegrante);
        if (intent.hasExtra("integrantes")) {
            this.headerTitle = intent.getStringExtra("rotulo");
            this.memberRequired = intent.getIntExtra("obligatorio", 0);
            this.members = parseMembers(intent.getStringExtra("integrantes"));
            Button pick = (Button) findViewById(R.id.botonIntegrante);
            if (this.headerTitle != null) {
                pick.setText(this.headerTitle);
            }
            pick.setOnClickListener(new app.listeners3.ActionClickListener(this, this.members, 0));
        } else {
            memberRow.setVisibility(View.GONE);
        }

        // Country
        this.tvPais = (TextView) findViewById(R.id.tvPais);
        this.tvPais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnviarSolicitud.this.showCountries();
            }
        });
        loadCountries();

        // Attachment
        this.pickerLayout = findViewById(R.id.layAdjuntar);
        this.selectionLayout = findViewById(R.id.layAdjunto);
        findViewById(R.id.botonAdjuntar).setOnClickListener(new AttachmentPermissionClickListener(this));
        findViewById(R.id.quitarAdjunto).setOnClickListener(new ActionClickListener(this, 10));
        if (this.requestType.allowAttach != 1) {
            this.pickerLayout.setVisibility(View.GONE);
        }

        // Location
        Button location = (Button) findViewById(R.id.botonUbicacionSolicitud);
        if (this.requestType.allowGeoposition == 1) {
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnviarSolicitud.this.startActivityForResult(
                            new Intent(EnviarSolicitud.this, GeolocalizarIncidencia.class), REQUEST_LOCATION);
                }
            });
        } else {
            location.setVisibility(View.GONE);
        }

        findViewById(R.id.botonEnviarSolicitud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnviarSolicitud.this.onSendClicked();
            }
        });
    }

    /**
     * Custom fields of the request type other than the member picker; each has "rotulo" and
     * "obligatorio".
     */
    public static ArrayList<JSONObject> parseFields(String fieldsJson) {
        ArrayList<JSONObject> fields = new ArrayList<JSONObject>();
        if (fieldsJson == null) {
            return fields;
        }
        try {
            JSONArray array = new JSONArray(fieldsJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject field = array.getJSONObject(i);
                if (!field.optString("campo").equalsIgnoreCase("integrante")) {
                    fields.add(field);
                }
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
        return fields;
    }

    /**
     * The member list is a JSON array of names, or of objects with a "nombre".
     */
    public static ArrayList<String> parseMembers(String json) {
        ArrayList<String> names = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.optJSONObject(i);
                names.add(member != null ? member.optString("nombre") : array.getString(i));
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
        return names;
    }

    public final void loadCountries() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Country> loaded = ((ServerClient) AppContainer.getDataSource())
                        .getCountries(Locale.getDefault().getLanguage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            EnviarSolicitud.this.paises = loaded;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Country dialog; its accept button is ViewClickListener's country operation.
     */
    public final void showCountries() {
        if (this.paises.isEmpty()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogoUserEncontrado);
        View view = getLayoutInflater().inflate(R.layout.dialogo_paises, (ViewGroup) null);
        builder.setView(view);
        this.listaPaises = (ListView) view.findViewById(R.id.lvPaises);
        this.listaPaises.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final RadioAdapter radioAdapter = new RadioAdapter(this, this.paises, this.paisSeleccionado, 0);
        this.listaPaises.setAdapter(radioAdapter);
        this.listaPaises.setItemChecked(this.paisSeleccionado, true);
        this.listaPaises.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View row, int position, long id) {
                radioAdapter.setSeleccionado(position);
                radioAdapter.notifyDataSetChanged();
            }
        });
        AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.tvAceptar)).setOnClickListener(new ViewClickListener(this, this.paises, dialog, 1));
        ((TextView) view.findViewById(R.id.tvCancelar)).setOnClickListener(new DismissDialogClickListener(dialog, 0));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.show();
    }

    /**
     * Opens the system file picker; the chosen file comes back under REQUEST_FILE.
     */
    public final void openFilePicker() {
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
                this.elegidos = copyToCache(data.getData());
                ((TextView) findViewById(R.id.tvAdjunto)).setText(new File(this.elegidos).getName());
                this.selectionLayout.setVisibility(View.VISIBLE);
                this.pickerLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                ApplicationService.showGenericErrorDialog(this);
            }
        } else if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            this.latitude = data.getDoubleExtra("latitud", 0);
            this.longitude = data.getDoubleExtra("longitud", 0);
            String address = data.getStringExtra("direccion");
            ((Button) findViewById(R.id.botonUbicacionSolicitud)).setText(
                    address != null ? address : this.latitude + ", " + this.longitude);
        }
    }

    /**
     * The upload sends a file path, so the picked content is copied into the cache folder.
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
        if (requestCode != 100) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openFilePicker();
        } else if (Build.VERSION.SDK_INT >= 23 && permissions.length > 0
                && !shouldShowRequestPermissionRationale(permissions[0])) {
            // Denied for good: only the app's settings page can grant it now.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tituloAccesoAlmacenamiento)
                    .setMessage(R.string.permisoAccesoAdjuntar)
                    .setPositiveButton(R.string.botonAjustesPermisos, new PermissionSettingsListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, new PermissionSettingsListener(this, 1))
                    .show();
        }
    }

    /**
     * Checks the form, then asks about anonymity when the type allows it.
     */
    public final void onSendClicked() {
        String text = ((EditText) findViewById(R.id.etMensajeSolicitud)).getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.errorMensajeSolicitudVacio, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!this.adapter.requiredChecked()) {
            Toast.makeText(this, R.string.errorCamposObligatoriosSolicitud, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.memberRequired == 1 && this.integrante == null) {
            Toast.makeText(this, R.string.errorIntegranteSolicitud, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.requestType.allowAnonymous != 1) {
            sendRequest(1);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogoUserEncontrado);
        View view = getLayoutInflater().inflate(R.layout.dialogo_anonimato, (ViewGroup) null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        RadioButton anonimo = (RadioButton) view.findViewById(R.id.radioAnonimo);
        RadioButton normal = (RadioButton) view.findViewById(R.id.radioIdentificado);
        ((TextView) view.findViewById(R.id.tvAceptarAnonimato)).setOnClickListener(
                new DialogOptionClickListener(this, anonimo, normal, dialog));
        ((TextView) view.findViewById(R.id.tvCancelarAnonimato)).setOnClickListener(new DismissDialogClickListener(dialog, 0));
        dialog.show();
    }

    /**
     * Sends the request; identified 0 sends it anonymously. The result closes the form and the
     * type chooser, or shows an error whose button acts like back.
     */
    public final void sendRequest(int identified) {
        StringBuilder text = new StringBuilder(
                ((EditText) findViewById(R.id.etMensajeSolicitud)).getText().toString().trim());
        if (this.pais != null) {
            text.append("\n").append(getString(R.string.etiquetaPaisSolicitud)).append(": ").append(this.pais.name);
        }
        for (JSONObject field : this.adapter.checkedFields()) {
            text.append("\n").append(field.optString("rotulo"));
        }
        EnviarSolicitud.message = text.toString();
        final int anonymous = identified == 0 ? 1 : 0;
        this.progressDialog = ApplicationService.createWaitDialog(this);
        this.progressDialog.setOnCancelListener(new RequestCancelListener(this));
        this.progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = ((ServerClient) AppContainer.getDataSource()).sendServiceRequest(
                        EnviarSolicitud.this.entidad, EnviarSolicitud.this.requestType.name, EnviarSolicitud.message,
                        anonymous, EnviarSolicitud.this.latitude, EnviarSolicitud.this.longitude,
                        EnviarSolicitud.this.elegidos, EnviarSolicitud.this.integrante);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EnviarSolicitud.this.onRequestSent(sent);
                    }
                });
            }
        }).start();
    }

    public final void onRequestSent(boolean sent) {
        ApplicationService.dismissDialog(this.progressDialog);
        EnviarSolicitud.estado = sent ? "enviada" : "error";
        if (isFinishing()) {
            return;
        }
        if (sent) {
            Toast.makeText(this, R.string.textoSolicitudEnviada, Toast.LENGTH_LONG).show();
            ElegirTipoSolicitud.closeOnResume = true;
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tituloError)
                    .setMessage(R.string.errorComunicacionServidor)
                    .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 3))
                    .show();
        }
    }

    /**
     * Rows of the request type's checkable fields; a tap toggles the row.
     */
    public final class FieldsAdapter extends BaseAdapter {
        public final ArrayList<JSONObject> fields;
        public final boolean[] checked;

        public FieldsAdapter(ArrayList<JSONObject> fields) {
            this.fields = fields;
            this.checked = new boolean[fields.size()];
        }

        public final void toggleSelection(int position) {
            this.checked[position] = !this.checked[position];
        }

        public final boolean requiredChecked() {
            for (int i = 0; i < this.fields.size(); i++) {
                if (this.fields.get(i).optInt("obligatorio") == 1 && !this.checked[i]) {
                    return false;
                }
            }
            return true;
        }

        public final ArrayList<JSONObject> checkedFields() {
            ArrayList<JSONObject> result = new ArrayList<JSONObject>();
            for (int i = 0; i < this.fields.size(); i++) {
                if (this.checked[i]) {
                    result.add(this.fields.get(i));
                }
            }
            return result;
        }

        @Override
        public int getCount() {
            return this.fields.size();
        }

        @Override
        public Object getItem(int position) {
            return this.fields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            }
            CheckedTextView row = (CheckedTextView) convertView;
            row.setText(this.fields.get(position).optString("rotulo"));
            row.setChecked(this.checked[position]);
            return row;
        }
    }
}
