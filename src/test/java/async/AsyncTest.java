/*
 * Checks that the hand-written continuations finish with the value they were resumed with, and
 * that FileSink writes bytes through to its stream without closing it.
 */
package async;

import static org.junit.Assert.*;

import coroutines.ContinuationImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class AsyncTest {
    /**
     * Set by the last continuation in each chain that caller() builds, so it shows what reached
     * the end.
     */
    private Object completed;

    // The caller's frame: passes its result on to a plain continuation that keeps it.
    private ContinuationImpl caller() {
        // The completion is a plain Continuation, not a ContinuationImpl, so the resume loop stops
        // there and calls its resumeWith.
        return new ContinuationImpl(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                completed = result;
            }
        }) {
            @Override
            protected Object invokeSuspend(Object result) {
                // Returning the input unchanged means this frame never suspends and passes on
                // exactly what it was resumed with.
                return result;
            }
        };
    }

    @Test
    public void resumedContinuationsCompleteWithValue() {
        SuspendMachine machine = new SuspendMachine();
        AwaitContinuation await = new AwaitContinuation(machine, caller());
        // A Java caller passes the raw value, which Kotlin reads as a successful Result.
        await.resumeWith("a");
        assertEquals("a", completed);
        assertEquals(0, await.label);
        new RunContinuation(machine, caller()).resumeWith("b");
        assertEquals("b", completed);
        new FlowContinuation(machine, caller()).resumeWith("c");
        assertEquals("c", completed);
    }

    @Test
    public void fileSinkWritesThroughAndLeavesFileOpen() throws Exception {
        File file = File.createTempFile("sink", ".bin");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            FileSink sink = new FileSink(stream);
            // The three write forms give {1, 2}, then 3, then only the 4 at offset 1 of {9, 4, 9}.
            sink.write(new byte[] {1, 2});
            sink.write(3);
            sink.write(new byte[] {9, 4, 9}, 1, 1);
            sink.close();
            // This write succeeds only if closing the sink left the stream open;
            // try-with-resources then closes the stream before the file is read.
            stream.write(5);
        }
        // Expects 1, 2, 3 and 4 from the sink, then 5 written directly to the stream, in that
        // order.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.readAllBytes(file.toPath()));
        file.delete();
    }
}
