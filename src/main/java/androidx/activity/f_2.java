/*
 * Static helpers with no shared state. They convert between Android view visibility and 1-based
 * state codes: c, d, b and C all use 1 REMOVED, 2 VISIBLE, 3 GONE and 4 INVISIBLE. There are also
 * checks that throw NullPointerException when an int flag is 0, string and StringBuilder
 * concatenation shortcuts, a read-only map snapshot, a Parcel binder read, and tables that turn
 * small 1-based codes into names or numbers. No method needs another to be called first.
 */
package androidx.activity;

import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.util.StringUtils2;

import util.FormatUtils;

/**
 * Collection of unrelated static helpers.
 */
public final class f_2 {
    /**
     * Throws NullPointerException carrying message when condition is 0, and returns normally for
     * any other value; a null message becomes the text "null" through String.valueOf.
     */
    public static void B(int condition, String message) {
        if (condition == 0) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    /**
     * Applies a state code to view: 1 detaches it from its parent ViewGroup, 2, 3 and 4 set
     * VISIBLE, GONE and INVISIBLE, and any other non-zero code does nothing; code 0 throws
     * NullPointerException.
     */
    public static final void b(int visibilityValue, View view) {
        if (visibilityValue == 0) {
            throw null;
        }
        // Shifting to a 0-based index turns, for example, code 3 into index 2, which is the GONE
        // branch.
        int visibilityIndex = visibilityValue - 1;
        if (visibilityIndex == 0) {
            ViewGroup container = (ViewGroup) view.getParent();
            // A view with no parent is already detached, so removal is skipped.
            if (container != null) {
                // The trace is written only when FragmentManager logging is enabled at this level;
                // the view change happens either way.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + container);
                }
                container.removeView(view);
            }
        } else if (visibilityIndex == 1) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(0);
        } else if (visibilityIndex == 2) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
            }
            view.setVisibility(8);
        } else if (visibilityIndex == 3) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
            }
            view.setVisibility(4);
        }
    }

    /**
     * Converts an Android visibility value to the state code used by b and C: VISIBLE (0) gives 2,
     * INVISIBLE (4) gives 4 and GONE (8) gives 3; any other value throws IllegalArgumentException.
     */
    public static int c(int visibility) {
        if (visibility == 0) {
            return 2;
        }
        if (visibility == 4) {
            return 4;
        }
        if (visibility == 8) {
            return 3;
        }
        throw new IllegalArgumentException(StringUtils2.format("Unknown visibility ", visibility));
    }

    /**
     * Reports the effective state of view: a VISIBLE view with alpha exactly 0 counts as INVISIBLE
     * (4) because nothing of it shows; otherwise the result follows c, so a GONE view gives 3.
     */
    public static int d(View view) {
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        return c(view.getVisibility());
    }

    /**
     * Returns twice the truncated quotient i / i2 plus i3, e.g. j(10, 3, 1) is 3 + 3 + 1 = 7; an
     * i2 of 0 throws ArithmeticException, and large quotients wrap on int overflow.
     */
    public static int j(int i, int i2, int i3) {
        int i4 = i / i2;
        return i4 + i4 + i3;
    }

    /**
     * These concatenation shortcuts follow Java string rules, so a null argument appears as the
     * text "null" rather than failing.
     */
    public static String l(String message, int value, String suffix) {
        return message + value + suffix;
    }

    public static String m(String message, Fragment fragment, String suffix) {
        return message + fragment + suffix;
    }

    public static String n(String arg1, String arg2) {
        return arg1 + arg2;
    }

    public static String o(String arg1, String arg2, String arg3) {
        return arg1 + arg2 + arg3;
    }

    public static String p(String arg1, String arg2, String arg3, String arg4, String arg5) {
        return arg1 + arg2 + arg3 + arg4 + arg5;
    }

    /**
     * Appends to the caller's builder, so builder keeps the added text after the call, and the
     * result is its whole contents rather than only the two new parts.
     */
    public static String q(StringBuilder builder, String arg1, String arg2) {
        builder.append(arg1).append(arg2);
        return builder.toString();
    }

    /**
     * Each builder helper from here starts a fresh StringBuilder and returns it unfinished, so
     * callers can keep appending before calling toString.
     */
    public static StringBuilder r(String message, int value, String suffix) {
        return new StringBuilder().append(message).append(value).append(suffix);
    }

    public static StringBuilder s(String message, int value1, String separator, int value2, String suffix) {
        return new StringBuilder().append(message).append(value1).append(separator).append(value2).append(suffix);
    }

    public static StringBuilder t(String message, String param) {
        return new StringBuilder().append(message).append(param);
    }

    public static StringBuilder u(String message, String param1, String param2) {
        return new StringBuilder().append(message).append(param1).append(param2);
    }

    /**
     * Copies map into a new HashMap before wrapping it, so later changes to the argument never
     * show through the returned read-only view; a null map throws NullPointerException.
     */
    public static Map w(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * Reads a strong binder from parcel and wraps it as IObjectWrapper, then recycles parcel; the
     * read has to come first, and the caller must not touch parcel afterwards.
     */
    public static IObjectWrapper x(Parcel parcel) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * When parameter is 0, builds a NullPointerException naming the calling method and paramName,
     * logs it through FormatUtils and throws it; any other value returns at once.
     */
    public static void y(int parameter, String paramName) {
        if (parameter == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String formatUtilsName = FormatUtils.class.getName();
            // The first loop walks down to the first FormatUtils frame and the second skips all
            // consecutive FormatUtils frames, so stackIndex ends on the frame that called into
            // FormatUtils; the scan assumes such a frame is on the current stack.
            int stackIndex = 0;
            while (!stackTrace[stackIndex].getClassName().equals(formatUtilsName)) {
                stackIndex++;
            }
            while (stackTrace[stackIndex].getClassName().equals(formatUtilsName)) {
                stackIndex++;
            }
            StackTraceElement callerStackTraceElement = stackTrace[stackIndex];
            String callerMethodName = callerStackTraceElement.getMethodName();
            // The message joins the fixed prefix with that frame's class and method names, then
            // paramName.
            String errorMsg = StringUtils2.concat5("Parameter specified as non-null is null: method ",
                    callerStackTraceElement.getClassName(), ".", callerMethodName, ", parameter ").append(paramName).toString();
            NullPointerException bedAsNpe = new NullPointerException(errorMsg);
            FormatUtils.logError(FormatUtils.class.getName(), bedAsNpe);
            throw bedAsNpe;
        }
    }

    /**
     * Names the state codes used by b, c and d; any code outside 1 to 4 yields the four-letter
     * string "null", not a null reference, and D through H behave the same for codes they don't
     * list.
     */
    public static String C(int value) {
        if (value == 1) {
            return "REMOVED";
        } else if (value == 2) {
            return "VISIBLE";
        } else if (value == 3) {
            return "GONE";
        } else if (value == 4) {
            return "INVISIBLE";
        } else {
            return "null";
        }

    }

    /**
     * Names codes 1 to 5; like C, an unknown code gives the string "null".
     */
    public static String D(int value) {
        if (value == 1) {
            return "ATTEMPT_MIGRATION";
        } else if (value == 2) {
            return "NOT_GENERATED";
        } else if (value == 3) {
            return "UNREGISTERED";
        } else if (value == 4) {
            return "REGISTERED";
        } else if (value == 5) {
            return "REGISTER_ERROR";
        } else {
            return "null";
        }

    }

    public static String E(int value) {
        if (value == 1) {
            return "NOT_REQUIRED";
        } else if (value == 2) {
            return "CONNECTED";
        } else if (value == 3) {
            return "UNMETERED";
        } else if (value == 4) {
            return "NOT_ROAMING";
        } else if (value == 5) {
            return "METERED";
        } else if (value == 6) {
            return "TEMPORARILY_UNMETERED";
        } else {
            return "null";
        }

    }

    public static String F(int value) {
        if (value == 1) {
            return "OK";
        } else if (value == 2) {
            return "BAD_CONFIG";
        } else {
            return "null";
        }

    }

    public static String G(int value) {
        if (value == 1) {
            return "SENT";
        } else if (value == 2) {
            return "RECEIVED";
        } else {
            return "null";
        }

    }

    /**
     * Names codes 1 to 10, e.g. 5 gives NAME and 10 gives END_DOCUMENT.
     */
    public static String H(int value) {
        if (value == 1) {
            return "BEGIN_ARRAY";
        } else if (value == 2) {
            return "END_ARRAY";
        } else if (value == 3) {
            return "BEGIN_OBJECT";
        } else if (value == 4) {
            return "END_OBJECT";
        } else if (value == 5) {
            return "NAME";
        } else if (value == 6) {
            return "STRING";
        } else if (value == 7) {
            return "NUMBER";
        } else if (value == 8) {
            return "BOOLEAN";
        } else if (value == 9) {
            return "NULL";
        } else if (value == 10) {
            return "END_DOCUMENT";
        } else {
            return "null";
        }

    }

    /**
     * Maps 1 to 3, 2 to 1 and 3 to 2; every other value throws NullPointerException through throw
     * null, as f, g, h and i also do for codes they don't list.
     */
    public static int e(int value) {
        if (value == 1) {
            return 3;
        } else if (value == 2) {
            return 1;
        } else if (value == 3) {
            return 2;
        } else {
            throw null;
        }

    }

    /**
     * Returns the listed number for codes 1 to 3; i follows the same pattern, with 512 in place of
     * 384 for code 2.
     */
    public static int f(int value) {
        if (value == 1) {
            return 96;
        } else if (value == 2) {
            return 384;
        } else if (value == 3) {
            return -1;
        } else {
            throw null;
        }

    }

    /**
     * Turns codes 1 to 28 into standard Java system property keys, e.g. 20 gives os.name, ready
     * for System.getProperty.
     */
    public static String g(int value) {
        if (value == 1) {
            return "java.version";
        } else if (value == 2) {
            return "java.vendor";
        } else if (value == 3) {
            return "java.vendor.url";
        } else if (value == 4) {
            return "java.home";
        } else if (value == 5) {
            return "java.vm.specification.version";
        } else if (value == 6) {
            return "java.vm.specification.vendor";
        } else if (value == 7) {
            return "java.vm.specification.name";
        } else if (value == 8) {
            return "java.vm.version";
        } else if (value == 9) {
            return "java.vm.vendor";
        } else if (value == 10) {
            return "java.vm.name";
        } else if (value == 11) {
            return "java.specification.version";
        } else if (value == 12) {
            return "java.specification.vendor";
        } else if (value == 13) {
            return "java.specification.name";
        } else if (value == 14) {
            return "java.class.version";
        } else if (value == 15) {
            return "java.class.path";
        } else if (value == 16) {
            return "java.library.path";
        } else if (value == 17) {
            return "java.io.tmpdir";
        } else if (value == 18) {
            return "java.compiler";
        } else if (value == 19) {
            return "java.ext.dirs";
        } else if (value == 20) {
            return "os.name";
        } else if (value == 21) {
            return "os.arch";
        } else if (value == 22) {
            return "os.version";
        } else if (value == 23) {
            return "file.separator";
        } else if (value == 24) {
            return "path.separator";
        } else if (value == 25) {
            return "line.separator";
        } else if (value == 26) {
            return "user.name";
        } else if (value == 27) {
            return "user.home";
        } else if (value == 28) {
            return "user.dir";
        } else {
            throw null;
        }

    }

    /**
     * Returns the code minus one as a long, e.g. 3 gives 2L; codes outside 1 to 5 throw.
     */
    public static long h(int value) {
        if (value == 1) {
            return 0L;
        } else if (value == 2) {
            return 1L;
        } else if (value == 3) {
            return 2L;
        } else if (value == 4) {
            return 3L;
        } else if (value == 5) {
            return 4L;
        } else {
            throw null;
        }

    }

    public static int i(int value) {
        if (value == 1) {
            return 96;
        } else if (value == 2) {
            return 512;
        } else if (value == 3) {
            return -1;
        } else {
            throw null;
        }

    }

    /**
     * Accepts only null: any non-null argument throws ClassCastException, whatever its type.
     */
    public static void z(Object annotated) {
        if (annotated != null) {
            throw new ClassCastException();
        }
    }
}
