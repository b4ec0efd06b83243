/*
 * Runs one deferred action chosen by an integer kind, using a target object (payload) and an
 * argument (extra) whose types depend on that kind. run() copies the fields into locals, casts
 * both objects to the types its case expects and performs the action. The actions are: notifying
 * value listeners, delivering an item list, refreshing a chat payment bubble and possibly opening
 * the payment screen, setting a downloaded map marker image, redrawing chat messages, feeding a
 * pending result queue, dispatching a subscriber, or running a runnable and completing its future.
 * Any other kind forwards an Intent to an IntentHelper. A kind paired with objects of the wrong
 * types fails with ClassCastException.
 */
package app.payment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.database.ReceiverHolder;

import app.chat.ChatItemBase;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.RealizarPago;

import app.ui.CardInfo;
import app.ui.MapRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.concurrent.TaskHelper;

import model.ItemList;
import model.PaymentDetails;

import events.Subscriber;
import events.Dispatcher;

import futures.FutureState;

import providers.ResultFuture;

import queue.PendingQueue;

import app.database.AppDatabaseHelper;
import app.registry.AppRegistry;

import intents.IntentHelper;

import listeners.Listener;

public final class PaymentActionTask implements Runnable {

    /**
     * Selects the branch in run(); values 0 to 7 have their own cases, and every other value,
     * negative ones included, is treated as an Intent for an IntentHelper.
     */
    public final int kind;
    /**
     * Second object, normally the argument given to the target; for kind 0 it is the ValueNotifier
     * whose value is broadcast, for kind 2 the chat view holder.
     */
    public final Object extra;
    /**
     * Object acted upon: the listener list, receiver holder, chat item, marker holder, chat
     * activity, queue, map entry, runnable or IntentHelper, depending on kind.
     */
    public final Object payload;



