package app.listeners3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.QuariMex.ieduca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTextButtonWatcherTest {

    @Test
    public void loginButtonFollowsTheUserField() {
        View layout = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_login_ieduca, null);
        EditText user = layout.findViewById(R.id.editUsuario);
        Button login = layout.findViewById(R.id.acceder);
        login.setEnabled(false);
        user.addTextChangedListener(new EditTextButtonWatcher(user, login));

        user.setText("alumna");
        assertTrue(login.isEnabled());
        user.setText("");
        assertFalse(login.isEnabled());
    }
}
