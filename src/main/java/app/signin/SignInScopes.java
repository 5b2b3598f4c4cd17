package app.signin;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {

    public static final U1.b_2 defaultConfig =
            new U1.b_2(3);

    static {
        // Both scopes are built at class load and then discarded.
        new Scope("profile");
        new Scope("email");
    }
}
