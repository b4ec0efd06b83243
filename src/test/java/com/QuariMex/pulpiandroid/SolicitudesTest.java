package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.api.ServerClient;
import app.container.AppContainer;
import app.locator.ServiceLocator;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Store;
import model.Contact;
import model.ServiceInfo;
import model.ServiceRequest;

/** Service requests: choosing a type, sending it, and the user's history of them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class SolicitudesTest {

    BackendServer server;
    Store.User ana, ayuntamiento;
    Application app;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        ElegirTipoSolicitud.closeOnResume = false;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        ayuntamiento = server.store.addUser("ayto", "Ayuntamiento", Store.md5("x"), "+34699999999", "ayto@example.org");
        ayuntamiento.company = true;
        server.store.addService(ayuntamiento.id, "Baches", "Desperfectos en la calzada", true, false, true, null);
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The request types as the chat gets them for the provider. */
    ArrayList<ServiceInfo> typesOfProvider() {
        return ((ServerClient) AppContainer.getDataSource()).getServices(ayuntamiento.id);
    }

    Intent formIntent() {
        Intent intent = new Intent(app, EnviarSolicitud.class);
        intent.putExtra("solicitudElegida", typesOfProvider().get(0));
        intent.putExtra("entidad", ayuntamiento.id);
        return intent;
    }

    @Test
    public void choosingATypeOpensItsFormForTheProvider() throws Exception {
        Intent intent = new Intent(app, ElegirTipoSolicitud.class);
        intent.putExtra("entidad", ayuntamiento.id);
        intent.putParcelableArrayListExtra("listaSolicitudes", typesOfProvider());
        Activity chooser = AppStart.launch(intent);

        ListView list = chooser.findViewById(R.id.listaTipos);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(EnviarSolicitud.class.getName(), next.getComponent().getClassName());
        assertEquals("Baches", ((ServiceInfo) next.getParcelableExtra("solicitudElegida")).name);
        assertEquals(ayuntamiento.id, next.getIntExtra("entidad", 0));
    }

    @Test
    public void anonymousRequestWithItsLocationReachesTheProvider() throws Exception {
        Activity form = AppStart.launch(formIntent());
        ((EditText) form.findViewById(R.id.etMensajeSolicitud)).setText("Bache en la calle Mayor");
        form.findViewById(R.id.botonUbicacionSolicitud).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(GeolocalizarIncidencia.class.getName(), picker.getComponent().getClassName());
        Intent place = new Intent().putExtra("latitud", 42.88).putExtra("longitud", -8.54);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, place);

        form.findViewById(R.id.botonEnviarSolicitud).performClick();
        AlertDialog anonymity = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) anonymity.findViewById(R.id.radioAnonimo)).setChecked(true);
        anonymity.findViewById(R.id.tvAceptarAnonimato).performClick();
        AppStart.idleUntil("the request to be sent", () -> form.isFinishing());

        assertEquals(1, server.store.requests.size());
        Store.ServiceRequest sent = server.store.requests.values().iterator().next();
        assertEquals(ana.id, sent.userId);
        assertEquals(ayuntamiento.id, sent.providerId);
        assertEquals("Baches", sent.serviceName);
        assertEquals("Bache en la calle Mayor", sent.message);
        assertEquals(1, sent.anonymous);
        assertEquals(42.88, sent.latitude, 1e-9);
        assertEquals(-8.54, sent.longitude, 1e-9);
    }

    @Test
    public void identifiedRequestCarriesThePickedFile() throws Exception {
        server.store.addService(ayuntamiento.id, "Documentos", "Entrega de documentos", false, true, false, null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, EnviarSolicitud.class);
        intent.putExtra("solicitudElegida", typesOfProvider().get(1));
        intent.putExtra("entidad", ayuntamiento.id);
        Activity form = AppStart.launch(intent);
        ((EditText) form.findViewById(R.id.etMensajeSolicitud)).setText("Adjunto el informe");
        File file = new File(app.getFilesDir(), "informe.txt");
        Files.write(file.toPath(), "informe".getBytes(StandardCharsets.UTF_8));

        form.findViewById(R.id.botonAdjuntar).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        form.findViewById(R.id.botonEnviarSolicitud).performClick();
        AppStart.idleUntil("the request to be sent", () -> form.isFinishing());

        Store.ServiceRequest sent = server.store.requests.values().iterator().next();
        assertEquals("Documentos", sent.serviceName);
        assertEquals(0, sent.anonymous);
        assertEquals("informe", new String(sent.attach.bytes, StandardCharsets.UTF_8));
    }

    @Test
    public void theChosenCountryIsAddedToTheRequest() throws Exception {
        server.store.addService(ayuntamiento.id, "Consultas", "Preguntas", false, false, false, null);
        Intent intent = new Intent(app, EnviarSolicitud.class);
        intent.putExtra("solicitudElegida", typesOfProvider().get(1));
        intent.putExtra("entidad", ayuntamiento.id);
        EnviarSolicitud form = (EnviarSolicitud) AppStart.launch(intent);
        AppStart.idleUntil("the countries", () -> !form.paises.isEmpty());
        ((EditText) form.findViewById(R.id.etMensajeSolicitud)).setText("Horario de verano");

        form.findViewById(R.id.tvPais).performClick();
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        form.listaPaises.performItemClick(null, 1, 1);
        countries.findViewById(R.id.tvAceptar).performClick();
        form.findViewById(R.id.botonEnviarSolicitud).performClick();
        AppStart.idleUntil("the request to be sent", () -> form.isFinishing());

        String country = form.paises.get(1).name;
        assertEquals(country, ((TextView) form.findViewById(R.id.tvPais)).getText().toString());
        assertEquals("Horario de verano\n" + form.getString(R.string.etiquetaPaisSolicitud) + ": " + country,
                server.store.requests.values().iterator().next().message);
    }

    @Test
    public void aRequiredFieldIsWarnedUntilTickedAndThenSentWithTheRequest() throws Exception {
        server.store.addService(ayuntamiento.id, "Alumbrado", "Farolas", false, false, false,
                "{\"customFields\": [{\"campo\": \"urgente\", \"rotulo\": \"Es urgente\", \"obligatorio\": 1}]}");
        Intent intent = new Intent(app, EnviarSolicitud.class);
        intent.putExtra("solicitudElegida", typesOfProvider().get(1));
        intent.putExtra("entidad", ayuntamiento.id);
        Activity form = AppStart.launch(intent);
        ((EditText) form.findViewById(R.id.etMensajeSolicitud)).setText("Farola apagada");

        form.findViewById(R.id.botonEnviarSolicitud).performClick();
        assertEquals(form.getString(R.string.errorCamposObligatoriosSolicitud), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.requests.isEmpty());

        ListView fields = form.findViewById(R.id.listaCamposSolicitud);
        fields.performItemClick(fields.getAdapter().getView(0, null, fields), 0, 0);
        form.findViewById(R.id.botonEnviarSolicitud).performClick();
        AppStart.idleUntil("the request to be sent", () -> form.isFinishing());

        assertEquals("Farola apagada\nEs urgente", server.store.requests.values().iterator().next().message);
    }

    /** A tap on the map at the point, as the map renderer reports it to the tap listener. */
    static void tapMap(GeolocalizarIncidencia screen, LatLng point) throws Exception {
        Field field = screen.map.delegate.getClass().getDeclaredField("onMarkerDragListener");
        field.setAccessible(true);
        IBinder listener = (IBinder) field.get(screen.map.delegate);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
        data.writeInt(1);
        point.writeToParcel(data, 0);
        data.setDataPosition(0);
        listener.transact(1, data, reply, 0);
    }

    @Test
    public void aTappedPointOnTheMapIsReturnedToTheForm() throws Exception {
        GeolocalizarIncidencia picker = (GeolocalizarIncidencia) AppStart.launch(new Intent(app, GeolocalizarIncidencia.class));
        AppStart.idleUntil("the map", () -> picker.map != null);

        tapMap(picker, new LatLng(42.88, -8.54));
        picker.findViewById(R.id.botonAceptarUbicacion).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(42.88, shadowOf(picker).getResultIntent().getDoubleExtra("latitud", 0), 1e-9);
        assertEquals(-8.54, shadowOf(picker).getResultIntent().getDoubleExtra("longitud", 0), 1e-9);
    }

    @Test
    public void acceptWithoutAPointIsWarnedAndStays() throws Exception {
        GeolocalizarIncidencia picker = (GeolocalizarIncidencia) AppStart.launch(new Intent(app, GeolocalizarIncidencia.class));
        AppStart.idleUntil("the map", () -> picker.map != null);

        picker.findViewById(R.id.botonAceptarUbicacion).performClick();

        assertEquals(picker.getString(R.string.errorSinUbicacion), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void historyListsTheRequestsSentToTheProviderAndOpensTheirDetail() throws Exception {
        Contact provider = ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(ayuntamiento.username, "", "");
        assertTrue(((ServerClient) AppContainer.getDataSource()).sendServiceRequest(
                ayuntamiento.id, "Baches", "Bache en la calle Mayor", 1, null, null, null, null));
        HistoricoIncidencias.contact = provider;
        Intent intent = new Intent(app, HistoricoIncidencias.class).putExtra("providerId", ayuntamiento.id);
        HistoricoIncidencias history = (HistoricoIncidencias) AppStart.launch(intent);
        AppStart.idleUntil("the requests", () -> history.adapter != null);

        ListView list = history.findViewById(R.id.listaIncidencias);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(AppStart.visibleTexts(row).containsAll(Arrays.asList("Ayuntamiento", "Bache en la calle Mayor", "Baches")));
        row.performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(DetalleIncidencia.class.getName(), next.getComponent().getClassName());
        Activity detail = AppStart.launch(next);
        assertEquals("Bache en la calle Mayor", ((TextView) detail.findViewById(R.id.tvMensaje)).getText().toString());
        assertEquals("Ayuntamiento", ((TextView) detail.findViewById(R.id.tvNombreEntidad)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.enviadoAnonimo).getVisibility());
    }

    @Test
    public void theDetailShowsADateInAnotherFormatAsStored() throws Exception {
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(ayuntamiento.username, "", "");
        assertTrue(((ServerClient) AppContainer.getDataSource()).sendServiceRequest(
                ayuntamiento.id, "Baches", "Bache en la calle Mayor", 1, null, null, null, null));
        ServiceRequest request = ((ServerClient) AppContainer.getDataSource()).getMyServiceRequests(ayuntamiento.id).get(0);
        request.date = "12/05/2024 10:30";

        Activity detail = AppStart.launch(new Intent(app, DetalleIncidencia.class).putExtra("miIncidencia", request));

        assertEquals("12/05/2024 10:30", ((TextView) detail.findViewById(R.id.tvFecha)).getText().toString());
    }

    /** A geocoder that finds one street and notes the thread that asked it. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        static Thread caller;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            caller = Thread.currentThread();
            Address street = new Address(Locale.getDefault());
            street.setAddressLine(0, "Calle Mayor 1");
            return Collections.singletonList(street);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void theDetailLooksUpTheAddressOffTheUiThreadAndShowsIt() throws Exception {
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(ayuntamiento.username, "", "");
        assertTrue(((ServerClient) AppContainer.getDataSource()).sendServiceRequest(
                ayuntamiento.id, "Baches", "Bache en la calle Mayor", 1, 42.88, -8.54, null, null));
        ServiceRequest request = ((ServerClient) AppContainer.getDataSource()).getMyServiceRequests(ayuntamiento.id).get(0);
        DetalleIncidencia.direccion = null;

        Activity detail = AppStart.launch(new Intent(app, DetalleIncidencia.class).putExtra("miIncidencia", request));
        TextView address = detail.findViewById(R.id.tvDireccion);
        AppStart.idleUntil("the address", () -> "Calle Mayor 1".equals(address.getText().toString()));

        assertNotSame(Looper.getMainLooper().getThread(), StreetGeocoder.caller);
    }

    @Test
    public void theDetailDownloadsTheRequestsDocumentAndOpensIt() throws Exception {
        server.store.addService(ayuntamiento.id, "Documentos", "Entrega de documentos", false, true, false, null);
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(ayuntamiento.username, "", "");
        File pdf = new File(app.getFilesDir(), "informe.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 informe".getBytes(StandardCharsets.UTF_8));
        assertTrue(((ServerClient) AppContainer.getDataSource()).sendServiceRequest(
                ayuntamiento.id, "Documentos", "Adjunto el informe", 0, null, null, pdf.getAbsolutePath(), null));
        ServiceRequest request = ((ServerClient) AppContainer.getDataSource()).getMyServiceRequests(ayuntamiento.id).get(0);
        Intent intent = new Intent(app, DetalleIncidencia.class).putExtra("miIncidencia", request);
        Activity detail = AppStart.launch(intent);
        TextView name = detail.findViewById(R.id.tvNombreAdjunto);
        AppStart.idleUntil("the document", () -> name.getText().length() > 0);

        assertEquals("informe.pdf", name.getText().toString());
        detail.findViewById(R.id.ivAdjunto).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        // The viewer is another app: it gets a content address of the app's FileProvider with a read grant.
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(viewer.getData())) {
            assertEquals("%PDF-1.4 informe", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aSentRequestAlsoClosesTheTypeChooserBehindIt() throws Exception {
        Intent intent = new Intent(app, ElegirTipoSolicitud.class);
        intent.putExtra("entidad", ayuntamiento.id);
        intent.putParcelableArrayListExtra("listaSolicitudes", typesOfProvider());
        ActivityController<ElegirTipoSolicitud> chooser = Robolectric.buildActivity(ElegirTipoSolicitud.class, intent).setup();
        chooser.pause().stop();
        Activity form = AppStart.launch(formIntent());
        ((EditText) form.findViewById(R.id.etMensajeSolicitud)).setText("Bache en la calle Mayor");
        form.findViewById(R.id.botonEnviarSolicitud).performClick();
        AlertDialog anonymity = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) anonymity.findViewById(R.id.radioIdentificado)).setChecked(true);
        anonymity.findViewById(R.id.tvAceptarAnonimato).performClick();
        AppStart.idleUntil("the request to be sent", () -> form.isFinishing());

        chooser.restart().resume();

        assertTrue(chooser.get().isFinishing());
        assertEquals(0, server.store.requests.values().iterator().next().anonymous);
    }

    @Test
    public void emptyMessageIsWarnedAndNothingIsSent() throws Exception {
        Activity form = AppStart.launch(formIntent());

        form.findViewById(R.id.botonEnviarSolicitud).performClick();

        assertEquals(form.getString(R.string.errorMensajeSolicitudVacio), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.requests.isEmpty());
    }
}
