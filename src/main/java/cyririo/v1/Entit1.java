/*
 * Holds one associated natural-person record: checkTag reads its name, CIF and address from the
 * validator between startValidation and endValidation, aggregation only marks on the parent
 * Identificare that such a record exists, and initialization clears the fields for reuse.
 */
package cyririo.v1;

/*
 * Description  : persoana fizica asociata
 */
public class Entit1 extends DataObjectRoot {

    String denE_NI;
    String cifE_NI;
    long cifE_NI_f;
    String adrE_NI;


    // constructor
    public Entit1(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent);
    }


    public void checkTag(int codTag) {
        
        // As in Entit, the one-slot attribute list means codTag must be 0.
        startValidation(codTag);

        denE_NI = _validator.nextAttribute("denE_NI", 200, 4, 1);

        cifE_NI = _validator.nextAttributeAsCif("cifE_NI", 1);
        
        adrE_NI = _validator.nextAttribute("adrE_NI", 1000, 4, 1);

        endValidation(codTag);
    }


    public void aggregation(int codTag) {
        Identificare _ident;

        _ident = (Identificare)_parent;
        // Only a presence flag is set and nothing is summed; the cast fails unless the parent is
        // an Identificare.
        _ident.agg_exista_entit1 = true;
    }


    public void initialization() {

        denE_NI = null;
        cifE_NI = null; cifE_NI_f = 0;
        adrE_NI = null;
    }

}
