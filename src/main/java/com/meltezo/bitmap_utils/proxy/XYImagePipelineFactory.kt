/*
 * Wraps the pipeline produced by the Fresco base factory, which is built with a null
 * configuration, in a DelegatingImagePipeline given two empty sets.
 */
package com.meltezo.bitmap_utils.proxy

import app.fresco.pipeline.DelegatingImagePipeline
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.core.ImagePipelineFactory
import java.util.HashSet

/**
 * Factory class to configure and instantiate the proxy image pipeline.
 */
class XYImagePipelineFactory protected constructor() :
    ImagePipelineFactory(null) {
    /**
     * Each call builds a new DelegatingImagePipeline around whatever pipeline the superclass
     * returns.
     */
    override fun getImagePipeline(): ImagePipeline {
        val producerFactory = super.getImagePipeline()
        return DelegatingImagePipeline(
            producerFactory,
            HashSet(0),
            HashSet(
                0
            )
        )
    }
}
