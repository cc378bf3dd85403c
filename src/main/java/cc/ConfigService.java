package cc;

/**
 * What a page that opens the material picker registers under its alias (the page config's service
 * key): the picker looks it up by that key and reads its dependency config.
 */
public interface ConfigService {

    /** The config the picker reads its delegate, callbacks and interceptor from. */
    DependConfig getDependConfig();
}
