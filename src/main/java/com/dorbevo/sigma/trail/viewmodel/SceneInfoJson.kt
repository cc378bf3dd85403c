package com.dorbevo.sigma.trail.viewmodel

import com.google.gson.JsonObject

/**
 * Adds the start page's launch parameters (its "bizScene", "assessmentId", "generationVersion"
 * and "source" extras) to a target run's scene info, beside its "targetType" and target value. A
 * parameter the page was not given is left out.
 */
object SceneInfoJson {

    @JvmStatic
    fun addLaunchParams(
        json: JsonObject,
        bizScene: String?,
        assessmentId: String?,
        generationVersion: Int?,
        source: String?
    ) {
        if (!bizScene.isNullOrBlank()) json.addProperty("bizScene", bizScene)
        if (!assessmentId.isNullOrBlank()) json.addProperty("assessmentId", assessmentId)
        if (generationVersion != null) json.addProperty("generationVersion", generationVersion)
        if (!source.isNullOrBlank()) json.addProperty("source", source)
    }
}
