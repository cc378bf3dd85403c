/*
 * Creates a DslTracker for each template package source, passing each one the same renderer, Moshi
 * instance and two callbacks held by this factory.
 */
package app.tracking2;

import app.canvas.dsl.TemplateRenderer;

import app.template.TemplatePackageSource;

import com.squareup.moshi.Moshi;

public final class DefaultRequestFactory implements TrackListener.RequestFactory  {

    public final TemplateRenderer context;
    public final Moshi settings;
    public final TrackCallback trackCallback;
    public final TrackCallback errorCallback;

    public DefaultRequestFactory(TemplateRenderer context, Moshi settings, TrackCallback trackCallback, TrackCallback errorCallback) {
        super();
        this.context = context;
        this.settings = settings;
        this.trackCallback = trackCallback;
        this.errorCallback = errorCallback;
    }
    @Override
    public DslTracker create(TemplatePackageSource sourceFetcher) {
        // DslTracker takes Moshi before the renderer, the reverse of this constructor's order.
        return new DslTracker(sourceFetcher, settings, context, trackCallback, errorCallback);
    }
}
