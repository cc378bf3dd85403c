/*
 * Keeps one shared TemplateCacheEntity per type key in a static concurrent map and creates it on
 * first request. register stamps a parser type on the entry for a package's file type, and
 * obtainFor looks up the same entry without changing it.
 */
package app.registry3;

import java.util.concurrent.ConcurrentHashMap;

import app.eval.ParserType;
import app.template.TemplatePackageSource;

public final class PackageRegistry {

    public static final ConcurrentHashMap<String, TemplateCacheEntity> registry = new ConcurrentHashMap();

    public static void register(ParserType parserType, TemplatePackageSource pkg) {
        obtain(pkg.getFileType(), pkg.getName(), pkg.getVersion()).nodeParserType=parserType;

    }

    public static TemplateCacheEntity obtain(String type, String name, String version) {
        ConcurrentHashMap<String, TemplateCacheEntity> map = registry;
        TemplateCacheEntity entity = map.get(type);
        if (entity == null) {

            entity = new TemplateCacheEntity(name, version, "");
            // putIfAbsent settles races: if another thread stored an entry first, that entry is
            // returned and the new one is dropped. Name and version are used only on creation, so
            // a later request with the same type but a different version gets the first entry.
            TemplateCacheEntity existing = map.putIfAbsent(type, entity);
            if (existing != null) {
                entity = existing;
            }
        }

        return entity;
    }

    public static TemplateCacheEntity obtainFor(TemplatePackageSource pkg) {
        return obtain(pkg.getFileType(), pkg.getName(), pkg.getVersion());
    }
}
