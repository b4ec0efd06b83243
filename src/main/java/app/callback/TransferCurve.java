package app.callback;

/**
 * Parameters of a two-part transfer curve: linear (linearScale * v + linearOffset) below
 * threshold, power ((scale * v + offset) ^ gamma + powerOffset) at or above it. The callbacks in
 * this package evaluate the curve and its inverse from these fields.
 */
public final class TransferCurve {
    public final double gamma;
    public final double scale;
    public final double offset;
    public final double linearScale;
    public final double threshold;
    public final double powerOffset;
    public final double linearOffset;

    public TransferCurve(double gamma, double scale, double offset, double linearScale, double threshold,
            double powerOffset, double linearOffset) {
        this.gamma = gamma;
        this.scale = scale;
        this.offset = offset;
        this.linearScale = linearScale;
        this.threshold = threshold;
        this.powerOffset = powerOffset;
        this.linearOffset = linearOffset;
    }
}
