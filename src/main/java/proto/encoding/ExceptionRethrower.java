package proto.encoding;

public abstract class ExceptionRethrower {
    /**
     * If the provided value represents a failure wrapper, extracts the stored exception
     * and rethrows it.
     */
    public static final void throwIfFailed(Object value) {
        if (value instanceof e5.d_2) {
            // Rethrows the stored exception unwrapped and undeclared, even if it is checked; any
            // other value returns quietly.
            throw ExceptionRethrower.<RuntimeException>sneakyThrow(((e5.d_2) value).J);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