    /**
     * Takes payload before extra, unlike the field order, so call sites must pass the target
     * first.
     */
    public PaymentActionTask(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int which = kind;
        Object argument = extra;
        Object target = payload;
        switch (which) {
            case 0:
                List listenersList = (List) target;
                ValueNotifier notifier = (ValueNotifier)extra;
				// Each listener receives the notifier's current value; changing the list during
				// this loop can make the iterator fail.
				Iterator<Listener> iterator = listenersList.iterator();
            	while (iterator.hasNext()) {
                   Listener im = iterator.next();
                   im.onValueChanged(notifier.value);
                }
                break;
            case 1:
                ReceiverHolder receiverHolder = (ReceiverHolder)target;
                ItemList itemList = (ItemList)argument;
                receiverHolder.callback.deliver(itemList);
                break;
            case 2:
                ChatItemBase chatItemBase = (ChatItemBase)target;
        		ChatItemBase.ChatViewHolder holder = (ChatItemBase.ChatViewHolder)extra;
        		chatItemBase.currentReference = chatItemBase.currentPayment.operation;
        		PaymentDetails pago = (PaymentDetails)chatItemBase.message.content;
        		// currentHolder is static and shared by all chat items, so the holder processed
        		// last replaces any earlier one.
        		ChatItemBase.currentHolder = holder;
        		Chat chat = (Chat)((Chat)chatItemBase.context);
        		int estado = chatItemBase.currentPayment.status;
        		// Status 24 switches the bubble to the accepted text and a button that opens the
        		// payments view, and stores 24 for the current message.
        		if (estado == 24) {
        			chat.updatePaymentStatus(chatItemBase.context, estado);
        			AppDatabaseHelper registry = (AppDatabaseHelper)AppRegistry.getInstance();
        			registry.setMessageStatus(ChatItemBase.currentMessageKey, 24);
        			holder.actionButton.setVisibility(View.GONE);
        			holder.acceptedText.setText((CharSequence)chatItemBase.context.getString(R.string.paymentAcceptedMessage, new Object[]{chatItemBase.currentPayment.description, chatItemBase.currentPayment.amount}));
        			String seguro = chatItemBase.currentPayment.description;
        			holder.acceptedText.setVisibility(View.VISIBLE);
        			holder.actionButton.setEnabled(true);
        			holder.actionButton.setText("Ver pagos");
        			holder.actionButton.setOnClickListener(chatItemBase.new PaymentsClickListener());
        			holder.actionButton.setVisibility(View.VISIBLE);
        			holder.pendingView.setVisibility(View.GONE);
        		} else {
        			estado = chatItemBase.currentPayment.status;
        			int estadoRechazado = 25;
        			// Status 25 hides the action button and pending view, shows the rejected view,
        			// and stores 25.
        			if (estado == estadoRechazado) {
        				chat.updatePaymentStatus(chatItemBase.context, estado);
        				AppDatabaseHelper registry = (AppDatabaseHelper)AppRegistry.getInstance();
        				registry.setMessageStatus(ChatItemBase.currentMessageKey, estadoRechazado);
        				holder.actionButton.setVisibility(View.GONE);
		                holder.rejectedView.setVisibility(View.VISIBLE);
		                holder.pendingView.setVisibility(View.GONE);
        			}
        			else {
        				// Any other status is still payable; a deadline is parsed in GMT with
        				// millisecond precision, and a string in another format throws
        				// ParseException, which is only printed, so the case ends without opening
        				// the payment screen.
        				if (chatItemBase.currentPayment.limit != null) {
        					try {
        						String localTimeZone;
        						String timeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        						SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
        						localTimeZone = "GMT";
        						dateFormat.setTimeZone(TimeZone.getTimeZone(localTimeZone));
        						Date date = dateFormat.parse(chatItemBase.currentPayment.limit);
								// An expired payment is shown as rejected
								if(new Date().after(date)){
        							Chat chat_ = (Chat)((Chat)chatItemBase.context);
						// The chat receives the payment's current status, while the database
						// stores 25, so an expired message is saved as rejected whatever its
						// status field holds.
						int status = chatItemBase.currentPayment.status;
        							chat_.updatePaymentStatus(chatItemBase.context, status);
        							AppDatabaseHelper registry = (AppDatabaseHelper)AppRegistry.getInstance();
        							registry.setMessageStatus(ChatItemBase.currentMessageKey, estadoRechazado);
        							holder.actionButton.setVisibility(View.GONE);
		                			holder.rejectedView.setVisibility(View.VISIBLE);
		                			holder.pendingView.setVisibility(View.GONE);
									// Leaves the switch, so no payment screen opens for an expired
									// request.
									break;
        						}
        						ArrayList cards = AppRegistry.getInstance().getCards();
        						// With no stored card, or a card count of zero or less, the
        						// payment screen opens directly with amount, message id and
        						// operation; request code 23 identifies its result when it returns
        						// to Chat.
        						if(cards.isEmpty() || (AppRegistry.getInstance().getCardCount() <= 0)){
									Intent intent = new Intent(chatItemBase.context, RealizarPago.class);
					        		Bundle bundle = new Bundle();
					        		bundle.putString("importe", pago.amount);
					        		bundle.putInt("mensaje_id", chatItemBase.message.id);
					        		bundle.putString("operacion", pago.operation);
					        		intent.putExtras(bundle);
					        		((Chat)chatItemBase.context).startActivityForResult(intent, 23);
        						}
        						else{
								CardInfo variableName = (CardInfo)cards.get(0);
        							// The first stored card is removed when both fields are missing
        							if((variableName.network == null) && (variableName.token == null)){
										// A failed delete is printed and ignored; the payment
										// screen opens either way.
										try{
        								AppDatabaseHelper validationHash = AppRegistry.getInstance();
        								validationHash.deleteCard(variableName.typeId);
										}
										catch(Exception ex){
											ex.printStackTrace();
										}
        							}
        							Intent intent = new Intent(chatItemBase.context, RealizarPago.class);
					        		Bundle bundle = new Bundle();
					        		bundle.putString("importe", pago.amount);
					        		bundle.putInt("mensaje_id", chatItemBase.message.id);
					        		bundle.putString("operacion", pago.operation);
					        		intent.putExtras(bundle);
					        		((Chat)chatItemBase.context).startActivityForResult(intent, 23);
        						}
        						// Returns from run() once the screen is launched, skipping the
        						// break at the end of this case.
        						return;
        					}
        					catch (ParseException parseException) {
        						parseException.printStackTrace();
        					}
        				} else {

        					// Without a deadline, the same empty-card cleanup applies, and then
        					// the payment screen opens whether or not a card exists.
        					ArrayList tmp = AppRegistry.getInstance().getCards();
        					if(!tmp.isEmpty() && (AppRegistry.getInstance().getCardCount() > 0)){
        						CardInfo card = (CardInfo)tmp.get(0);
        						if((card.network == null) && (card.token == null)){
									try{
        							AppDatabaseHelper registry = (AppDatabaseHelper)AppRegistry.getInstance();
        							registry.deleteCard(card.typeId);
									}
									catch(Exception ex){
										ex.printStackTrace();
									}
        						}
        						Intent intent = new Intent(chatItemBase.context, RealizarPago.class);
			        			Bundle bundle = new Bundle();
			        			bundle.putString("importe", pago.amount);
			        			bundle.putInt("mensaje_id", chatItemBase.message.id);
			        			bundle.putString("operacion", pago.operation);
			        			intent.putExtras(bundle);
			        			((Chat)chatItemBase.context).startActivityForResult(intent, 23);
        					}
        					else{
        						Intent intent = new Intent(chatItemBase.context, RealizarPago.class);
			        			Bundle bundle = new Bundle();
			        			bundle.putString("importe", pago.amount);
			        			bundle.putInt("mensaje_id", chatItemBase.message.id);
			        			bundle.putString("operacion", pago.operation);
			        			intent.putExtras(bundle);
			        			((Chat)chatItemBase.context).startActivityForResult(intent, 23);
        					}	
        				}
        			}
        		}
				break;
            case 3:
                MapRepository.MapMarkerHolder mapMarkerHolder = (MapRepository.MapMarkerHolder)target;
        		Object object = (Object)extra;
        		// A null image leaves the marker untouched. marker.image is assigned before the
        		// Bitmap cast, so a non-Bitmap object is still stored on the marker while the cast
        		// failure is logged.
        		if (object != null) {
        			try {
        				mapMarkerHolder.marker.image = object;
        				mapMarkerHolder.imageView.setImageBitmap((Bitmap)object);
        			}
        			catch (Exception exception) {
        				Log.e((String)"MapaBackend", (String)"Imagen supuestamente descargada.", (Throwable)exception);
        			}
        		}
        		break;
            case 4:
                Chat chatActivity = (Chat)target;
                ArrayList messages = (ArrayList)argument;
                // Clearing first makes repeated runs replace the message list instead of
                // duplicating it.
                chatActivity.getBinding().messagesLayout.removeAllViews();
                chatActivity.addMessages(messages, chatActivity.getBinding().messagesLayout);
                break;
            case 5:
                PendingQueue link = (PendingQueue)target;
                ResultFuture resultFuture = (ResultFuture)argument;
                // Locking the queue keeps the check of values and the add together. Before values
                // exist, the future is parked in pendingProviders; afterwards, its result is
                // fetched and added at once.
                synchronized (link) {
                    if (link.values == null) {
                        link.pendingProviders.add(resultFuture);
                    } else {
                        link.values.add(resultFuture.get());
                    }
                }
                break;
            case 6:
                Subscriber subscriber = (Subscriber)argument;
                ((Dispatcher)((Map.Entry)target).getKey()).dispatch(subscriber);
                break;
            case 7:
                Runnable runnable = (Runnable)target;
                TaskHelper.CompletionCallback taskWrapper = (TaskHelper.CompletionCallback)argument;

                try {
                    // If the runnable throws, the completer fails the future with that exception
                    // instead of completing it.
                    runnable.run();
                    TaskHelper tk = ((TaskHelper.Completer)taskWrapper).this$0;
                    // completes the outer future with a null result once the runnable has finished
                    Object sv = FutureState.NULL_RESULT;
                    // The compare-and-set succeeds only while the future still holds null, so a
                    // future that already has a value is left unchanged and complete() runs at
                    // most once from here.
                    if (FutureState.helper.compareAndSetValue(tk, null, sv)){
                        FutureState.complete(tk);
                    };
                }
                catch (Exception exception) {
                    ((TaskHelper.Completer)taskWrapper).fail(exception);
                }
                break;
            default:
                IntentHelper intentHelper = (IntentHelper)target;
                Intent intent = (Intent)argument;
                intentHelper.handleIntent(intent);
        }
    }
}
