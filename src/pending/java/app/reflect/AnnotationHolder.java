package app.reflect;

import source.SourceElement;

import java.lang.annotation.Annotation;

/**
 * Wraps a single annotation. It has nothing to prepare.
 */
public final class AnnotationHolder implements SourceElement {

    public final Annotation annotation;

    public AnnotationHolder(Annotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public final void prepareSource() {
    }
}
