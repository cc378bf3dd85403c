/*
 * A type element that carries annotations and the classifier it refers to.
 */
package reflect.model;

public interface LabelRowKt extends Annotated {
    Marker2 getClassifier();


}
