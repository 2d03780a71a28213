// Stand-in for Kotlin's failed-result wrapper, known here only by its short name.
package e5;

public final class d_2 {
    public final Throwable J;

    public d_2(Throwable J) {
        this.J = J;
    }
}
