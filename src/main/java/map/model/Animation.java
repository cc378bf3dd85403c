package map.model;

/**
 * Base of the map's marker animations (alpha, scale, move and sets of them); each kind keeps its own values.
 */
public abstract class Animation {
}
