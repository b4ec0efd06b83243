package model;

import app.model.CountedContent;

/**
 * A company shared in a message (type 11), referred to by its company id.
 */
public class RatedContent extends CountedContent {

    public RatedContent(int companyId, String text) {
        super(companyId, text);
    }

    @Override
    public int c() {
        return 11;
    }
}
