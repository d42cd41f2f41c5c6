// Stand-in for the host program's library (package dec), which is not available: only what the validators call.
package dec;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Baza validatorului unei versiuni: citeste fisierul cu parserul SAX al JDK, verifica ordinea
 * elementelor dupa tabelul de precedenta si atributele citite de subclasa, si aduna erorile.
 */
public abstract class DECValidatorRoot {
  private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);

  public int _extractValuesFlag;
  public boolean _writeDB;
  public long _integerValue;
  public Date _dateValue;

  Object _params;
  List<String[]> _erori = new ArrayList<>();

  private final Map<String, DECTag> _taguri = new HashMap<>();
  private final Set<Long> _pasi = new HashSet<>();
  private String _namespace;
  private Attributes _atribute;
  private Set<String> _citite;
  private Set<String> _listaPrimita;

  protected void init(DECTag[] tags, long[] order, String namespace) {
    for (DECTag t : tags) _taguri.put(t._nume, t);
    for (long p : order) _pasi.add(p);
    _namespace = namespace;
  }

  // un pas permis: inceputul/sfarsitul tagului a vine imediat dupa inceputul/sfarsitul tagului b (-1: inceputul documentului)
  private static long pas(int a, boolean sfarsitA, int b, boolean sfarsitB) {
    return ((a * 2L + (sfarsitA ? 1 : 0)) << 32) | ((b + 1) * 2L + (sfarsitB ? 1 : 0));
  }

  protected static long start(int a) { return pas(a, false, -1, false); }
  protected static long startStart(int a, int b) { return pas(a, false, b, false); }
  protected static long startEnd(int a, int b) { return pas(a, false, b, true); }
  protected static long endStart(int a, int b) { return pas(a, true, b, false); }
  protected static long endEnd(int a, int b) { return pas(a, true, b, true); }

  public Object getParams() {
    return _params;
  }

  // call-back-urile subclasei
  public abstract void initializareDocument();
  public abstract int validareStartTag(int id);
  public abstract int validareEndTag(int id);
  public abstract void finalizareDocument(Info info);
  protected abstract DECDbAccessRoot getDbAccess();
  public abstract String endDeclaratie(int errors);

  public void addError(int level, String code, String message, String details) {
    _erori.add(new String[] {code, message, details});
  }

  public String fillParams(String template, Object[] params) {
    for (int i = 0; i < params.length; i++) template = template.replace("@" + i + "@", String.valueOf(params[i]));
    return template;
  }

  protected String adjustString(String s) {
    return s == null ? "" : s;
  }

  public void initializeAtribList(Object lista) {
    _citite = new HashSet<>();
    _listaPrimita = (Set<String>) lista;
  }

  /** Atributele elementului pe care nicio citire nu le-a cerut sunt erori. */
  public Object finalizeAttribCheck() {
    for (int i = 0; i < _atribute.getLength(); i++) {
      String nume = _atribute.getLocalName(i);
      if (!_citite.contains(nume) && (_listaPrimita == null || !_listaPrimita.contains(nume)))
        addError(1, "ATRIBUT", "Atribut necunoscut", nume);
    }
    return _listaPrimita == null ? _citite : null;
  }

  // textul atributului, null cand lipseste sau e gol; lipsa unui atribut obligatoriu e eroare
  private String citeste(String name, int mandatory) {
    _citite.add(name);
    String v = _atribute.getValue("", name);
    if (v != null && v.isEmpty()) v = null;
    if (v == null && mandatory == 1) addError(1, "OBLIGATORIU", "Lipseste un atribut obligatoriu", name);
    return v;
  }

  private void invalid(String name, String v, String regula) {
    addError(1, "VALOARE", "Valoare incorecta a atributului " + name, fillParams("@0@=\"@1@\": @2@", new Object[] {name, v, regula}));
  }

  public String nextAttribute(String name, int maxLength, int type, int mandatory) {
    _dateValue = null;
    String v = citeste(name, mandatory);
    if (v == null) return null;
    if (type == 3) {
      try {
        _dateValue = Date.from(LocalDate.parse(v, DATA).atStartOfDay(ZoneId.systemDefault()).toInstant());
      } catch (DateTimeParseException e) {
        invalid(name, v, "data zz.ll.aaaa");
      }
    } else if (v.length() > maxLength) invalid(name, v, "cel mult " + maxLength + " caractere");
    return v;
  }

  public String nextAttributeInInterval(long min, long max, String name, int a, int b, int mandatory) {
    _integerValue = 0;
    String v = citeste(name, mandatory);
    if (v == null) return null;
    try {
      long n = Long.parseLong(v);
      if (n < min || n > max) throw new NumberFormatException();
      _integerValue = n;
    } catch (NumberFormatException e) {
      invalid(name, v, "numar intreg intre " + min + " si " + max);
    }
    return v;
  }

  public String nextAttributeInList(String[] sortedList, String name, int maxLength, int type, int mandatory) {
    _integerValue = 0;
    String v = citeste(name, mandatory);
    if (v == null) return null;
    if (Arrays.binarySearch(sortedList, v) < 0) invalid(name, v, "una din valorile " + String.join(", ", sortedList));
    else if (v.matches("[0-9]{1,18}")) _integerValue = Long.parseLong(v);
    return v;
  }

  public String nextAttributeAsCif(String name, int mandatory) {
    return cod(name, mandatory, true);
  }

  public String nextAttributeAsCui(String name, int mandatory) {
    return cod(name, mandatory, false);
  }

  private String cod(String name, int mandatory, boolean siCnp) {
    _integerValue = 0;
    String v = citeste(name, mandatory);
    if (v == null) return null;
    if (cifValid(v) || siCnp && cnpValid(v)) _integerValue = Long.parseLong(v);
    else addError(1, "CIF", siCnp ? "Nu este un CIF sau CNP valid" : "Nu este un CIF valid", name + "=" + v);
    return v;
  }

  // CIF: 2-10 cifre, ultima fiind cifra de control (cheia 753217532)
  static boolean cifValid(String v) {
    if (!v.matches("[0-9]{2,10}")) return false;
    String cheie = "753217532";
    int suma = 0;
    for (int i = 2; i <= v.length(); i++) suma += (v.charAt(v.length() - i) - '0') * (cheie.charAt(10 - i) - '0');
    return suma * 10 % 11 % 10 == v.charAt(v.length() - 1) - '0';
  }

  // CNP: 13 cifre, ultima fiind cifra de control (cheia 279146358279)
  static boolean cnpValid(String v) {
    if (!v.matches("[0-9]{13}")) return false;
    String cheie = "279146358279";
    int suma = 0;
    for (int i = 0; i < 12; i++) suma += (v.charAt(i) - '0') * (cheie.charAt(i) - '0');
    int control = suma % 11 == 10 ? 1 : suma % 11;
    return control == v.charAt(12) - '0';
  }

  private static class Oprire extends SAXException {
  }

  /** Citeste fisierul; erorile merg in _erori, iar sumarul in info. */
  void parseaza(String fisier, Info info) {
    initializareDocument();
    try {
      SAXParserFactory fabrica = SAXParserFactory.newInstance();
      fabrica.setNamespaceAware(true);
      fabrica.newSAXParser().parse(new File(fisier), new Handler());
    } catch (Oprire e) {
      // extragere: ne oprim dupa tagul radacina
    } catch (SAXParseException e) {
      addError(1, "STRUCTURA", "Fisierul nu este un XML corect", "linia " + e.getLineNumber() + ": " + e.getMessage());
    } catch (Exception e) {
      addError(1, "EXCEPTIE", "Validarea s-a oprit cu o exceptie", String.valueOf(e));
    }
    finalizareDocument(info);
  }

  private class Handler extends DefaultHandler {
    private DECTag _ultim; // null: inceputul documentului
    private boolean _ultimSfarsit;

    private void urmeaza(DECTag tag, boolean sfarsit) {
      if (!_pasi.contains(pas(tag._id, sfarsit, _ultim == null ? -1 : _ultim._id, _ultimSfarsit)))
        addError(1, "STRUCTURA", "Ordinea elementelor nu este permisa", (sfarsit ? "</" : "<") + tag._nume + "> dupa "
            + (_ultim == null ? "inceputul documentului" : (_ultimSfarsit ? "</" : "<") + _ultim._nume + ">"));
      _ultim = tag;
      _ultimSfarsit = sfarsit;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atribute) throws SAXException {
      if (_ultim == null && !_namespace.equals(uri))
        addError(1, "STRUCTURA", "Radacina nu este in namespace-ul declaratiei", "\"" + uri + "\" in loc de \"" + _namespace + "\"");
      DECTag tag = _taguri.get(localName);
      if (tag == null) {
        addError(1, "STRUCTURA", "Element necunoscut", localName);
        return;
      }
      urmeaza(tag, false);
      _atribute = atribute;
      validareStartTag(tag._id);
      if (_extractValuesFlag == 2) throw new Oprire();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      DECTag tag = _taguri.get(localName);
      if (tag == null) return;
      urmeaza(tag, true);
      validareEndTag(tag._id);
    }
  }
}
