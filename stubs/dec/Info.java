// Stand-in for the host program's library (package dec), which is not available: only what the validators call.
package dec;

/** Sumarul declaratiei, completat de finalizareDocument. */
public class Info {
  public String _sumaControl;
  public String _tipPerioada;
  public String _luna;
  public String _an;
  public String _cif;
  public String _rec;
  public String _denumire;
}
