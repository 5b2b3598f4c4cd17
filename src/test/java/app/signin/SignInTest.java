/*
 * Checks that DefaultSignInOptions instances are all equal and have matching hash codes but are
 * unequal to other types, and that the default sign-in config value is 3.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SignInTest {
    @Test
    public void defaultOptionsAreAllEqualAndScopesLoad() {
        DefaultSignInOptions other = new DefaultSignInOptions();
        assertEquals(DefaultSignInOptions.INSTANCE, other);
        assertEquals(DefaultSignInOptions.INSTANCE.hashCode(), other.hashCode());
        assertNotEquals(DefaultSignInOptions.INSTANCE, "options");
        assertEquals(3, SignInScopes.defaultConfig.value);
    }
}
