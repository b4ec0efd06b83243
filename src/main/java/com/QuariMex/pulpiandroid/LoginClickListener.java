package com.QuariMex.pulpiandroid;

import android.view.View;
import android.widget.EditText;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.security.NoSuchAlgorithmException;

import app.callbacks.Callback;
import app.callbacks.DateCallback;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.session.DialogHelper;
import app.session.SessionHelper;
import app.session.SessionManager;

/**
 * The login button of LoginActivity: logs in with the user and the hash of the password. For a
 * country that asks for an area code, the code typed is stored with the country first. On success
 * the user is offered to restore a backup; on failure the error is shown.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final EditText userField;
    public final EditText passwordField;
    public final EditText areaCodeField;

    public LoginClickListener(LoginActivity activity, EditText userField, EditText passwordField, EditText areaCodeField) {
        this.activity = activity;
        this.userField = userField;
        this.passwordField = passwordField;
        this.areaCodeField = areaCodeField;
    }

    @Override
    public final void onClick(View view) {
        String user = userField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (user.equals("") || password.equals("")) {
            ApplicationService.showErrorDialog(activity, activity.getString(R.string.errorUsuarioPwdIncorrecto));
            return;
        }

        if (activity.autoLoginEnabled && activity.selectedItem != null) {
            ((SessionManager) ServiceLocator.getSession()).applyPhoneUpdate(activity.selectedItem, areaCodeField.getText().toString(), new Callback<Exception>() {
                @Override
                public void onResult(Exception error) {
                    if (error != null) {
                        ((ErrorLogger) ServiceLocator.getErrorLogger()).log(error);
                    }
                }
            });
        }

        String passwordHash;
        try {
            passwordHash = ((DialogHelper) ServiceLocator.getDialogHelper()).md5(password);
        } catch (NoSuchAlgorithmException e) {
            return;
        }

        activity.progressDialog = ApplicationService.createWaitDialog(activity);
        activity.progressDialog.show();
        ((SessionHelper) ServiceLocator.connectionService()).connect(user, passwordHash, new DateCallback<Integer>() {
            @Override
            public void onSuccess(Integer sessionId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApplicationService.dismissDialog(activity.progressDialog);
                        LoginActivity.showRestoreBackupDialog(activity);
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApplicationService.dismissDialog(activity.progressDialog);
                        ApplicationService.showErrorDialog(activity, activity.getString(R.string.errorUsuarioPwdIncorrecto));
                    }
                });
            }
        });
    }
}
