package app.signin;

import S1.u_2;

import java.util.Arrays;

/**
 * Sign-in options without any configured values; all instances are equal.
 */
public final class DefaultSignInOptions implements Q1.b_2 {
    /**
     * Shared instance; any instance is interchangeable with it.
     */
    public static final DefaultSignInOptions INSTANCE = new DefaultSignInOptions();


    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DefaultSignInOptions)) {
            return false;
        }
            String s1 = null, s2 = null, s3 = null, s4 = null, s5 = null;

        return u_2.k(s1, s1)
                && u_2.k(s2, s2)
                && u_2.k(s3, s3)
                && u_2.k(s4, s4)
                && u_2.k(s5, s5);
    }

    @Override
    public int hashCode() {
        // Hashes a fixed array, so every instance gives the same value, consistent with all
        // instances being equal.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
