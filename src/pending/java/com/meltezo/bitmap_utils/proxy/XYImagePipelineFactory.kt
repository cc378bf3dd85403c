package com.meltezo.bitmap_utils.proxy

import app.fresco.pipeline.DelegatingImagePipeline
import cache.BaseImagePipelineFactory
import cache.ProducerFactory
import java.util.HashSet

/**
 * Factory class to configure and instantiate the proxy image pipeline.
 */
class XYImagePipelineFactory protected constructor() :
    BaseImagePipelineFactory(null) {
    override fun createProducerFactory(): ProducerFactory {
        val producerFactory = super.createProducerFactory()
        // The base producer factory is wrapped with two sets that start empty.
        return DelegatingImagePipeline(
            producerFactory,
            HashSet(0),
            HashSet(
                0
            )
        )
    }
}
