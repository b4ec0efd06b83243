package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.HistoricoPagos;

import org.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import app.api.ServerClient;
import app.container.AppContainer;
import app.locator.ServiceLocator;
import app.model.ContactStub;
import app.model.ImageContent;
import app.model.PaymentConfig;
import app.session.MessageSyncManager;
import model.FileContent;
import model.Message;
import model.PaymentDetails;
import model.PendingMessage;

/**
 * A message row of the chat list: the sender's name in groups, the text, its time and, for the
 * user's own messages, whether it reached the server and was read; the tags, an attached picture,
 * a link to translate the text, and for payment messages the payment's state and action.
 * Subclasses give the layout: ChatMyMessageHolder for the user's own messages and
 * ChatSentMessageItem for the others'.
 */
public abstract class ChatItemBase implements ChatItem {

    /**
     * Row of the payment being handled. The chat updates it when the payment screen answers, so
     * it is the row of the last payment started, whichever item asks.
     */
    public static ChatViewHolder currentHolder;

    /** Id of the message whose payment is being handled. */
    public static int currentMessageKey;

    /** Address of the payment being handled, for the card and help screens. */
    public static String defaultHelpTopic;

    public final MessageModel model;
    public final Message message;
    public final Context context;
    public final Activity activity;

    /** Row this item was last shown in. */
    public ChatViewHolder holder;

    /** Payment operation fetched from the server for this message, and its reference. */
    public PaymentConfig currentPayment;
    public String currentReference;

