package app.model;

import org.apache.james.mime4j.dom.datetime.DateTime;

/**
 * One payment in the user's history. status is 23 pending, 24 paid, 25 rejected or 26
 * refunded, and date the moment of that state. cardNumber holds the card's last four digits, or
 * "****" when no card was used; paymentMethod then names the method. expiryDate is the limit to
 * pay, gateway the payment provider.
 */
public class PaymentRecord {
    public DateTime date;
    public String description;
    public Double amount;
    public String cardNumber;
    public int status;
    public String token;
    public String paymentMethod;
    public String operationNumber;
    public String expiryDate;
    public String gateway;

    public PaymentRecord(DateTime date, String description, Double amount, String cardNumber, int status, String token,
            String paymentMethod, String operationNumber, String expiryDate, String gateway) {
        this.date = date;
        this.description = description;
        this.amount = amount;
        this.cardNumber = cardNumber;
        this.status = status;
        this.token = token;
        this.paymentMethod = paymentMethod;
        this.operationNumber = operationNumber;
        this.expiryDate = expiryDate;
        this.gateway = gateway;
    }
}
