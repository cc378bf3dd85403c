/*
 * Describes a template request by name, version and preset type; the constructor always sets url
 * to empty, mode to NONE and ready to false.
 */
package app.template;

public final class TemplateSpec {
    public final String name;
    public final String url;
    public final String version;
    public final PresetType source;
    public final ExecMode mode;

    public final boolean ready;

    public TemplateSpec(String name, String version, PresetType source) {
        this.name = name;
        this.url = "";
        this.version = version;
        this.source = source;
        this.mode = ExecMode.NONE;
        this.ready = false;
    }
}
