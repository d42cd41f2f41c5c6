// Stand-in for the host program's library (package dec), which is not available: only what the validators call.
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/** Baza accesului la baza de date: pastreaza conexiunea si citeste rezultatul functiilor d107_loader. */
public class DECDbAccessRoot {
  protected Connection _connection;

  public String connectDB(Connection conn) {
    _connection = conn;
    return null;
  }

  /** Mesajul (indexul 1) si tipul (indexul 2) intoarse de functie. */
  protected String establishResults(CallableStatement cs, String type) throws SQLException {
    return establishResults(cs.getString(1), cs.getInt(2), type);
  }

  /** Tipurile peste 1 sunt erori si se scriu in jurnal; mesajul se intoarce oricum. */
  protected String establishResults(String msg, int typeErr, String type) {
    if (typeErr > 1) LogTrace.log("eroare " + type + ": " + msg, 2);
    return msg;
  }
}
