package webclient

/** Receives the chrome callbacks of an in-app web view on behalf of its page. */
interface ChromeClientDelegate
