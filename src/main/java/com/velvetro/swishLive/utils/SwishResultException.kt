package com.velvetro.swishLive.utils

/**
 * Thrown by [app.result.getOrThrow] when a result holds no value; carries the failure's message.
 */
class SwishResultException(message: String?, cause: Throwable? = null) : Exception(message, cause)
