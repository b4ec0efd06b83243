package app.callback;

/**
 *
 * <p/>
 * Función potencia; los valores negativos se tratan como 0.
 *
 */

public final class PowerFunction implements ScalarFunction {
    public final double exponent;

    public PowerFunction(double exponent){
        this.exponent = exponent;
    }

    @Override
    public final double evaluate(double v) {
        // With exponent 2, 3 maps to 9 and -3 maps to 0.
        return Math.pow((v < 0.0) ? 0.0 : v, exponent);
    }
}
