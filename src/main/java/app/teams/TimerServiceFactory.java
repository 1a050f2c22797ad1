/*
 * Bundles several small helpers in one class whose behavior partly depends on the int mode set by
 * its constructors. It creates a one-thread scheduled executor whose threads are named from
 * "grpc-timer-%d" and shuts such an executor down. A static factory fills an i0_2 with fixed
 * numbers, and two methods forward queries to a W_2. Method d hands a run of i bytes of a
 * ByteBuffer to a K1_2's v0, while mode 7 skips i bytes of the K1_2 instead.
 */
package app.teams;

import Gb.W_2;
import Gb.x0_2;

import Ib.K1_2;
import Ib.M_2;
import Ib.i0_2;
import Ib.s0_2;
import Ib.s2_2;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimerServiceFactory implements x0_2, M_2, s2_2 {

    public int mode;

    public TimerServiceFactory() {
        this(3);
    }

    public TimerServiceFactory(int i, int i1) {
        // Only modes 1, 2 and 16 to 29 are kept; any other value becomes 0.
        this(i == 1 || i == 2 || (i >= 16 && i <= 29) ? i : 0, null);
    }

    public TimerServiceFactory(int i, Object obj) {
        this.mode = i;
    }

    public TimerServiceFactory(Object obj) {
        this(14);
    }

    public TimerServiceFactory(int i) {
        this.mode = i;
    }

    public static i0_2 createBackoffPolicy() {
        i0_2 policy = new i0_2();
        policy.a = new Random();
        // Both durations are stored in nanoseconds: 1 second is 1,000,000,000 and 2 minutes is
        // 120,000,000,000.
        long initialNanos = TimeUnit.SECONDS.toNanos(1);
        policy.b = TimeUnit.MINUTES.toNanos(2);
        policy.c = 1.6d;
        policy.d = 0.2d;
        policy.e = initialNanos;
        return policy;
    }

    @Override
    public final boolean a(Object obj) {
        return ((W_2) obj).y();
    }

    @Override
    public final void b(Object obj) {
        ((ScheduledExecutorService) obj).shutdown();
    }

    @Override
    public final int c(Object obj) {
        return ((W_2) obj).x();
    }

    @Override
    public final Object create() {
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, s0_2.e("grpc-timer-%d"));
        try {
            // setRemoveOnCancelPolicy is looked up by reflection. If the executor lacks it, the
            // pool is used as is, while other checked failures are wrapped in RuntimeException.
            // With it set, cancelled timer tasks leave the queue at once.
            newScheduledThreadPool.getClass().getMethod("setRemoveOnCancelPolicy", boolean.class).invoke(newScheduledThreadPool, Boolean.TRUE);
        } catch (NoSuchMethodException unused) {
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
        // The unconfigurable wrapper hides the pool, so callers cannot cast back and change its
        // size or policies.
        return Executors.unconfigurableScheduledExecutorService(newScheduledThreadPool);
    }

    @Override
    public final int d(K1_2 buffer, int i, Object obj, int i2) {
        switch (this.mode) {
            case 7:
                buffer.skipBytes(i);
                return 0;
            default:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                int limit = byteBuffer.limit();
                // Example: position 10 and i = 4 set the limit to 14, so v0 sees only those 4
                // bytes; the old limit is restored afterwards. Both branches return 0.
                byteBuffer.limit(byteBuffer.position() + i);
                buffer.v0(byteBuffer);
                byteBuffer.limit(limit);
                return 0;
        }
    }
}
