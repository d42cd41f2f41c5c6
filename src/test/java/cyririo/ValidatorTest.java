/*
 * Validates copies of the 2023 and 2024 example declarations without a database, one small textual
 * change per case, and compares the resulting error codes in order. The period fields of the file
 * choose the version. Each case copies the example into a temp file, validates it and deletes the
 * file, so cases do not depend on each other.
 */
package cyririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ValidatorTest {
  static final String V0 = "exemple/d107_2023.xml";
  static final String V1 = "exemple/d107_2024.xml";
  /**
   * Removing this exact text, or moving it, tests the entit1 rules and the element order.
   */
  static final String ENTIT1 = "<entit1 denE_NI=\"Maria Ionescu\" cifE_NI=\"1800101123450\" adrE_NI=\"Str. Trei 3, Brasov\"/>";

  /** O copie a exemplului in care fiecare text "din" e inlocuit cu textul care il urmeaza. */
  static Path copie(String exemplu, String... inlocuiri) throws Exception {
    String text = new String(Files.readAllBytes(Paths.get(exemplu)), "UTF-8");
    // inlocuiri holds "from", "to" pairs. String.replace changes every occurrence, not only the
    // first.
    for (int i = 0; i < inlocuiri.length; i += 2) {
      // A "from" text missing from the example fails here; otherwise the case would silently
      // validate the unchanged file.
      assertTrue(inlocuiri[i], text.contains(inlocuiri[i]));
      text = text.replace(inlocuiri[i], inlocuiri[i + 1]);
    }
    Path fisier = Files.createTempFile("d107", ".xml");
    Files.write(fisier, text.getBytes("UTF-8"));
    return fisier;
  }

  static Validator valideaza(String exemplu, String... inlocuiri) throws Exception {
    Path fisier = copie(exemplu, inlocuiri);
    Validator v = new Validator();
    // A null connection means nothing is loaded into the database.
    v.valideaza(fisier.toString(), null);
    Files.delete(fisier);
    return v;
  }

  static List<String> coduri(Validator v) {
    // Each error is {code, message, details}, so only the codes are compared.
    return v.erori.stream().map(e -> e[0]).collect(Collectors.toList());
  }

  @Test
  public void declaratie2023CorectaCuV0() throws Exception {
    Validator v = valideaza(V0);
    assertEquals(List.of(), coduri(v));
    // versiune is the version label followed by "(v" and the implementation number, so the prefix
    // pins both.
    assertTrue(v.versiune, v.versiune.startsWith("J1.0.1 (v0"));
  }

  @Test
  public void declaratie2024CorectaCuV1() throws Exception {
    Validator v = valideaza(V1);
    assertEquals(List.of(), coduri(v));
    assertTrue(v.versiune, v.versiune.startsWith("J2.0.0 (v1"));
  }

  @Test
  public void versiuneaDupaPerioada() throws Exception {
    // 2016 comes before every row of the version table, so no version is chosen: a single VERSIUNE
    // error and no versiune. Changing the year to 2024 alone switches to the 2024 classes.
    Validator v = valideaza(V0, "an=\"2023\"", "an=\"2016\"");
    assertEquals(List.of("VERSIUNE"), coduri(v));
    assertNull(v.versiune);
    assertTrue(valideaza(V0, "an=\"2023\"", "an=\"2024\"").versiune.startsWith("J2.0.0"));
  }

  @Test
  public void sumar() throws Exception {
    Validator v = valideaza(V0);
    assertEquals("2175", v.info._sumaControl);
    assertEquals("L", v.info._tipPerioada);
    assertEquals("12", v.info._luna);
    assertEquals("2023", v.info._an);
    assertEquals("12345674", v.info._cif);
    assertEquals("0", v.info._rec);
    assertEquals("Exemplu Grup SRL", v.info._denumire);
  }

  @Test
  public void reguliInAmbeleVersiuni() throws Exception {
    for (String exemplu : new String[] {V0, V1}) {
      // Each change breaks exactly one cross-field rule in both versions. Lowering the total
      // payment gives R38, and lowering Val1 from 500 to 400 gives R42.
      assertEquals(List.of("R38"), coduri(valideaza(exemplu, "totalPlata_A=\"2175\"", "totalPlata_A=\"2000\"")));
      assertEquals(List.of("R42"), coduri(valideaza(exemplu, "Val1=\"500\"", "Val1=\"400\"")));
      // entit1 cu Val2_NI=0, apoi Val2_NI<>0 fara entit1
      assertEquals(List.of("R43", "R55"), coduri(valideaza(exemplu, "Val2_NI=\"300\"", "Val2_NI=\"0\"")));
      // Replacing the element with "" deletes it entirely.
      assertEquals(List.of("R55"), coduri(valideaza(exemplu, ENTIT1, "")));
    }
    // The deadline rule R18 exists only in v0; the same kind of shift is accepted by v1.
    assertEquals(List.of("R18"), coduri(valideaza(V0, "scadenta=\"250324\"", "scadenta=\"250424\"")));
    assertEquals(List.of(), coduri(valideaza(V1, "scadenta=\"250325\"", "scadenta=\"250425\"")));
  }

  @Test
  public void verificariAtributeSiOrdine() throws Exception {
    // Changing only the last digit breaks the check digit. The same CIF error covers a CNP in v1.
    assertEquals(List.of("CIF"), coduri(valideaza(V0, "cifE=\"15900825\"", "cifE=\"15900826\"")));
    assertEquals(List.of("CIF"), coduri(valideaza(V1, "cifE_NI=\"1800101123450\"", "cifE_NI=\"1800101123451\"")));
    // An empty value counts as missing, so this is OBLIGATORIU, not VALOARE.
    assertEquals(List.of("OBLIGATORIU"), coduri(valideaza(V0, "denC=\"Exemplu Grup SRL\"", "")));
    // 2 is outside the allowed list for d_rec.
    assertEquals(List.of("VALOARE"), coduri(valideaza(V1, "d_rec=\"0\"", "d_rec=\"2\"")));
    // An attribute that the version never reads is reported as ATRIBUT.
    assertEquals(List.of("ATRIBUT"), coduri(valideaza(V1, "Val3=\"25\"", "Val3=\"25\" Val4=\"1\"")));
    // o data obligatorie lipsa e o eroare OBLIGATORIU, iar regulile merg mai departe
    String[][] date = {{V0, "Data_I=\"01.01.2023\""}, {V0, "Data_S=\"31.12.2023\""},
        {V1, "Data_I=\"01.01.2024\""}, {V1, "Data_S=\"31.12.2024\""}};
    // Val1 is also lowered, so the expected R42 proves that rule checks still run after a required
    // date is missing.
    for (String[] d : date)
      assertEquals(d[1], List.of("OBLIGATORIU", "R42"), coduri(valideaza(d[0], d[1], "", "Val1=\"500\"", "Val1=\"400\"")));
    // entit1 inaintea primului entit
    assertEquals(List.of("STRUCTURA", "STRUCTURA"),
        coduri(valideaza(V0, ENTIT1, "", "<entit denE=\"Filiala Unu", ENTIT1 + "<entit denE=\"Filiala Unu")));
    // Renaming the prefix in every occurrence changes the root's namespace URI, which gives one
    // STRUCTURA error.
    assertEquals(List.of("STRUCTURA"), coduri(valideaza(V0, "declaratie:v1", "declaratie:v2")));
  }
}
