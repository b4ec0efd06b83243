package stores;

/**
 * The local contacts, as the AppRegistry hands them out. ContactStore implements it.
 */
public interface ContactDataSource {
}
