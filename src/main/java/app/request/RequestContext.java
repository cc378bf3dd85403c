package app.request;

/** The context of the request in progress, kept per thread by ErrorContextHolder and carried by ServerError. */
public class RequestContext {
}
