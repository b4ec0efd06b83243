/*
 * Searches the contact service for a contact by nick, phone and e-mail in the background and
 * reports the result to the ContactosNuevo screen. onPreExecute shows the screen's wait dialog.
 * doInBackground returns null on success, after storing the contact in
 * ContactosNuevo.nuevoContacto, or an Exception whose message is localized text for the user.
 * onPostExecute dismisses the dialog and then either shows that text with result 0, or sets result
 * 1 and finishes the screen.
 */
package com.QuariMex.pulpiandroid;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import errors.InvalidNickException;
import app.exceptions.InvalidPhoneException;
import app.exceptions.EmptySearchException;
import app.exceptions.ServiceException;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.session.ContactRepository;
import app.session.SessionManager;
import model.Contact;
import app.model.UserData;
import services.ConnectionManager;

public final class CrearContactoTask extends AsyncTask {
    public final ContactoNuevoClickListener listener;
    public String nick;
    public String telefono;
    public String mail;

    public CrearContactoTask(ContactoNuevoClickListener contactoNuevoClickListener, String nick, String telefono, String mail) {
        super();
        this.listener = contactoNuevoClickListener;
        this.nick = nick;
        this.telefono = telefono;
        this.mail = mail;
    }

    @Override
    public final Object doInBackground(Object[] object) {
        // null means success; every failure path replaces it with an Exception that only carries
        // display text.
        Exception error = null;
        try {
            ConnectionManager connectionManager = ServiceLocator.getContactService();
            String nickBuscado = this.nick;
            String telefonoBuscado = this.telefono;
            String mailBuscado = this.mail;
            Contact contact = ((ContactRepository)connectionManager).searchContact(nickBuscado, telefonoBuscado, mailBuscado);
            int contactId = contact.id;
            // An id of 0 is treated as no match.
            if (contactId == 0) {
                String mensaje = this.listener.owner.getString(R.string.errorNuevoUsuarioNoEncontrado);
                error = new Exception(mensaje);
            } else {

                UserData userData = ((SessionManager) ServiceLocator.getSessionService()).currentUser();
                // Rejects the signed-in user's own account as a new contact.
                if (contactId == userData.id) {
                    String mensaje = this.listener.owner.getString(R.string.contactosNoYoComoContacto);
                    error = new Exception(mensaje);
                } else {
                    // Set on the background thread; the screen's result is set only afterwards, in
                    // onPostExecute.
                    ContactosNuevo.nuevoContacto = contact;
                }
            }
        } catch (EmptySearchException ex) {
            // The specific catches map each kind of validation failure to its own message and must
            // stay ahead of the generic Exception catch.
            String mensaje = this.listener.owner.getString(R.string.contactosNuevoSinDatos);
            error = new Exception(mensaje);
        } catch (InvalidPhoneException ex) {
            String mensaje = this.listener.owner.getString(R.string.contactosNuevoTelefonoIncorrecto);
            error = new Exception(mensaje);
        } catch (ServiceException ex) {
            String mensaje = this.listener.owner.getString(R.string.contactosNuevoMailIncorrecto);
            error = new Exception(mensaje);
        } catch (InvalidNickException ex) {
            String mensaje = this.listener.owner.getString(R.string.contactosNuevoNickIncorrecto);
            error = new Exception(mensaje);
        } catch (Exception exception) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(exception);
            // Only unexpected failures are logged before being reported as a server communication
            // error.
            String mensaje = this.listener.owner.getString(R.string.errorComunicacionServidor);
            error = new Exception(mensaje);
        }
        return error;
    }

    @Override
    public final void onPostExecute(Object object) {
        Throwable error = (Exception)object;
        ContactosNuevo context = this.listener.owner;
        // The dialog is created when missing so there is always one to dismiss.
        if (context.progressDialog == null) {
            context.progressDialog = ApplicationService.createWaitDialog(context);
        }
        ProgressDialog dialog = context.progressDialog;
        ApplicationService.dismissDialog(dialog);
        if (error != null) {
            String mensaje = error.getMessage();
            ApplicationService.showErrorDialog(this.listener.padre, mensaje);
            // On error the screen stays open with result 0 so the user can correct the input.
            this.listener.owner.setResult(0);
        } else {

            // Result 1 tells the caller to read ContactosNuevo.nuevoContacto.
            this.listener.owner.setResult(1);
            this.listener.owner.finish();
        }
    }

    @Override
    public final void onPreExecute() {
        ContactosNuevo context = this.listener.owner;
        if (context.progressDialog == null) {
            context.progressDialog = ApplicationService.createWaitDialog(context);
        }
        context.progressDialog.show();
    }
}
