/*
 * Main screen that shows chats or contacts in one ListView, or swaps it for an embedded
 * subscriptions web page; the int mode selects which view is shown (0 chats, 1 contacts, 2 web
 * page). Contact lists come from the ServiceLocator and AppRegistry stores. refreshList, or
 * filterContacts for searches, sorts them and copies them into ContactosAdapter. Each row is bound
 * with photo, last message, time and an unread badge that is fetched on its own thread. Intent
 * extras turn on pick modes, which force the contacts view and return the choice through setResult
 * or static fields of other screens. Lifecycle methods start and stop the ContactsRefresher
 * poller, install and remove the database change listener, and feed results from child screens
 * back into the list.
 */
package com.QuariMex.pulpiandroid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import analytics.AnalyticsTracker;
import api.DeleteContactTask;
import api.MessagePoller;
import app.api.ServerClient;
import callbacks.BadgeCallback;
import badge.BadgeView;
import app.chat.HtmlTextHelper;
import app.config.AppConfig;
import app.callbacks.Callback;
import app.callbacks.DateCallback;
import app.registry.AppRegistry;
import com.QuariMex.pulpiandroid.ContactNameComparator;
import app.database.ContactStore;
import app.database.AppDatabaseHelper;
import app.database.ProfileStore;
import app.callback.CallbackDispatcher;
import channels.ChannelException;
import registration.RegistrationException;
import app.locator.ServiceLocator;
import model.Contact;
import app.model.GeoPoint;
import model.Message;
import app.model.UserData;
import app.container.AppContainer;
import app.session.SessionHelper;
import app.session.ContactRepository;
import app.session.DialogHelper;
import app.session.SessionManager;
import stores.ContactDataSource;
import tasks.UnreadCountTask;
import utils.Adaptador;
import app.ui.ContactSearchAdapter;
import app.ui.ImageUtils;
import app.ui.ServiceFactory;
import app.ui.LocationHelper;
import app.ui.PushNotifier;
import utils.SyncState;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.listeners.ActionClickListener;
import app.ui.AdaptadorBase;
import app.database.ContactSorter;
import app.listeners3.ContactToggleListener;
import app.listeners3.ContactosCallback;
import app.listeners3.ContactosClickListener;
import app.listeners3.ContactosConfirmClickListener;
import app.listeners3.ContactosDismissListener;
import app.listeners3.ContactosPermissionDismissListener;
import app.listeners3.ContactosReadPermissionDismissListener;
import app.listeners3.ContactosRunnable;
import app.listeners3.ContactosSyncResultListener;
import app.listeners3.ContactsActionListener;
import app.listeners3.InicioDialogClickListener;
import app.listeners3.ContactsNavListener;
import ui.ContactsSearchWatcher;
import app.listeners3.NotificationWarningClickListener;
import app.listeners3.SettingsDialogClickListener;
import ui.SubscriptionsClickListener;

public class Contactos extends AppCompatActivity {
    /**
     * Filled in before launch; onCreate copies it into preselected and then sets it back to null,
     * so a later launch starts without a preselection.
     */
    public static ArrayList<Contact> preselectedContacts;
    /**
     * Same one-shot handoff for the selection. onCreate uses it as selectedContacts when it is
     * set, otherwise starts with an empty map, and then clears it.
     */
    public static SparseArray<Contact> pendingSelection;
    /**
     * While true, every onResume checks the profile. Once a phone is present, it shows a thank-you
     * toast, restarts this screen with the same intent and resets the flag.
     */
    public static boolean awaitingPhone;
    public static boolean awaitingEmail;
    /**
     * Static, so it holds the drawer of whichever instance last ran setupDrawer; onBackPressed
     * reads it to close an open drawer.
     */
    public static DrawerLayout drawerLayout;
    /**
     * Set by setupDrawer: true when the profile has a non-empty centro value, false otherwise.
     */
    public static boolean isAdmin;
    /**
     * Static, so onCreate can cancel the Timer of a previous instance before replacing it with a
     * new PollingTimer.
     */
    public static PollingTimer pollingTimer;
    public static boolean notificationRefresh;
    public Button contactsButton;
    public Button subscriptionsButton;
    public LinearLayout buttonsLayout;
    public Button addButton;
    public WebView webView;
    public WebView loadingWebView;
    public ActionBar actionBar;
    public Contact contactToDelete;
    public ContactosSyncResultListener refreshListener;
    public ContactosCallback syncListener;
    /**
     * Selected contacts keyed by contact id. bindView checks rows against it, the add button shows
     * its size, and the home button hands it to EditarGrupos.pendingGroups.
     */
    public SparseArray<Contact> selectedContacts;
    public AnalyticsTracker analytics;
    public UserData userData;
    public ActionBarDrawerToggle drawerToggle;
    public ProgressDialog progressDialog;
    public TextInputLayout searchLayout;
    public ProgressBar progressBar;
    public RelativeLayout emptyLayout;
    public LinearLayout listLayout;
    public ContactsRefresher refresher;
    public ListView contactsList;
    public ListView filterList;
    public Menu menu;
    public ContactosAdapter contactsAdapter;
    public ContactSearchAdapter searchAdapter;
    public TextInputEditText searchInput;
    public Button chatsButton;
    /**
     * 0 chats, 1 contacts, 2 subscriptions page. It decides what refreshList loads, how search
     * behaves and whether onStart restarts the poller.
     */
    public int mode = 0;
    public boolean pickOne = false;
    public boolean pickMany = false;
    public boolean pickWithGroups = false;
    /**
     * Blocked-contacts mode. onCreate also starts showResults as false in this mode, so the
     * progress bar stays up until the refresher reports its first load.
     */
    public boolean onlyBlocked = false;
    /**
     * Contacts still to be pre-checked in multi-pick mode; bindView removes each entry at its
     * first matching row.
     */
    public ArrayList<Contact> preselected = null;
    /**
     * While false, refreshList and filterContacts still fill the adapter but leave the progress
     * bar, the list layout and the empty layout as they are.
     */
    public boolean showResults = true;
    public Contactos self = this;
    /**
     * Pixel size of the tab button icons, computed in onCreate from 30 dp; getScaledDrawable uses
     * it as the drawable bounds.
     */
    public int iconSize = 0;

    /**
     * Poller bound to this activity. Incoming messages are ignored here; only the completion of a
     * load matters. The int constructor, used in blocked mode, passes true instead of false as the
     * poller's last argument.
     */
    public final class ContactsRefresher extends MessagePoller {

        public ContactsRefresher() {
            super(Contactos.this, null, null, false);
        }

        @Override
        public final void onMessage(Message message) {
        }

        public ContactsRefresher(int unused) {
            super(Contactos.this, null, null, true);
        }

        @Override
        public final int getTimeout() {
            return 30000;
        }

        @Override
        public final int getInterval() {
            return 30000;
        }

        @Override
        public final void onStarted() {
        }

        @Override
        public final void onLoaded() {
            // From now on refreshList may reveal the list. Only blocked mode refreshes here,
            // because its first refreshList ran with showResults false and left the progress bar
            // showing.
            Contactos.this.showResults = true;
            if (Contactos.this.onlyBlocked)
                Contactos.this.refreshList();
        }
    }

    /**
     * Row adapter built on contactos_fila. Each bind fills a ViewHolder with photo, name, status,
     * last message, time, checkbox and badge, depending on mode and pick flags.
     */
    public final class ContactosAdapter extends Adaptador {
        public static final int DEFAULT_FLAGS = 0;
        public final Contactos activity = Contactos.this;

