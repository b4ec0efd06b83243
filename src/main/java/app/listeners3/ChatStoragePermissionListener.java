/*
 * Gates the chat attach menu behind the external-storage write permission. On API 23 and above the
 * menu opens only when the permission is held; otherwise the listener either explains why the
 * permission is needed or asks the system for it. Below API 23 the permission is granted at
 * install, so the menu opens directly.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;

public final class ChatStoragePermissionListener implements View.OnClickListener {
    public final Chat chat;

    public ChatStoragePermissionListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {
        Chat chat1 = this.chat;
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(chat1, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The explanation dialog names the app through its app_name string and passes its
                // dismissal to ChatPermissionDismissListener.
                if (ActivityCompat.shouldShowRequestPermissionRationale(chat1, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(chat1);
                    builder.setTitle(R.string.tituloAccesoAlmacenamiento);
                    builder.setMessage(chat1.getString(R.string.explicacionAccesoAlmacenamiento, chat1.getString(R.string.app_name)));
                    builder.setPositiveButton(17039370, null);
                    DialogInterface.OnDismissListener onDismissListener = new ChatPermissionDismissListener(chat1);
                    builder.setOnDismissListener(onDismissListener).create().show();
                } else {
                    // Request code 101 identifies this request in the activity's permission result
                    // callback; the menu is not opened from this branch.
                    ActivityCompat.requestPermissions(chat1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                }
            } else {
                chat1.getBinding().attachButton.showContextMenu();
            }
        } else {
            chat1.getBinding().attachButton.showContextMenu();
        }
    }
}
