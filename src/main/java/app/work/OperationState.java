/*
 * Result states for an operation: shared success and inProgress singletons, plus Failure instances
 * carrying a cause. Each state's toString gives a fixed label, and Failure appends its cause's
 * message in parentheses.
 */
package app.work;

import android.annotation.SuppressLint;

import app.util.StringUtils2;

public interface OperationState {
    @SuppressLint("SyntheticAccessor")
    State.Success success = new State.Success();

    @SuppressLint("SyntheticAccessor")
    State.InProgress inProgress = new State.InProgress(0);

    public abstract class State {

        public static final class Success extends State {
            @Override
            public final String toString() {
                return "SUCCESS";
            }
        }

        public static final class InProgress extends State {
            /**
             * The int argument is ignored; inProgress passes 0.
             */
            public InProgress(int ignored) {
            }

            @Override
            public final String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Failure extends State {
            public final Throwable cause;

            public Failure(Throwable cause) {
                this.cause = cause;
            }

            @Override
            public final String toString() {
                // For example, a cause with message "timeout" prints FAILURE (timeout).
                return StringUtils2.builder("FAILURE (").append(this.cause.getMessage()).append(")").toString();
            }
        }
    }
}
