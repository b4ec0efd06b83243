/*
 * Shows the settings menu as a list. onCreate builds nine SettingsItem rows (title, icon,
 * description), binds them through the nested SettingsAdapter and hands row clicks to
 * AjustesItemClickListener. The up arrow finishes the activity. For permission request 110, a
 * grant opens Notificaciones. So does a denial on API 23+ that carries a permission name, and a
 * dialog comes first when the system will no longer show a rationale. ListHolder caches the
 * ListView so it is looked up only once per instance.
 */
package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import app.listeners3.AjustesItemClickListener;
import app.listeners3.BaseSessionActivity;
import app.listeners3.ItemListAdapter;
import app.listeners3.SettingsDialogClickListener;
import app.model.SettingsItem;

public class Ajustes extends BaseSessionActivity {

    public static final int ZERO = 0;
    public AnalyticsTracker settingsHelper;
    public ListHolder listHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajustes);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.show();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(R.string.title_activity_ajustes);
        }
        settingsHelper = new AnalyticsTracker(this);


        //Cerrar drawer si estaba abierto
        if (Contactos.drawerLayout != null && Contactos.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START))
            Contactos.drawerLayout.closeDrawers();

        // Row order here is the order shown in the list. The about and privacy descriptions are
        // format strings filled with the app name, and the chat row uses a fixed title instead of
        // a string resource.
        ArrayList<SettingsItem> settings = new ArrayList<>();
        settings.add(new SettingsItem(getString(R.string.menuAjustesPerfil), R.drawable.ic_person_black, getString(R.string.descPerfil)));
        settings.add(new SettingsItem(getString(R.string.menuAjustesCuentas), R.drawable.ic_account_box, getString(R.string.descCuentas)));
        settings.add(new SettingsItem(getString(R.string.menuAjustesNotificaciones), R.drawable.ic_notifications, getString(R.string.descNotificaciones)));
        settings.add(new SettingsItem("Chat", R.drawable.ic_chat_bubble, getString(R.string.descChat)));
        settings.add(new SettingsItem(getString(R.string.menuAjustesAyuda), R.drawable.ic_help, getString(R.string.descAyuda)));
        settings.add(new SettingsItem(getString(R.string.menuAjustesAcerca), R.drawable.ic_info, String.format(getString(R.string.descAcercaDe), getString(R.string.app_name))));
        settings.add(new SettingsItem(getString(R.string.valoranos), R.drawable.ic_stars, getString(R.string.descValoranos)));
        settings.add(new SettingsItem(getString(R.string.menuAjustesPrivacidad), R.drawable.ic_lock, String.format(getString(R.string.descPrivacidad), getString(R.string.app_name))));
        settings.add(new SettingsItem(getString(R.string.contactos_bloqueados), R.drawable.ic_block_black_24dp, getString(R.string.contactos_bloqueados_descripcion)));

        SettingsAdapter adapter = new SettingsAdapter(this, settings);
        // The ListView is found only on first use. Later runs of onCreate on the same instance
        // reuse the cached view and just set a fresh adapter and listener.
        if (listHolder == null) {
            listHolder = new ListHolder();
            listHolder.listView = (ListView) findViewById(IdResources.ajustesLista);
        }
        ListView list = listHolder.listView;
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AjustesItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored and true is always returned, so every menu event counts
        // as handled, not only home.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 110 is handled; other codes leave the switch with no effect.
        switch (requestCode) {
            case 110:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[ZERO] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, Notificaciones.class);
                    startActivity(intent);
                } else {
                    // Before API 23, or with no permission names, a denial does nothing and the
                    // user stays on this screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > ZERO) {
                        // After a denial, a false rationale flag means the system will not prompt
                        // again, so a dialog explains this instead. Its positive button uses
                        // SettingsDialogClickListener with code 0, and dismissing the dialog by
                        // any route still opens Notificaciones.
                        if (!shouldShowRequestPermissionRationale(permissions[ZERO])) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.aviso).setMessage(R.string.explicacionSonidoAlmacenamiento)
                                    .setPositiveButton(R.string.botonAvisoPermisos, new SettingsDialogClickListener(this, 0))
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface di) {
                                            Intent intent = new Intent(Ajustes.this, Notificaciones.class);
                                            startActivity(intent);
                                        }
                                    }).create().show();
                        } else {
                            // When a rationale could still be shown, the denial is accepted and
                            // Notificaciones opens without a prompt.
                            Intent intent = new Intent(this, Notificaciones.class);
                            startActivity(intent);
                        }

                    }
                }

        }
    }

    public final class ListHolder {
        public ListView listView;
    }

    /**
     * Supplies ItemListAdapter with the elemeto_ajustes row layout, a holder factory and a binder
     * for SettingsItem values.
     */
    public final class SettingsAdapter extends ItemListAdapter {

        public SettingsAdapter(Context context, ArrayList<SettingsItem> list) {
            super(context, R.layout.elemeto_ajustes, list);
        }

        @Override
        public Object createHolder(View view) {
            ItemHolder holder = new ItemHolder();
            holder.icon = (ImageView) view.findViewById(IdResources.icono);
            holder.title = (TextView) view.findViewById(IdResources.texto);
            holder.subtitle = (TextView) view.findViewById(IdResources.subtexto);

            @SuppressWarnings("unused")
            ProgressBar progress = (ProgressBar) view.findViewById(IdResources.cargaPagos);

            return holder;
        }

        @Override
        public void bindHolder(Object holder, Object item) {
            // Both casts assume the holder came from createHolder and the item is a SettingsItem;
            // anything else throws ClassCastException.
            SettingsItem settingsItem = (SettingsItem) item;
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.icon.setImageResource(settingsItem.icon);
            itemHolder.title.setText(settingsItem.title);
            itemHolder.subtitle.setText(settingsItem.description);
        }

        @Override
        public int getLayoutResource() {
            return R.layout.elemeto_ajustes;
        }

        @Override
        public boolean matches(Object item, String filter) {
            @SuppressWarnings("unused")
            SettingsItem itemApp = (SettingsItem) item;
            return true;
        }

        /**
         * Holds plain view references for one row; createHolder sets them and bindHolder reads
         * them.
         */
        public final class ItemHolder {
            public TextView title;
            public TextView subtitle;
            public ImageView icon;
        }
    }
}
