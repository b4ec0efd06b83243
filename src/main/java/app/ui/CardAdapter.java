/*
 * Binds a list of CardInfo entries to RecyclerView items, showing each item either as a filled
 * card or as an add-card placeholder. onCreateViewHolder inflates each item and appends the new
 * holder to holders. setDefaultBackground and setSelectedBackground later scan that list by
 * adapter position to restyle a card that is already on screen. The context and click listener are
 * static, so holder click handlers use whichever context the most recent adapter stored. Taps on
 * an item are forwarded to clickListener with the item's layout position, and the add button opens
 * help and finishes the RealizarPago screen held in that context.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.RealizarPago;

import app.chat.ChatItemBase;
import app.util.StringUtils2;
import app.contracts.ItemSelectionListener;
import resources.ResourceCompat;

import java.util.ArrayList;
import java.util.List;

public final class CardAdapter extends RecyclerView.Adapter {

    /**
     * Static so the nested holder's add-button handler can reach it; each new adapter overwrites
     * it for all existing holders.
     */
    public static Context appContext;
    /**
     * Receives item taps from CardViewHolder.onClick; nothing in this class assigns it, and while
     * it is null taps are ignored.
     */
    public static ItemSelectionListener clickListener;
    /**
     * When false, onBindViewHolder hides the settings button after the card/placeholder branch,
     * overriding the VISIBLE set there for real cards.
     */
    public boolean showSettings;
    public List<CardInfo> cards;
    /**
     * Every holder ever created by onCreateViewHolder, never removed; findHolder searches it to
     * reach the view bound at a given position.
     */
    public ArrayList holders;

    /**
     * The list is stored by reference, not copied, so changes made by the caller are what
     * getItemCount and onBindViewHolder see; settings start out shown.
     */
    public CardAdapter(Context appContext, List cards) {
        CardAdapter.appContext = appContext;
        this.showSettings = true;
        this.cards = cards;
        this.holders = new ArrayList();
    }

    /**
     * Establece el fondo predeterminado de una tarjeta.
     */
    public final void setDefaultBackground(int position) {
        CardInfo info = this.cards.get(position);

        // Only non-placeholder cards with a currently bound holder get the normal background; a
        // position with no bound holder is left as is.
        if (this.cards.size() > 0 && !info.placeholder) {
            CardViewHolder holder = findHolder(position);
            if (holder != null) {
                holder.card.setBackground(appContext.getResources().getDrawable(R.drawable.fondo_tarjeta));
            }
        }
    }

    /**
     * Establece el fondo seleccionado de una tarjeta.
     */
    public final void setSelectedBackground(int position) {
        if (this.cards.size() > 0) {
            CardInfo info = this.cards.get(position);
            CardViewHolder holder = findHolder(position);

            // A holder whose selected value is nonzero is left unchanged; selected starts at 0 and
            // nothing in this class changes it.
            if (holder != null && holder.selected == 0 && !info.placeholder) {
                holder.card.setBackground(appContext.getResources().getDrawable(R.drawable.fondo_tarjeta_seleccionada));
            }
        }
    }

    /**
     * Linear scan over all created holders, returning the first whose getAdapterPosition equals
     * position, or null when no holder is bound there, such as a position scrolled off screen.
     */
    private CardViewHolder findHolder(int position) {
        for (Object o : this.holders) {
            CardViewHolder h = (CardViewHolder) o;
            if (h.getAdapterPosition() == position) {
                return h;
            }
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return this.cards.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Listeners are created again on every bind; the back and delete listeners keep position
        // as a fixed int, so they act on the position this holder had at bind time.
        CardViewHolder h = (CardViewHolder) holder;
        CardInfo card = this.cards.get(position);
        int type = card.typeId;

        // Preparar botones de UI
        Drawable settingsIcon = ResourceCompat.getDrawable(
                appContext,
                R.drawable.ic_preference_abanca
        );
        Drawable backIcon = ResourceCompat.getDrawable(
                appContext,
                R.drawable.ic_arrow_back_white
        );
        h.settingsButton.setBackground(settingsIcon);
        h.saveButton.setBackground(backIcon);

        // Listeners
        h.settingsButton.setOnClickListener(new FadeSwapClickListener(this, h));
        h.saveButton.setOnClickListener(new BackClickListener(this, h, position));
        h.deleteButton.setOnClickListener(new DeleteClickListener(this, h, position));

        // A real card shows name, network, masked digits, delete and settings controls; a
        // placeholder hides all of these and shows only the add button with its label.
        if (!card.placeholder) {
            h.nameText.setText(card.cardTypeText);
            h.bankText.setText(card.network);
            // The digits line is three masked groups followed by displayText; for example,
            // displayText "1234" gives "****  ****  ****  1234".
            h.digitsText.setText(
                    StringUtils2.newBuilder("****  ****  ****  ")
                            .append(card.displayText)
                            .toString()
            );

            h.nameText.setVisibility(View.VISIBLE);
            h.bankText.setVisibility(View.VISIBLE);
            h.digitsText.setVisibility(View.VISIBLE);
            h.deleteButton.setVisibility(View.VISIBLE);
            h.addButton.setVisibility(View.GONE);
            h.settingsButton.setVisibility(View.VISIBLE);
            h.frontBackground.setVisibility(View.VISIBLE);

            // deletable decides whether both default labels show; when false they are cleared as
            // well as hidden, so a recycled view keeps no text from an earlier card.
            if (card.deletable) {
                h.defaultText.setText(R.string.default_bank_card);
                h.defaultText.setVisibility(View.VISIBLE);
                h.defaultBackText.setText(R.string.default_bank_card);
                h.defaultBackText.setVisibility(View.VISIBLE);
            } else {
                h.defaultText.setText("");
                h.defaultText.setVisibility(View.GONE);
                h.defaultBackText.setText("");
                h.defaultBackText.setVisibility(View.GONE);
            }
        } else {
            h.nameText.setVisibility(View.GONE);
            h.bankText.setVisibility(View.GONE);
            h.digitsText.setVisibility(View.GONE);
            h.deleteButton.setVisibility(View.GONE);
            h.addButton.setVisibility(View.VISIBLE);
            h.addButton.setText(appContext.getString(R.string.useNewCard));
            h.defaultBackText.setVisibility(View.GONE);
            h.defaultText.setVisibility(View.GONE);
            h.settingsButton.setVisibility(View.GONE);
            h.frontBackground.setVisibility(View.GONE);
        }

        if (!this.showSettings) {
            h.settingsButton.setVisibility(View.GONE);
        }

        // typeId is captured at bind time, so the default button acts on the card this holder
        // showed when it was last bound.
        h.defaultButton.setOnClickListener(new DefaultClickListener(type));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; each holder is
        // also recorded in holders for findHolder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adaptador_visor_tarjetas, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        this.holders.add(holder);
        return holder;
    }

    /**
     * Holds the view references for one item and handles taps on the whole item view.
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView card;
        public TextView digitsText;
        public TextView nameText;
        public TextView bankText;
        public Button addButton;
        public Button deleteButton;
        public Button saveButton;
        public Button defaultButton;
        public Button settingsButton;
        public RelativeLayout frontLayout;
        public RelativeLayout backLayout;
        public TextView defaultText;
        public TextView defaultBackText;
        public AppCompatImageView frontBackground;
        /**
         * 0 means unselected; onClick and setSelectedBackground act only while it is 0.
         */
        public int selected = 0;

        public CardViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();

            this.card = (CardView) itemView.findViewById(R.id.cv);
            this.digitsText = (TextView) itemView.findViewById(R.id.texto_digitos_tarjeta);
            this.nameText = (TextView) itemView.findViewById(R.id.texto_nombre_tarjeta);
            this.bankText = (TextView) itemView.findViewById(R.id.nombreBanco);
            this.addButton = (Button) itemView.findViewById(R.id.botonAgregarTarjeta);
            this.deleteButton = (Button) itemView.findViewById(R.id.botonBorrarTarjeta);
            this.saveButton = (Button) itemView.findViewById(R.id.botonGuardarTarjeta);
            this.defaultButton = (Button) itemView.findViewById(R.id.botonTarjetaPredeterminada);
            this.settingsButton = (Button) itemView.findViewById(R.id.botonAjustes);
            this.frontBackground = (AppCompatImageView) itemView.findViewById(R.id.backgroundDelantero);

            this.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String helpUrl = Ayuda.helpUrl;
                    new Intent();

                    // Help opens at the pending payment's URL when RealizarPago has payment data,
                    // else at the chat default help topic; the static appContext must be a
                    // RealizarPago, or the cast throws ClassCastException.
                    if (RealizarPago.hasPaymentData) {
                        Ayuda.openHelp((RealizarPago) CardAdapter.appContext, RealizarPago.paymentData.paymentUrl);
                    } else {
                        Ayuda.openHelp((RealizarPago) CardAdapter.appContext, ChatItemBase.defaultHelpTopic);
                    }

                    ((RealizarPago) CardAdapter.appContext).finish();
                }
            });

            this.frontLayout = (RelativeLayout) itemView.findViewById(R.id.layoutDelantero);
            this.backLayout = (RelativeLayout) itemView.findViewById(R.id.layoutTrasero);
            this.defaultText = (TextView) itemView.findViewById(R.id.texto_predeterminada);
            this.defaultBackText = (TextView) itemView.findViewById(R.id.texto_predeterminada_trasero);
            // The holder handles taps on the whole item; buttons with their own listeners take
            // taps on themselves.
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // The instanceof test also rejects a null listener; getLayoutPosition is the position
            // the user currently sees, even while adapter updates are pending.
            if (clickListener instanceof ItemSelectionListener && this.selected == 0) {
                int position = this.getLayoutPosition();
                ItemSelectionListener listener = clickListener;
                listener.onItemSelected(position);
            }
        }
    }
}
