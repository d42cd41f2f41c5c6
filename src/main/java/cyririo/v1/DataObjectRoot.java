package cyririo.v1;

import cyririo.Parameters;

/**
 * Base for the tag objects: keeps one attribute-list slot per tag id, indexed by the idTag passed
 * to start/endValidation.
 */
public class DataObjectRoot {

    ValidatorImpl _validator;
    Parameters _params;
    DataObjectRoot _parent;
    
    // used to check for repetitive attributes (<aa a1="" a2="" />)
    Object[] _attribFullList;

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int count) {
        _validator = validator;
        _parent = parent;
        _params = (Parameters)_validator.getParams();
        // A count of 0 still gets one slot, so idTag 0 always works; any idTag of count or above
        // throws ArrayIndexOutOfBoundsException.
        if(count == 0)
            count = 1;  // avoid zero length arrays
        _attribFullList = new Object[count];
        for(int i = 0; i < count; i++)
            _attribFullList[i] = null;
    }

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
        this(validator, parent, 1);
    }

    protected void startValidation(int idTag) {
        // pregatire dupa tratarea numelui tagului
        _validator.initializeAtribList(_attribFullList[idTag]);
    }

    protected void endValidation(int idTag) {
        // curatare dupa tratarea tagului: se verifica atributele lipsa din lista
        Object fullList;
        
        fullList = _validator.finalizeAttribCheck();
        // A null result keeps the list stored for this tag earlier instead of clearing it.
        if(fullList != null)
            _attribFullList[idTag] = fullList;
    }


    // tratarea tagului, suprascrise de fiecare obiect (Identificare, Entit, Entit1)

    public void checkTag(int codTag) {
    }

    public void aggregation(int codTag) {
    }

    public void initialization() {
    }


    // setters

    public void setParent(DataObjectRoot parent) {
        _parent = parent;
    }
    
    public void setParams() {
        _params = (Parameters)_validator.getParams();
    }

}
