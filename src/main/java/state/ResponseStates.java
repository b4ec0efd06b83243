package state;

import app.http.HttpRequest;

/**
 * Numbers the kinds of answer an HttpRequest can hold, in the order ServerClient.executeHttp
 * handles them: 0 JSON, 1 an answer that could not be read, 2 a file.
 */
public final class ResponseStates {

    public static int ordinal(int responseType) {
        switch (responseType) {
            case HttpRequest.RESPONSE_JSON:
                return 0;
            case HttpRequest.RESPONSE_INVALID:
                return 1;
            default:
                return 2;
        }
    }
}
