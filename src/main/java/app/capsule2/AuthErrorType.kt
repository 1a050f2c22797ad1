package app.capsule2

/**
 * The sign-in errors that get their own [Failure.code].
 */
enum class AuthErrorType {
    USER_DISABLED,
}
