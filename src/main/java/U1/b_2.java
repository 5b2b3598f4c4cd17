package U1;

/**
 * A sign-in configuration, known by its value.
 */
public final class b_2 {
    public final int value;

    public b_2(int value) {
        this.value = value;
    }
}
