/*
 * Base for step outcomes, each carrying one fixed int value.
 */
package async;

public abstract class StepResult {
    public final int value;

    public StepResult(int value) {
        this.value = value;
    }
}
