package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Test helper: the other party of a chat, a second Ola client on a plain socket that writes its
 * requests with the messenger's own PacketWriter and reads the server's packets with its
 * PacketReader (the messenger's Network is a singleton, so it cannot be a second client). Also
 * starts the stand-in server in this JVM.
 */
final class OlaPeer implements ServerAddresses {

    private final Socket socket;
    private final PacketWriter writer;
    private final PacketReader reader;
    private final Vector received = new Vector();

    /** Starts olaserver.OlaServer on a free loopback port and writes a JAD pointing at it. */
    static int startServer() throws Exception {
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        Thread server = new Thread() {
            public void run() {
                try {
                    olaserver.OlaServer.main(new String[] {String.valueOf(port)});
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        server.setDaemon(true);
        server.start();
        for (int t = 0; t < 100; t++) {
            try {
                new Socket("127.0.0.1", port).close();
                return port;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IOException("the stand-in server did not start");
    }

    /** A JAD like local.jad whose Ola-Servers is the given loopback port. */
    static String writeJad(int port) throws IOException {
        java.io.File jad = java.io.File.createTempFile("ola", ".jad");
        jad.deleteOnExit();
        java.io.FileWriter out = new java.io.FileWriter(jad);
        out.write("MIDlet-Name: Ola\nMIDlet-Vendor: Asao\nMIDlet-Version: 1.0.0\n"
                + "MIDlet-1: Ola, , com.asao.ola.me.main.OlaMEMIDlet\nMicroEdition-Profile: MIDP-2.0\n"
                + "MicroEdition-Configuration: CLDC-1.1\nOla-Servers: 127.0.0.1:" + port + "\n");
        out.close();
        return jad.getPath();
    }

    OlaPeer(int port) throws Exception {
        socket = new Socket("127.0.0.1", port);
        socket.setTcpNoDelay(true);
        writer = new PacketWriter(socket.getOutputStream());
        reader = new PacketReader(socket.getInputStream());
        Thread read = new Thread() {
            public void run() {
                try {
                    Packet p;
                    while ((p = reader.readPacket()) != null) {
                        synchronized (received) {
                            received.addElement(p);
                            received.notifyAll();
                        }
                    }
                } catch (Throwable closed) {
                }
            }
        };
        read.setDaemon(true);
        read.start();
        PacketWriter2 hello = new PacketWriter2();
        hello.writeString(TAG_VERSION, clientVersion);
        send(hello, CMD_HELLO);
        expect(CMD_HELLO, 5000);
    }

    void send(PacketWriter2 packet, short command) {
        writer.writePacket(packet, command);
    }

    /** Waits for the next packet of the given service, dropping the others before it. */
    Packet expect(int service, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (true) {
                while (received.size() > 0) {
                    Packet p = (Packet) received.elementAt(0);
                    received.removeElementAt(0);
                    if (p.getServiceType() == service) {
                        return p;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Registers (captcha first) and logs in; returns the login reply. */
    Packet registerAndLogin(String user, String password) throws InterruptedException {
        return registerAndLogin(user, password, "");
    }

    /** Registers with the phone number given in the register form's phone field, and logs in. */
    Packet registerAndLogin(String user, String password, String phone) throws InterruptedException {
        send(new PacketWriter2(), CMD_CAPTCHA);
        expect(CMD_CAPTCHA, 5000);
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, user);
        p.writeString(TAG_PASSWORD, password);
        p.writeString(TAG_NAME, user);
        p.writeString(TAG_EMAIL, phone);
        p.writeString(TAG_CAPTCHA, System.getProperty("ola.captcha"));
        send(p, CMD_REGISTER);
        expect(CMD_REGISTER, 5000);
        return login(user, password);
    }

    Packet login(String user, String password) throws InterruptedException {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, user);
        p.writeString(TAG_PASSWORD, password);
        p.writeInt(TAG_STATUS, 2);
        send(p, CMD_LOGIN);
        Packet reply = expect(CMD_LOGIN, 5000);
        PacketWriter2 status = new PacketWriter2();
        status.writeInt(TAG_STATUS, 2);
        send(status, CMD_STATUS);
        return reply;
    }

    void close() throws IOException {
        socket.close();
    }
}
