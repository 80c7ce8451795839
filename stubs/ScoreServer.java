// A stand-in for the game's web site: it serves the codebase folder (target/classes) on a
// loopback port and answers the score script cgi/addScoreFL.cgi as ScoreList calls it. It keeps
// each course's times in memory; the reply is 0 when the name already holds a time as good on
// that course, else the new time's place among the course's times.
//   java stubs/ScoreServer.java PORT FOLDER
// ScoreList does not URL-encode the score (1'02"34), so the request line is read from a plain
// socket.
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer implements Runnable {
  ServerSocket socket;
  File folder;
  Map<String, Map<String, Integer>> times = new HashMap<>();   // course -> name -> best time

  public ScoreServer(int port, String folder) throws Exception {
    socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    this.folder = new File(folder);
  }

  public static void main(String[] args) throws Exception {
    new ScoreServer(Integer.parseInt(args[0]), args[1]).run();
  }

  public void run() {
    while (!socket.isClosed()) {
      try (Socket client = socket.accept()) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String line = in.readLine();
        if (line == null) continue;                        // a probe that only connected
        String[] request = line.split(" ");
        while (!in.readLine().isEmpty()) {}
        String path = request[1], query = "";
        int q = path.indexOf('?');
        if (q >= 0) { query = path.substring(q + 1); path = path.substring(0, q); }
        if (path.equals("/cgi/addScoreFL.cgi")) {
          reply(client.getOutputStream(), "200 OK", (addScore(query) + "\n").getBytes());
        } else {
          File file = new File(folder, path);
          if (file.isFile()) reply(client.getOutputStream(), "200 OK", Files.readAllBytes(file.toPath()));
          else reply(client.getOutputStream(), "404 Not Found", new byte[0]);
        }
      } catch (Exception e) {
        if (!socket.isClosed()) e.printStackTrace();
      }
    }
  }

  synchronized int addScore(String query) {
    Map<String, String> args = new HashMap<>();
    for (String nv : query.split("&")) {
      int eq = nv.indexOf('=');
      args.put(nv.substring(0, eq), nv.substring(eq + 1));
    }
    String[] t = args.get("score").split("['\"]");     // m'ss"hh
    int time = Integer.parseInt(t[0]) * 6000 + Integer.parseInt(t[1]) * 100 + Integer.parseInt(t[2]);
    Map<String, Integer> course = times.computeIfAbsent(args.get("csnm"), k -> new HashMap<>());
    Integer best = course.get(args.get("name"));
    if (best != null && best <= time) return 0;
    course.put(args.get("name"), time);
    int place = 1;
    for (int other : course.values()) if (other < time) place++;
    return place;
  }

  void reply(OutputStream out, String status, byte[] body) throws Exception {
    out.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + body.length + "\r\n\r\n")
        .getBytes(StandardCharsets.ISO_8859_1));
    out.write(body);
    out.flush();
  }
}
