/*
 * Runs the validator with a live PostgreSQL connection so that each example declaration is also
 * loaded into the database, then reads back the newest d107 row and its child rows to check them.
 * When D107_DB_URL is unset, assumeNotNull skips the test instead of failing it. All three loads
 * share one connection. Each check finds its row as the highest id, so every load is checked right
 * after it is written.
 */
package cyririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Incarcarea in PostgreSQL; adresa bazei vine din D107_DB_URL, pe care .ci/run o da mereu. */
public class IncarcareTest {
  /**
   * Binds id to the single placeholder and returns the first column of the first row as text, so
   * callers compare counts and sums as strings.
   */
  static String valoare(Connection c, String sql, int id) throws Exception {
    try (PreparedStatement ps = c.prepareStatement(sql)) {
      ps.setInt(1, id);
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getString(1);
    }
  }

  /** Incarca o copie a exemplului si verifica randurile scrise: un antet, doua entit si un entit1. */
  static void incarca(Connection c, String exemplu, int erori, String... inlocuiri) throws Exception {
    Validator v = new Validator();
    assertEquals(erori, v.valideaza(ValidatorTest.copie(exemplu, inlocuiri).toString(), c));
    // The newest declaration is taken to be the one just loaded; the id > 0 filter only gives the
    // shared helper its parameter.
    int id = Integer.parseInt(valoare(c, "SELECT max(id) FROM d107_loader.d107 WHERE id > ?", 0));
    // The loader message must name the same row id found by max(id), tying the message to the row
    // that was checked.
    assertTrue(v.mesajBazaDate, v.mesajBazaDate.startsWith("Declaratia d107 " + id + " (cui 12345674"));
    assertEquals(Integer.toString(erori), valoare(c, "SELECT erori FROM d107_loader.d107 WHERE id = ?", id));
    // The year comes from the parsed summary, so the same check holds for the 2023 and the 2024
    // example.
    assertEquals(v.info._an, valoare(c, "SELECT an FROM d107_loader.d107 WHERE id = ?", id));
    assertEquals("2", valoare(c, "SELECT count(*) FROM d107_loader.entit WHERE id_d107 = ?", id));
    assertEquals("1500", valoare(c, "SELECT sum(val1::int) FROM d107_loader.entit WHERE id_d107 = ?", id));
    assertEquals("Maria Ionescu", valoare(c, "SELECT string_agg(dene_ni, ',') FROM d107_loader.entit1 WHERE id_d107 = ?", id));
  }

  @Test
  public void incarcareV0SiV1() throws Exception {
    String url = System.getenv("D107_DB_URL");
    assumeNotNull(url);
    try (Connection c = DriverManager.getConnection(url)) {
      incarca(c, ValidatorTest.V0, 0);
      incarca(c, ValidatorTest.V1, 0);
      // The changed totalPlata_A gives one rule error, and the row is still written with erori set
      // to 1.
      incarca(c, ValidatorTest.V0, 1, "totalPlata_A=\"2175\"", "totalPlata_A=\"2000\"");
    }
  }
}
