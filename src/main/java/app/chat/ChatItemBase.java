package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.compose.ui.platform.x_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.HistoricoPagos;
import com.QuariMex.pulpiandroid.ReproductorVideo;
import com.QuariMex.tokappschool.ResponderMensaje;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.api.ServerClient;
import app.config.AppConfig;
import app.container.AppContainer;
import app.http.HttpRequest;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.ContactContent;
import app.model.ContactStub;
import app.model.ImageContent;
import app.model.LiteralContent;
import app.model.PaymentConfig;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import app.session.MessageSyncManager;
import app.ui.AnswerGridAdapter;
import app.ui.ImageStore;
import app.ui.MemberAdapter;
import app.ui.MultipleAnswerGridAdapter;
import model.AudioContent;
import model.Contact;
import model.FileContent;
import model.LocationContent;
import model.Message;
import model.PaymentDetails;
import model.PendingMessage;

/**
 * A message row of the chat list: the sender's name in groups, the text, its time and, for the
 * user's own messages, whether it reached the server and was read; the tags, an attached picture,
 * a location or video that opens on a tap, the picture of a video or contact card, the answers of
 * a survey, links to translate the text and to forward the message, and for payment messages the
 * payment's state and action.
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
        final ChatViewHolder forwardHolder = viewHolder;
        viewHolder.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForwardPopup(forwardHolder);
            }
        });

        bindImage(viewHolder);
        bindAttachment(viewHolder);
        bindAnswers(viewHolder);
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
            // A local file by its name; the server's address is fetched, and kept if a picture
            if (filePath != null && (!filePath.startsWith("/") || filePath.toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif|webp)$"))) {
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
     * A location opens on a map and a video plays, from the line that names it or its picture; a
     * video and a contact card show the picture they came with.
     */
    public final void bindAttachment(ChatViewHolder viewHolder) {
        viewHolder.attachmentText.setVisibility(View.GONE);
        final x_2 content = this.model.content;
        String thumbnail = this.message.thumbnailPath;
        if ((content instanceof AudioContent || content instanceof ContactContent) && thumbnail != null && new File(thumbnail).exists()) {
            viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnail));
            viewHolder.imageView.setVisibility(View.VISIBLE);
        }
        if (!(content instanceof LocationContent || content instanceof AudioContent)) return;
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content instanceof AudioContent) playVideo(((AudioContent) content).path);
                else context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + ((LocationContent) content).location)));
            }
        };
        viewHolder.attachmentText.setText(content instanceof AudioContent ? "Ver vídeo" : this.context.getString(R.string.InicioMenuMapa));
        viewHolder.attachmentText.setOnClickListener(open);
        viewHolder.attachmentText.setVisibility(View.VISIBLE);
        viewHolder.imageView.setOnClickListener(open);
    }

    /** Plays the video, fetched and kept first when the message only has the server's address. */
    public final void playVideo(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String local = path;
                try {
                    if (!new File(path).exists()) {
                        HttpRequest file = ((ServerClient) AppContainer.getDataSource()).downloadFile(path, null);
                        try {
                            local = ((ImageStore) AppConfig.fileStore()).saveVideo(file.getInputStream(), "" + model.id);
                        } finally {
                            file.close();
                        }
                        ((AudioContent) model.content).path = local;
                        AppRegistry.getMessageStore().updateContent(model.id, local);
                    }
                } catch (Exception e) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                    return;
                }
                ReproductorVideo.videoPath = local;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(new Intent(context, ReproductorVideo.class));
                    }
                });
            }
        }).start();
    }

    /**
     * A survey (type 20, or 21 with its picture) holds {"respuestas": [...], "multiple": true|false}:
     * one answer is picked, or several are checked; an entry marked "?otraresp?" is answered in
     * free text. The user's own messages show them locked.
     */
    public final void bindAnswers(final ChatViewHolder viewHolder) {
        viewHolder.answers.setVisibility(View.GONE);
        viewHolder.sendAnswersButton.setVisibility(View.GONE);
        String survey = this.model.content instanceof LiteralContent ? ((LiteralContent) this.model.content).value
                : this.model.content instanceof ImageContent ? ((ImageContent) this.model.content).replyTo : null;
        if (survey == null) return;
        try {
            JSONObject data = new JSONObject(survey);
            JSONArray list = data.getJSONArray("respuestas");
            ArrayList<String> answers = new ArrayList<>();
            String other = null;
            for (int i = 0; i < list.length(); i++) {
                answers.add(list.getString(i));
                if (list.getString(i).contains("?otraresp?")) other = list.getString(i);
            }
            boolean locked = this.message instanceof PendingMessage;
            if (data.optBoolean("multiple")) {
                answers.remove(other);
                final MultipleAnswerGridAdapter grid = new MultipleAnswerGridAdapter(this.activity, this.model, viewHolder, answers, locked, null, other);
                viewHolder.answers.setAdapter(grid);
                viewHolder.sendAnswersButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> picked = grid.getSelectedAnswers();
                        if (picked == null) return;
                        ResponderMensaje.message = model;
                        ResponderMensaje.context = activity;
                        ResponderMensaje.chatViewHolder = viewHolder;
                        ResponderMensaje.start(activity, TextUtils.join(", ", picked));
                    }
                });
                viewHolder.sendAnswersButton.setVisibility(locked ? View.GONE : View.VISIBLE);
            } else {
                viewHolder.answers.setAdapter(new AnswerGridAdapter(this.activity, this.model, viewHolder, answers, locked));
            }
            viewHolder.answers.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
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
     * The contacts to forward the message to, in a popup whose search narrows them; the one tapped
     * gets it (selectContact).
     */
    public final void showForwardPopup(final ChatViewHolder viewHolder) {
        LinearLayout box = new LinearLayout(this.activity);
        box.setOrientation(LinearLayout.VERTICAL);
        SearchView search = new SearchView(this.activity);
        ListView list = new ListView(this.activity);
        box.addView(search);
        box.addView(list);
        ArrayList<Contact> contacts = ((ContactRepository) ServiceLocator.getContactRepository()).getContacts(false);
        list.setAdapter(new MemberAdapter(this.activity, contacts));
        search.setOnQueryTextListener(new ContactSearchListener(this, contacts, list));
        final PopupWindow popup = new PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new PopupClickListener(ChatItemBase.this, (Contact) parent.getItemAtPosition(position), viewHolder, popup).onClick(view);
            }
        });
        popup.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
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
        public final TextView attachmentText;
        public final RecyclerView answers;
        public final TextView forwardButton;
        public final TextView sendAnswersButton;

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
            this.attachmentText = (TextView) view.findViewById(R.id.chatMensajeAdjunto);
            this.answers = (RecyclerView) view.findViewById(R.id.chatMensajeRespuestas);
            this.answers.setLayoutManager(new GridLayoutManager(context, 2));
            this.forwardButton = (TextView) view.findViewById(R.id.chatMensajeReenviar);
            this.sendAnswersButton = (TextView) view.findViewById(R.id.chatMensajeEnviarRespuestas);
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
