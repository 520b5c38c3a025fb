/*
 * Transport that keeps the host and port held by HttpTransport and opens each connection as a new
 * SocketConnection to them.
 */
package unnamed;

import java.io.IOException;

public class ConnectionTarget extends HttpTransport
{
    public ConnectionTarget(final String hostname, final int port) {
        super(hostname, port);
    }
    
    public ConnectionTarget(final String hostname) {
        super(hostname);
    }
    
    @Override
    public Connection openConnection() throws IOException {
        return new SocketConnection(this.hostname, this.port);
    }
}
