// Stand-in for the host program's library (package dec), which is not available: only what the validators call.
package dec;

/**
 * Leaga numele local al unui element de id-ul dat lui validareStartTag/validareEndTag. Ordinea si
 * numarul elementelor le fixeaza tabelul de precedenta; celelalte trei argumente nu au aici nicio regula.
 */
public class DECTag {
  final String _nume;
  final int _id;

  public DECTag(String name, int id, int a, int b, boolean c) {
    _nume = name;
    _id = id;
  }
}
