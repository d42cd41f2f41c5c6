/*
 * Calls stored functions of the d107_loader package for one declaration: connectDB prepares one
 * callable statement per function on the inherited connection, the insert methods bind the fields
 * of an Identificare, Entit or Entit1 and run the matching statement, and endDeclaratie closes the
 * declaration with an error code. Each insert registers placeholder 1 as a VARCHAR result and
 * placeholder 2 as an INTEGER out argument, then passes the statement and a record label to the
 * inherited establishResults. Any failure goes to establishResults instead, with the exception
 * message and level 4. connectDB must run before any insert, since the statement fields are null
 * until then.
 */
package cyririo.v1;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;

/*
 * Description  : operatii cu DB
 */
public class DbAccessImpl extends DECDbAccessRoot {

    /**
     * Prepared once in connectDB and reused for every record, so each call rebinds all of its
     * parameters before executing.
     */
    private CallableStatement cstmtIdentificare;
    private CallableStatement cstmtEntit;
    private CallableStatement cstmtEntit1;
    private CallableStatement cstmtEndDeclaratie;
    
    private PreparedStatement ps_data;

    private String erori;
    private String id;

    public DbAccessImpl() {
        super();
    }

    public String getId() {
        return id;
    }

    public String getErori() {
        return erori;
    }

