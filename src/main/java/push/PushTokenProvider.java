package push;

/**
 * Gives the device's current push token (PushNotifier).
 */
public interface PushTokenProvider {
    String fetchToken();
}
