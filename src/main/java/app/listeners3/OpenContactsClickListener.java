/*
 * Opens the contacts screen in multi-select mode from group editing. Unchecked members are removed
 * first. The member list and the group map are then passed through static fields of Contactos, and
 * the result comes back to the group screen with request code 0.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.EditarGrupos;

public final class OpenContactsClickListener implements View.OnClickListener {
    public final EditarGrupos groupsActivity;

    public OpenContactsClickListener(EditarGrupos grupos) {
        groupsActivity = grupos;
    }

    @Override
    public final void onClick(View v) {
        EditarGrupos.removeUncheckedMembers(groupsActivity);
        EditarGrupos groups = this.groupsActivity;
        Contactos.preselectedContacts = groups.members;
        Contactos.pendingSelection = groups.groupsById;
        Intent intent = new Intent(this.groupsActivity, Contactos.class);
        intent.putExtra("elegirVarios", true);
        this.groupsActivity.startActivityForResult(intent, 0);
    }
}
