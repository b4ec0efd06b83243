package hashing;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

/**
 * The hash the contact discovery sends instead of the phone numbers and e-mail addresses
 * themselves (SHA-256, written as lowercase hex by HashCode.toString()).
 */
public final class HashUtils {

    public static final class Holder {
        public static final HashFunction FUNCTION = Hashing.sha256();
    }
}
