// Stand-in for a library holder known only by its short name: the shared main-thread executor.
package u;

public final class f_2 {
    public static c_2 a;
}
