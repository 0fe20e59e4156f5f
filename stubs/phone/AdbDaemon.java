// Stands in for the phone's adb daemon on loopback: answers a client's CNXN once it signed a token
// with a key the phone's user allowed (the user allows each key offered, and is counted), and runs
// each OPEN of "shell:<command>" with /bin/sh -c, its output in WRTE messages.
package phone;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

public class AdbDaemon {
    private static final int CNXN = 0x4e584e43;
    private static final int OPEN = 0x4e45504f;
    private static final int OKAY = 0x59414b4f;
    private static final int WRTE = 0x45545257;
    private static final int CLSE = 0x45534c43;
    private static final int AUTH = 0x48545541;
    private static final int TOKEN = 1;
    private static final int SIGNATURE = 2;
    private static final int RSAPUBLICKEY = 3;
    private static final int VERSION = 0x01000000;
    private static final int MAX_DATA = 4096;

    private record Message(int command, int arg0, int arg1, byte[] payload) {
    }

    private final ServerSocket server;
    // the keys the user allowed: modulus and exponent
    private final List<BigInteger[]> allowed = new ArrayList<>();
    private int asked;

    public AdbDaemon(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "adbd");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    // how often the phone asked its user to allow a key
    public synchronized int getKeysAsked() {
        return asked;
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
            byte[] token = new byte[20];
            while (true) {
                Message message = read(in);
                if (message.command() == CNXN
                        || message.command() == AUTH && message.arg0() == SIGNATURE && !signed(token, message.payload())) {
                    new Random().nextBytes(token);
                    send(out, AUTH, TOKEN, 0, token);
                } else if (message.command() == AUTH) {
                    if (message.arg0() == RSAPUBLICKEY) {
                        allow(message.payload());
                    }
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

    // the signature is the token, padded, raised to the private exponent of an allowed key
    private synchronized boolean signed(byte[] token, byte[] signature) {
        for (BigInteger[] key : allowed) {
            byte[] padded = new BigInteger(1, signature).modPow(key[1], key[0]).toByteArray();
            if (Arrays.equals(Arrays.copyOfRange(padded, padded.length - token.length, padded.length), token)) {
                return true;
            }
        }
        return false;
    }

    // the user allows the offered key: base64 of its length in words, n0inv, the modulus and rr
    // (little-endian), and the exponent, then " user@host"
    private synchronized void allow(byte[] payload) {
        ByteBuffer key = ByteBuffer.wrap(Base64.getDecoder().decode(
                new String(payload, StandardCharsets.UTF_8).split("[ \0]")[0])).order(ByteOrder.LITTLE_ENDIAN);
        byte[] modulus = new byte[key.getInt() * 4];
        key.getInt();
        for (int i = modulus.length - 1; i >= 0; i--) {
            modulus[i] = key.get();
        }
        key.position(key.position() + modulus.length);
        allowed.add(new BigInteger[] {new BigInteger(1, modulus), BigInteger.valueOf(key.getInt())});
        asked++;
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
