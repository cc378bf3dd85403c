package app.auth

/**
 * The authorizations granted to the app, made fresh by the service locator; callers only create it.
 */
class AuthorizationPackage
