/*
 * Supplies an options object for a Play services Api that carries no settings, through one shared
 * instance. Any two instances of the class compare equal, and hashCode returns one fixed value, so
 * the two methods agree.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * Sign-in options without any configured values; all instances are equal.
 */
public final class DefaultSignInOptions implements Api.ApiOptions.Optional {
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

        return Objects.equal(s1, s1)
                && Objects.equal(s2, s2)
                && Objects.equal(s3, s3)
                && Objects.equal(s4, s4)
                && Objects.equal(s5, s5);
    }

    @Override
    public int hashCode() {
        // Hashes a constant array, so every instance yields the same code, as equals requires.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
