/*
 * Sends the comment typed on the comment screen, together with its photo path, to the server. It
 * starts a CommentPostTask on the shared thread-pool executor and shows a progress dialog. The
 * anonymous callback then closes that dialog, toasts success or failure, and finishes the screen.
 */
package app.listeners3;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.CommentPostTask;
import app.callbacks.Callback;
import app.storage.PushStorage;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CrearComentario;
import app.container.AppContainer;
import app.session.DialogHelper;
import app.session.PushQueue;
import app.model.Coordinates;
import app.locator.ServiceLocator;

public final class SendCommentListener implements View.OnClickListener {
    public final CrearComentario commentScreen;
    public final EditText commentInput;

    public SendCommentListener(CrearComentario crearComentario, EditText editText) {
        this.commentScreen = crearComentario;
        this.commentInput = editText;
    }

    @Override
    public final void onClick(View view) {
        PushStorage pushStorage = ServiceLocator.getPushStorage();
        Coordinates comentario = this.commentScreen.comentario;
        String string = this.commentInput.getText().toString();
        String rutaFoto = this.commentScreen.rutaFoto;
        Callback callback = new Callback() {
            @Override
            public final void onResult(Object obj) {
                // The result must be a Boolean, with true meaning the post succeeded. Either way
                // the dialog is dismissed and the screen finishes, discarding the typed text.
                if (((Boolean) obj).booleanValue()) {
                    ((DialogHelper) ServiceLocator.getDialogHelper()).dismiss();
                    Toast.makeText(commentScreen.getBaseContext(), R.string.exitoEnviarComentario, 1).show();
                } else {
                    ((DialogHelper) ServiceLocator.getDialogHelper()).dismiss();
                    Toast.makeText(commentScreen.getBaseContext(), R.string.falloEnviarComentario, 1).show();
                }
                commentScreen.finish();
            }
        };
        PushQueue pushQueue = (PushQueue) pushStorage;
        pushQueue.getClass();
        ApiClient apiClient = (ApiClient) AppContainer.getApiClient();
        apiClient.getClass();
        // The text and photo path are read at click time, and the comment object's id and
        // reference are passed along with them.
        new CommentPostTask(apiClient, comentario.id, string, callback, comentario, rutaFoto).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        ((DialogHelper) ServiceLocator.getDialogHelper()).show(this.commentScreen);
    }
}
