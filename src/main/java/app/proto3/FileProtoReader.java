/*
 * Concrete reader for framed Event2 records; ProtoReader.readNext requires its instance to be one
 * of these.
 */
package app.proto3;

import renranex.RenraNexProto;

import com.google.protobuf.CodedInputStream;

import java.io.FileNotFoundException;

public final class FileProtoReader<T extends RenraNexProto.Event2> extends ProtoReader<T> {
    public FileProtoReader(CodedInputStream codedInputStream) throws FileNotFoundException {
        super(codedInputStream);
    }
}
