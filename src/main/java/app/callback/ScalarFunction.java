package app.callback;

/**
 * A function from one double to another, such as a colour transfer curve.
 */
public interface ScalarFunction {
    double evaluate(double v);
}
