// Stand-in for the img.ly editor SDK's RevertibleField (not served by any registry).
package ly.img.android.pesdk.backend.model.state.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;

/**
 * Marks a settings field that is saved into snapshots and restored on undo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RevertibleField {
  RevertStrategy strategy() default RevertStrategy.PRIMITIVE;

  boolean isOnlyHasChangesMarker() default false;

  boolean isNonHasChangesMarker() default false;
}
