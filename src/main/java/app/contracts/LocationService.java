package app.contracts;

/**
 * The device location. LocationHelper is the implementation AppConfig hands out.
 */
public interface LocationService {
}
