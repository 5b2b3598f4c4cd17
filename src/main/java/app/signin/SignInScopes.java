/*
 * Holds a shared default SignInConfig. Loading the class also builds profile and email Scope
 * objects.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {

    public static final SignInConfig defaultConfig =
            new SignInConfig(3);

    static {
        new Scope("profile");
        new Scope("email");
    }
}
