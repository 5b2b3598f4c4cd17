/*
 * Wraps one immutable int; SignInScopes.defaultConfig holds the value 3.
 */
package app.signin;

/**
 * A sign-in configuration, known by its value.
 */
public final class SignInConfig {
    public final int value;

    public SignInConfig(int value) {
        this.value = value;
    }
}
