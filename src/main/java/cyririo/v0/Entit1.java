/*
 * Holds one Entit1 record. checkTag reads a name, a value through nextAttributeAsCif and an
 * address, and aggregation only sets a flag on the parent Identificare saying such a record
 * exists.
 */
package cyririo.v0;

public class Entit1 extends DataObjectRoot {
  String denE_NI;
  String cifE_NI;
  long cifE_NI_f;
  String adrE_NI;

  public Entit1(ValidatorImpl validator, DataObjectRoot parent) {
    super(validator, parent);
  }

  public void checkTag(int codTag) {
    startValidation(codTag);
    denE_NI = _validator.nextAttribute("denE_NI", 200, 4, 1);
    cifE_NI = _validator.nextAttributeAsCif("cifE_NI", 1);
    // Passes 1000 here, where Entit passes 200 for its address.
    adrE_NI = _validator.nextAttribute("adrE_NI", 1000, 4, 1);
    endValidation(codTag);
  }

  public void aggregation(int codTag) {
    // The parent must be an Identificare, or the cast throws.
    Identificare _ident = (Identificare)_parent;
    _ident.agg_exista_entit1 = true;
  }

  public void initialization() {
    denE_NI = null;
    cifE_NI = null;
    cifE_NI_f = 0;
    adrE_NI = null;
  }  
}
