package app.callback;

/**
 * Raíz {@code exponent}-ésima; los valores negativos se tratan como 0.
 */
public final class RootFunction implements ScalarFunction {

    public final double exponent;
    public RootFunction(double exponent) {
        this.exponent = exponent;
    }

    @Override
    public final double evaluate(double v) {
        // With exponent 2, 9 maps to 3 and -4 maps to 0.
        return Math.pow((v < 0.0) ? 0.0 : v, 1. / exponent);
    }
}
