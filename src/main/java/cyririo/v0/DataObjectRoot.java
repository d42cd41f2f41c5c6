/*
 * Base class for validated data objects. Each holds the shared validator, its parameters, a parent
 * link and one slot per tag index for the attribute list the validator produces. A subclass calls
 * startValidation and endValidation with the same index around its attribute reads, so the stored
 * list goes to the validator and the finished list is written back.
 */
package cyririo.v0;

import cyririo.Parameters;

public class DataObjectRoot {
  ValidatorImpl _validator;
  Parameters _params;
  Object[] _attribFullList;
  DataObjectRoot _parent;

  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int count) {
    this._validator = validator;
    this._parent = parent;
    this._params = (Parameters)this._validator.getParams();
    // A count of 0 still allocates one slot, so index 0 is always valid.
    if (count == 0) count = 1;
    this._attribFullList = new Object[count];
    for (int i =0; i < count; i++) this._attribFullList[i] = null;  // initializare vectorLiniiDeclaratie
  }

  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
    this(validator, parent, 1);
  }

  protected void startValidation(int idTag) {
    _validator.initializeAtribList(this._attribFullList[idTag]);
  }
  
  protected void endValidation(int idTag) {
    Object fullList = _validator.finalizeAttribCheck();
    // A null result keeps whatever list the slot held before.
    if (fullList != null) this._attribFullList[idTag] = fullList;
  }

  public void setParent(DataObjectRoot parent) {
    this._parent = parent;
  }
  public void setParams() {
    this._params = (Parameters)this._validator.getParams();
  }
}
