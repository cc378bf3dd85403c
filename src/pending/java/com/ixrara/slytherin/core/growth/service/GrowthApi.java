package com.ixrara.slytherin.core.growth.service;

import c20.o;

import ox.d;

import model.ImageSource;

import net.ApiResult;

public interface GrowthApi {
    /**
     * Reports the image source; the reply arrives as an ApiResult.
     */
    @o("/api/slytherin/v1/marketing-event/report")
    Object uploadGrowthInfo(@c20.a_2 ImageSource imageSource, d<? super ApiResult<Object>> continuation);
}
