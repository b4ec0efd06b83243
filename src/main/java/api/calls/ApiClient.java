package api.calls;

import com.google.android.gms.common.api.Api;

/**
 * The connection a queued call runs on: the connected Play services client.
 */
public final class ApiClient {

    public final Api.Client client;

    public ApiClient(Api.Client client) {
        this.client = client;
    }
}
