// Stands in for the phone's adb daemon (no authentication) on loopback: answers a client's
// CNXN, and runs each OPEN of "shell:<command>" with /bin/sh -c, its output in WRTE messages.
package phone;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class AdbDaemon {
    private static final int CNXN = 0x4e584e43;
    private static final int OPEN = 0x4e45504f;
    private static final int OKAY = 0x59414b4f;
    private static final int WRTE = 0x45545257;
    private static final int CLSE = 0x45534c43;
    private static final int VERSION = 0x01000000;
    private static final int MAX_DATA = 4096;

    private record Message(int command, int arg0, int arg1, byte[] payload) {
    }

    private final ServerSocket server;

    public AdbDaemon(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "adbd");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread connection = new Thread(() -> serve(socket), "adbd-connection");
                connection.setDaemon(true);
                connection.start();
            }
        } catch (IOException e) {
            // the daemon was closed
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int lastId = 0;
            while (true) {
                Message message = read(in);
                if (message.command() == CNXN) {
                    send(out, CNXN, VERSION, MAX_DATA, "device::\0".getBytes(StandardCharsets.UTF_8));
                } else if (message.command() == OPEN) {
                    int local = ++lastId;
                    String destination = new String(message.payload(), StandardCharsets.UTF_8).replace("\0", "");
                    if (destination.startsWith("shell:")) {
                        send(out, OKAY, local, message.arg0(), null);
                        runShell(destination.substring("shell:".length()), in, out, local, message.arg0());
                    }
                    send(out, CLSE, local, message.arg0(), null);
                }
                // OKAY, WRTE and CLSE outside a running command are ignored
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    // runs the command; each chunk of its output waits for the client's OKAY
    private void runShell(String command, DataInputStream in, OutputStream out, int local, int remote)
            throws IOException, InterruptedException {
        Process process = new ProcessBuilder("/bin/sh", "-c", command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        InputStream output = process.getInputStream();
        byte[] buffer = new byte[MAX_DATA];
        int count;
        while ((count = output.read(buffer)) > 0) {
            send(out, WRTE, local, remote, Arrays.copyOf(buffer, count));
            Message reply;
            do {
                reply = read(in);
            } while (reply.command() != OKAY && reply.command() != CLSE);
            if (reply.command() == CLSE) {
                process.destroy();
                return;
            }
        }
        process.waitFor();
    }

    private static Message read(DataInputStream in) throws IOException {
        byte[] header = new byte[24];
        in.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int command = buffer.getInt();
        int arg0 = buffer.getInt();
        int arg1 = buffer.getInt();
        byte[] payload = new byte[buffer.getInt()];
        in.readFully(payload);
        return new Message(command, arg0, arg1, payload);
    }

    // header: command, arg0, arg1, length, checksum (sum of the bytes), magic (command ^ ~0)
    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload)
            throws IOException {
        byte[] data = payload != null ? payload : new byte[0];
        int checksum = 0;
        for (byte b : data) {
            checksum += b & 0xff;
        }
        ByteBuffer buffer = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum)
                .putInt(~command).put(data);
        out.write(buffer.array());
        out.flush();
    }
}
