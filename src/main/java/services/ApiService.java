package services;

/**
 * Marks the services that talk to the server: SessionInitializer (phone verification) and
 * ApiClient (locations and images).
 */
public interface ApiService {
}