    @Override
    public String connectDB(Connection connection) {

        String ret = null;

        try {
            // The base class sets up _connection, and its return value is passed back as is when
            // all four prepareCall calls succeed.
            ret = super.connectDB(connection);

            cstmtEndDeclaratie = _connection.prepareCall("{? = call d107_loader.end_declaratie(?, ?)}");
            cstmtIdentificare = _connection.prepareCall("{? = call d107_loader.insert_d107(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            cstmtEntit = _connection.prepareCall("{? = call d107_loader.insert_entit(?, ?, ?, ?, ?, ?, ?)}");
            cstmtEntit1 = _connection.prepareCall("{? = call d107_loader.insert_entit1(?, ?, ?, ?)}");
            
            return ret;
        } catch(Throwable ex) {
            return ex.getMessage();
        }
    }

    public String insertIdentificare(Identificare identificare) {

        String type = "identificare";

        try {
            // Placeholder 1 receives the function result and placeholder 2 is an INTEGER out
            // argument, so inputs start at 3: for example d_rec, the first input, is bound at
            // index 3 and cod_oblig, the second, at index 4.
            cstmtIdentificare.registerOutParameter(1, Types.VARCHAR);
            cstmtIdentificare.registerOutParameter(2, Types.INTEGER);
            cstmtIdentificare.setString(3, identificare.d_rec);
            cstmtIdentificare.setString(4, identificare.cod_oblig);
            cstmtIdentificare.setString(5, identificare.luna_i);
            cstmtIdentificare.setString(6, identificare.an_i);
            cstmtIdentificare.setString(7, identificare.luna);
            cstmtIdentificare.setString(8, identificare.an);
            cstmtIdentificare.setString(9, identificare.d_PM);
            cstmtIdentificare.setString(10, identificare.d_alte);
            cstmtIdentificare.setString(11, identificare.trim_micro);
            cstmtIdentificare.setString(12, identificare.primul_an_modif);
            cstmtIdentificare.setString(13, identificare.ultimul_an_modif);
            cstmtIdentificare.setString(14, identificare.data_m);
            cstmtIdentificare.setString(15, identificare.data_l);
            cstmtIdentificare.setString(16, identificare.data_b);
            cstmtIdentificare.setString(17, identificare.data_i);
            cstmtIdentificare.setString(18, identificare.data_s);
            cstmtIdentificare.setString(19, identificare.scadenta);
            cstmtIdentificare.setString(20, identificare.cod_bug);
            cstmtIdentificare.setString(21, identificare.d_succ);
            cstmtIdentificare.setString(22, identificare.cifS);
            cstmtIdentificare.setString(23, identificare.cui);
            cstmtIdentificare.setString(24, identificare.denC);
            cstmtIdentificare.setString(25, identificare.adresaC);
            cstmtIdentificare.setString(26, identificare.codpC);
            cstmtIdentificare.setString(27, identificare.telC);
            cstmtIdentificare.setString(28, identificare.emailC);
            cstmtIdentificare.setString(29, identificare.denR);
            cstmtIdentificare.setString(30, identificare.cifR);
            cstmtIdentificare.setString(31, identificare.adresaR);
            cstmtIdentificare.setString(32, identificare.codpR);
            cstmtIdentificare.setString(33, identificare.telR);
            cstmtIdentificare.setString(34, identificare.emailR);
            cstmtIdentificare.setString(35, identificare.denS);
            cstmtIdentificare.setString(36, identificare.totalPlata_A);
            cstmtIdentificare.setString(37, identificare.val2_NI);
            cstmtIdentificare.setString(38, identificare.val3_NI);
            cstmtIdentificare.setString(39, identificare.tva1);
            cstmtIdentificare.setString(40, identificare.tva2);
            cstmtIdentificare.setString(41, identificare.tva3);

            cstmtIdentificare.execute();

            // The label identificare is passed with the statement so the outcome is reported under
            // this record kind.
            return establishResults(cstmtIdentificare, type);

        } catch(Throwable ex) {
            // Any exception, including the NullPointerException raised when connectDB has not
            // prepared the statement, is reported as level 4 under the same label instead of being
            // thrown.
            return establishResults(ex.getMessage(), 4, type);
        }
    }
    
    public String insertEntit(Entit entit) {

        String type = "PJ";

        try {
            // Same layout as insertIdentificare: two outputs, then the six Entit strings from
            // index 3; the parsed long fields are not sent.
            cstmtEntit.registerOutParameter(1, Types.VARCHAR);
            cstmtEntit.registerOutParameter(2, Types.INTEGER);
            cstmtEntit.setString(3, entit.denE);
            cstmtEntit.setString(4, entit.cifE);
            cstmtEntit.setString(5, entit.adrE);
            cstmtEntit.setString(6, entit.val1);
            cstmtEntit.setString(7, entit.val2);
            cstmtEntit.setString(8, entit.val3);
            
            cstmtEntit.execute();

            return establishResults(cstmtEntit, type);

        } catch(Throwable ex) {
            return establishResults(ex.getMessage(), 4, type);
        }
    }
    
    public String insertEntit1(Entit1 entit1) {

        String type = "PF";

        try {
            // Only the three string fields are bound, at indices 3 to 5; cifE_NI_f is not sent.
            cstmtEntit1.registerOutParameter(1, Types.VARCHAR);
            cstmtEntit1.registerOutParameter(2, Types.INTEGER);
            cstmtEntit1.setString(3, entit1.denE_NI);
            cstmtEntit1.setString(4, entit1.cifE_NI);
            cstmtEntit1.setString(5, entit1.adrE_NI);
            
            cstmtEntit1.execute();

            return establishResults(cstmtEntit1, type);

        } catch(Throwable ex) {
            return establishResults(ex.getMessage(), 4, type);
        }
    }
    
    /**
     * Unlike the inserts, this reads the two outputs itself rather than using establishResults and
     * returns the text result, which may be null; err is the only input.
     */
    public String endDeclaratie(int err) {

        String type = "finalizare declaratie";
        String str = null;
        int typeErr = 0;

        try {
            cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);
            cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);
            cstmtEndDeclaratie.setInt(3, err);
            cstmtEndDeclaratie.execute();

            // A failure while reading the outputs sets the same level 4 and message as a failure
            // while executing.
            try {
                str = cstmtEndDeclaratie.getString(1);
                typeErr = cstmtEndDeclaratie.getInt(2);
            } catch(Throwable ex) {
                typeErr = 4;
                str = ex.getMessage();
            }
        } catch(Throwable ex) {
            typeErr = 4;
            str = ex.getMessage();
        }

        // Levels 0 and 1 are not logged; for example, an exception sets typeErr to 4, so its
        // message is logged at level 2 and then returned.
        if(typeErr > 1) {
                LogTrace.log("eroare endDeclaratie: " + str, 2);
        }

        return str;
    }

    public String adjustString(String par) {
        // Maps null to an empty string and returns any other value as is.
        if(par == null) {
            par = "";
        }
        return par;
    }
    
    public String validariFinale() {
        // Always returns null, so callers get no final-check message from this class.
        return null;
    }
}
