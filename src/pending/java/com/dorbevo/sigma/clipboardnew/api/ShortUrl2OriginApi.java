/*
 * Declares a call to "/quidd/shorturl/origin" that takes a ShortUrlRequest and delivers an
 * ApiResponse of OriginUrlResult through a continuation.
 */
package com.dorbevo.sigma.clipboardnew.api;

import network.ApiResponse;

import model.OriginUrlResult;
import model.ShortUrlRequest;

import p80.a_2;
import p80.o_2;

import x30.d;

public interface ShortUrl2OriginApi {

    @o_2("/quidd/shorturl/origin")
    Object getOriginUrl(@a_2 ShortUrlRequest request, d<? super ApiResponse<OriginUrlResult>> continuation);
}
