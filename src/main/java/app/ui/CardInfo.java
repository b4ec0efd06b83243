/*
 * Plain holder for one card entry shown by the UI, with public mutable fields that callers read
 * and set directly. The no-argument constructor leaves placeholder true, and every other
 * constructor clears it, so placeholder marks an entry built without card data.
 */
package app.ui;

public final class CardInfo {
    public String cardTypeText;
    public String token;
    public String displayText;
    public String network;
    public String expiry;
    public String id;
    public int typeId = 0;
    public boolean placeholder = true;
    public boolean deletable = false;

    public CardInfo() {

    }

    /**
     * Leaves id null and typeId at 0, and sets network to an empty string rather than null.
     */
    public CardInfo(String cardTypeText, String token, String displayText, String expiry){
        this.cardTypeText = cardTypeText;
        this.network = "";
        this.token = token;
        this.displayText = displayText;
        this.expiry = expiry;
        this.placeholder = false;
        this.deletable = false;
    }

    public CardInfo(int typeId, String cardTypeText, String network, String token, String displayText, String expiry, boolean deletable){
        this.cardTypeText = cardTypeText;
        this.network = network;
        this.token = token;
        this.displayText = displayText;
        this.expiry = expiry;
        placeholder = false;
        this.typeId=typeId;
        this.deletable= deletable;
    }

    public CardInfo(int typeId, String cardTypeText, String network, String token, String displayText, String expiry, String id, boolean deletable){
        this.cardTypeText = cardTypeText;
        this.network = network;
        this.token = token;
        this.displayText = displayText;
        this.expiry = expiry;
        this.id = id;
        placeholder = false;
        this.typeId=typeId;
        this.deletable= deletable;
    }

    /**
     * Builds a masked entry whose type text and display text are fixed masked strings and whose
     * network is empty; typeId keeps its default of 0 while id comes from the caller.
     */
    public CardInfo(String token, String expiry, String id) {
        cardTypeText = "Tarjeta terminada en ****";
        network = "";
        this.token = token;
        displayText = "****";
        this.expiry = expiry;
        placeholder = false;
        deletable = false;
        this.id = id;
    }
}
