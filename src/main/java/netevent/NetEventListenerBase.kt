package netevent

import okhttp3.EventListener

/**
 * The base of the app's OkHttp call listeners: each one overrides the call events it watches and
 * calls up to here first; the client builder collects them into one composite listener.
 */
abstract class NetEventListenerBase : EventListener()
