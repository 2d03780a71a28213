package runtime;

/**
 * The type of the flow a FlowContinuation keeps across a suspension.
 */
public interface Collector {
}
