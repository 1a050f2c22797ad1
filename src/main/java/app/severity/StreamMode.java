/*
 * A single constant, so its ordinal is 0 and values() holds one entry.
 */
package app.severity;

/**
 * The severity mode that SeverityLevel compares by; ERROR is the one it names.
 */
public enum StreamMode {
    ERROR
}
