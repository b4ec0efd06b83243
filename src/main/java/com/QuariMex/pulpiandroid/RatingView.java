package com.QuariMex.pulpiandroid;

import app.callbacks.Callback;

/**
 * The rating of an offer or a company. The code names only the callback that RateTask hands the
 * new number of ratings to.
 */
public final class RatingView {

    public interface RatingCallback extends Callback<Integer> {
    }
}
