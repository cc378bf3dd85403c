package protostream;

import java.io.FileNotFoundException;

import app.proto3.ProtoWriter;
import app.proto4.CommonProto;
import com.google.protobuf.CodedOutputStream;

public final class ProtoFileSerializer<T extends CommonProto.ProtoMessage<?>> extends ProtoWriter<T> {

	public ProtoFileSerializer(CodedOutputStream targetFolder) throws FileNotFoundException {
		super(targetFolder);
	}

	@Override
	public final int getFormatId() {
		// Fixed identifier for this serializer's output format; it is returned as is and never
		// computed.
		return 1598878395;
	}

	@Override
	public final byte[] encode(Object obj) {
		// T erases to ProtoMessage, so any object that is not one throws ClassCastException here.
		T data = ((T) obj);
		return data.toByteArray();
	}

	@Override
	public final void close() {
	}
}
