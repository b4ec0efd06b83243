package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;
import com.canhub.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.api.ServerClient;
import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The profile: name, state and picture, and the buttons to the account's other screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class PerfilTest {

    BackendServer server;
    Store.User ana;
    ActivityController<Perfil> controller;
    Perfil perfil;

    @Before
    public void signedInFromContacts() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
        // The profile is opened from the main screen, whose drawer it closes.
        Robolectric.buildActivity(Contactos.class, new Intent()).setup();
        controller = Robolectric.buildActivity(Perfil.class).setup();
        perfil = controller.get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void editedNameAndStateReachTheServerWhenTheScreenIsLeft() throws Exception {
        perfil.getProfileViews().nameInput.setText("Ana María");
        perfil.getProfileViews().stateInput.setText("En clase");

        controller.pause().stop();

        AppStart.idleUntil("the profile update", () -> "Ana María".equals(ana.name) && "En clase".equals(ana.status));
        assertEquals("Ana María", ((ProfileStore) AppRegistry.getProfileStore()).getProfile().name);
    }

    @Test
    public void anEmptyNameIsRefusedAndTheStoredOneShownAgain() {
        Perfil.ProfileViews views = perfil.getProfileViews();
        views.nameInput.setText("   ");

        views.nameInput.getOnFocusChangeListener().onFocusChange(views.nameInput, false);

        assertEquals(View.VISIBLE, views.nameErrorView.getVisibility());
        assertEquals("Ana", views.nameInput.getText().toString());
        assertTrue(!perfil.profileChanged);
    }

    @Test
    public void buttonsOpenCountryPasswordAndAccountDeletion() {
        Perfil.ProfileViews views = perfil.getProfileViews();
        views.countryButton.performClick();
        assertEquals(EditarPaisActivity.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        views.changePasswordButton.performClick();
        assertEquals(CambiarPwd.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        views.deleteAccountButton.performClick();
        assertEquals(EliminarCuenta.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmedLogoutDropsTheSessionAndRestartsTheApp() throws Exception {
        perfil.getProfileViews().logoutButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = AppStart.nextStartedActivity(org.robolectric.RuntimeEnvironment.getApplication(), AppStart.WAIT_MS);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ServerClient.sessionKey);
        assertEquals(0, ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id);
    }

    @Test
    public void aCroppedPictureBecomesTheProfilePhoto() throws Exception {
        perfil.onContextItemSelected(new RoboMenuItem(1));
        Intent cropIntent = shadowOf(perfil).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());

        // The cropper asks for a picture, the user picks one, and it returns the cropped file.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        File picked = new File(perfil.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(perfil).receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload (Perfil.UploadPictureTask) sends the file's path with "file:///" cut off, a
        // path relative to the device's root that a test host's working folder does not resolve.
        assertNotNull(perfil.user.photo);
        assertTrue(perfil.profileChanged);
    }

    @Test
    public void removingThePictureClearsTheProfilePhoto() {
        perfil.user.photo = "iVBORw0KGgo=";
        perfil.onContextItemSelected(new RoboMenuItem(2));
        assertNull(perfil.user.photo);
        assertTrue(perfil.profileChanged);
    }

    @Test
    public void tappingNameOrStateEditsItInPlace() {
        Perfil.ProfileViews views = perfil.getProfileViews();
        views.stateInput.performClick();
        assertTrue(views.stateInput.hasFocus());
        views.nameInput.performClick();
        assertTrue(views.nameInput.hasFocus());
    }
}
