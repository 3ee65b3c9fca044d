package npdcc0;

/**
 * Stand-in for the loader of a native library that is not in the project: it registers nothing,
 * so the classes that call it load, and their native methods stay unbound.
 */
public class DtcLoader {
    public static void registerNativesForClass(int index, Class<?> cls) {
    }
}
