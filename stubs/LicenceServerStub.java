/*
 * Stand-in for the acui version's licence server, which cannot be had. It speaks the client's
 * line protocol (one message per line, "\n" ends a line) on loopback only and ALWAYS refuses:
 *   check<order key>  -> FAIL            (the licence check fails)
 *   Email - <email>   -> Email received
 *   Billing - <order> -> NULL            (the order number is not found)
 *   BUILD - <model> and anything else get no reply.
 * Start:  java stubs/LicenceServerStub.java [port]     (default port 37264; 0 picks a free one)
 * It prints "listening on 127.0.0.1:<port>" once it accepts connections.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LicenceServerStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 37264;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
            System.out.flush();
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            }
        }
    }

    static String reply(String line) {
        if (line.startsWith("check")) return "FAIL";
        if (line.startsWith("Email - ")) return "Email received";
        if (line.startsWith("Billing - ")) return "NULL";
        return null;
    }

    private static void serve(Socket client) {
        try (Socket s = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            String line;
            while ((line = in.readLine()) != null) {
                String answer = reply(line);
                System.out.println("< " + line + (answer == null ? "" : "   > " + answer));
                if (answer != null) out.print(answer + "\n");
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("connection closed: " + e.getMessage());
        }
    }
}
