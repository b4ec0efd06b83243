package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.QuariMex.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

/** The SMS_SENT receiver that SmsSender registers for each message it hands to the messaging app. */
@RunWith(RobolectricTestRunner.class)
public class SmsSentReceiverTest {

    @Test
    public void sentSmsReportsSuccessAndUnregistersTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Exception> results = new ArrayList<>();
        SmsSender sender = AppConfig.getSmsSender();

        sender.send("Mi codigo [V;7]", "0034600000000", activity, results::add);

        Intent messaging = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, messaging.getAction());
        assertEquals("sms:+34600000000", messaging.getDataString());
        assertEquals("Mi codigo [V;7]", messaging.getStringExtra("sms_body"));

        activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        AppStart.idleUntil("the send result", () -> !results.isEmpty());

        assertEquals(1, results.size());
        assertEquals(null, results.get(0));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver == sender.receiver));
    }
}
