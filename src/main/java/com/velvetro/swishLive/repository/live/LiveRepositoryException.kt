package com.velvetro.swishLive.repository.live

/**
 * A platform refused or failed to start or stop a live (LiveRepository).
 */
class LiveRepositoryException(message: String?, cause: Throwable?) : Exception(message, cause)
