package app.model;

/**
 * A payment operation as the server describes it: status 23 pending, 24 paid, 25 rejected.
 * provider names the payment gateway; limit, when given, is the last moment it can be paid.
 */
public class PaymentConfig {
    public String operation;
    public String amount;
    public String description;
    public String paymentUrl;
    public String provider;
    public int status;
    public String limit;
}
