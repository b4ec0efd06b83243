package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.QuariMex.tokappschool.ResponderMensaje;

import app.model.Coordinates;
import app.locator.ServiceLocator;
import app.session.PushQueue;
import ui.ItemClickAction;
import ui.MapActions;

/**
 * A generic {@link DialogInterface.OnClickListener} meant to perform simple
 * actions for basic tasks.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final Object content, owner;
    public final int action; // index de semantica

    public ActionClickListener(int action, Object owner, Object content) {
        this.action = action;
        this.owner = owner;
        this.content= content;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        switch (action) {
            // Action 0: the running load is cancelled before coords' details are loaded and opened
            // (ItemClickAction) for coords.location.
            case 0: { // Operation: Abort

                MapActions v= ((MapActions)owner);
                Coordinates coords=(Coordinates)content;

                // Throws NullPointerException if owner is null, before the load is cancelled.
                v.getClass();

                // Cancela la carga en curso
                ((PushQueue)ServiceLocator.getPushQueue()).cancelLoad();

                coords.loadDetails(new ItemClickAction(v, coords.location));
                return;
            }
            default: {
                // Any other action expects owner to be an AnswerGridAdapter and content the String
                // passed to ResponderMensaje.start.
                AnswerGridAdapter reply =
                        (AnswerGridAdapter)owner;
                ResponderMensaje.start(
                        (Activity) reply.context, (String)content);
            }
        }
    }
}
