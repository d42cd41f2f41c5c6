// Stand-in for the host program's library (package dec), which is not available: only what the validators call.
package dec;

public class LogTrace {
  /** Scrie mesajul si nivelul lui la iesirea de erori. */
  public static void log(String msg, int level) {
    System.err.println("[" + level + "] " + msg);
  }
}