        public ContactosAdapter(Context ctx, ArrayList<Contact> list) {
            super(ctx, 0, list);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public final boolean matchesFilter(Object item, String charString) {
            Contact contact = (Contact) item;
            // Case-insensitive prefix test on the name: "ma" matches "Maple" but not "Red Maple".
            // A null name never matches.
            return contact.name != null && contact.name.toLowerCase().startsWith(charString.toLowerCase());
        }

        @Override
        public final Object createViewHolder(View rowView) {
            ViewHolder holder = new ViewHolder();
            holder.a = (RelativeLayout) rowView.findViewById(R.id.layContactoFila);
            ImageView imageRound = (ImageView) rowView.findViewById(R.id.contactoListaFotoRedonda);
            ImageView imageSquare = (ImageView) rowView.findViewById(R.id.contactoListaFoto);
            // Only the square photo is used. The round one is INVISIBLE rather than GONE, so it
            // keeps its layout space.
            imageSquare.setVisibility(View.VISIBLE);
            imageRound.setVisibility(View.INVISIBLE);
            holder.b = imageSquare;
            holder.c = (TextView) rowView.findViewById(R.id.contactosListaNombre);
            holder.d = (TextView) rowView.findViewById(R.id.contactosListaEstado);
            holder.e = new HtmlTextHelper((TextView) rowView.findViewById(R.id.contactoUltimoMensaje), getContext());
            holder.f = (TextView) rowView.findViewById(R.id.contactoHoraUltimoMensaje);
            holder.g = (CheckBox) rowView.findViewById(R.id.cbContacto);
            holder.h = (TextView) rowView.findViewById(R.id.contenedorBadge);

            return holder;
        }

        @Override
        public final void bindView(Object viewHolder, Object item) {
            Contact contact = (Contact) item;
            ViewHolder holder = (ViewHolder) viewHolder;

            // A null or empty path shows the placeholder; type greater than 0 picks the group
            // picture instead of the single-contact one.
            if (contact.photoPath != null && !contact.photoPath.equals("")) {
                File fileTest = new File(contact.photoPath);

                // If the stored file has disappeared, the repository resets photos, the profile's
                // lastContactsUpdate is set to 0 and saved, and the store reloads photos for this
                // activity. This row shows the placeholder for now.
                if (!fileTest.exists()) {
                    ((ContactRepository) ServiceLocator.contacts()).resetPhotos();
                    ContactDataSource source = AppRegistry.contactStore();
                    Contactos contactos = Contactos.this;
                    ContactStore store = (ContactStore) source;
                    UserData usuario = ((SessionManager) ServiceLocator.sessionManager()).getUser();
                    if (usuario != null) {
                        usuario.lastContactsUpdate = 0L;
                        ((ProfileStore) AppRegistry.profileStore()).saveProfile();
                    }
                    store.reloadPhotos(contactos);
                    holder.b.setImageDrawable(ApplicationService.loadDrawable(contact.type > 0 ? R.drawable.foto_grupo : R.drawable.foto));
                } else {
                    ImageUtils.showProcessedImage(contact.photoPath, holder.b);
                }
            } else {
                holder.b.setImageDrawable(ApplicationService.loadDrawable(contact.type > 0 ? R.drawable.foto_grupo : R.drawable.foto));
            }

            // Etiquetamos la checkbox con el contacto para luego poder referenciarlo
            holder.g.setTag(contact);

            // Marcamos el checkbox si el contacto está en la lista
            Contact seleccionado = selectedContacts.get(contact.id, null);
            // Recycled rows are reset so that a row is checked only when its contact's id is in
            // selectedContacts.
            if (seleccionado != null) {
                holder.g.setChecked(true);
            } else {
                holder.g.setChecked(false);
            }

            final ContactCheckChangeListener cbListener = new ContactCheckChangeListener(this, holder);

            // Checkbox visibility, its listener and the row toggle are wired only in multi-pick
            // mode.
            if (pickMany) {
                holder.g.setVisibility(View.VISIBLE);
                holder.g.setOnCheckedChangeListener(cbListener);

                if (preselected != null) {
                    boolean esPreseleccionado = false;

                    // A matching entry is removed from preselected, so each preselection is
                    // applied once. The setChecked below runs after the listener is attached, so a
                    // state change from it reaches ContactCheckChangeListener.
                    for (int i = 0; i < preselected.size(); i++) {
                        if (preselected.get(i).id == contact.id) {
                            esPreseleccionado = true;
                            preselected.remove(i);
                            break;
                        }
                    }

                    if (esPreseleccionado) {
                        holder.g.setChecked(true);
                    }
                }

                holder.a.setOnClickListener(new ContactSelectToggleListener(holder));
            }

            holder.c.setText(contact.name);
            holder.d.setText(contact.status);

            // The preview line shows only when the user's preview setting is on, the contact has a
            // last message and the chats tab is active. Otherwise blocked contacts get a red
            // blocked label, and all others hide both the message and the time.
            if (((SessionManager) ServiceLocator.sessionManager()).getUser().preview && contact.lastMessage != null && mode == 0) {
                holder.e.textView.setVisibility(View.VISIBLE);
                holder.f.setVisibility(View.VISIBLE);

                // Html.fromHtml(...).toString() strips the markup, so HtmlTextHelper receives
                // plain text.
                holder.e.setHtmlText(Html.fromHtml(contact.lastMessage).toString());
                holder.e.textView.setTextColor(ContextCompat.getColor(Contactos.this, R.color.textoNegroSecundario));

                String ultimoTexto = "";

                // A zero timestamp leaves ultimoTexto empty, so the time view shows nothing.
                if (contact.lastMessageDate.getTime() != 0) {
                    // Calculamos la fecha para mostrar
                    // Suponemos segundos
                    int iTiempoTranscurrido = (int) ((ApplicationService.now().getTime() - contact.lastMessageDate.getTime()) / 1000);
                    int minutos = iTiempoTranscurrido / 60;

                    if (iTiempoTranscurrido < 60) { // Segundos
                        ultimoTexto = (String) ApplicationService.context.getText(R.string.plantillaTiempoSegundos);
                    } else if (minutos < 60) { // Minutos
                        ultimoTexto = ((String) ApplicationService.context.getText(R.string.plantillaTiempoMinutos)).replace("#", "" + minutos);
                    } else { // Han pasado horas o más

                        // From one hour on, a message from today shows only the time, and an older
                        // one shows the date, a space and the time.
                        DateFormat formatoleccturaLarga = null;
                        DateFormat formatoleccturaCorta = null;

                        if (ApplicationService.isSameDay(new Date(), contact.lastMessageDate)) {
                            formatoleccturaLarga = android.text.format.DateFormat.getTimeFormat(ApplicationService.context);
                        } else {
                            formatoleccturaLarga = android.text.format.DateFormat.getDateFormat(ApplicationService.context);
                            formatoleccturaCorta = android.text.format.DateFormat.getTimeFormat(ApplicationService.context);
                        }

                        if (formatoleccturaLarga != null)
                            ultimoTexto += formatoleccturaLarga.format(contact.lastMessageDate);

                        if (formatoleccturaCorta != null) {
                            if (formatoleccturaLarga != null)
                                ultimoTexto += " ";
                            ultimoTexto += formatoleccturaCorta.format(contact.lastMessageDate);
                        }
                    }
                }
                holder.f.setText(ultimoTexto);
            } else if (contact.blocked) {
                holder.e.textView.setVisibility(View.VISIBLE);
                holder.e.textView.setTextColor(ContextCompat.getColor(Contactos.this, R.color.Rojo));
                holder.e.setHtmlText(ApplicationService.context.getString(R.string.bloqueado));
                holder.f.setVisibility(View.GONE);
            } else {
                holder.e.textView.setVisibility(View.GONE);
                holder.f.setVisibility(View.GONE);
            }

            // The status line is hidden in chats and shown in the other modes.
            holder.d.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
            // In chats every bind starts a new thread running UnreadCountTask, and its
            // BadgeCallback updates this row's badge. Other modes hide a badge if the holder
            // already has one.
            if (mode == 0) {
                BadgeCallback badgeCallback = new BadgeCallback(2, this, holder);
                UnreadCountTask task = new UnreadCountTask(3, contact, badgeCallback);
                new Thread(task).start();
            } else {
                if (holder.i != null) {
                    holder.i.hide();
                }
            }
        }

        @Override
        public final int getLayoutResId() {
            return R.layout.contactos_fila;
        }

        /**
         * Filled in createViewHolder: a row container, b photo, c name, d status, e last message,
         * f time, g checkbox, h badge text, i the badge drawn on it.
         */
        public final class ViewHolder {
            public RelativeLayout a;
            public ImageView b;
            public TextView c;
            public TextView d;
            public HtmlTextHelper e;
            public TextView f;
            public CheckBox g;
            public TextView h;
            public BadgeView i;
        }
    }

