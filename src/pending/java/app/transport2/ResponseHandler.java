package app.transport2;

import app.source.SourceNode;
import j90.SourceElement;

/**
 * Adds getResultSource, returning a SourceNode, to SourceElement.
 */
public interface ResponseHandler extends SourceElement {
	public abstract SourceNode getResultSource();
}
