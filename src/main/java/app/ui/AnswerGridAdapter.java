/*
 * Shows a list of answer strings as tappable TextViews in a RecyclerView, one cell per answer.
 * onBindViewHolder sets each cell's text and turns entries with the "?otraresp?" marker into
 * either the R.string.otraRespuesta label or the text after "?=", which it keeps in customAnswer.
 * Tapping either of those two texts fills the static fields of ResponderMensaje and starts that
 * activity. Any other tap opens an HTML confirmation dialog whose OK button passes the answer to
 * an ActionClickListener. When locked is set, cells are dimmed and disabled as they are created.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatItemBase;
import app.chat.MessageModel;

import com.QuariMex.ieduca.R;
import com.QuariMex.tokappschool.ResponderMensaje;

import java.util.ArrayList;

public final class AnswerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Text after "?=" of the last bound marker entry; it stays null until such an entry is bound,
     * and until then the click test against it cannot match.
     */
    public String customAnswer;
    public Context context;
    public MessageModel responder;
    public ChatItemBase.ChatViewHolder answerCallback;
    public ArrayList<String> answers;
    /**
     * Read only in the view holder constructor, so changing it later affects only holders created
     * afterwards.
     */
    public boolean locked;

    public AnswerGridAdapter(Context context, MessageModel messageModel, ChatItemBase.ChatViewHolder chatViewHolder, ArrayList<String> answers, boolean locked) {
        this.context = context;
        this.responder = messageModel;
        this.answerCallback = chatViewHolder;
        this.answers = answers;
        this.locked = locked;
    }

    public final class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public AnswerViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.opcionRespuesta);
            this.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // The shown text is used, so the comparisons below match the label or custom
                    // text exactly as displayed.
                    String answer = AnswerViewHolder.this.textView.getText().toString();
                    // Filled before the branch, so ResponderMensaje holds this adapter's message,
                    // context and callback whenever it is started from here.
                    ResponderMensaje.message = AnswerGridAdapter.this.responder;
                    ResponderMensaje.context = AnswerGridAdapter.this.context;
                    ResponderMensaje.chatViewHolder = AnswerGridAdapter.this.answerCallback;
                    // equalsIgnoreCase returns false for a null customAnswer, so before any custom
                    // entry is bound only the label comparison can open the free-text screen.
                    if (answer.equalsIgnoreCase(AnswerGridAdapter.this.context.getString(R.string.otraRespuesta)) || answer.equalsIgnoreCase(AnswerGridAdapter.this.customAnswer)) {
                        AnswerGridAdapter.this.context.startActivity(new Intent(AnswerGridAdapter.this.context, ResponderMensaje.class));
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(AnswerGridAdapter.this.context);
                    // Builds, for example, prompt + " <b>Yes</b> ?", so the chosen answer shows in
                    // bold.
                    StringBuilder sb = new StringBuilder();
                    sb.append(AnswerGridAdapter.this.context.getString(R.string.dialogoConfirmarRespuesta));
                    sb.append(" <b>");
                    sb.append(answer);
                    sb.append("</b> ?");
                    // The two-argument Html.fromHtml exists only from API 24; older devices use
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        builder.setMessage(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        builder.setMessage(Html.fromHtml(sb.toString()));
                    }
                    // OK passes this adapter and the chosen answer to ActionClickListener; cancel
                    // has no listener and only closes the dialog.
                    builder.setPositiveButton(android.R.string.ok, new ActionClickListener(1, AnswerGridAdapter.this, answer));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
            });
            if (AnswerGridAdapter.this.locked) {
                this.textView.setAlpha(0.5f);
                this.textView.setEnabled(false);
                return;
            }
            this.textView.setAlpha(1.0f);
            this.textView.setEnabled(true);
        }
    }

    @Override
    public final int getItemCount() {
        return this.answers.size();
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
        String answer = this.answers.get(i);
        // Entries carrying the "?otraresp?" marker stand for a free-text answer
        if (answer.contains("?otraresp?")) {
            if (answer.equalsIgnoreCase("?otraresp?")) {
                answerViewHolder.textView.setText(this.context.getString(R.string.otraRespuesta));
                return;
            }
            // For "?otraresp?=Maybe", splitting on "?=" gives ["?otraresp", "Maybe"], so index 1
            // is "Maybe"; an entry with the marker but no "?=" gives one element and index 1
            // throws.
            this.customAnswer = answer.split("\\?=")[1];
            answerViewHolder.textView.setText(this.customAnswer);
            return;
        }
        answerViewHolder.textView.setText(answer);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.elemento_grid_respuestas, viewGroup, false);
        return new AnswerViewHolder(inflate);
    }
}
