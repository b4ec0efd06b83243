package platform;

import android.content.Intent;
import android.net.Uri;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

/**
 * Phone calls from the app: call opens the dialer with the number, from any screen.
 */
public final class PhoneHelper {

    public static void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationService.context.startActivity(intent);
    }
}
