/*
 * Turns a CommonProto.TrackerEvent into bytes and reports each attempt through TrackHelper. Both
 * methods take a start time, call dispatchShow, wrap a CodedOutputStream over a fresh
 * ByteArrayOutputStream in a writer, write the message, and then call dispatchExposure with the
 * start time and a success flag. Only the writer differs: ProtoFileSerializer in one method, a
 * versioned ProtoFileWriter in the other. A failure returns null rather than throwing.
 */
package app.lookup;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.locks.ReentrantLock;

import app.proto4.CommonProto;
import protostream.ProtoFileSerializer;
import app.proto3.ProtoWriter;
import app.track.TrackHelper;
import app.tracking.ubt.ProtoFileWriter;
import app.tracking.ubt.TrackEvent2;

import com.google.protobuf.CodedOutputStream;

public final class ProtoSerializer {
    public static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    static {
        CodedOutputStream.newInstance(buffer);
        new ReentrantLock(true);
    }

    /**
     * Each call owns its own byte stream, so concurrent calls do not mix output. dispatchExposure
     * runs once on every path, and it gets true only after write returns normally.
     */
    public static byte[] serialize(TrackEvent2 trackEvent, CommonProto.TrackerEvent message) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Long startTime = System.currentTimeMillis();
        ProtoWriter protoSerializer;
        try {
            TrackHelper.dispatchShow(trackEvent);
            CodedOutputStream encoder = CodedOutputStream.newInstance(byteArrayOutputStream);
            protoSerializer = new ProtoFileSerializer<>(encoder);
        } catch (FileNotFoundException e) {
            TrackHelper.dispatchExposure(trackEvent, startTime, false);
            e.printStackTrace();
            return null;
        }
        try {
            protoSerializer.write(message);
            TrackHelper.dispatchExposure(trackEvent, startTime, true);
        } catch (Exception e) {
            TrackHelper.dispatchExposure(trackEvent, startTime, false);
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Follows the same flow as serialize. version goes straight to the ProtoFileWriter
     * constructor, and the FileNotFoundException is not printed.
     */
    public static byte[] serializeWithVersion(TrackEvent2 event, CommonProto.TrackerEvent message, int version) {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        Long startTime = System.currentTimeMillis();
        ProtoWriter writer;
        try {
            TrackHelper.dispatchShow(event);
            CodedOutputStream output = CodedOutputStream.newInstance(boas);
            writer = new ProtoFileWriter<>(version, output);
        } catch (FileNotFoundException ex) {
            TrackHelper.dispatchExposure(event, startTime, false);
            return null;
        }
        try {
            writer.write(message);
            TrackHelper.dispatchExposure(event, startTime, true);
        } catch (Exception ex) {
            TrackHelper.dispatchExposure(event, startTime, false);
            return null;
        }
        return boas.toByteArray();
    }
}
