/*
 * Three preset kinds, one of which each TemplateSpec carries as source.
 */
package app.template;

public enum PresetType {

    PRESET(),

    PRESET_WITH_ZIP(),

    NONE(),
}