    public ChatItemBase(MessageModel messageModel, Context context, Activity activity) {
        this.model = messageModel;
        this.message = messageModel.message;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void bind(View view) {
        ChatViewHolder viewHolder = view.getTag() instanceof ChatViewHolder ? (ChatViewHolder) view.getTag() : null;
        if (viewHolder == null) {
            viewHolder = new ChatViewHolder(view, this.context);
            view.setTag(viewHolder);
        }
        viewHolder.item = this;
        this.holder = viewHolder;

        boolean own = this.message instanceof PendingMessage;

        // Sender's name, only for others' messages in a group
        if (!own && this.message.groupId != 0 && this.message.senderName != null) {
            viewHolder.sender.setText(this.message.senderName);
            viewHolder.sender.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sender.setVisibility(View.GONE);
        }

        viewHolder.html.setHtmlText(this.model.text != null ? this.model.text : "");
        viewHolder.time.setText(DateFormat.getTimeFormat(this.context).format(this.model.date != null ? this.model.date : new Date()));

        // Own messages: nothing until the server gives an id, one mark once it has, two once read
        if (own) {
            viewHolder.status.setText(this.model.isRead ? "\u2713\u2713" : this.model.id != 0 ? "\u2713" : "");
            viewHolder.status.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
        }

        String tags = this.message.tags;
        if (tags != null && !tags.isEmpty()) {
            viewHolder.tagsText.setText(tags.replace(",", ", "));
            viewHolder.tagsLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagsLayout.setVisibility(View.GONE);
        }

        if (!own && this.model.text != null && !this.model.text.isEmpty() && !this.message.translated) {
            final ChatViewHolder rowHolder = viewHolder;
            viewHolder.translateButton.setVisibility(View.VISIBLE);
            viewHolder.translateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    translate(rowHolder);
                }
            });
        } else {
            viewHolder.translateButton.setVisibility(View.GONE);
        }

        bindImage(viewHolder);
        bindPayment(viewHolder);
    }

    /**
     * A picture attached as a file or as an image: shown from its local copy, which is fetched
     * first when the message only has the server's address. Tapping it opens the gallery.
     */
    public final void bindImage(ChatViewHolder viewHolder) {
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.imageView.setOnClickListener(null);

        String path = null;
        if (this.model.content instanceof FileContent) {
            String filePath = ((FileContent) this.model.content).path;
            if (filePath != null && filePath.toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif|webp)$")) {
                path = filePath;
            }
        } else if (this.model.content instanceof ImageContent) {
            path = ((ImageContent) this.model.content).url;
        }
        if (path == null || path.isEmpty()) return;

        final ImageMessageHolder imageHolder = new ImageMessageHolder(this.model, viewHolder);
        if (new File(path).exists()) {
            this.message.attachmentDownloaded = path;
            showImage(imageHolder);
        } else if (this.message.attachmentDownloaded != null && new File(this.message.attachmentDownloaded).exists()) {
            showImage(imageHolder);
        } else {
            final String remote = path;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String stored = ((ServerClient) AppContainer.getDataSource()).downloadAndStoreImage(remote, model.id, false, "", model);
                    String local = localPath(stored);
                    if (local == null || !new File(local).exists()) return;
                    message.attachmentDownloaded = local;
                    showImage(imageHolder);
                }
            }).start();
        }
    }

    /** The stored form is the path, or for images the JSON whose "ubicacion" is the path. */
    private static String localPath(String stored) {
        if (stored == null || stored.isEmpty()) return null;
        if (!stored.startsWith("{")) return stored;
        try {
            return new JSONObject(stored).optString("ubicacion", null);
        } catch (Exception e) {
            return null;
        }
    }

    private void showImage(final ImageMessageHolder imageHolder) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row may show another message by now
                if (imageHolder.viewHolder.item != ChatItemBase.this) return;
                new ImageLoadTask(imageHolder).run();
                File file = new File(message.attachmentDownloaded);
                imageHolder.viewHolder.imageView.setOnClickListener(new DelegatingClickListener(0, ChatItemBase.this, file));
            }
        });
    }

    /**
     * Status 23 waits for payment (the button starts it), 24 is paid (its reference and amount,
     * and a link to the payments), 25 is rejected. Anything else shows no payment part.
     */
    public final void bindPayment(final ChatViewHolder viewHolder) {
        viewHolder.actionButton.setVisibility(View.GONE);
        viewHolder.acceptedText.setVisibility(View.GONE);
        viewHolder.pendingView.setVisibility(View.GONE);
        viewHolder.rejectedView.setVisibility(View.GONE);

        if (!(this.model.content instanceof PaymentDetails)) return;
        final PaymentDetails details = (PaymentDetails) this.model.content;

        switch (details.status) {
            case 23:
                viewHolder.pendingView.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText("Pagar");
                viewHolder.actionButton.setEnabled(true);
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPayment(details, viewHolder);
                    }
                });
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                break;
            case 24:
                viewHolder.acceptedText.setText(this.context.getString(R.string.paymentAcceptedMessage, details.reference, details.amount));
                viewHolder.acceptedText.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText("Ver pagos");
                viewHolder.actionButton.setEnabled(true);
                viewHolder.actionButton.setOnClickListener(new PaymentsClickListener());
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                break;
            case 25:
                viewHolder.rejectedView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Remembers this payment as the one being handled and fetches its operation off the UI
     * thread; PaymentActionTask then shows its state or opens the payment screen.
     */
    public final void startPayment(PaymentDetails details, ChatViewHolder viewHolder) {
        currentHolder = viewHolder;
        currentMessageKey = this.model.id;
        defaultHelpTopic = details.url;
        new Thread(new DeferredTask(0, details.operation, this, new Handler(Looper.getMainLooper()), viewHolder)).start();
    }

    /**
     * Asks the server for the text in the device's language; UiUpdateTask shows the answer.
     */
    public final void translate(ChatViewHolder viewHolder) {
        String language = Locale.getDefault().getLanguage();
        new Thread(new TranslateTask(this, language, this.model, new Handler(Looper.getMainLooper()), viewHolder)).start();
    }

    /**
     * Forwards the message to another contact, as the chat's forward option does.
     */
    public final void selectContact(MessageModel messageModel, int contactId, ChatViewHolder viewHolder, PopupWindow popupWindow) {
        popupWindow.dismiss();

        PendingMessage pm = new PendingMessage();
        pm.content = messageModel.content;
        pm.contactId = 0;
        pm.recipients.add(contactId);
        pm.text = messageModel.text;
        pm.timeStamp = new Date().getTime();
        if (pm.content != null) {
            int type = pm.content.c();
            pm.attachmentType = (type == 23 || type == 24 || type == 25) ? 0 : type;
        }

        ContactStub stub = new ContactStub();
        stub.id = contactId;
        ((MessageSyncManager) ServiceLocator.messages()).send(pm, stub);

        Toast.makeText(this.context, R.string.chatMensajeReenviado, Toast.LENGTH_SHORT).show();
    }

    /** Opens the payments history. */
    public final class PaymentsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            context.startActivity(new Intent(context, HistoricoPagos.class));
        }
    }

    /** The views of one message row. */
    public static final class ChatViewHolder {
        public final View root;
        public final TextView sender;
        public final TextView text;
        public final HtmlTextHelper html;
        public final TextView time;
        public final TextView status;
        public final ImageView imageView;
        public final LinearLayout tagsLayout;
        public final TextView tagsText;
        public final TextView translateButton;
        public final Button actionButton;
        public final TextView acceptedText;
        public final TextView pendingView;
        public final TextView rejectedView;

        /** Item the row shows now. */
        public ChatItemBase item;

        public ChatViewHolder(View view, Context context) {
            this.root = view;
            this.sender = (TextView) view.findViewById(R.id.chatMensajeRemitente);
            this.text = (TextView) view.findViewById(R.id.chatMensajeTexto);
            this.html = new HtmlTextHelper(this.text, context);
            this.time = (TextView) view.findViewById(R.id.chatMensajeHora);
            this.status = (TextView) view.findViewById(R.id.chatMensajeEstado);
            this.imageView = (ImageView) view.findViewById(R.id.chatMensajeImagen);
            this.tagsLayout = (LinearLayout) view.findViewById(R.id.chatMensajeEtiquetas);
            this.tagsText = (TextView) view.findViewById(R.id.chatMensajeEtiquetasTexto);
            this.translateButton = (TextView) view.findViewById(R.id.chatMensajeTraducir);
            this.actionButton = (Button) view.findViewById(R.id.chatPagoBoton);
            this.acceptedText = (TextView) view.findViewById(R.id.chatPagoAceptado);
            this.pendingView = (TextView) view.findViewById(R.id.chatPagoPendiente);
            this.rejectedView = (TextView) view.findViewById(R.id.chatPagoRechazado);
        }
    }

    /** A message with a picture and the row that shows it. */
    public static final class ImageMessageHolder {
        public final MessageModel message;
        public final ChatViewHolder viewHolder;

        public ImageMessageHolder(MessageModel message, ChatViewHolder viewHolder) {
            this.message = message;
            this.viewHolder = viewHolder;
        }
    }
}
