package app.listeners3;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;

import com.QuariMex.pulpiandroid.Chat;

/**
 * When the explanation dialog for storage access is dismissed, it requests
 * the write-storage permission.
 */
public final class ChatPermissionDismissListener implements DialogInterface.OnDismissListener {

    public final Chat chat;

    public ChatPermissionDismissListener(Chat chat) {
        this.chat = chat;
    }

    /**
     * Activity.requestPermissions exists only from API 23, hence the annotation.
     */
    @TargetApi(23)
    @Override
    public void onDismiss(DialogInterface dialog) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The answer arrives in onRequestPermissionsResult with request code 101.
        this.chat.requestPermissions(permissions, 101);
    }
}
