package app.contracts;

/**
 * Told which row of a list the user picked.
 */
public interface ItemSelectionListener {

    void onItemSelected(int position);
}
