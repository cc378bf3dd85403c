package io.sentry.core.transport;

/**
 * The outcome of one send; the transports return one whether the request went out or failed, and
 * put nothing more in it.
 */
public final class SendResult {
}
