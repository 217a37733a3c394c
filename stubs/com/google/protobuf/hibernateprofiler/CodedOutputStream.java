// Stand-in for a repackaged class that no registry serves; it hands on to protobuf-java.
package com.google.protobuf.hibernateprofiler;

import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protocol-buffer fields to a stream.
 */
public class CodedOutputStream {
	/**
	 * The protobuf-java stream.
	 */
	private com.google.protobuf.CodedOutputStream output;

	/**
	 * Buffered stream on the given output.
	 */
	public static CodedOutputStream newInstance(OutputStream output) {
		CodedOutputStream stream = new CodedOutputStream();
		stream.output = com.google.protobuf.CodedOutputStream.newInstance(output);
		return stream;
	}

	/**
	 * Writes a message as a length-delimited field.
	 */
	public void writeMessage(int fieldNumber, MessageLite value) throws IOException {
		output.writeMessage(fieldNumber, value);
	}

	/**
	 * Writes out the buffer.
	 */
	public void flush() throws IOException {
		output.flush();
	}
}
