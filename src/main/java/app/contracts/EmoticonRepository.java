package app.contracts;

/**
 * The emoticon set read from the assets. EmoticonLoader is the implementation AppRegistry hands
 * out; callers reach it through that class, so the contract names no member of its own.
 */
public interface EmoticonRepository {
}
