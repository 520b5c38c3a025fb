/*
 * Wraps an already open file descriptor and a DatagramSocket's local port in a java.net.Socket, so
 * code that expects a Socket can be handed a datagram endpoint. The outer class passes a custom
 * SocketImpl to Socket's protected constructor. That impl only records the port and descriptor.
 * Every operation it overrides, including connect, bind, stream access, options and close, throws
 * UnsupportedOperationException, so the resulting Socket carries identity but cannot do I/O or
 * change its options.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

public class DatagramSocketWrapper extends Socket
{
	public DatagramSocketWrapper(final DatagramSocket datagramSocket, final FileDescriptor fileDescriptor)
			throws SocketException
	{
		// Supplying the impl here means Socket uses it instead of building its own, so all later
		// Socket calls route to the throwing overrides below.
		super(new DescriptorSocketImpl(datagramSocket, fileDescriptor));
	}

	public static class DescriptorSocketImpl extends SocketImpl
	{
		public DescriptorSocketImpl(final DatagramSocket datagramSocket, final FileDescriptor fileDescriptor)
		{
			// localport and fd are protected SocketImpl fields, and they are the only state this
			// impl keeps; the DatagramSocket itself is not retained.
			localport = datagramSocket.getLocalPort();
			this.fd = fileDescriptor;
		}

		@Override
		public void accept(SocketImpl newSocket) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public int available() throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void bind(InetAddress host, int port) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void close() throws IOException
		{
			// Closing the wrapping Socket reaches this method and fails, so the wrapper never
			// closes the descriptor it was given.
			throw new UnsupportedOperationException();
		}

		@Override
		public void connect(String host, int port) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void connect(InetAddress address, int port) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void connect(SocketAddress address, int timeout) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void create(boolean stream) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public InputStream getInputStream() throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Object getOption(int optID) throws SocketException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public OutputStream getOutputStream() throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void listen(int backlog) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void sendUrgentData(int value) throws IOException
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void setOption(int optID, Object value) throws SocketException
		{
			throw new UnsupportedOperationException();
		}
	}
}
