package app.callback;

/**
 * An RGB colour space's transfer functions and the range its components are clamped to:
 * transfer encodes linear values, transferFunction decodes encoded ones.
 */
public final class RgbColorSpace {
    public final ScalarFunction transfer;
    public final ScalarFunction transferFunction;
    public final double min;
    public final double max;

    public RgbColorSpace(ScalarFunction transfer, ScalarFunction transferFunction, double min, double max) {
        this.transfer = transfer;
        this.transferFunction = transferFunction;
        this.min = min;
        this.max = max;
    }
}
