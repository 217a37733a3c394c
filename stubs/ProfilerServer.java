// Stand-in for the profiler server, a separate desktop program that is not rebuilt here.
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import quaromex.hibernate.profiler.messages.proto.ProfilerMessage.MessageWrapper;

/**
 * Prints the wrappers sent to the port given as argument.
 */
public class ProfilerServer {
	/**
	 * Reads tag and wrapper until each connection ends.
	 */
	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		while (true) {
			try (Socket socket = server.accept()) {
				CodedInputStream input = CodedInputStream.newInstance(socket.getInputStream());
				while (input.readTag() != 0) {
					System.out.println(MessageWrapper.parseFrom(input.readBytes()));
				}
			}
		}
	}
}
