package Q1;

/**
 * Marks a set of sign-in options.
 */
public interface b_2 {
}
