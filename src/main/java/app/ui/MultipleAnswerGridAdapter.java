/*
 * Shows answer strings as checkboxes in a RecyclerView and records which ones are ticked. The
 * constructor may append one free-text entry, taken from otherAnswer, to the caller's answers
 * list. Tapping an ordinary box adds its text to selectedAnswers or removes it, while tapping the
 * free-text entry fills the static fields of ResponderMensaje and starts that activity.
 * onBindViewHolder resets each recycled box, hides the box image of the free-text entry and
 * restores the ticks from selectedAnswers, so selections survive scrolling. getSelectedAnswers
 * returns the collected texts, or null when none are ticked.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatItemBase;
import app.chat.MessageModel;

import com.QuariMex.ieduca.R;
import com.QuariMex.tokappschool.ResponderMensaje;

import java.util.ArrayList;

public final class MultipleAnswerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String customAnswer;
    public Context context;
    public MessageModel responder;
    public ChatItemBase.ChatViewHolder answerCallback;
    public ArrayList<String> answers;
    public boolean locked;
    public ArrayList<String> selectedAnswers;
    /**
     * Holds otherAnswer, replaced by its text after "?=" when that is present; click and bind code
     * compare box text with it case-insensitively.
     */
    public String otraJeje;

    public MultipleAnswerGridAdapter(Context context, MessageModel messageModel, ChatItemBase.ChatViewHolder chatViewHolder, ArrayList<String> answers, boolean locked, ArrayList<String> selectedAnswers, String otherAnswer) {
        this.context = context;
        this.responder = messageModel;
        this.answerCallback = chatViewHolder;
        this.answers = answers;
        this.locked = locked;
        // A null list becomes an empty one, so the size checks and add calls below never meet
        // null.
        this.selectedAnswers = selectedAnswers == null ? new ArrayList<>() : selectedAnswers;
        this.otraJeje = otherAnswer;
        String current = this.otraJeje;
        if (current == null || current.isEmpty()) {
            return;
        }
        if (this.otraJeje.equalsIgnoreCase("?otraresp?")) {
            // The appended label goes into the same list object the caller passed in.
            this.answers.add(context.getString(R.string.otraRespuesta));
            return;
        }
        // "?otraresp?=Maybe" yields "Maybe", stored and appended as plain text so it is bound by
        // the ordinary path, not the marker path; an otherAnswer without "?=" throws here.
        String customText = otherAnswer.split("\\?=")[1];
        this.otraJeje = customText;
        this.answers.add(customText);
    }

    public final class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        private Drawable defaultButton;

        public CheckBoxViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.opcionRespuesta);
            this.defaultButton = CompoundButtonCompat.getButtonDrawable(this.checkBox);
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // A CheckBox flips its checked state before the click listener runs, so
                    // isChecked below is already the new state.
                    String answer = CheckBoxViewHolder.this.checkBox.getText().toString();
                    if (answer.equalsIgnoreCase(MultipleAnswerGridAdapter.this.otraJeje) || answer.equalsIgnoreCase(MultipleAnswerGridAdapter.this.context.getString(R.string.otraRespuesta))) {
                        ResponderMensaje.message = MultipleAnswerGridAdapter.this.responder;
                        ResponderMensaje.context = MultipleAnswerGridAdapter.this.context;
                        // These fields are set only on this path, right before the activity
                        // starts.
                        ResponderMensaje.chatViewHolder = MultipleAnswerGridAdapter.this.answerCallback;
                        MultipleAnswerGridAdapter.this.context.startActivity(new Intent(MultipleAnswerGridAdapter.this.context, ResponderMensaje.class));
                        return;
                    }
                    if (CheckBoxViewHolder.this.checkBox.isChecked()) {
                        MultipleAnswerGridAdapter.this.selectedAnswers.add(answer);
                    } else if (MultipleAnswerGridAdapter.this.selectedAnswers.size() > 0) {
                        // Removes only the first case-insensitive match of the unticked text.
                        for (int i = 0; i < MultipleAnswerGridAdapter.this.selectedAnswers.size(); i++) {
                            if (answer.equalsIgnoreCase(MultipleAnswerGridAdapter.this.selectedAnswers.get(i))) {
                                MultipleAnswerGridAdapter.this.selectedAnswers.remove(i);
                                break;
                            }
                        }
                    }
                }
            });
            if (MultipleAnswerGridAdapter.this.locked) {
                this.checkBox.setAlpha(0.5f);
                this.checkBox.setEnabled(false);
                return;
            }
            this.checkBox.setAlpha(1.0f);
            this.checkBox.setEnabled(true);
        }
    }

    public final ArrayList<String> getSelectedAnswers() {
        if (this.selectedAnswers.size() > 0) {
            return this.selectedAnswers;
        }
        // null, not an empty list, signals that nothing is ticked.
        return null;
    }

    @Override
    public final int getItemCount() {
        return this.answers.size();
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CheckBoxViewHolder checkBoxViewHolder = (CheckBoxViewHolder) holder;
        // Holders are reused, so the tick and the box image from an earlier item are cleared
        // first.
        checkBoxViewHolder.checkBox.setChecked(false);
        checkBoxViewHolder.checkBox.setButtonDrawable(checkBoxViewHolder.defaultButton);
        String answer = this.answers.get(i);
        // Entries carrying the "?otraresp?" marker stand for a free-text answer
        if (answer.contains("?otraresp?")) {
            if (answer.equalsIgnoreCase("?otraresp?")) {
                checkBoxViewHolder.checkBox.setText(this.context.getString(R.string.otraRespuesta));
                return;
            }
            // Marker entries return here and skip both the box hiding and the tick restore below.
            this.customAnswer = answer.split("\\?=")[1];
            checkBoxViewHolder.checkBox.setText(this.customAnswer);
            return;
        }
        checkBoxViewHolder.checkBox.setText(answer);
        String shownText = checkBoxViewHolder.checkBox.getText().toString();
        if (shownText.equalsIgnoreCase(this.otraJeje) || shownText.equalsIgnoreCase(this.context.getString(R.string.otraRespuesta))) {
            // A transparent ColorDrawable hides the box, so the free-text entry looks like a plain
            // label.
            checkBoxViewHolder.checkBox.setButtonDrawable(new ColorDrawable(0));
        }
        if (this.selectedAnswers.size() > 0) {
            for (int index = 0; index < this.selectedAnswers.size(); index++) {
                // Ticks are matched by text, ignoring case, so two answers differing only in case
                // share a tick.
                if (this.selectedAnswers.get(index).equalsIgnoreCase(answer)) {
                    checkBoxViewHolder.checkBox.setChecked(true);
                    return;
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.elemento_grid_respuestas_multiples, viewGroup, false);
        return new CheckBoxViewHolder(inflate);
    }
}
