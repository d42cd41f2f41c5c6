/*
 * Holds one Entit record. checkTag reads a name, a value through nextAttributeAsCif, an address
 * and three numbers in the range 0 to DECConst.LONG_15, keeping a long copy of each number.
 * aggregation adds those longs to the parent Identificare's totals, and initialization clears
 * every field so the object can be reused.
 */
package cyririo.v0;

import dec.DECConst;

public class Entit extends DataObjectRoot {
  String denE;
  String cifE;
  long cifE_f;
  String adrE;
  String val1;
  long val1_f;
  String val2;
  long val2_f;
  String val3;
  long val3_f;

  public Entit(ValidatorImpl validator, DataObjectRoot parent) {
    super(validator, parent);
  }

  public void checkTag(int codTag) {
    startValidation(codTag);
    denE = _validator.nextAttribute("denE", 200, 4, 1);
    cifE = _validator.nextAttributeAsCif("cifE", 1);
    adrE = _validator.nextAttribute("adrE", 200, 4, 1);
    val1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "Val1", 0, 1, 1);
    // Each copy is taken right after its own read because all three read the same _integerValue
    // field.
    val1_f = _validator._integerValue;
    val2 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "Val2", 0, 1, 1);
    val2_f = _validator._integerValue;
    val3 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "Val3", 0, 1, 1);
    val3_f = _validator._integerValue;
    endValidation(codTag);
  }

  public void aggregation(int codTag) {
    // The parent must be an Identificare, or the cast throws ClassCastException. Example: two
    // entities with val1_f of 5 and 7 add 12 to agg_val1.
    Identificare _ident = (Identificare)_parent;
    _ident.agg_val1 += val1_f;
    _ident.agg_val2 += val2_f;
    _ident.agg_val3 += val3_f;
  }

  public void initialization() {
    denE = null;
    cifE = null;
    cifE_f = 0;
    adrE = null;
    val1 = null;
    val1_f = 0;
    val2 = null;
    val2_f = 0;
    val3 = null;
    val3_f = 0;
  }  
}
