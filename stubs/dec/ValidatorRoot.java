// Stand-in for the host program's library (package dec), which is not available: only what the validators call.
package dec;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Baza validatorului unei declaratii. Fiecare rand din tabelul de versiuni, "YYYY-MM ETICHETA V P DATA",
 * alege pentru perioadele de la YYYY-MM incolo clasele <pachet>.vV.ValidatorImpl si
 * <pachet>.parameters.Parameters_vP.
 */
public abstract class ValidatorRoot {
  private String _declaratie;
  private final List<String[]> _versiuni = new ArrayList<>();

  public String versiune;
  public final List<String[]> erori = new ArrayList<>();
  public Info info;
  public String mesajBazaDate;

  protected void initialize(String declarationName, String[] table) {
    _declaratie = declarationName;
    for (String rand : table) _versiuni.add(rand.split(" "));
  }

  private DECValidatorRoot creeaza(String[] rand) throws ReflectiveOperationException {
    String pachet = getClass().getPackage().getName();
    DECValidatorRoot v = (DECValidatorRoot) Class.forName(pachet + ".v" + rand[2] + ".ValidatorImpl").getDeclaredConstructor().newInstance();
    v._params = Class.forName(pachet + ".parameters.Parameters_v" + rand[3]).getDeclaredConstructor().newInstance();
    return v;
  }

  /**
   * Valideaza fisierul si intoarce numarul de erori. Cu o conexiune, declaratia se incarca si in baza
   * de date prin functiile d107_loader.
   */
  public int valideaza(String fisier, Connection conexiune) throws ReflectiveOperationException {
    erori.clear();
    versiune = null;
    mesajBazaDate = null;
    info = new Info();

    // extragerea anului si a lunii, cu clasele ultimei versiuni
    DECValidatorRoot v = creeaza(_versiuni.get(_versiuni.size() - 1));
    v._extractValuesFlag = 1;
    Info perioada = new Info();
    v.parseaza(fisier, perioada);
    String[] ales = null;
    try {
      String luna = String.format("%04d-%02d", Integer.parseInt(perioada._an), Integer.parseInt(perioada._luna));
      for (String[] rand : _versiuni) if (rand[0].compareTo(luna) <= 0) ales = rand;
    } catch (NumberFormatException e) {
      // an sau luna lipsesc ori nu sunt numere
    }
    if (ales == null) {
      String detalii = "luna=" + perioada._luna + ", an=" + perioada._an + (v._erori.isEmpty() ? "" : "; " + v._erori.get(0)[2]);
      erori.add(new String[] {"VERSIUNE", "Nicio versiune a declaratiei " + _declaratie + " nu se aplica perioadei", detalii});
      return erori.size();
    }

    versiune = ales[1] + " (v" + ales[2] + ", " + ales[4] + ")";
    v = creeaza(ales);
    v._erori = erori;
    if (conexiune != null) {
      v._writeDB = true;
      String mesaj = v.getDbAccess().connectDB(conexiune);
      if (mesaj != null) LogTrace.log(mesaj, 2);
    }
    v.parseaza(fisier, info);
    if (conexiune != null) mesajBazaDate = v.endDeclaratie(erori.size());
    return erori.size();
  }
}
