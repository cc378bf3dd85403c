/*
 * Contract turning a ClassRequest into a KotlinClassFactory class binding.
 */
package app.transport2;

import app.reflect.KotlinClassFactory;
import app.request.ClassRequest;

public interface RequestFactory {
	public abstract KotlinClassFactory.ClassBinding createRequest(ClassRequest request);
}
