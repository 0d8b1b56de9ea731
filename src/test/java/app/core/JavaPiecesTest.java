/*
 * Checks a handful of small Java helpers, each in its own test with its own objects: byte-order
 * reversal and bounds checks, a UPC-A writer that works through EAN-13, a code table's split into
 * blocks, a timeout wrapper, a Gson array adapter, lazy values and an orientation tracker. The
 * lazy test shares one counter across all its lazy values, so the final count shows that each
 * initialiser ran exactly once.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.UPCAWriter;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import kotlin.LazyThreadSafetyMode;
import okio.Timeout;
import org.junit.Test;

public class JavaPiecesTest {
    @Test
    public void byteUtilsReversesAndChecksOffsetAndCount() {
        // Reversing the byte order turns 0x12345678 into 0x78563412, and the short 0xFF00 into
        // 0x00FF.
        assertEquals(0x78563412, ByteUtils.reverseInt(0x12345678));
        assertEquals((short) 0x00FF, ByteUtils.reverseShort((short) 0xFF00));
        // Offset 7 plus count 3 ends exactly at size 10, so this must not throw. Offset 8 runs one
        // byte past the end, and the message reports all three inputs.
        ByteUtils.checkOffsetAndCount(10, 7, 3);
        assertEquals("size=10 offset=8 byteCount=3",
                assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtils.checkOffsetAndCount(10, 8, 3)).getMessage());
        // A negative offset is refused even though offset plus count stays inside the size.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtils.checkOffsetAndCount(10, -1, 1));
    }

    @Test
    public void upcAWriterEncodesAsEan13() throws Exception {
        // The 11 digits gain a leading 0 and the check digit 2, which gives the 13 digits of
        // EAN-13.
        assertEquals("0036000291452", UpcAWriter.toEan13("03600029145"));
        UpcAWriter writer = new UpcAWriter();
        // The output must match zxing's own UPC-A writer. The same 12 digits with a wrong final
        // check digit, 3 instead of 2, are refused.
        assertEquals(new UPCAWriter().encode("036000291452", BarcodeFormat.UPC_A, 0, 0),
                writer.encode("036000291452", BarcodeFormat.UPC_A, 0, 0, null));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("036000291453", BarcodeFormat.UPC_A, 0, 0, null));
    }

    @Test
    public void linearCodeTableSplitsItsCapacityIntoBlocks() {
        LinearCodeTable table = new LinearCodeTable();
        int sum = 0;
        // Adding up the data length of blocks 1 through the block count must give the whole data
        // capacity.
        for (int i = 1; i <= table.getInterleavedBlockCount(); i++) sum += table.getDataLengthForInterleavedBlock(i);
        assertEquals(10, table.getInterleavedBlockCount());
        // Neighbouring blocks 8 and 9 hold 156 and 155 bytes, so the capacity is not split evenly.
        assertEquals(156, table.getDataLengthForInterleavedBlock(8));
        assertEquals(155, table.getDataLengthForInterleavedBlock(9));
        assertEquals(table.dataCapacity, sum);
    }

    @Test
    public void forwardingTimeoutForwardsAndThrowsPastTheDeadline() throws Exception {
        Timeout base = new Timeout();
        ForwardingTimeout timeout = new ForwardingTimeout(base);
        // Setting a timeout on the wrapper stores it in the wrapped Timeout and returns that
        // Timeout. 5 seconds is 5,000,000,000 ns.
        assertSame(base, timeout.timeout(5, TimeUnit.SECONDS));
        assertEquals(5_000_000_000L, base.timeoutNanos());
        // With no deadline set, this check returns quietly.
        timeout.throwIfReached();
        // A deadline one nanosecond in the past is passed on to the base, so the next check throws
        // with okio's message.
        timeout.deadlineNanoTime(System.nanoTime() - 1);
        assertTrue(base.hasDeadline());
        assertEquals("deadline reached", assertThrows(InterruptedIOException.class, timeout::throwIfReached).getMessage());
    }

    @Test
    public void arrayTypeAdapterWritesAndReadsArrays() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(ArrayTypeAdapter.FACTORY).create();
        // The factory is chosen for primitive arrays, and ints round-trip through JSON text
        // unchanged.
        assertTrue(gson.getAdapter(int[].class) instanceof ArrayTypeAdapter);
        assertEquals("[1,2,3]", gson.toJson(new int[] {1, 2, 3}));
        assertArrayEquals(new int[] {1, 2, 3}, gson.fromJson("[1,2,3]", int[].class));
        // Null elements of an object array are written as JSON null and read back as null.
        assertEquals("[\"a\",null]", gson.toJson(new String[] {"a", null}));
        assertArrayEquals(new String[] {"a", null}, gson.fromJson("[\"a\",null]", String[].class));
    }

    @Test
    public void lazyFactoryInitialisesOnceInEachMode() {
        // A one-element array lets the lambdas increment a counter they all share.
        int[] calls = {0};
        LazyValue<Integer> lazy = LazyFactory.lazyDefault(() -> ++calls[0]);
        assertEquals(Integer.valueOf(1), lazy.getValue());
        assertEquals(Integer.valueOf(1), lazy.getValue());
        for (LazyThreadSafetyMode mode : LazyThreadSafetyMode.values()) {
            LazyValue<Integer> value = LazyFactory.INSTANCE.lazyWithMode(mode, () -> ++calls[0]);
            // Each mode's value starts uninitialised. Two getValue calls must agree, so each
            // initialiser runs only once.
            assertFalse(value.isInitialized());
            assertEquals(value.getValue(), value.getValue());
        }
        // The default lazy adds one call and each of the three LazyThreadSafetyMode values adds
        // one more, which gives four.
        assertEquals(4, calls[0]);
    }

    @Test
    public void orientationTrackerStartsFromGravityAndFollowsTheGyro() {
        OrientationTracker tracker = new OrientationTracker();
        // The tracker stays uninitialised until the first gravity measurement arrives.
        assertFalse(tracker.isInitialized());
        tracker.updateMeasurement(vector(0, 9.81, 0), 1);
        assertTrue(tracker.isInitialized());
        double[] tilted = tracker.getViewMatrix(0);
        // gravity along y instead of z: a quarter turn about -x
        assertEquals(1, tilted[0], 1e-9);
        // Element 0 stays 1 because x is the rotation axis. Elements 6 and 9 at -1 and 1 are the
        // sine terms of a 90° turn.
        assertEquals(-1, tilted[6], 1e-9);
        assertEquals(1, tilted[9], 1e-9);

        tracker.reset();
        tracker.updateMeasurement(vector(0, 0, 9.81), 1);
        // Two gyro samples 10 ms apart, at 1 rad/s about z, integrate to 0.01 rad. The turn is
        // read back as cos and -sin in the first row.
        tracker.updateSensor(vector(0, 0, 1), 1_000_000_000L);
        tracker.updateSensor(vector(0, 0, 1), 1_010_000_000L);
        double[] turned = tracker.getViewMatrix(0);
        assertEquals(Math.cos(0.01), turned[0], 1e-6);
        assertEquals(-Math.sin(0.01), turned[1], 1e-6);

        // a tilted measurement pulls the state towards it by the Kalman gain: covariance 25 over 25 plus the
        // measurement noise 7² (the jump in |g| from 0 raises it to its cap)
        tracker.reset();
        tracker.updateMeasurement(vector(0, 0, 9.81), 1);
        tracker.updateMeasurement(vector(0, 9.81 * Math.sin(0.1), 9.81 * Math.cos(0.1)), 2);
        // The tilt about x is read back from the matrix. The expected value is 0.1 × 25/74, about
        // 0.0338 rad.
        double tilt = Math.atan2(-tracker.getViewMatrix(0)[6], tracker.getViewMatrix(0)[10]);
        assertEquals(0.1 * 25 / (25 + 49), tilt, 1e-6);
    }

    /**
     * Builds a vector from three components through setValues.
     */
    private static Vector3d vector(double x, double y, double z) {
        Vector3d v = new Vector3d();
        v.setValues(x, y, z);
        return v;
    }
}
