/*
 * Saves the group being edited in EditarGrupos when the save view is clicked. It first drops
 * unchecked members, then stops with a toast if the name field is empty or no network is active.
 * Otherwise it copies the name and member list into the editor's group, sends the group through
 * the ContactRepository, and shows the shared progress dialog that the callback later hides. On
 * success the editor returns the group id as its result, closes, may open Chat on the group, and
 * uploads a new group's photo; on error only a toast is shown.
 */
package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;

import app.locator.ServiceLocator;
import model.Contact;
import app.session.ContactRepository;
import app.session.DialogHelper;
import services.ConnectionManager;
import app.listeners.ResultCallback;

public final class GuardarGrupoClickListener implements View.OnClickListener {
    public final EditarGrupos editarGrupos;

    public GuardarGrupoClickListener(EditarGrupos editarGrupos) {
        this.editarGrupos = editarGrupos;
    }

    @Override
    public final void onClick(View v) {
        // Runs before validation so unchecked members are already gone from the list copied into
        // the group below, even if the save then stops.
        EditarGrupos.removeUncheckedMembers(this.editarGrupos);
        if (this.editarGrupos.getViewHolder().groupNameField.getText().toString().length() == 0) {
            Toast.makeText(this.editarGrupos.getBaseContext(), R.string.textoErrorFaltaNombre, Toast.LENGTH_LONG).show();
        } else {
            // getActiveNetworkInfo returns null when no network is active; in that case the else
            // branch warns that changes were not saved and nothing is sent.
            if (((ConnectivityManager) editarGrupos.getSystemService("connectivity")).getActiveNetworkInfo() != null) {
                // For a non-editable editor the group is marked as a group and its type is set
                // from the mode: mode 1 gives type 1, and any other mode gives type 2.
                if (this.editarGrupos.editable == false) {
                    this.editarGrupos.group.isGroup = true;
                    this.editarGrupos.group.type = this.editarGrupos.mode == 1 ? 1 : 2;
                }

                this.editarGrupos.group.name = editarGrupos.getViewHolder().groupNameField.getText().toString();
                this.editarGrupos.group.members = this.editarGrupos.members;

                ConnectionManager connectionManager = ServiceLocator.getConnectionManager();
                Contact group = this.editarGrupos.group;
                // Read before the save is sent, so the callback knows whether the group had id 0,
                // meaning it was not yet stored, when the request went out.
                final boolean isNewGroup = group.id == 0;

                ResultCallback callback = new ResultCallback() {
                    @Override
                    public final void onSuccess(Object data) {
                        Contact saved = (Contact) data;
                        ((DialogHelper) ServiceLocator.getConnectionService()).hide();
                        EditarGrupos grupos = editarGrupos;
                        grupos.fillMemberList(grupos.toNameList(grupos.members));
                        Toast.makeText(editarGrupos.getBaseContext(), R.string.exitoAlCrearGrupo, Toast.LENGTH_SHORT).show();
                        grupos = editarGrupos;
                        int groupId = grupos.group.id;
                        grupos.setResult(groupId);
                        editarGrupos.finish();

                        grupos = editarGrupos;
                        // Chat is only started when the editor was not opened from a chat; the
                        // selected contact and untagged mode are set before the intent fires.
                        if (!grupos.openedFromChat) {
                            Chat.selectedContact = grupos.group;
                            Intent intent = new Intent();
                            MensajesEtiquetados.taggedMode = false;
                            intent.setClass(grupos, Chat.class);
                            grupos.startActivity(intent);
                        }

                        // The photo of a newly created group is uploaded once the group has an id.
                        if (editarGrupos.group.photoPath != null && isNewGroup) {
                            ConnectionManager manager = ServiceLocator.getConnectionManager();
                            Contact current = editarGrupos.group;
                            ((ContactRepository) manager).updateGroupPhoto(
                                    current.id,
                                    null,
                                    current.photoPath
                            );
                        }

                    }

                    @Override
                    public final void onError(Exception error) {
                        ((DialogHelper) ServiceLocator.getConnectionService()).hide();
                        Toast.makeText(editarGrupos.getBaseContext(), R.string.errorAlCrearGrupo, Toast.LENGTH_LONG).show();
                    }
                };
                ((ContactRepository) connectionManager).saveGroup(group, callback);
                ((DialogHelper) ServiceLocator.getConnectionService()).show(this.editarGrupos);
            } else {
                Context context = this.editarGrupos;
                String mensaje = context.getString(R.string.cambiosNoGuardados);
                Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
            }
        }

    }


}
