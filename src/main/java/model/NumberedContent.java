package model;

import app.model.CountedContent;

/**
 * An offer shared in a message (type 12), referred to by its id.
 */
public class NumberedContent extends CountedContent {

    public NumberedContent(int offerId, String text) {
        super(offerId, text);
    }

    @Override
    public int c() {
        return 12;
    }
}
