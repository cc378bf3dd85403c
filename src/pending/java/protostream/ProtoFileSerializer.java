package protostream;

import java.io.FileNotFoundException;

import filestream.FileStreamSerializer;
import xytrack.com.google.protobuf.CodedOutputStream;
import xytrack.com.google.protobuf.v_2;

public final class ProtoFileSerializer<T extends v_2> extends FileStreamSerializer {

	public ProtoFileSerializer(CodedOutputStream.c_2 targetFolder) throws FileNotFoundException {
		super(targetFolder);
	}

	@Override
	public final int getFormatId() {
		// Fixed identifier for this serializer's output format; it is returned as is and never
		// computed.
		return 1598878395;
	}

	@Override
	public final byte[] serialize(Object obj) {
		// T erases to v_2, so any object that is not a v_2 throws ClassCastException here.
		T data = (T) ((T) obj);
		return data.toByteArray();
	}

	@Override
	public final void close() {
	}
}
