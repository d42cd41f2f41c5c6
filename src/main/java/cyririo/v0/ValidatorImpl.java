/*
 * Drives validation of a declaration document. It registers the element tags and their allowed
 * order with the base validator. It routes each element start and end to the matching
 * Identificare, Entit or Entit1 object and, when _writeDB is set, stores each object through
 * DbAccessImpl as its element closes. Identificare is the parent of both section objects, and its
 * aggregation runs at the declaration end. finalizareDocument copies summary values from
 * Identificare into the Info record.
 */
package cyririo.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot {

  final static String DEC_NAMESPACE = "mfp:anaf:dgti:d107:declaratie:v1";

  //coduri taguri
  final static int ID_DECLARATIE = 0;
  final static int ID_entit = 1;
  final static int ID_entit1 = 2;

  private static DECTag[] _taguri = {
    new DECTag("d107", ID_DECLARATIE, 1, 1, true),
    new DECTag("entit", ID_entit, 1, -1, true),
    new DECTag("entit1", ID_entit1, 1, -1, true),
  };

  /**
   * Ordering constraints between element starts and ends, passed to init together with the tag
   * table.
   */
  private static long[] _tabelPrecedenta = {
    start(ID_DECLARATIE),
    startStart(ID_entit, ID_DECLARATIE),
    startEnd(ID_entit1, ID_entit1),
    startEnd(ID_entit, ID_entit),
    startEnd(ID_entit1, ID_entit),

    endStart(ID_entit, ID_entit),
    endStart(ID_entit1, ID_entit1),
    endEnd(ID_DECLARATIE, ID_entit1),
    endEnd(ID_DECLARATIE, ID_entit)
  };

  DbAccessImpl _dbObj = null;
  private Identificare _identificare = null;
  private Entit _entit = null;
  private Entit1 _entit1 = null;

  public String dataIncarcare;

  private int cnt = 0;//identificarea se insereaza o singura data pe document
  private String eroare = null;

  public ValidatorImpl() {
    super();
    init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
  }

  public void initializareDocument() {

    // The three objects are created once and reused. Later documents only reset the insert counter
    // and call setParams on each object.
    if(_identificare == null){
      _identificare = new Identificare(this, null);
      _entit1 = new Entit1(this, _identificare);
      _entit = new Entit(this, _identificare);
    }
    else{
      cnt = 0;
      _identificare.setParams();
      _entit.setParams();
      _entit1.setParams();
    }

  }

  public void finalizareDocument(Info info) {
    // Every summary field comes from _identificare, so this relies on checkTag having run for the
    // current document.
    info._sumaControl = adjustString(_identificare.totalPlata_A);
    info._tipPerioada = "L";
    info._luna = _identificare.luna;
    info._an = _identificare.an;
    info._cif = adjustString(_identificare.cui);
    info._rec = adjustString(_identificare.d_rec);
    info._denumire = adjustString(_identificare.denC);
  }

  protected DECDbAccessRoot getDbAccess() {
    _dbObj = new DbAccessImpl();
    return _dbObj;
  }

  public int validareStartTag(int indexTag) {
    switch (indexTag) {
      case ID_DECLARATIE:
        _identificare.initialization();
        _identificare.checkTag(0);
        // A flag of 1 becomes 2 once the declaration attributes are read, matching the early
        // return in Identificare.checkTag.
        if(_extractValuesFlag == 1){
          _extractValuesFlag = 2;
        }
        break;

      case ID_entit:
        _entit.initialization();
        _entit.checkTag(0);
        break;

      case ID_entit1:
        _entit1.initialization();
        _entit1.checkTag(0);
        break;
    }
    return 0;
  }

  public int validareEndTag(int indexTag) {

    switch (indexTag) {

      case ID_DECLARATIE:
        _identificare.aggregation(0);
        break;

      case ID_entit:
        _entit.aggregation(0);
        if(_writeDB){
          // cnt limits the identification record to one insert per document. That insert happens
          // at the first entit end, before that entit's own insert.
          if(cnt == 0){
            _dbObj.insertIdentificare(_identificare);
            cnt++;
          }
          if(_writeDB)
            _dbObj.insertEntit(_entit);
        }
        break;

      case ID_entit1:
        _entit1.aggregation(0);
        if(_writeDB)
          _dbObj.insertEntit1(_entit1);
        break;
    }
    return 0;
  }

  private static String padPath(String path) {
    if (!path.endsWith("/") && !path.endsWith("\\")) {
      path = path + File.separator;
    }
    return path;
  }

  public String endDeclaratie(int index){

    return _dbObj.endDeclaratie(index);
  }

}
