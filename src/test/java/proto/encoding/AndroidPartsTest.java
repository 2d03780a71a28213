/*
 * Checks two Android-facing pieces under Robolectric. The first is ParcelableRecord's Parcel round
 * trip, including null text fields and null nested RecordParts. The second is the set of shared
 * executors from SharedInstances: each getter must return one instance, and its tasks must run
 * inline, on a background thread, or on the main looper once that looper is idled.
 */
package proto.encoding;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {
    private static ParcelableRecord roundTrip(ParcelableRecord record) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // A marker written after the record must be the next int read, which proves
        // createFromParcel consumes exactly what writeToParcel wrote.
        parcel.writeInt(77);
        // Rewinds so that reading starts where writing did.
        parcel.setDataPosition(0);
        ParcelableRecord back = ParcelableRecord.CREATOR.createFromParcel(parcel);
        assertEquals(77, parcel.readInt());
        parcel.recycle();
        return back;
    }

    @Test
    public void recordParcelsInSafeParcelForm() {
        ParcelableRecord back = roundTrip(new ParcelableRecord("a", null, "c", null, "e", new RecordPart("p"), new RecordPart("q")));
        assertEquals("a", back.textOne);
        assertNull(back.textTwo);
        assertEquals("c", back.textThree);
        assertNull(back.textFour);
        assertEquals("e", back.textFive);
        assertEquals("p", back.primary.text);
        assertEquals("q", back.secondary.text);

        ParcelableRecord empty = roundTrip(new ParcelableRecord(null, null, null, null, null, null, null));
        assertNull(empty.textOne);
        assertNull(empty.primary);
        assertNull(empty.secondary);
    }

    @Test
    public void sharedExecutorsAreMadeOnce() throws Exception {
        assertSame(SharedInstances.getDirectExecutor(), SharedInstances.getDirectExecutor());
        assertSame(SharedInstances.getSharedInstanceB(), SharedInstances.getSharedInstanceB());
        assertSame(SharedInstances.getSharedInstanceC(), SharedInstances.getSharedInstanceC());
        assertSame(SharedInstances.getMainThreadExecutor(), SharedInstances.getMainThreadExecutor());

        Thread[] ranOn = new Thread[3];
        CountDownLatch background = new CountDownLatch(2);
        SharedInstances.getDirectExecutor().execute(() -> ranOn[0] = Thread.currentThread());
        // The direct executor runs the task on the calling thread before execute returns.
        assertSame(Thread.currentThread(), ranOn[0]);
        for (Executor executor : new Executor[] {SharedInstances.getSharedInstanceB(), SharedInstances.getSharedInstanceC()}) {
            executor.execute(() -> {
                assertNotSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                background.countDown();
            });
        }
        // Both background tasks must count down within five seconds. A failed assertion inside
        // either one leaves the latch short, so the test fails here.
        assertTrue(background.await(5, TimeUnit.SECONDS));

        SharedInstances.getMainThreadExecutor().execute(() -> ranOn[2] = Thread.currentThread());
        // The main-thread executor posts rather than runs, so the task waits until the main looper
        // is idled.
        assertNull(ranOn[2]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[2]);
    }
}
