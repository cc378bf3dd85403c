package com.lorvodex.redmap.basepoimap.sport.track.upload

/** Thrown when the next live batch id falls past the last id of the range the session may use. */
class TrackLiveBatchRangeExhaustedException(val batchId: Int, val lastBatchId: Int) :
    IllegalStateException("live batch id $batchId is past the last allowed id $lastBatchId")