    /**
     * Runs only on API 26 and up, where notification channels exist. A ChannelException records a
     * channel error and may show warning type 0. A RegistrationException records a permission
     * error and may show type 1. In both cases the banner appears only when shouldShowWarning
     * returns true.
     */
    public final void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                PushNotifier.createMessagesChannel(this);
            } catch (ChannelException e) {
                AdaptadorBase adaptador = (AdaptadorBase) ServiceLocator.preferences();
                adaptador.registerChannelError();

                adaptador = (AdaptadorBase) ServiceLocator.preferences();

                if (adaptador.shouldShowWarning()) {
                    showNotificationProblem(0);
                }
            } catch (RegistrationException e) {
                AdaptadorBase adaptador = (AdaptadorBase) ServiceLocator.preferences();
                adaptador.registerPermissionError();
                adaptador = (AdaptadorBase) ServiceLocator.preferences();

                if (adaptador.shouldShowWarning()) {
                    showNotificationProblem(1);
                }
            }
        }
    }

    /**
     * Reuses the problems banner that onCreate also fills. It sets the notification text, the
     * warning icon and the underline, then passes tipoError and the banner layout to the click
     * listener.
     */
    public final void showNotificationProblem(int tipoError) {

        LinearLayout layout = (LinearLayout) findViewById(R.id.problemas);
        layout.setVisibility(View.VISIBLE);
        TextView descripcion = (TextView) findViewById(R.id.descripcion_problema);
        descripcion.setText(R.string.ProblemaNotificaciones);
        descripcion.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_aviso_telefono), null, null, null);
        descripcion.setPaintFlags(descripcion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        descripcion.setOnClickListener(new NotificationWarningClickListener(this, tipoError, layout));

    }

    /**
     * Bounds are set by hand because setCompoundDrawables uses the drawable's own bounds. With
     * iconSize still 0 the icon would be drawn zero-sized.
     */
    public final Drawable getScaledDrawable(int resId) {
        Drawable drawable = AppCompatResources.getDrawable(this, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
        }
        return drawable;
    }

    /**
     * Holds one TimerTask per instance. java.util.Timer refuses to schedule a task twice, so
     * onCreate schedules only while timer is null.
     */
    public final class PollingTimer {
        public final Contactos contacts = Contactos.this;
        public Timer timer;
        public TimerTask task = new PollingTask();

        public final class PollingTask extends TimerTask {
            public static final int DEFAULT_DELAY = 0;
            public final PollingTimer owner = PollingTimer.this;

            @Override
            public final void run() {
                // Timer ticks run on the timer's thread, so each tick posts its work to the UI
                // thread.
                Contactos.this.runOnUiThread(new androidx.activity.i_2(this, 9));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // ContactosNuevo returns result 1 and hands over the created contact through its static
        // nuevoContacto.
        if (requestCode == 0 && resultCode == 1) {
            Contact nuevo = ContactosNuevo.nuevoContacto;

            // Miramos si ya lo tenemos en la lista
            for (int j = 0; j < contactsAdapter.getCount(); j++) {
                // If the id is already in the adapter, only a message is shown and nothing is
                // added, so this path never lists the same id twice.
                if (((Contact) contactsAdapter.getItem(j)).id == nuevo.id) {
                    ApplicationService.showMessage(this, getString(R.string.contactosNuevoYaExistente));
                    return;
                }
            }

            contactsAdapter.add(nuevo);
            // The poller stops before the chat opens; onStart restarts it when this screen returns
            // in chats or blocked mode.
            refresher.stop();

            openChat(nuevo);
        } else if (requestCode == 2 && resultCode == 1) {
            // A non-zero type is a group. Leaving it is asynchronous: the callback dismisses the
            // progress dialog and shows a success or failure toast.
            if (contactToDelete != null) {
                if (contactToDelete.type != 0) {
                    int contactId = contactToDelete.id;
                    int groupType = contactToDelete.type;
                    Callback callback = new Callback() {
                        @Override
                        public final void onResult(Object obj) {
                            if ((Boolean) obj) {
                                ((DialogHelper) ServiceLocator.dialogs()).dismiss();
                                Toast.makeText(Contactos.this.getBaseContext(), R.string.textoSaliendoDelGrupo, Toast.LENGTH_SHORT).show();
                            } else {
                                ((DialogHelper) ServiceLocator.dialogs()).dismiss();
                                Toast.makeText(Contactos.this.getBaseContext(), R.string.errorAlSalirDelGrupo, Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    ((ContactRepository) ServiceLocator.contacts()).leaveGroup(contactId, groupType, callback);
                    ((DialogHelper) ServiceLocator.dialogs()).showProgress(this);
                } else {
                    // A plain contact is deleted from the local store first, then on the server
                    // through DeleteContactTask on the shared thread pool.
                    int contactId = contactToDelete.id;
                    int groupType = contactToDelete.type;
                    ((ContactStore) AppRegistry.contactStore()).deleteContact(contactId, groupType);

                    ServerClient serverClient = (ServerClient) AppContainer.getDataSource();
                    new DeleteContactTask(serverClient, groupType, contactId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // In both branches the row leaves the list at once, without waiting for the server
                // or the group callback, and contactToDelete is cleared.
                contactsAdapter.remove(contactToDelete);
                contactsAdapter.notifyDataSetChanged();
                contactToDelete = null;
            }
        } else if (requestCode == 1 && resultCode != 0) {
            // For edits the result code carries the edited contact's id, so the list redraws only
            // while that id is still in the adapter.
            if (findContact(resultCode) != null) {
                contactsList.invalidateViews();
                contactsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 105) {
            createNotificationChannels();
        } else if (requestCode == 350) {
            // Request 350 reloads the session and passes a CallbackDispatcher built with this
            // activity and 4 as the callback.
            CallbackDispatcher dispatcher = new CallbackDispatcher(this, 4);
            ((SessionManager) ServiceLocator.sessionManager()).reload(dispatcher);
        }
    }

    /**
     * Loads the list for the current mode and copies it into the adapter. Mode 0 takes the chats.
     * Mode 1 takes contacts without groups in pick modes, with groups when groups may be picked,
     * only blocked contacts in blocked mode, and otherwise contacts with groups plus the rows
     * queried as chats. Mode 2 loads nothing.
     */
    public final void refreshList() {
        ArrayList<Contact> contactos = null;
        actionBar.show();
        boolean scrollTop;
        switch (mode) {
            case 0: // CHATS
                setTitle(R.string.textBotonChat);
                contactos = ((ContactRepository) ServiceLocator.contacts()).getChats();
                break;
            case 1: // CONTACTOS
                setTitle(R.string.textoBotonContactos);
                if (pickMany || pickOne) {
                    contactos = ((ContactRepository) ServiceLocator.contacts()).getContacts(false);
                } else {
                    if (pickWithGroups) {
                        contactos = ((ContactRepository) ServiceLocator.contacts()).getContacts(true);
                    } else {
                        if (onlyBlocked) {
                            AppDatabaseHelper helper = ((ContactStore) AppRegistry.contactStore()).helper;
                            // Direct queries on the shared database helper are synchronized on it,
                            // like the other helper queries in this class.
                            synchronized (helper) {
                                contactos = helper.queryContacts(0, false, false, true);
                                Collections.sort(contactos, new ContactNameComparator());
                            }
                        } else {
                            contactos = ((ContactRepository) ServiceLocator.contacts()).getContacts(true);
                            AppDatabaseHelper helper = ((ContactStore) AppRegistry.contactStore()).helper;
                            ArrayList<Contact> chats;
                            synchronized (helper) {
                                chats = helper.queryContacts(0, false, true, false);
                            }
                            contactos.addAll(chats);
                            contactos.listIterator();
                        }
                    }
                }
                // All mode-1 lists end in name order, with null names first.
                Collections.sort(contactos, new ContactNameComparator());
                break;
        }

        scrollTop = false;

        // The first call wraps this list in a new adapter. Later calls copy the items into the
        // existing adapter, so the ListView keeps the same adapter.
        if (contactsAdapter == null) {
            contactsList.setScrollingCacheEnabled(false);
            contactsAdapter = new ContactosAdapter(getApplicationContext(), contactos);
            contactsList.setAdapter(contactsAdapter);
            contactsList.setTextFilterEnabled(true);
        } else {
            if (contactos != null) {
                // Scroll to the top when the first id changes or either list is empty. Example:
                // old first id 7 and new first id 12 scrolls, while the same first id keeps the
                // position. A null list, as in mode 2, leaves scrollTop false.
                if (contactos.size() > 0 && contactsAdapter.getCount() > 0) {
                    int nuevo = contactos.get(0).id;
                    Contact primero = (Contact) contactsAdapter.getItem(0);
                    if (nuevo != primero.id) {
                        scrollTop = true;
                    }
                } else {
                    // Puede ser que hubiera, pero ya no hay. Forzamos scrollTop
                    scrollTop = true;
                }
            }
            contactsAdapter.clear();
            if (contactos != null) {
                for (int i = 0; i < contactos.size(); i++) {
                    contactsAdapter.add(contactos.get(i));
                }
            }
            contactsAdapter.notifyDataSetChanged();
            contactsList.invalidateViews();

            final boolean finalScrollTop = scrollTop;

            // Posted so that the scroll runs after the ListView has handled the new data.
            contactsList.post(() -> {
                if (finalScrollTop)
                    contactsList.smoothScrollToPosition(0);
            });

        }

        // Skipped while showResults is false or in web mode. An empty adapter hides search and
        // list and shows the empty layout; otherwise the list is shown.
        if (showResults && mode != 2) {
            progressBar.setVisibility(View.GONE);
            if (contactsAdapter.getCount() == 0) {
                searchLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wires the navigation drawer and rebuilds its toggle. It runs in onCreate and again on every
     * onResume, so the header shows the current profile each time.
     */
    public final void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    // Ajustes, or the centre's panel; with several school accounts ("-_-_-") the
                    // item keeps "Administrar" and opens the chooser of accounts.
                    String centro = ServiceLocator.getSessionManager().currentUser().centro;
                    startActivity(new Intent(Contactos.this, menuItem.getItemId() == R.id.nav_ajustes ? Ajustes.class
                            : centro != null && centro.contains("-_-_-") ? ElegirUsuarioPanel.class : InicioActivity.class));
                    return true;
                }

            });

            // The header shows the profile photo, name and username; the photo and the username
            // each get their own click listener.
            View headerLayout = navigationView.getHeaderView(0);
            ImageView btnUsuarioFoto = (ImageView) headerLayout.findViewById(R.id.perfilFotoNav);
            btnUsuarioFoto.setOnClickListener(new ContactsActionListener(this, 0));

            TextView btnUsuarioNombre = (TextView) headerLayout.findViewById(R.id.nombreUsuario);
            TextView btnUsuarioNick = (TextView) headerLayout.findViewById(R.id.nickUsuario);

            // Profile errors are caught here so that the social buttons below are still wired.
            try {
                // Ponemos los datos del usuario
                UserData usuario = ((ProfileStore) AppRegistry.profileStore()).getProfile();

                // The photo is stored as Base64 text and decoded into a bitmap only when it is
                // non-empty.
                if (usuario.photo != null && !usuario.photo.isEmpty()) {
                    btnUsuarioFoto.setImageBitmap(((ImageUtils) AppConfig.images()).decodeBase64(usuario.photo));
                }
                btnUsuarioNombre.setText(usuario.name);
                btnUsuarioNick.setText(usuario.username);

                btnUsuarioNick.setOnClickListener(new ContactosClickListener(this, 0));

                MenuItem item = navigationView.getMenu().findItem(R.id.nav_administrar);

                // Any non-empty centro makes isAdmin true. The menu item is renamed to centro only
                // for a single account.
                if (usuario.centro != null && !usuario.centro.equals("")) {

                    if (!usuario.centro.contains("-_-_-"))
                        item.setTitle(usuario.centro);
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView rs1 = (ImageView) navigationView.findViewById(R.id.btn_rs_1);
            rs1.setOnClickListener(new ContactsNavListener(this, 0));
            ImageView rs2 = (ImageView) navigationView.findViewById(R.id.btn_rs_2);
            rs2.setOnClickListener(new ActionClickListener(this, 7));
            ImageView rs3 = (ImageView) navigationView.findViewById(R.id.btn_rs_3);
            rs3.setOnClickListener(new ContactsActionListener(this, 1));
            ImageView rs4 = (ImageView) navigationView.findViewById(R.id.btn_rs_4);
            rs4.setVisibility(View.GONE);
        }

        // The old toggle is removed before the new one is added, so repeated calls leave a single
        // toggle listener on the drawer.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        // ActionBarDrawerToggle ties together the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.menuPrincipal, R.string.menuPrincipal) {

            @Override
            public final void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                Contactos.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                Log.d("asd", "onDrawerClosed: " + Contactos.this.getTitle());

                Contactos.this.invalidateOptionsMenu();
            }
        };
        DrawerLayout layout = drawerLayout;
        layout.addDrawerListener(drawerToggle);

        ActionBarDrawerToggle toggle = drawerToggle;
        // syncState makes the toggle icon match whether the drawer is currently open.
        toggle.syncState();
    }

    @Override
    public final void onStart() {
        super.onStart();

        SyncCallback onSyncFinished = new SyncCallback();
        ((ContactStore) AppRegistry.contactStore()).helper.changeListener = onSyncFinished;

        // Quitamos las notificaciones activas
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // API 26 and up can inspect active notifications and cancel only those on the mensajes
        // channel; older versions cancel all of this app's notifications.
        if (Build.VERSION.SDK_INT >= 26) {
            StatusBarNotification[] statusBarNotification = notificationManager.getActiveNotifications();

            for (StatusBarNotification sbn : statusBarNotification) {
                if (sbn.getNotification().getChannelId().equalsIgnoreCase("mensajes")) {
                    notificationManager.cancel(sbn.getId());
                }
            }
        } else {
            notificationManager.cancelAll();
        }

        if (mode != 2) {
            this.refreshList();
        }
        if (mode == 0 || onlyBlocked) {
            this.refresher.start();
        }

        SharedPreferences prefs = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), Context.MODE_PRIVATE);

        // Rating countdown. valorarContador starts at 15 and each start lowers it by one; the 16th
        // start finds 0 and asks for a rating, and it keeps asking on every start until
        // valorarValorado is true.
        if (!prefs.getBoolean("valorarValorado", false)) {
            SharedPreferences settings = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), Context.MODE_PRIVATE);
            int activadas = settings.getInt("valorarContador", 15);

            if (activadas <= 0) {
                ApplicationService.askForRating(this);
            } else {
                SharedPreferences prefs_2 = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs_2.edit();
                int valoradas = prefs_2.getInt("valorarContador", 15);
                prefsEditor.putInt("valorarContador", valoradas - 1);
                prefsEditor.apply();
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, -1, 0, R.string.menuPrincipal);
        menu.add(0, 0, 0, getString(R.string.botonNuevo));
        menu.add(0, 3, 0, getString(R.string.botonAutodescubrir));
        menu.add(0, 7, 0, getString(R.string.textoMenuGrupoNuevo));
        menu.add(0, 6, 0, getString(R.string.textoMenuGrupoChat));

        this.menu = menu;

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_contactos, menu);

        final MenuItem menuSearch = menu.findItem(R.id.menu_action_search);

        // Obtiene el widget de búsqueda de la barra de acción
        final SearchView searchViewAndroidActionBar = (SearchView) menuSearch.getActionView();

        // Search depends on mode. In contacts, a query filters the list in place and an empty
        // query reloads it. In chats, a query replaces the list with filterList holding matching
        // messages, and an empty one shows the list again. Submitting an empty chat query also
        // reloads the list.
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String query) {
                if (mode == 1) {
                    if (query.isEmpty()) {
                        refreshList();
                    } else
                        filterContacts(Contactos.this, query);

                } else if (mode == 0) {
                    if (query.isEmpty()) {
                        contactsList.setVisibility(View.VISIBLE);
                        filterList.setVisibility(View.GONE);
                    } else {
                        contactsList.setVisibility(View.GONE);
                        filterList.setVisibility(View.VISIBLE);

                        // Each change builds a new ContactSearchAdapter from the database message
                        // search.
                        ArrayList<Message> mensajes = AppRegistry.database().searchMessages(query).items;

                        searchAdapter = new ContactSearchAdapter(Contactos.this, mensajes, query);
                        filterList.setAdapter(searchAdapter);
                    }
                }
                return false;
            }

            @Override
            public final boolean onQueryTextSubmit(String newText) {
                if (mode == 1) {
                    if (newText.isEmpty()) {
                        refreshList();
                    } else
                        filterContacts(Contactos.this, newText);
                } else if (mode == 0) {
                    if (newText.isEmpty()) {
                        contactsList.setVisibility(View.VISIBLE);
                        filterList.setVisibility(View.GONE);
                        refreshList();
                    } else {
                        contactsList.setVisibility(View.GONE);
                        filterList.setVisibility(View.VISIBLE);

                        ArrayList<Message> mensajes = AppRegistry.database().searchMessages(newText).items;

                        searchAdapter = new ContactSearchAdapter(Contactos.this, mensajes, newText);
                        filterList.setAdapter(searchAdapter);
                    }
                }
                return false;
            }
        });

        return true;
    }

    /**
     * Static copy of refreshList's loading and adapter update, applied to the given activity. In
     * mode 1 it keeps contacts whose name, username or status contains the query, ignoring case:
     * "an" keeps name "Dana" or username "ann". Mode 0 shows all chats unfiltered.
     */
    public static void filterContacts(Contactos contactos, String query) {
        ArrayList<Contact> contactList = null;

        contactos.actionBar.show();

        switch (contactos.mode) {
            case 1:
                contactos.setTitle(R.string.textoBotonContactos);
                if (contactos.pickMany || contactos.pickOne) {
                    contactList = ((ContactRepository) ServiceLocator.contacts()).getContacts(false);
                } else if (contactos.pickWithGroups) {
                    contactList = ((ContactRepository) ServiceLocator.contacts()).getContacts(true);
                } else if (contactos.onlyBlocked) {
                    AppDatabaseHelper helper = ((ContactStore) AppRegistry.contactStore()).helper;
                    synchronized (helper) {
                        contactList = helper.queryContacts(0, false, false, true);
                        Collections.sort(contactList, new ContactNameComparator());
                    }
                } else {
                    contactList = ((ContactRepository) ServiceLocator.contacts()).getContacts(true);
                    AppDatabaseHelper helper = ((ContactStore) AppRegistry.contactStore()).helper;
                    ArrayList<Contact> chats;
                    synchronized (helper) {
                        chats = helper.queryContacts(0, false, true, false);
                    }
                    contactList.addAll(chats);
                    contactList.listIterator();
                }

                ArrayList<Contact> filteredList = new ArrayList<>();
                for (int i = 0; i < contactList.size(); i++) {
                    Contact contact = contactList.get(i);

                    // A null field counts as no match; a contact is skipped only when none of the
                    // three fields contains the query.
                    if (contact.name == null || !contact.name.toLowerCase().contains(query.toLowerCase())) {
                        if (contact.username == null || !contact.username.toLowerCase().contains(query.toLowerCase())) {
                            if (contact.status != null) {
                                if (!contact.status.toLowerCase().contains(query.toLowerCase())) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    filteredList.add(contact);
                }
                // The loaded list is emptied and refilled with the matches, so the adapter update
                // below works on it.
                contactList.clear();
                contactList.addAll(filteredList);
                // Filtered results use ContactSorter (latest message first, then name) instead of name order.
                Collections.sort(contactList, new ContactSorter());
                break;
            case 0:
                contactos.setTitle(R.string.textBotonChat);
                contactList = ((ContactRepository) ServiceLocator.contacts()).getChats();
                break;
        }

        boolean scrollTop = false;

        if (contactos.contactsAdapter == null) {
            contactos.contactsList.setScrollingCacheEnabled(false);
            contactos.contactsAdapter = contactos.new ContactosAdapter(contactos.getApplicationContext(), contactList);
            contactos.contactsList.setAdapter(contactos.contactsAdapter);
            contactos.contactsList.setTextFilterEnabled(true);
        } else {
            if (contactList != null) {
                if (contactList.size() > 0 && contactos.contactsAdapter.getCount() > 0) {
                    int nuevo = contactList.get(0).id;
                    Contact primero = (Contact) contactos.contactsAdapter.getItem(0);
                    if (nuevo != primero.id) {
                        scrollTop = true;
                    }
                } else {
                    // Puede ser que hubiera, pero ya no hay. Forzamos scrollTop
                    scrollTop = true;
                }
            }
            contactos.contactsAdapter.clear();
            if (contactList != null) {
                for (int i = 0; i < contactList.size(); i++) {
                    contactos.contactsAdapter.add(contactList.get(i));
                }
            }
            contactos.contactsAdapter.notifyDataSetChanged();
            contactos.contactsList.invalidateViews();
            final boolean finalScrollTop = scrollTop;
            contactos.contactsList.post(() -> {
                if (finalScrollTop)
                    contactos.contactsList.smoothScrollToPosition(0);
            });
        }

        if (contactos.showResults && contactos.mode != 2) {
            contactos.progressBar.setVisibility(View.GONE);
            if (contactos.contactsAdapter.getCount() == 0) {
                contactos.searchLayout.setVisibility(View.GONE);
                contactos.listLayout.setVisibility(View.GONE);
                contactos.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                contactos.listLayout.setVisibility(View.VISIBLE);
                contactos.emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the items added in onCreateOptionsMenu plus item 4 and the up button; returns true
     * unless the drawer toggle declines the up button.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        Intent i;

        switch (item.getItemId()) {
            case -1:
                Intent principal = new Intent(this, Contactos.class);
                // CLEAR_TOP with NEW_TASK finishes the activities above an existing Contactos in
                // the task and shows it again.
                principal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                principal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(principal);
                break;
            case 0:
                analytics.logEvent("chat_add_contact");
                i = new Intent();
                i.setClass(this, ContactosNuevo.class);
                startActivityForResult(i, 0);
                break;
            case 3:
                analytics.logEvent("chat_sync_contacts");
                // The dialog appears only when no sync is running, but syncContacts is called in
                // either case.
                if (!SyncState.running) {
                    showSyncDialog();
                }
                ContactRepository contactRepository = (ContactRepository) ServiceLocator.contacts();
                contactRepository.syncContacts(syncListener);
                break;
            case 4:
                analytics.logEvent("chat_sync_contacts");
                ((ContactRepository) ServiceLocator.contacts()).refreshContacts(refreshListener);
                break;
            case 6:
                analytics.logEvent("chat_create_group");
                // EditarGrupos reads these static fields on start: not editable, no group, no
                // preset members. Item 6 uses mode 2 and item 7 uses mode 1.
                i = new Intent(this, EditarGrupos.class);
                EditarGrupos.pendingEditable = false;
                EditarGrupos.selectedGroup = null;
                EditarGrupos.pendingGroups = null;
                EditarGrupos.pendingMode = 2;
                startActivity(i);
                break;
            case 7:
                analytics.logEvent("chat_create_groupd");
                i = new Intent(this, EditarGrupos.class);
                EditarGrupos.pendingEditable = false;
                EditarGrupos.selectedGroup = null;
                EditarGrupos.pendingGroups = null;
                EditarGrupos.pendingMode = 1;
                startActivity(i);
                break;
            case android.R.id.home:
                // In multi-pick, up returns the selection through EditarGrupos.pendingGroups and
                // finishes, then falls through to default and returns true. Otherwise the drawer
                // toggle gets the event.
                if (pickMany) {
                    EditarGrupos.pendingGroups = selectedContacts;
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ActionBarDrawerToggle toggle = drawerToggle;
                    if (toggle.onOptionsItemSelected(item)) {
                        return true;
                    }
                    return false;
                }

            default:
                break;
        }
        return true;
    }

    /**
     * Switches to the subscriptions page in mode 2. It marks the third tab active, hides the list,
     * search and empty views, hides the search action and stops the poller. Both web views are
     * created once and added to the list layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void showWebContacts() {
        subscriptionsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.ic_suscripciones_orange), null, null);
        chatsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.chatoff), null, null);
        contactsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.contactosoff), null, null);
        searchLayout.setVisibility(View.GONE);
        contactsList.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        MenuItem menuSearch = menu.findItem(R.id.menu_action_search);
        menuSearch.collapseActionView();
        menuSearch.setVisible(false);

        this.mode = 2; // Suscripciones

        this.refresher.stop();

        LinearLayout layLista = (LinearLayout) findViewById(R.id.layoutLista);

        // The loading page from the app's assets shows only on the first call; later calls hide
        // it.
        if (loadingWebView == null) {
            loadingWebView = new WebView(this);
            loadingWebView.loadUrl("file:///android_asset/carga.html");
            layLista.addView(loadingWebView);
            loadingWebView.getLayoutParams().width = layLista.getLayoutParams().width;
            loadingWebView.getLayoutParams().height = layLista.getLayoutParams().height;
            loadingWebView.setVisibility(View.VISIBLE);
        } else loadingWebView.setVisibility(View.GONE);

        if (webView == null) {
            webView = new WebView(this);
            WebSettings settings = webView.getSettings();

            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            webView.setWebViewClient(new ContactsPageClient());
            webView.setWebChromeClient(new ContactsChromeClient());

            // Remote debugging of web content is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            // Construimos la url con Lat Lon
            loadWebUrl();

            layLista = (LinearLayout) findViewById(R.id.layoutLista);
            layLista.addView(webView);
            // The web view copies the list layout's own width and height parameters.
            webView.getLayoutParams().width = layLista.getLayoutParams().width;
            webView.getLayoutParams().height = layLista.getLayoutParams().height;

        } else webView.setVisibility(View.VISIBLE);


    }

    /**
     * Builds the subscriptions address from the session key, username and language code. Latitude
     * and longitude are added only when fine location is granted. It then clears the web cache and
     * loads the page; any failure loads nothing.
     */
    public final void loadWebUrl() {

        Double lat = null;
        Double lon = null;

        try {
            // If the lookup throws, lat and lon stay null, and string concatenation then writes
            // null into both path segments.
            GeoPoint latlon = ((LocationHelper) AppConfig.location()).getLocation();
            lat = latlon.latitude;
            lon = latlon.longitude;
        } catch (Exception e) {
            // Sin ubicación se envían valores nulos
        }

        String url;
        try {
            UserData usuario = AppRegistry.database().getUser();
            String iso = ServiceFactory.getLanguageCode();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                url = "https://subscriptions.service.example/#/WebView/app/" + ServerClient.sessionKey + "/" + usuario.username
                        + "/" + iso + "/" + lat + "/" + lon;
            } else {
                url = "https://subscriptions.service.example/#/WebView/app/" + ServerClient.sessionKey + "/" + usuario.username
                        + "/" + iso + "/";
            }
            // Borramos el cache
            webView.clearCache(true);

            webView.loadUrl(url);
        } catch (Exception e) {
            // Si no se pueden obtener los datos no se carga la página
        }
    }

    /**
     * The first finished page only stops the poller. A later page whose address contains
     * session-expired starts a new login with the stored username and password, and on success
     * WebReloadRunnable runs on the UI thread. Login errors are ignored.
     */
    public final class ContactsPageClient extends WebViewClient {

        public boolean firstPage = true;

        @Override
        public final void onPageFinished(WebView view, final String url) {

            Contactos.this.loadingWebView.setVisibility(View.GONE);

            if (firstPage) {
                firstPage = false;
                Contactos.this.refresher.stop();
            } else if (url.contains("session-expired")) {
                DateCallback callback = new DateCallback() {
                    @Override
                    public final void onSuccess(Object o) {
                        Contactos.this.runOnUiThread(new WebReloadRunnable(Contactos.this));
                    }

                    @Override
                    public final void onError(Exception e) {
                    }

                };
                UserData usuario = ((SessionManager) ServiceLocator.sessionManager()).getUser();
                ((SessionHelper) ServiceLocator.authenticator()).connect(usuario.username, usuario.password, callback);
            }
        }

    }

    /**
     * Applies the same first-load and session-expired checks when progress reaches 100. On expiry
     * it reloads the address directly, without a new login.
     */
    public final class ContactsChromeClient extends WebChromeClient {

        public boolean firstProgress = true;

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public final void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                String url = view.getUrl();
                Contactos.this.loadingWebView.setVisibility(View.GONE);
                if (firstProgress) {
                    firstProgress = false;
                    Contactos.this.refresher.stop();
                } else if (url.contains("session-expired")) {
                    Contactos.this.self.loadWebUrl();
                }
            }
        }
    }

    /**
     * Spinner dialog the user cannot cancel, kept in progressDialog so other code can reach it.
     */
    public final void showSyncDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.sincronizandoContactos));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Back first closes an open drawer. If the title equals the companies string and the web view
     * exists, back walks the web history; at its start it returns to the chats tab, reloads the
     * list, restarts the poller and shows search again. Otherwise the default back applies.
     */
    @Override
    public final void onBackPressed() {
        if (drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            String title = actionBar.getTitle().toString();
            if (title.equalsIgnoreCase(getString(R.string.textoBotonEmpresas)) && webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    actionBar.setTitle(R.string.title_activity_chat);
                    contactsList.setVisibility(View.VISIBLE);
                    chatsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.chaton), null, null);
                    contactsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.contactosoff), null, null);
                    subscriptionsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.ic_suscripciones_gray), null, null);
                    mode = 0;
                    refreshList();
                    refresher.start();
                    menu.findItem(R.id.menu_action_search).setVisible(true);
                }
            } else {
                super.onBackPressed();
            }

        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Multi-pick returns RESULT_OK on any exit, not only through home.
        if (pickMany) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }

        // The listener is cleared to pair with onStart and onResume.
        ((ContactStore) AppRegistry.contactStore()).helper.changeListener = null;
    }

    @Override
    public final void finish() {
        // finish() delivers the result, so multi-pick sets RESULT_OK here too, before onPause.
        if (pickMany) {
            setResult(RESULT_OK, new Intent());
        }
        super.finish();
    }

    @Override
    public final void onStop() {
        super.onStop();

        this.refresher.stop();
    }

    /**
     * Request 100 is the contacts permission: a grant starts a sync with its dialog. Request 104
     * is location: a grant opens the web page. A permanent denial, where no rationale may be
     * shown, gets a notice dialog. A denial that still allows a rationale opens the page without
     * location.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSyncDialog();
                ((ContactRepository) ServiceLocator.contacts()).syncContacts(syncListener);
            }
        } else if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showWebContacts();
            } else if (Build.VERSION.SDK_INT >= 23 && permissions.length > 0) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    new AlertDialog.Builder(this).setTitle(R.string.aviso)
                            .setMessage(R.string.avisoPermisoUbicacion)
                            .setPositiveButton(R.string.botonAvisoPermisos, new InicioDialogClickListener(this, 0))
                            .setOnDismissListener(new ContactosDismissListener(this)).create().show();
                } else {
                    showWebContacts();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        SyncCallback onSyncFinished = new SyncCallback();
        ((ContactStore) AppRegistry.contactStore()).helper.changeListener = onSyncFinished;

        createNotificationChannels();

        // Once the awaited field is filled, the screen restarts with the same intent and the flag
        // is cleared; until then the flag stays set. For email, novalido counts as empty.
        if (awaitingPhone) {
            if (userData.phone != null && !userData.phone.equalsIgnoreCase("")) {
                Toast.makeText(this, "Gracias, tu teléfono ha sido registrado correctamente", Toast.LENGTH_SHORT).show();
                finish();
                startActivity(getIntent());
                awaitingPhone = false;
            }
        }

        if (awaitingEmail) {
            if (userData.email != null && !userData.email.equalsIgnoreCase("") && !userData.email.equalsIgnoreCase("novalido")) {
                Toast.makeText(this, "Gracias, tu mail ha sido registrado correctamente", Toast.LENGTH_SHORT).show();
                finish();
                startActivity(getIntent());
                awaitingEmail = false;
            }
        }

        setupDrawer();
    }

    /**
     * Ayuda.helpUrl is set in both cases. API 21 and older open a Custom Tab coloured with
     * colorPrincipal; newer versions start the Ayuda screen.
     */
    public final void openHelp(String url) {
        // Cargamos la página de ayuda
        Intent intent = new Intent();

        Ayuda.helpUrl = url;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.colorPrincipal);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(color);
            Uri s = Uri.parse(url);
            builder.build().launchUrl(this, s);
        } else {
            intent.setClass(this, Ayuda.class);
            startActivity(intent);
        }
    }

    /**
     * Installed as the database helper's change listener by onStart and onResume; each result is
     * handled by a runnable posted to the UI thread.
     */
    public final class SyncCallback implements Callback {
        public final Contactos activity = Contactos.this;

        @Override
        public final void onResult(Object data) {
            Contactos.this.runOnUiThread(new androidx.activity.b_2(this, 13));
        }
    }

    @Override
    @SuppressLint("UseSparseArrays")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactos);

        pickOne = getIntent().hasExtra("elegir");
        pickMany = getIntent().hasExtra("elegirVarios");
        pickWithGroups = getIntent().hasExtra("elegirConGrupos");
        // Blocked mode starts with showResults false; ContactsRefresher.onLoaded sets it back to
        // true.
        showResults = !(onlyBlocked = getIntent().hasExtra("soloBloqueados"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (onlyBlocked) {
                actionBar.setTitle(R.string.contactos_bloqueados);
            } else {
                actionBar.setTitle(R.string.title_activity_chat);
            }
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupDrawer();

        SharedPreferences settings = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), Context.MODE_PRIVATE);
        int activadas = settings.getInt("activadas", 0);

        // activadas 0 asks whether to enable backups. 1 starts a backup, signing in first when
        // needed. Other values do nothing.
        if (activadas == 0) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppThemeDialogs);
            builder.setTitle("Habilitar copia de seguridad");
            builder.setMessage("Deseas habilitar las copias de seguridad para almacenar tus mensajes?");
            builder.setCancelable(false);

            builder.setPositiveButton(android.R.string.ok, new InicioDialogClickListener(this, 1));

            builder.setNegativeButton(android.R.string.no, new SettingsDialogClickListener(this, 1));
            builder.show();

        } else if (activadas == 1) {
            if (BackupActivity.isSignedIn(this)) {
                ApplicationService.startBackup();
            } else {
                BackupActivity.signIn(this);
            }
        }

        final UserData atributo;
        try {
            atributo = ((ProfileStore) AppRegistry.profileStore()).getProfile();

            // Verificamos que haya un correo registrado
            if (atributo.username.contains(".up")) {
                if (atributo.email == null || atributo.email.isEmpty()) {
                    Intent i = new Intent(this, ValidarEmail.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("recuperandoPassword", false);
                    bundle.putString("ES", "panel");
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        } catch (Exception e_1) {
            // A profile that cannot be read stops creation with a RuntimeException.
            throw new RuntimeException(e_1);
        }

        // Verificamos permiso para acceder a los contactos
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.tituloAccesoContactos);
                        builder.setMessage(String.format(getString(R.string.explicacionAccesoContactos), getString(R.string.app_name)));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setOnDismissListener(new ContactosPermissionDismissListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        new AlertDialog.Builder(this).setTitle(R.string.tituloAccesoContactos).setMessage(String.format(getString(R.string.explicacionAccesoContactos), getString(R.string.app_name))).setPositiveButton(android.R.string.ok, null).setOnDismissListener(new ContactosReadPermissionDismissListener(this)).show();
                    }

                } else {
                    showSyncDialog();
                    ((ContactRepository) ServiceLocator.contacts()).syncContacts(syncListener);
                }
            } else {
                showSyncDialog();
                ((ContactRepository) ServiceLocator.contacts()).syncContacts(syncListener);
            }
        }

        analytics = new AnalyticsTracker(this);

        // Because pollingTimer is static, the timer of a previous instance is cancelled before the
        // new PollingTimer replaces it.
        if (pollingTimer != null && pollingTimer.timer != null) {
            pollingTimer.timer.cancel();
        }
        pollingTimer = new PollingTimer();

        final NetworkInfo activeNetwork = ((ConnectivityManager)

                getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        try {
            userData = ((ProfileStore) AppRegistry.profileStore()).getProfile();
            // Fixed-rate polling, first tick after 1 s and then every 4 s. It starts only when a
            // network is up, the profile push state is 0 and no timer exists yet.
            if (activeNetwork
                    != null && activeNetwork.isConnectedOrConnecting()) {

                if (userData.pushState == 0) {
                    notificationRefresh = false;

                    PollingTimer polling = pollingTimer;
                    if (polling.timer == null) {
                        (polling.timer = new Timer()).scheduleAtFixedRate(polling.task, 1000L, 4000L);
                    }
                }
            }
        } catch (Exception e_1) {
            throw new RuntimeException(e_1);
        }

        try {
            userData = ((ProfileStore) AppRegistry.profileStore()).getProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A phone or email that is null, empty or novalido, ignoring case, marks the registration
        // incomplete and shows the banner. Notification channels are created here only when
        // registration is complete.
        boolean completo = true;
        UserData atributoLocal = userData;

        // Si falta el móvil o el correo del registro se muestra el aviso
        if (atributoLocal.phone == null || atributoLocal.phone.equalsIgnoreCase("") || atributoLocal.phone.equalsIgnoreCase("novalido")) {
            completo = false;
        }
        if (completo && (atributoLocal.email == null || atributoLocal.email.equalsIgnoreCase("") || atributoLocal.email.equalsIgnoreCase("novalido"))) {
            completo = false;
        }
        if (!completo) {
            findViewById(R.id.problemas).setVisibility(View.VISIBLE);
            TextView descripcion = (TextView) findViewById(R.id.descripcion_problema);
            descripcion.setText(R.string.registro_incompleto);
            descripcion.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_aviso_telefono), null, null, null);
            descripcion.setPaintFlags(descripcion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            descripcion.setOnClickListener(new ContactosClickListener(this, 1));
        }

        if (completo) {
            createNotificationChannels();

        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyLayout = (RelativeLayout) findViewById(R.id.lista_vacia);
        listLayout = (LinearLayout) findViewById(R.id.layoutLista);
        searchInput = (TextInputEditText) findViewById(R.id.contactosBuscar);
        searchLayout = (TextInputLayout) findViewById(R.id.contactosBuscarLayout);

        contactsList = (ListView) findViewById(R.id.contactosLista);
        filterList = (ListView) findViewById(R.id.filtroLista);
        chatsButton = (Button) findViewById(R.id.botonChats);
        contactsButton = (Button) findViewById(R.id.botonContactos);
        subscriptionsButton = (Button) findViewById(R.id.botonSuscripciones);
        buttonsLayout = (LinearLayout) findViewById(R.id.layoutBotones);
        addButton = (Button) findViewById(R.id.botonAgregar);
        Button ContactosBusqueda = (Button) findViewById(R.id.botonBuscarSuscripciones);

        refresher = onlyBlocked ? new ContactsRefresher(0) : new ContactsRefresher();

        Context ctx = ApplicationService.context;
        // 30 dp converted to pixels, e.g. 60 at density 2.0. This must run before the
        // getScaledDrawable calls below.
        if (ctx != null)
            iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, ctx.getResources().getDisplayMetrics());

        progressBar.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        subscriptionsButton.setVisibility(View.GONE);

        // Both static handoffs are read once and cleared, so they do not carry over into the next
        // launch.
        if (pendingSelection == null) {
            selectedContacts = new SparseArray<>();
        } else {
            selectedContacts = pendingSelection;
        }
        pendingSelection = null;

        preselected = preselectedContacts;
        preselectedContacts = null;

        subscriptionsButton.setVisibility(View.GONE);

        buttonsLayout.setBackground(null);
        buttonsLayout.setBackgroundColor(getResources().getColor(R.color.GrisPrincipal));
        subscriptionsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.ic_suscripciones_gray), null, null);
        chatsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.chaton), null, null);
        contactsButton.setCompoundDrawables(null, getScaledDrawable(R.drawable.contactosoff), null, null);

        searchInput.addTextChangedListener(new ContactsSearchWatcher(this));

        registerForContextMenu(contactsList);

        // Any pick or blocked flag forces contacts mode and loads it now. Otherwise mode stays 0
        // and onStart loads the chats.
        if (pickOne || pickMany || pickWithGroups || onlyBlocked) {
            this.mode = 1;
            refresher.stop();
            refreshList();
        }

        chatsButton.setOnClickListener(new ContactsChatTabListener(this));
        contactsButton.setOnClickListener(new ContactsTabListener(this));
        subscriptionsButton.setOnClickListener(new SubscriptionsClickListener(this));

        refreshListener = new ContactosSyncResultListener(this);
        syncListener = new ContactosCallback(this);

        if (pickMany) {
            buttonsLayout.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.VISIBLE);
            if (selectedContacts != null) {
                // Shows the current count against a limit of 500, e.g. 3 and 500.
                addButton.setText(String.format(getResources().getString(R.string.textoAgregarContactos), Integer.toString(selectedContacts.size()), Integer.toString(500)));
            }
            addButton.setOnClickListener(new ContactsNavListener(this, 2));
            // Multi-pick rows toggle selection. Other modes use CHOICE_MODE_MULTIPLE with
            // ContactosItemClickListener, and the tab bar is hidden in the single-pick and blocked
            // modes.
            contactsList.setOnItemClickListener(new ContactToggleListener());
        } else {
            if (pickOne || pickWithGroups || onlyBlocked) {
                buttonsLayout.setVisibility(View.GONE);
            }
            contactsList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            contactsList.setOnItemClickListener(new ContactosItemClickListener(this));
        }
    }


    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.setHeaderTitle(getString(R.string.tituloEditar));

        Contact contactSel = (Contact) contactsList.getItemAtPosition(info.position);

        menu.add(0, contactSel.id, 1, getString(R.string.menuEditar));

        menu.add(0, contactSel.id, 8, getString(contactSel.blocked ? R.string.textoDesbloquear : R.string.textoBloquear));

        menu.add(0, contactSel.id, 9, getString(R.string.textoReportar));

        if (mode == 1) {// UNICAMENTE EN CONTACTOS
            menu.add(0, ((Contact) contactsList.getItemAtPosition(info.position)).id, 2, getString(R.string.menuEliminarContacto));
        }

        // Permitimos eliminar el historial de contactos o de grupo
        menu.add(0, ((Contact) contactsList.getItemAtPosition(info.position)).id, 5, getString(R.string.menuEliminarHistorial));

    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Actions are told apart by order, because the id carries the contact.
        int tipo = item.getOrder();
        Contact contact;

        switch (tipo) {
            case 1: // Editar
                searchInput.setText("");
                contact = findContact(item.getItemId());

                if (contact != null) {
                    int seleccionado = contact.type;

                    // Type 0 edits a plain contact through ContactosEditar.contact. Types 1 and 2
                    // open EditarGrupos as editable, with pendingMode equal to the type. All three
                    // use request 1, whose result code carries the id.
                    switch (seleccionado) {
                        case 0:
                            ContactosEditar.contact = contact;
                            Intent i = new Intent();
                            i.setClass(this, ContactosEditar.class);
                            startActivityForResult(i, 1);
                            break;
                        case 1:
                            EditarGrupos.pendingEditable = true;
                            EditarGrupos.selectedGroup = contact;
                            EditarGrupos.pendingMode = 1;
                            Intent r = new Intent();
                            r.setClass(this, EditarGrupos.class);
                            startActivityForResult(r, 1);
                            break;
                        case 2:
                            EditarGrupos.pendingEditable = true;
                            EditarGrupos.selectedGroup = contact;
                            EditarGrupos.pendingMode = 2;
                            Intent f = new Intent();
                            f.setClass(this, EditarGrupos.class);
                            startActivityForResult(f, 1);
                            break;
                    }

                }
                return true;
            case 2: // Eliminar contacto
                searchInput.setText("");
                contactToDelete = findContact(item.getItemId());

                if (contactToDelete != null) {
                    Intent i = new Intent();
                    i.setClass(this, ContactosEliminar.class);
                    startActivityForResult(i, 2);
                }
                return true;

            case 5: // Eliminar el historial
                searchInput.setText("");
                contact = findContact(item.getItemId());
                if (contact != null) {
                    AppRegistry.database().deleteHistory(contact.id, contact.type);
                    refreshList();
                }
                // Clearing history returns false, unlike the other handled actions.
                return false;

            case 8:// Bloquear o desbloquear el Contacto
                contact = findContact(item.getItemId());
                // Blocking or unblocking runs ContactosRunnable on a new thread.
                Runnable bloqueando = new ContactosRunnable(this, contact, this, 0);
                new Thread(bloqueando).start();
                return true;

            case 9:// Reportar el Contacto
                int itemId = item.getItemId();
                contact = findContact(itemId);
                // The block checkbox starts checked and the padding is in pixels.
                // ContactosConfirmClickListener receives the contact, the checkbox and the id.
                LinearLayout tamBloqueo = new LinearLayout(this);
                final CheckBox bloqueado = new CheckBox(this);
                bloqueado.setText(getString(R.string.confirmarBloqueo));
                bloqueado.setChecked(true);
                tamBloqueo.setPadding(45, 15, 0, 0);
                tamBloqueo.addView(bloqueado);
                new AlertDialog.Builder(this).setMessage(getString(R.string.reportarContacto))
                        .setView(tamBloqueo).setPositiveButton(getString(R.string.textoReportar),
                                new ContactosConfirmClickListener(this, contact, bloqueado, itemId))
                        .setNegativeButton(android.R.string.cancel, null).show();
                return true;

            default:
                return false;
        }
    }

    /**
     * Linear search over the adapter's items. It returns the first contact with that id, or null
     * when none matches.
     */
    public final Contact findContact(int contctId) {
        for (Contact contact : contactsAdapter.items) {
            if (contact.id == contctId) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Only pickOne and pickWithGroups return a result. Every other mode, multi-pick included,
     * opens Chat with the contact in a static field and tagged messages turned off.
     */
    public final void openChat(Contact contact) {
        if (!pickOne && !pickWithGroups) {
            Chat.selectedContact = contact;
            Intent i = new Intent();
            MensajesEtiquetados.taggedMode = false; //Por defecto no mostramos las etiquetas
            i.setClass(this, Chat.class);
            startActivity(i);
        } else {
            Intent intent = new Intent();
            // The caller receives the idContacto and tipoGrupo extras with RESULT_OK, and this
            // screen finishes.
            intent.putExtra("idContacto", contact.id);
            intent.putExtra("tipoGrupo", contact.type);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
