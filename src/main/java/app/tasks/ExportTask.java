package app.tasks;

import com.QuariMex.pulpiandroid.RealizarPago;

import java.util.concurrent.Callable;

import app.api.ServerClient;
import app.container.AppContainer;
import app.model.PaymentConfig;

/**
 * Loads a payment operation from the server off the UI thread, before the payment screen opens
 * for it from the payment history (kind 1): the operation is kept as RealizarPago.paymentConfig
 * and its id returned (null when the server did not describe it).
 */
public final class ExportTask implements Callable<String> {
    public final String operation;
    public final int kind;

    public ExportTask(String operation, int kind) {
        this.operation = operation;
        this.kind = kind;
    }

    @Override
    public final String call() {
        PaymentConfig config = ((ServerClient) AppContainer.getDataSource()).getPaymentOperation(operation);
        RealizarPago.paymentConfig = config;
        return config.operation;
    }
}
