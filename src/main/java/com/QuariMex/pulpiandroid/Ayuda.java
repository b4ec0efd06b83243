/*
 * Hosts a WebView that shows the URL stored in the static helpUrl by openHelp. onCreate configures
 * the WebView (JavaScript, DOM storage, wide viewport, no file access), picks an action-bar title
 * from substrings of the URL and wires the page, chrome, download and close listeners. File
 * chooser results come back through onActivityResult into filePathCallback. The back key walks the
 * web history before leaving. A menu entry deletes files under the cache directory through
 * pruneCache and reloads the page. A result for permission request 105 records the grant or offers
 * the app's system settings.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.listeners3.AyudaCloseClickListener;
import app.listeners3.AyudaCloseListener;
import app.listeners3.AyudaDownloadListener;
import app.listeners3.AyudaWebChromeClient;
import app.listeners3.AyudaWebViewClient;
import app.listeners3.CookieClearCallback;
import app.logging.AppLogProvider;
import app.locator.ServiceLocator;
import app.util.StringUtils2;

public class Ayuda extends AppCompatActivity {

    /**
     * Static hand-off from openHelp to onCreate. The intent carries no extra, so if openHelp runs
     * again before onCreate, the later URL is the one shown.
     */
    public static String helpUrl;
    public String currentUrl;
    public ProgressBar progressBar;
    /**
     * Cleared after one delivery in onActivityResult; while it is null, results are dropped.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Path of a photo used as the chooser result when the returned intent carries no data.
     */
    public String cameraImagePath;
    public WebView webView;
    public boolean permissionGranted;

    public static void openHelp(Activity source, String url) {
        Ayuda.helpUrl = url;
        Intent intent = new Intent(source, Ayuda.class);
        source.startActivity(intent);
    }

    public static File createImageFile(Ayuda activity) throws IOException {
        // The prefix is built by f_2.o from img_, the timestamp and an underscore.
        // File.createTempFile appends random characters and .jpg, so names stay distinct within
        // one second in the public Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = androidx.activity.f_2.o("img_", timeStamp, "_");
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Implementación del WebView
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayuda);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.show();
            bar.setDisplayHomeAsUpEnabled(true);
        }

        //Cerrar drawer si estaba abierto
        if (Contactos.drawerLayout != null && Contactos.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START))
            Contactos.drawerLayout.closeDrawers();

        LinearLayout botones = (LinearLayout) findViewById(IdResources.layBotones);
        // The URL is copied so that later reloads after cache clearing use this instance's value
        // even if helpUrl changes.
        currentUrl = helpUrl;
        setTitle(currentUrl);
        View aceptar = (Button) findViewById(IdResources.aceptar);
        View cancelar = (Button) findViewById(IdResources.cancelar);

        aceptar.setOnClickListener(new AyudaCloseListener(this));
        cancelar.setOnClickListener(new AyudaCloseClickListener(this));

        webView = (WebView) findViewById(IdResources.Ayuda);
        progressBar = (ProgressBar) findViewById(IdResources.cargando);

        //Pasarle configuración al webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // Pages cannot read local files, while mixed HTTP content on HTTPS pages is allowed in
        // compatibility mode.
        webSettings.setAllowFileAccess(false);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setLayerType(2, null);

        webView.setWebViewClient(new AyudaWebViewClient(Ayuda.this));

        webView.loadUrl(currentUrl);

        // The checks run in order on the lowercased URL, and the first matching substring sets the
        // title, so a URL containing two markers gets the earlier branch's title. Only the first
        // branch also enables zoom and clears cookies and cache. With a null URL none of this
        // runs.
        if (currentUrl != null) {
            if (currentUrl.toLowerCase().contains("empresaid") || currentUrl.toLowerCase().contains("ieduca")) {
                getSupportActionBar().setTitle(getResources().getString(R.string.administrar));
                //Permitir la visualización de los controles del zoom
                webView.getSettings().setBuiltInZoomControls(true);
                //Borrar cookies y caché
                CookieManager.getInstance().removeAllCookies(
                    new CookieClearCallback());
                webView.clearCache(true);
            } else if (currentUrl.toLowerCase().contains("tpv")) {
                getSupportActionBar().setTitle("Pasarela de pago");
            } else if (currentUrl.toLowerCase().contains("navarra.es")) {
                getSupportActionBar().setTitle("");
            } else if (currentUrl.toLowerCase().contains("dietacoherente")) {
                getSupportActionBar().setTitle("Nutrición Ejemplo");
            } else if (currentUrl.toLowerCase().contains("colon.gob")) {
                getSupportActionBar().setTitle("Ayuntamiento Ejemplo");
            } else if (currentUrl.toLowerCase().contains("upsrj")) {
                getSupportActionBar().setTitle("Universidad Ejemplo");
            } else if (currentUrl.toLowerCase().contains("rd.barca")) {
                getSupportActionBar().setTitle("Escuela Deportiva Ejemplo");
            } else if (currentUrl.toLowerCase().contains("activities.tokapp")) {
                getSupportActionBar().setTitle("");
            } else if (currentUrl.toLowerCase().contains("lists.tokapp")) {
                getSupportActionBar().setTitle("Listas Ejemplo");
            } else {
                getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_ayuda));
            }
        }

        //Permitir cargar páginas fuera del margen de la pantalla
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        //Permitir la selección de ficheros (INPUT_FILE)
        webView.setWebChromeClient(new AyudaWebChromeClient(Ayuda.this));

        //Permitir iniciar descarga fuera de la webview
        webView.setDownloadListener(new AyudaDownloadListener(this));

        //Permitir el debugging a través de chrome://inspect en compilaciones de depuración
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results stay null unless request 1 returned RESULT_OK. A null value is still delivered
        // below, which tells the WebView the chooser was cancelled so it can open again.
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (filePathCallback == null) {
                return;
            }
            if (data == null) {
                //If there is not data, then we may have taken a photo
                if (cameraImagePath != null) {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            } else {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback is called at most once and then cleared, which also covers cancels and
        // other request codes.
        if (filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        WebView webVie = (WebView) findViewById(IdResources.Ayuda);
        // Back steps through the WebView history first and leaves the activity only when there is
        // no earlier page.
        if (webVie.canGoBack()) {
            webVie.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Create and add new menu items.
        MenuItem itemClearCache = menu.add(0, 0, 0, getString(R.string.clearCache));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 0: {
                int filesDeleted;

                Log.i("Ayuda",
                    String.format("Starting cache prune, deleting files older than %d days", 0));

                // The log line reports 0 days because the age threshold in pruneCache is zero
                // days.
                filesDeleted = pruneCache(this.getCacheDir());

                Log.i("Ayuda", String.format("Cache pruning completed, %d files deleted", filesDeleted));

                String message = "Finalizó el proceso. Archivos borrados: " + filesDeleted;

                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                // Reloads the stored URL so the page is fetched again after its cached files were
                // deleted.
                webView.loadUrl(currentUrl);
                return true;
            }

            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }

    /**
     * Recursively deletes files under a directory and returns how many deletions succeeded; a null
     * or non-directory argument gives 0. Subdirectories are emptied first and then deleted like
     * files, and File.delete fails on any that still hold entries. Example: a cache with a.txt and
     * sub/ holding b.txt and c.txt gives 2 from the recursion, plus 1 for sub and 1 for a.txt, so
     * 4.
     */
    public static int pruneCache(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return 0;
        }

        int deletedFiles = 0;

        try {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    deletedFiles = deletedFiles + pruneCache(file);
                }

                // With a multiplier of 0 the cutoff is the current time, so any file last modified
                // before this moment is removed.
                if (file.lastModified() < new Date().getTime() - 0 * 86400000L) {
                    if (file.delete()) {
                        deletedFiles = deletedFiles + 1;
                    }
                }
            }
        } catch (Exception e) {
            AppLogProvider logProvider = ServiceLocator.getLogProvider();
            String.format("Failed to clean the cache, error %s", e.getMessage());
        }
        return deletedFiles;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving this screen resets the static initialized flag of InicioActivity.
        InicioActivity.initialized = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 105 is handled. A grant sets permissionGranted. A denial on API 23+ after
        // which the system will no longer show a rationale opens a dialog; its button opens this
        // app's details page in system settings and finishes this activity. Other denials change
        // nothing.
        switch (requestCode) {
            case 105:
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        if (permissions.length > 0) {
                            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.aviso)
                                        .setMessage(R.string.avisoPermisos)
                                        .setPositiveButton(R.string.botonAvisoPermisos, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.addCategory("android.intent.category.DEFAULT");
                                                // Builds package: plus this package name, the URI
                                                // form that the application-details settings screen
                                                // expects.
                                                String str = StringUtils2.newBuilder("package:").append(getPackageName()).toString();
                                                intent.setData(Uri.parse(str));
                                                // Settings opens in a new task that is kept out of
                                                // history and recents.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    }
                }
        }
    }
}
