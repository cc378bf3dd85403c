package reflect.model;

/**
 * Declaration-container supertype of KClass; no caller uses a member of it.
 */
public interface RendererContext {
}
