/*
 * Concrete, stateless ToastHandler; ToastHandler.defaultHandler holds one shared instance of it.
 */
package app.canvas.action;

public final class DefaultToastHandler extends ToastHandler {}
