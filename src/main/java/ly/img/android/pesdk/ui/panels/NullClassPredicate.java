/*
 * Predicate that is true when its argument, cast to Class, is null; a non-null argument that is
 * not a Class throws ClassCastException.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Objects;
import java.util.function.Predicate;

public final class NullClassPredicate implements Predicate
{
    @Override
    public final boolean test(Object clazz)
    {
        return Objects.isNull((Class) clazz);
    }
}
