package api;

import app.api.ApiClient;
import app.model.CompanyItem;
import model.Offer;

/**
 * Loads an offer's company by its id from the geoposition server and hands it to the offer's
 * CompanyCallback, which keeps it on the offer.
 */
public final class OfferCompanyTask implements Runnable {
    public final ApiClient manager;
    public final int companyId;
    public final Offer.CompanyCallback callback;

    public OfferCompanyTask(ApiClient manager, int companyId, Offer.CompanyCallback callback) {
        this.manager = manager;
        this.companyId = companyId;
        this.callback = callback;
    }

    @Override
    public void run() {
        CompanyItem company = new CompanyItem();
        company.companyId = companyId;
        company.load(callback);
    }
}
