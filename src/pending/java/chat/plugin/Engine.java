/*
 * Builds an engine from a Builder. The module list is the builder's modules followed by one
 * registered source for each request class. The default plugin, providers and interceptors are set
 * in the same step.
 */
package chat.plugin;

import core.Event2;
import core.InterceptorContext;
import core.SourceRegistry;

import app.events2.EventSource;

import model.Request2;

import interceptor.Interceptor;

import extension.Extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class Engine {
  public final DefaultPlugin defaultPlugin;
  public final List<Interceptor> interceptors;
  public final List<EventSource> modules;
  public final List<PluginProvider> providers;

  public Engine(Engine.Builder builder) {
    Set classes = builder.classes;
    List list = builder.modules;
    Set defaultsFor = SourceRegistry.defaultTypes;
    // A new list, so appending the looked-up sources leaves builder.modules untouched.
    ArrayList sources = new ArrayList();
    sources.addAll(list);
    Iterator iterator = classes.iterator();

    // The builder's own modules come first, then the registered source of each enabled class
    while (true) {
      if (!iterator.hasNext()) {
        this.modules = sources;
        this.defaultPlugin = new DefaultPlugin();
        // Providers and interceptors are the builder's own list objects, so later changes to them
        // show through here.
        this.providers = builder.providers;
        this.interceptors = builder.interceptors;
        new Event2(new InterceptorContext(this.interceptors, Collections.emptyMap()));
        return;
      }

      // Each class is looked up in SourceRegistry.sourcesByType, and the result is appended as
      // found, in the set's iteration order.
      EventSource deploy = SourceRegistry.sourcesByType.get((Class) iterator.next());
      sources.add(deploy);
    }
  }

  public static final class Builder {
    public final Set<Class<? extends Request2>> classes;
    public final List<Interceptor> interceptors;
    public final List<EventSource> modules;
    public final List<PluginProvider> providers;

    public Builder() {
      this.modules = new ArrayList();
      this.interceptors = new ArrayList();
      this.providers = new ArrayList();
      // Classes default to the shared SourceRegistry.defaultTypes set rather than a new set.
      this.classes = SourceRegistry.defaultTypes;
    }
  }

  public static interface Listener extends Extension {
    void configure(Engine.Builder builder);
  }
}
