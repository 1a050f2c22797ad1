package ly.img.android.pesdk.utils;

/**
 * A small helper wrapper that allows to queue a task which will executed in a ordered execution order.
 *
 *
 * @see ExclusiveTask
 * @see GroupedTask
 */
public abstract class SharedTask extends GroupedTask {
    /**
     * Shared tasks with the same key queue up and run one after another in order.
     */
    @Override
    public final boolean isExclusive() {
        return false;
    }

    /**
     * Creates a shared task for the given key.
     *
     * @param uniqueKey A unique key. This create the execution queue in which tasks affect each other.
     */
    public SharedTask(String uniqueKey) {
        super(uniqueKey);
    }

    // The int argument is ignored.
    public SharedTask(String uniqueKey, int flags) {
        super(uniqueKey);
    }

}
