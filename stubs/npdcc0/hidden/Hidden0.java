package npdcc0.hidden;

/**
 * Stand-in for the class initialisers of a native library that is not in the project: each does
 * nothing.
 */
public class Hidden0 {
    public static void special_clinit_0_20(Class<?> cls) {
    }

    public static void special_clinit_1_20(Class<?> cls) {
    }

    public static void special_clinit_2_40(Class<?> cls) {
    }

    public static void special_clinit_3_20(Class<?> cls) {
    }
}
