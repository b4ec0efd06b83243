package app.contracts;

/**
 * The stored profile of the signed-in user. ProfileStore is the implementation AppRegistry hands
 * out; callers reach it through that class, so the contract names no member of its own.
 */
public interface ProfileRepository {
}
