package network.intercept2

/**
 * The predict strategy a CustomPredictFailConfig carries; TimeoutCallFactory's NoopRequestHandler
 * is the one that does nothing.
 */
interface RequestHandler
