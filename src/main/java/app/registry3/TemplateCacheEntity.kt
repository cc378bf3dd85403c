/*
 * Holds one template's cached state: id and version, DSL JSON text, parser type, parse info,
 * package, track map, an anim bundle and four nullable option flags. Every mutable field is
 * volatile, so a write on one thread is seen by later reads on another. Writes to several fields
 * are still not atomic as a group. Equality, hashing and toString cover all twelve fields.
 */
package app.registry3

import app.eval.ParserType
import app.model.ItemBundle
import com.lorvodex.android.sellavel.data.TemplatePackage

class TemplateCacheEntity(
    @JvmField val templateId: String = "",
    @JvmField val templateVersion: String = "",
    @Volatile @JvmField var dslJsonStr: String? = ""
) {
    /**
     * The flags are nullable Booleans, so an unset flag (null) stays distinct from false; hashCode
     * counts null as 0.
     */
    @Volatile
    @JvmField var nodeParserType: ParserType? = null
    @Volatile
    @JvmField var bizRenderOpt: Boolean? = null
    @Volatile
    @JvmField var bizCanvasNodeOpt: Boolean? = null
    @Volatile
    @JvmField var bizScrollListOpt: Boolean? = null

    @Volatile
    @JvmField var bizReusedOpt: Boolean? = null

    @Volatile
    @JvmField var templateParseInfo: TemplateParseInfo? = null

    @Volatile
    @JvmField var templatePackage: TemplatePackage? = null

    @Volatile
    @JvmField var trackMap: Map<Any, Any?>? = null

    @Volatile
    @JvmField var anim: ItemBundle? = null

    /**
     * The hash reads the mutable fields. Setting any of them after the entity is stored in a
     * hash-based set, or used as a map key, changes its hash and the entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = templateId.hashCode()
        result = 31 * result + templateVersion.hashCode()
        result = 31 * result + (nodeParserType?.hashCode() ?: 0)
        result = 31 * result + (bizRenderOpt?.hashCode() ?: 0)
        result = 31 * result + (bizCanvasNodeOpt?.hashCode() ?: 0)
        result = 31 * result + (bizScrollListOpt?.hashCode() ?: 0)
        result = 31 * result + (bizReusedOpt?.hashCode() ?: 0)
        result = 31 * result + (templateParseInfo?.hashCode() ?: 0)
        result = 31 * result + (dslJsonStr?.hashCode() ?: 0)
        result = 31 * result + (templatePackage?.hashCode() ?: 0)
        result = 31 * result + (trackMap?.hashCode() ?: 0)
        // Each step multiplies by 31 before adding the next field's hash. Reordering the fields
        // changes the hash values but not equality.
        return 31 * result + (anim?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is TemplateCacheEntity) return false
        // Each field is compared with ==, so nested objects use their own equals. For example, an
        // entity whose dslJsonStr is null is not equal to one whose dslJsonStr is the default
        // empty string.
        return templateId == other.templateId &&
                templateVersion == other.templateVersion &&
                (nodeParserType === other.nodeParserType || nodeParserType == other.nodeParserType) &&
                bizRenderOpt == other.bizRenderOpt &&
                bizCanvasNodeOpt == other.bizCanvasNodeOpt &&
                bizScrollListOpt == other.bizScrollListOpt &&
                bizReusedOpt == other.bizReusedOpt &&
                templateParseInfo == other.templateParseInfo &&
                dslJsonStr == other.dslJsonStr &&
                templatePackage == other.templatePackage &&
                trackMap == other.trackMap &&
                anim == other.anim
    }

    override fun toString(): String {
        return "TemplateCacheEntity(templateId=$templateId, templateVersion=$templateVersion, " +
                "nodeParserType=${nodeParserType}, bizRenderOpt56=${bizRenderOpt}, " +
                "bizCanvasNodeOpt=${bizCanvasNodeOpt}, bizScrollListOpt=${bizScrollListOpt}, " +
                "bizReusedOpt1112=${bizReusedOpt}, " +
                "templateParseInfo=${templateParseInfo}, dslJsonStr=${dslJsonStr}, " +
                "templatePackage=${templatePackage}, trackMap=${trackMap}, anim=${anim})"
    }
}
