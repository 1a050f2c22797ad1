/*
 * A shared factory that gives each thread it creates the fixed name kronos-android and changes no
 * other thread settings.
 */
package app.service;

import java.util.concurrent.ThreadFactory;

public final class KronosThreadFactory implements ThreadFactory {
    public static final KronosThreadFactory INSTANCE = new KronosThreadFactory();

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "kronos-android");
    }
}
