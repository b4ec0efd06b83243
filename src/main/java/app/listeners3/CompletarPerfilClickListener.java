/*
 * Click handler that stores the completed profile. It copies the non-empty first and last names
 * into the activity's profile, saves the profile through the SessionManager and syncs it through
 * the ServerClient. It then either starts phone validation or opens the main screen.
 */
package app.listeners3;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.container.AppContainer;
import app.api.ServerClient;
import app.locator.ServiceLocator;
import app.session.SessionManager;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.CompletarPerfilUsuario;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;

public final class CompletarPerfilClickListener implements View.OnClickListener {
    public final EditText firstNameField;
    public final LinearLayout phoneContainer;
    public final EditText lastNameField;
    public final CompletarPerfilUsuario activity;

    public CompletarPerfilClickListener(CompletarPerfilUsuario completarPerfilUsuario, EditText nameField, EditText lastNameField, EditText emailField, LinearLayout phoneContainer) {
        this.activity = completarPerfilUsuario;
        this.firstNameField = nameField;
        this.lastNameField = lastNameField;
        this.phoneContainer = phoneContainer;
    }

    @Override
    public void onClick(View view) {
        CompletarPerfilUsuario activity = this.activity;
        EditText nameField = this.firstNameField;
        EditText lastNameField = this.lastNameField;
        // A visible phone container means the screen asked for a phone number. This visibility,
        // not the field's content, decides whether validation can start.
        boolean isPhoneValidated = this.phoneContainer.getVisibility() == View.VISIBLE;

        // An empty field leaves the existing profile value untouched, so clearing a field never
        // erases a stored name.
        if (!nameField.getText().toString().equalsIgnoreCase("")) {
            activity.profile.name = nameField.getText().toString();
        }
        if (!lastNameField.getText().toString().equalsIgnoreCase("")) {
            activity.profile.lastName = lastNameField.getText().toString();
        }
        ((SessionManager) ServiceLocator.locate()).saveProfile();
        ((ServerClient) AppContainer.getDataService()).syncProfile();

        // Si se pidió el teléfono y es válido, se pasa a validarlo
        if (isPhoneValidated && PhoneNumberUtils.isGlobalPhoneNumber(activity.phoneField.getText().toString())) {
            Intent intent = new Intent(activity, ElegirComoValidarTelefono.class);
            // The static flag is raised before the next screen starts. This activity then finishes
            // so Back does not return to the profile form.
            CompletarPerfilUsuario.phoneValidationStarted = true;
            intent.putExtra("telefonoIntroducido", activity.phoneField.getText().toString());
            intent.putExtra("from", "registro");
            activity.startActivity(intent);
            activity.finish();
        } else {
            ApplicationService.openMainScreen(activity);
        }
    }
}
