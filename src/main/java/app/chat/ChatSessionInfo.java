/*
 * Plain holder pairing an access token string with a long expiry value.
 */
package app.chat;

public final class ChatSessionInfo {
    public String accessToken;
    public long expires;
}
