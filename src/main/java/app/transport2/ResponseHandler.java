/*
 * Source element that also exposes a JavaElement through getResultSource, which each implementer
 * supplies.
 */
package app.transport2;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

public interface ResponseHandler extends SourceElement {
	public abstract JavaElement getResultSource();
}
