// Stand-in for the host program: its start, which validates one declaration file and, given a JDBC URL, loads it.
package dec;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Start {
  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("Folosire: Start <declaratie.xml> [jdbc:postgresql://...]");
      System.exit(2);
    }
    Connection conexiune = null;
    if (args.length > 1) {
      try {
        conexiune = DriverManager.getConnection(args[1]);
      } catch (SQLException e) {
        System.err.println("Conexiunea la baza de date nu s-a putut deschide: " + e.getMessage());
        System.exit(1);
      }
    }
    ValidatorRoot validator = (ValidatorRoot) Class.forName("cyririo.Validator").getDeclaredConstructor().newInstance();
    int erori = validator.valideaza(args[0], conexiune);
    System.out.println("Versiune: " + (validator.versiune == null ? "-" : validator.versiune));
    for (String[] e : validator.erori) System.out.println("Eroare " + e[0] + ": " + e[1] + " | " + e[2]);
    Info i = validator.info;
    if (validator.versiune != null)
      System.out.println("Sumar: suma control=" + i._sumaControl + ", perioada=" + i._tipPerioada + " " + i._luna + "/" + i._an
          + ", cif=" + i._cif + ", rectificativa=" + i._rec + ", denumire=" + i._denumire);
    if (validator.mesajBazaDate != null) System.out.println("Baza de date: " + validator.mesajBazaDate);
    System.out.println(erori == 0 ? "Declaratia nu are erori." : "Erori: " + erori);
    if (conexiune != null) conexiune.close();
    System.exit(erori == 0 ? 0 : 1);
  }
}
