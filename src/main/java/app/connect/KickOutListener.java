package app.connect;

/**
 * Told when the long link's server kicks out the client it is registered for; takes no
 * arguments, so the kicked-out id is not passed to the listener.
 */
public interface KickOutListener {
    void onKickOut();
}
