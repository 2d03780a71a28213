/*
 * A StepResult marker whose shared PENDING instance carries the value -1.
 */
package async;

public final class PendingResult extends StepResult {
    public static final PendingResult PENDING = new PendingResult(-1);

    public PendingResult(int value) {
        super(value);
    }
}
