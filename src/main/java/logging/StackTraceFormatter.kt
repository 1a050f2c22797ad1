/*
 * Formats a stack trace element as an "at …" line, through the single shared FORMATTER instance.
 */
package logging

class StackTraceFormatter private constructor() : Function1<StackTraceElement, String> {
  override operator fun invoke(element: StackTraceElement): String {
    return "at $element"
  }

  companion object {
    @JvmField
    val FORMATTER = StackTraceFormatter()
  }
}
