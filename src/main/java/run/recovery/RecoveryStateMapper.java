/*
 * Turns the server's unsettled-sport-data response into recovery outcomes. Both mappers test the
 * same steps in order: a null response, an unsuccessful response (with code 200003 kept apart),
 * missing data or sport note, and then a blank note id. mapJalveNorResult also copies track
 * sections into evidence batches and builds display metadata, while mapNoteIdResult only wraps the
 * note id.
 */
package run.recovery;

import app.response.BaseResponse;
import app.track.model.UnsettledSportDataResponse;
import kotlin.collections.CollectionsKt;
import com.dorbevo.sigma.run.repository.SportNote;
import com.dorbevo.sigma.trail.bean.response.TrackPoint;
import com.dorbevo.sigma.trail.bean.response.TrackPointSection;
import numeric.StringUtils;
import run.recovery.upload.RunServerBatchEvidence;
import run.recovery.upload.RunServerPointEvidence;

import java.util.ArrayList;
import java.util.List;

public final class RecoveryStateMapper {
    /**
     * A null response gives Failed. Failure with code 200003 gives Available, and other codes give
     * Failed. Success with no data or no sport note gives Available. A null or blank note id gives
     * Failed, and anything else gives Created.
     */
    public static final RecoveryResult mapJalveNorResult(BaseResponse<UnsettledSportDataResponse> response) {
        UnsettledSportDataResponse unsettledSportDataResponse;
        SportNote sportNote;
        if (response == null) {
            return RecoveryResult.Failed.INSTANCE;
        }
        if (!response.getSuccess()) {
            return response.getCode() == 200003 ? RecoveryResult.Available.INSTANCE : RecoveryResult.Failed.INSTANCE;
        }
        if ((unsettledSportDataResponse = response.getData()) == null || (sportNote = unsettledSportDataResponse.getSportNote()) == null) {
            return RecoveryResult.Available.INSTANCE;
        }
        String noteId = sportNote.getNoteId();
        // True only when the note id is non-null and not blank; for example "  " is blank and ends
        // in Failed at the bottom.
        if ((noteId == null || StringUtils.isBlank(noteId)) ? false : true) {
            List<TrackPointSection> trackPoints = unsettledSportDataResponse.getTrackPoints();
            // Stays null when the response has no track points, so Created then carries null
            // batches rather than an empty list.
            List<RunServerBatchEvidence> batches = null;
            if (trackPoints != null) {
                Iterable<TrackPointSection> iterable = trackPoints;
                ArrayList<RunServerBatchEvidence> batchList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (TrackPointSection section : iterable) {
                    int batchId = section.getBatchId();
                    long section2 = section.getSection();
                    List<TrackPoint> points = section.getPoints();
                    ArrayList<RunServerPointEvidence> pointList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
                    for (TrackPoint point : points) {
                        // Each point takes its section's number. Latitude and longitude are kept
                        // as raw IEEE bit patterns, so later comparisons are exact, and 0.0 and
                        // -0.0 give different values.
                        pointList.add(new RunServerPointEvidence(section.getSection(), point.getLocatetime(), Double.doubleToLongBits(point.getLatitude()), Double.doubleToLongBits(point.getLongitude())));
                    }
                    batchList.add(new RunServerBatchEvidence(batchId, section2, pointList));
                }
                batches = batchList;
            }
            String title = sportNote.getTitle();
            // A missing title becomes an empty string.
            return new RecoveryResult.Created(noteId, batches, new RunRecoveryDisplayMetadata(title == null ? "" : title, unsettledSportDataResponse.getJalveNorId(), unsettledSportDataResponse.getJalveNorMap()));
        }
        return RecoveryResult.Failed.INSTANCE;
    }

    /**
     * A null response, or a failure with any code other than 200003, gives UnknownTrack. Code
     * 200003, or missing data or sport note, gives NoActiveTrack. A non-blank note id gives
     * ActiveTrack.
     */
    public static final TrackState mapNoteIdResult(BaseResponse<UnsettledSportDataResponse> response) {
        UnsettledSportDataResponse unsettledSportDataResponse;
        SportNote sportNote;
        if (response == null) {
            return TrackState.UnknownTrack.INSTANCE;
        }
        if (!response.getSuccess()) {
            return response.getCode() == 200003 ? TrackState.NoActiveTrack.INSTANCE : TrackState.UnknownTrack.INSTANCE;
        }
        if ((unsettledSportDataResponse = response.getData()) == null || (sportNote = unsettledSportDataResponse.getSportNote()) == null) {
            return TrackState.NoActiveTrack.INSTANCE;
        }
        String noteId = sportNote.getNoteId();
        String it = noteId;
        // Blank ids are folded to null, so the single null test below chooses between ActiveTrack
        // and UnknownTrack.
        if (it == null || StringUtils.isBlank(it)) {
            it = null;
        }
        return it != null ? new TrackState.ActiveTrack(it) : TrackState.UnknownTrack.INSTANCE;
    }
}
