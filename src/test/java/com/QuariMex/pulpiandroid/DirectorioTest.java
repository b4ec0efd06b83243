package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzaj;

import app.markers.MarkerImpl;
import app.model.Coordinates;
import backend.BackendServer;
import backend.Store;

/**
 * The directory of companies and offers around the user: the search, the map, the results list,
 * a place's page with its comments, ratings and subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, com.QuariMex.ContentPictures.class})
public class DirectorioTest {

    static final double LAT = 42.8782, LON = -8.5448;

    BackendServer server;
    Store.User ana;
    Store.Company panaderia;
    Store.Offer oferta;
    Application app;

    @Before
    public void signedInWithALocation() throws Exception {
        AppStart.freshProcess();
        MapaActivity.location = null;
        MapaActivity.searchText = null;
        MapaActivity.resultIndex = -1;
        MapaActivity.selectedResult = null;
        UbicacionActivity.sharedItem = null;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LON);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        panaderia = server.store.addCompany("Panadería Sol", "Pan artesano", 3, LAT + 0.002, LON);
        panaderia.longDescription = "Horno de leña desde 1950";
        panaderia.phone = "981000000";
        oferta = server.store.addOffer(panaderia.id, "Pan 2x1", "Dos barras por una", LAT + 0.003, LON, "2030-01-01 00:00:00");
        server.store.addCompany("Ferretería Lejana", "Herramientas", 4, LAT + 1, LON);
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.addAll(AppStart.visibleTexts(list.getAdapter().getView(i, null, list)));
        return texts;
    }

    BusquedaActivity openSearch() throws Exception {
        BusquedaActivity search = (BusquedaActivity) AppStart.launch(new Intent(app, BusquedaActivity.class));
        AppStart.idleUntil("the nearby places", () -> search.list.getAdapter() != null && search.list.getAdapter().getCount() > 0);
        return search;
    }

    @Test
    public void searchListsWhatIsNearAndATappedResultOpensTheMap() throws Exception {
        BusquedaActivity search = openSearch();

        assertEquals(Arrays.asList("Pan 2x1", "Panadería Sol"), rows(search.list));
        search.list.performItemClick(null, 1, 1);

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(MapaActivity.class.getName(), next.getComponent().getClassName());
        MapaActivity map = (MapaActivity) AppStart.launch(next);
        AppStart.idleUntil("the result's marker", () -> map.results.items.size() == 1);
        assertEquals("Panadería Sol", map.results.items.get(0).title);
        assertEquals(LAT + 0.002, map.mapController.getCameraState().target.latitude, 1e-6);
    }

    @Test
    public void theFilterCanLeaveOnlyTheCompanies() throws Exception {
        BusquedaActivity search = openSearch();

        search.findViewById(R.id.botonFiltros).performClick();
        AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) filters.findViewById(R.id.checkOfertas)).setChecked(false);
        filters.findViewById(R.id.tvAplicarFiltros).performClick();
        AppStart.idleUntil("the filtered list", () -> search.list.getAdapter().getCount() == 1);

        assertEquals(Arrays.asList("Panadería Sol"), rows(search.list));
    }

    ActivityController<MapaActivity> searchOnTheMap(String text) throws Exception {
        BusquedaActivity search = openSearch();
        ((EditText) search.findViewById(R.id.etBusqueda)).setText(text);
        search.findViewById(R.id.botonBuscar).performClick();
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(MapaActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MapaActivity> controller = Robolectric.buildActivity(MapaActivity.class, next).setup();
        MapaActivity map = controller.get();
        AppStart.idleUntil("the markers", () -> map.results.items.size() == 2);
        return controller;
    }

    @Test
    public void aMapSearchWithoutNetworkEndsAndHidesTheWaitDialog() throws Exception {
        BusquedaActivity search = openSearch();
        ((EditText) search.findViewById(R.id.etBusqueda)).setText("pan");
        search.findViewById(R.id.botonBuscar).performClick();
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MapaActivity map = (MapaActivity) AppStart.launch(next);

        AppStart.idleUntil("the search to end", () -> ShadowDialog.getLatestDialog() == map.progressDialog && !map.progressDialog.isShowing());
    }

    @Test
    public void aTextSearchPlacesTheMatchesOnTheMap() throws Exception {
        MapaActivity map = searchOnTheMap("pan").get();

        List<String> titles = new ArrayList<>();
        for (MarkerImpl marker : map.markerItems.keySet()) titles.add(map.markerItems.get(marker).title);
        assertTrue(titles.containsAll(Arrays.asList("Pan 2x1", "Panadería Sol")));
        assertEquals("pan", map.getTitle().toString());
    }

    @Test
    public void aMarkersInfoWindowShowsThePlaceAndItsDistance() throws Exception {
        MapaActivity map = searchOnTheMap("pan").get();

        Parcel reply = callAboutMarker(map, "onMapLongClickListener", "com.google.android.gms.maps.internal.IInfoWindowAdapter", 2, "Panadería Sol");

        reply.readException();
        View window = (View) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(reply.readStrongBinder()));
        assertEquals(Arrays.asList("Panadería Sol", "Pan artesano", "222m"), AppStart.visibleTexts(window));
    }

    @Test
    public void theMapsListShowsTheResultsAndAPickedOneIsCentredOnReturn() throws Exception {
        ActivityController<MapaActivity> controller = searchOnTheMap("pan");
        MapaActivity map = controller.get();
        shadowOf(map).clickMenuItem(MapaActivity.MENU_LISTA);
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        ListaResultadosView list = (ListaResultadosView) AppStart.launch(next);
        ListView rows = list.findViewById(R.id.listViewResultados);
        assertTrue(rows(rows).containsAll(Arrays.asList("Pan 2x1", "Dos barras por una", "Panadería Sol", "Pan artesano")));

        int company = ((Coordinates) rows.getAdapter().getItem(0)).type == 2 ? 0 : 1;
        rows.performItemClick(null, company, company);
        assertTrue(list.isFinishing());
        controller.pause().resume();

        assertEquals(LAT + 0.002, map.mapController.getCameraState().target.latitude, 1e-6);
    }

    /**
     * Calls the map's listener kept in the renderer's field about the place's marker, as the map
     * renderer does (code 1 of the info window click listener is a tap on the window, code 2 of
     * the info window adapter asks for the window's contents); returns the reply.
     */
    static Parcel callAboutMarker(MapaActivity map, String listenerField, String descriptor, int code, String title) throws Exception {
        Object renderer = map.mapController.delegate;
        IBinder listener = (IBinder) field(renderer, listenerField);
        for (Object marker : (List<?>) field(renderer, "markers")) {
            if (!title.equals(new MarkerImpl((zzaj) marker).getTitle())) continue;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken(descriptor);
            data.writeStrongBinder((IBinder) marker);
            data.setDataPosition(0);
            listener.transact(code, data, reply, 0);
            reply.setDataPosition(0);
            return reply;
        }
        throw new AssertionError("no marker " + title);
    }

    static void tapInfoWindow(MapaActivity map, String title) throws Exception {
        callAboutMarker(map, "onPoiClickListener", "com.google.android.gms.maps.internal.IOnInfoWindowClickListener", 1, title);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The place's page as the map opens it from the marker's info window. */
    UbicacionActivity openPlace(String title) throws Exception {
        MapaActivity map = searchOnTheMap("pan").get();
        tapInfoWindow(map, title);
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(UbicacionActivity.class.getName(), next.getComponent().getClassName());
        return (UbicacionActivity) AppStart.launch(next);
    }

    Store.Comment comment(String text) {
        Store.Comment c = new Store.Comment();
        c.id = server.store.nextId();
        c.kind = 2;
        c.entityId = panaderia.id;
        c.userId = ana.id;
        c.text = text;
        server.store.comments.add(c);
        return c;
    }

    @Test
    public void ratingACompanySendsTheStarsToTheServer() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");

        place.findViewById(R.id.Valoracion).performClick();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) rating.findViewById(R.id.rbDialogoValoracion)).setRating(4);
        rating.findViewById(R.id.botonEnviarValoracion).performClick();
        AppStart.idleUntil("the rating", () -> server.store.ratings.containsKey("E" + panaderia.id));

        assertEquals(Integer.valueOf(8), server.store.ratings.get("E" + panaderia.id).get(ana.id));
    }

    @Test
    public void aCommentWrittenOnTheCompanysPageReachesTheServer() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");
        place.findViewById(R.id.bPerfilEmpresaComentar).performClick();
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(CrearComentario.class.getName(), next.getComponent().getClassName());
        CrearComentario form = (CrearComentario) AppStart.launch(next);

        ((EditText) form.findViewById(R.id.etComentario)).setText("Las empanadas, riquísimas");
        form.findViewById(R.id.botonEnviarComentario).performClick();
        AppStart.idleUntil("the comment to be sent", form::isFinishing);

        Store.Comment sent = server.store.comments.get(0);
        assertEquals("Las empanadas, riquísimas", sent.text);
        assertEquals(panaderia.id, sent.entityId);
        assertEquals(ana.id, sent.userId);
    }

    @Test
    public void allCommentsAreListedAndTheListCanAddOne() throws Exception {
        comment("Muy buen pan");
        comment("Abren pronto");
        UbicacionActivity place = openPlace("Panadería Sol");
        AppStart.idleUntil("the comments", () -> place.findViewById(R.id.bPerfilEmpresaMasComentarios).getVisibility() == View.VISIBLE);

        place.findViewById(R.id.bPerfilEmpresaMasComentarios).performClick();
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        Activity all = AppStart.launch(next);
        ListView list = all.findViewById(R.id.lvActivityComentarios);
        assertTrue(rows(list).containsAll(Arrays.asList("Muy buen pan", "Abren pronto")));

        all.findViewById(R.id.bComentarActivityComentarios).performClick();
        assertEquals(CrearComentario.class.getName(), AppStart.nextStartedActivity(app, AppStart.WAIT_MS).getComponent().getClassName());
        assertEquals(panaderia.id, CrearComentario.comentarioPendiente.id);
    }

    @Test
    public void theCommentsListKeepsItsCommentsWhenRecreated() throws Exception {
        comment("Muy buen pan");
        comment("Abren pronto");
        UbicacionActivity place = openPlace("Panadería Sol");
        AppStart.idleUntil("the comments", () -> place.findViewById(R.id.bPerfilEmpresaMasComentarios).getVisibility() == View.VISIBLE);
        place.findViewById(R.id.bPerfilEmpresaMasComentarios).performClick();
        ActivityController<ListaComentarios> all = Robolectric.buildActivity(ListaComentarios.class, AppStart.nextStartedActivity(app, AppStart.WAIT_MS)).setup();

        all.recreate();

        assertTrue(rows(all.get().findViewById(R.id.lvActivityComentarios)).containsAll(Arrays.asList("Muy buen pan", "Abren pronto")));
    }

    @Test
    public void theCompanysOffersOpenFromItsPage() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");
        AppStart.idleUntil("the offers", () -> place.findViewById(R.id.bPerfilEmpresaMasOfertas).getVisibility() == View.VISIBLE);

        place.findViewById(R.id.bPerfilEmpresaMasOfertas).performClick();
        ListaResultadosView offers = (ListaResultadosView) AppStart.launch(AppStart.nextStartedActivity(app, AppStart.WAIT_MS));
        ListView rows = offers.findViewById(R.id.listViewResultados);
        rows.performItemClick(null, 0, 0);
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(UbicacionActivity.class.getName(), next.getComponent().getClassName());
        UbicacionActivity offer = (UbicacionActivity) AppStart.launch(next);
        AppStart.idleUntil("the offer's company", () -> offer.findViewById(R.id.tvNombreEmpresaOferta).getVisibility() == View.VISIBLE);

        assertEquals("Pan 2x1", ((TextView) offer.findViewById(R.id.tvTituloOferta)).getText().toString());
        assertEquals("Dos barras por una", ((TextView) offer.findViewById(R.id.tvDescripcionOferta)).getText().toString());
        assertEquals("Panadería Sol", ((TextView) offer.findViewById(R.id.tvNombreEmpresaOferta)).getText().toString());
    }

    @Test
    public void directionsOpenTheWayFromTheUserToThePlace() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");

        place.findViewById(R.id.botonComoLlegar).performClick();

        Intent maps = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("saddr=" + LAT + "," + LON + "&daddr=" + (LAT + 0.002) + "," + LON, maps.getData().getQuery());
    }

    @Test
    public void theSubscriptionButtonOpensTheCompanysSubscriptions() throws Exception {
        panaderia.subscriptionId = 7;
        UbicacionActivity place = openPlace("Panadería Sol");
        assertEquals(View.VISIBLE, place.findViewById(R.id.botonSuscripcion).getVisibility());

        place.findViewById(R.id.botonSuscripcion).performClick();

        Intent next = shadowOf(place).getNextStartedActivity();
        assertEquals(SuscripcionesEmpresaWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + panaderia.id, next.getStringExtra("empresaId"));
    }

    @Test
    public void theSignpostOnAnOffersPageOpensItsCompanysSubscriptions() throws Exception {
        UbicacionActivity offer = openPlace("Pan 2x1");
        View signpost = offer.findViewById(R.id.ivSenalizador1);
        AppStart.idleUntil("the offer's company", () -> signpost.getVisibility() == View.VISIBLE);

        signpost.performClick();

        Intent next = shadowOf(offer).getNextStartedActivity();
        assertEquals(SuscripcionesEmpresaWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + panaderia.id, next.getStringExtra("empresaId"));
    }

    /** Lays the pager out so that it builds its pages, and returns them. */
    static List<ImageView> pages(ViewPager pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 600, 400);
        List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add((ImageView) pager.getChildAt(i));
        return pages;
    }

    @Test
    public void aPlaceWithTwoPicturesShowsBothInTheGallery() throws Exception {
        for (int color : new int[] {0xFFFF0000, 0xFF0000FF}) {
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            panaderia.imageIds.add(server.store.addImage(png.toByteArray(), "image/png"));
        }
        UbicacionActivity place = openPlace("Panadería Sol");
        AppStart.idleUntil("the pictures", () -> place.<ViewPager>findViewById(R.id.gPerfilEmpresaGaleria).getAdapter().getCount() == 2);

        pages(place.findViewById(R.id.gPerfilEmpresaGaleria)).get(0).performClick();

        Galeria gallery = (Galeria) AppStart.launch(shadowOf(place).getNextStartedActivity());
        List<ImageView> shown = pages(gallery.findViewById(R.id.paginasGaleria));
        assertEquals(2, shown.size());
        AppStart.idleUntil("both pictures", () -> shown.stream().allMatch(page -> page.getDrawable() != null));
    }

    @Test
    public void afterOneOfItsOffersWasOpenedThePlacesGalleryStillShowsThePlacesPictures() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        panaderia.imageIds.add(server.store.addImage(png.toByteArray(), "image/png"));
        UbicacionActivity place = openPlace("Panadería Sol");
        AppStart.idleUntil("the offers", () -> place.findViewById(R.id.bPerfilEmpresaMasOfertas).getVisibility() == View.VISIBLE);
        place.findViewById(R.id.bPerfilEmpresaMasOfertas).performClick();
        ListaResultadosView offers = (ListaResultadosView) AppStart.launch(AppStart.nextStartedActivity(app, AppStart.WAIT_MS));
        offers.<ListView>findViewById(R.id.listViewResultados).performItemClick(null, 0, 0);
        AppStart.launch(AppStart.nextStartedActivity(app, AppStart.WAIT_MS));

        pages(place.findViewById(R.id.gPerfilEmpresaGaleria)).get(0).performClick();

        assertEquals(Galeria.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
        assertEquals(panaderia.imageIds, Galeria.imageIds);
    }

    @Test
    public void aPlaceRestoredFromSavedStateCanBeSavedAgainBeforeItHasReloaded() throws Exception {
        Bundle saved = new Bundle();
        openPlace("Panadería Sol").onSaveInstanceState(saved);
        UbicacionActivity.sharedItem = null;
        ActivityController<UbicacionActivity> restored = Robolectric.buildActivity(UbicacionActivity.class).create(saved);

        Bundle savedAgain = new Bundle();
        restored.saveInstanceState(savedAgain);

        UbicacionActivity again = Robolectric.buildActivity(UbicacionActivity.class).create(savedAgain).get();
        AppStart.idleUntil("the reloaded place", () -> again.item != null);
        assertEquals("Panadería Sol", again.item.title);
    }

    @Test
    public void theChatOptionOpensAChatWithTheCompanysUser() throws Exception {
        Store.User tienda = server.store.addUser("panaderia", "Panadería Sol", Store.md5("x"), "+34677777777", "sol@example.org");
        panaderia.appUserId = tienda.id;
        UbicacionActivity place = openPlace("Panadería Sol");

        shadowOf(place).clickMenuItem(1);

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(Chat.class.getName(), next.getComponent().getClassName());
        assertEquals(tienda.id, Chat.selectedContact.id);
    }

    @Test
    public void thePlaceIsSharedWithAContactAsAMessage() throws Exception {
        Store.User luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        UbicacionActivity place = openPlace("Panadería Sol");
        ContextMenuBuilder menu = new ContextMenuBuilder(place);
        place.onCreateContextMenu(menu, place.findViewById(R.id.ivServicioPerfecto), null);

        place.onContextItemSelected(menu.findItem(1));
        Intent picker = shadowOf(place).getNextStartedActivityForResult().intent;
        assertEquals(Contactos.class.getName(), picker.getComponent().getClassName());
        shadowOf(place).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("idContacto", luis.id));
        AppStart.idleUntil("the message", () -> !server.store.messages.isEmpty());

        Store.Message sent = server.store.messages.values().iterator().next();
        assertEquals(ana.id, sent.senderId);
        assertTrue(sent.recipients.contains(luis.id));
        assertEquals("Panadería Sol", sent.text);
    }

    @Test
    public void theWebOptionOpensTheCompanysSite() throws Exception {
        panaderia.website = "panaderiasol.example";
        UbicacionActivity place = openPlace("Panadería Sol");

        shadowOf(place).clickMenuItem(4);

        Intent web = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://panaderiasol.example", web.getDataString());
    }

    @Test
    public void theMailOptionWritesToTheCompany() throws Exception {
        panaderia.email = "sol@example.org";
        UbicacionActivity place = openPlace("Panadería Sol");

        shadowOf(place).clickMenuItem(2);

        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:sol@example.org", mail.getDataString());
    }

    @Test
    public void theHelpButtonsOpenTheSuggestionsAndTheHelpScreens() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");

        place.findViewById(R.id.bAyudanosMejorar).performClick();
        assertEquals(Ayudanos.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
        place.findViewById(R.id.bAyuda).performClick();
        assertEquals(Ayuda.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readMoreShowsTheCompanysWholeDescription() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");

        place.findViewById(R.id.bLeerMas).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Panadería Sol\r\nHorno de leña desde 1950", ((TextView) dialog.findViewById(R.id.tvLeerMas)).getText().toString());
    }

    @Test
    public void theCompanysSubscriptionsPageOpensOnceTheSessionIsRenewed() throws Exception {
        Robolectric.buildActivity(Contactos.class, new Intent()).setup();
        Intent intent = new Intent(app, SuscripcionesEmpresaWebViewActivity.class).putExtra("empresaId", "" + panaderia.id);
        SuscripcionesEmpresaWebViewActivity page = (SuscripcionesEmpresaWebViewActivity) AppStart.launch(intent);

        AppStart.idleUntil("the page", () -> shadowOf(page.webView).getLastLoadedUrl() != null);

        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/Empresa/" + panaderia.id + "/standalone"));
    }

    @Test
    public void aCommentCarriesThePictureChosenFromTheGallery() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");
        place.findViewById(R.id.bPerfilEmpresaComentar).performClick();
        CrearComentario form = (CrearComentario) AppStart.launch(AppStart.nextStartedActivity(app, AppStart.WAIT_MS));
        File picture = new File(app.getFilesDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContextMenuBuilder menu = new ContextMenuBuilder(form);
        form.onCreateContextMenu(menu, form.findViewById(R.id.botonAdjuntar), null);

        form.onContextItemSelected(menu.findItem(1));
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent confirm = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SeleccionaImagen.class.getName(), confirm.getComponent().getClassName());
        shadowOf(form).receiveResult(confirm, 1, new Intent().putExtra("fileName", SeleccionaImagen.imageFileName));
        ((EditText) form.findViewById(R.id.etComentario)).setText("Mirad qué pan");
        form.findViewById(R.id.botonEnviarComentario).performClick();
        AppStart.idleUntil("the comment to be sent", form::isFinishing);

        Store.Comment sent = server.store.comments.get(0);
        assertEquals("Mirad qué pan", sent.text);
        assertTrue(sent.imageId != null && server.store.images.get(sent.imageId).bytes.length > 0);
    }

    @Test
    public void aPickedFileThatIsNotAPictureOpensNoPreview() throws Exception {
        UbicacionActivity place = openPlace("Panadería Sol");
        place.findViewById(R.id.bPerfilEmpresaComentar).performClick();
        CrearComentario form = (CrearComentario) AppStart.launch(AppStart.nextStartedActivity(app, AppStart.WAIT_MS));
        File notes = new File(app.getFilesDir(), "notas.txt");
        java.nio.file.Files.write(notes.toPath(), "no es una foto".getBytes());
        // As on a device, bytes that are not a picture decode to nothing.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        ContextMenuBuilder menu = new ContextMenuBuilder(form);
        form.onCreateContextMenu(menu, form.findViewById(R.id.botonAdjuntar), null);

        form.onContextItemSelected(menu.findItem(1));
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        SeleccionaImagen.imageFileName = null;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));

        assertNull(SeleccionaImagen.imageFileName);
        assertNull(form.rutaFoto);
    }

    @Test
    public void anOfferOpenedFromTheMapCanBeRated() throws Exception {
        UbicacionActivity offer = openPlace("Pan 2x1");
        assertEquals("Pan 2x1", ((TextView) offer.findViewById(R.id.tvTituloOferta)).getText().toString());

        offer.findViewById(R.id.ValorarOferta).performClick();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) rating.findViewById(R.id.rbDialogoValoracion)).setRating(5);
        rating.findViewById(R.id.botonEnviarValoracion).performClick();
        AppStart.idleUntil("the rating", () -> server.store.ratings.containsKey("O" + oferta.id));

        assertEquals(Integer.valueOf(10), server.store.ratings.get("O" + oferta.id).get(ana.id));
    }

    @Test
    public void withASimTheCallOptionDialsTheCompany() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        UbicacionActivity place = openPlace("Panadería Sol");

        shadowOf(place).clickMenuItem(3);

        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:981000000", dial.getDataString());
    }
}
