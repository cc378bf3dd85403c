/*
 * Declares two server paths: one uploads a post session payload, the other updates a track picture
 * and returns a TrackPicUpdateResult inside an ApiResponse.
 */
package com.ixrara.slytherin.biz_post.api;

import net.ApiResponse;

import p80.a_2;
import p80.o_2;

import session.PostSessionPayload;

import track.TrackPicUpdateRequest;
import track.TrackPicUpdateResult;

import x30.d;

public interface PostApi {
    @o_2("/quidd/sport/update")
    Object uploadPostSession(@a_2 PostSessionPayload payload, d<?super ApiResponse<Object>> continuation);

    @o_2("/quidd/sport/track/pic/update")
    Object updateTrackPic(@a_2 TrackPicUpdateRequest request, d<? super ApiResponse<TrackPicUpdateResult>> continuation);
}
