/*
 * Confirm handler for LoginActivity's country list dialog; it works entirely on the activity's
 * fields. The checked row becomes selectedIndex and selectedItem, and the item's name is shown in
 * areaNameView. The item's askAreaCode then decides between two paths. Without an area code,
 * auto-login is turned off, the area row is hidden and the country is pushed to the session with
 * applyPhoneUpdate. Otherwise auto-login is turned on and the area row is shown.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import com.QuariMex.pulpiandroid.LoginActivity;

import app.callbacks.Callback;
import model.Country;
import app.locator.ServiceLocator;
import app.session.SessionManager;

// Applies the item checked in the list dialog to LoginActivity and dismisses the dialog.
public final class LoginAccountClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    public final AlertDialog dialog;

    public LoginAccountClickListener(LoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int position = activity.listView.getCheckedItemPosition();
        // When nothing is checked, the previous selectedIndex is kept, so itemList.get returns the
        // earlier choice.
        if (position != android.widget.ListView.INVALID_POSITION) {
            activity.selectedIndex = position;
        }
        activity.selectedItem = activity.itemList.get(activity.selectedIndex);
        activity.areaNameView.setText(activity.selectedItem.name);
        if (!activity.selectedItem.askAreaCode) {
            activity.autoLoginEnabled = false;
            activity.areaLayout.setVisibility(android.view.View.GONE);
            SessionManager s = (SessionManager) ServiceLocator.getSession();
            Country c = activity.selectedItem;
            Callback cb = new Callback() {
                @Override
                public void onResult(Object value) {
                    Exception ex = (Exception) value;
                    activity.runOnUiThread(new EditarPaisLogRunnable(ex));
                }
            };
            // The second argument is passed as null. Failures come back through cb, which posts
            // them to EditarPaisLogRunnable on the UI thread.
            s.applyPhoneUpdate(c, null, cb);
        } else {
            activity.autoLoginEnabled = true;
            activity.areaLayout.setVisibility(android.view.View.VISIBLE);
        }
        // The dialog is dismissed on both paths.
        dialog.dismiss();
    }
}
