/*
 * Writes a validated d107 declaration to the database through functions of the d107_loader
 * package. connectDB must run first: it connects through the base class and prepares the four
 * callable statements, which the insert methods and endDeclaratie then reuse on every call. Each
 * insert binds an object's fields, executes, and turns the outputs into a result string through
 * the inherited establishResults. Any exception is caught and reported as error level 4 rather
 * than thrown. endDeclaratie ends the declaration and logs results whose level is above 1.
 */
package cyririo.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class DbAccessImpl extends DECDbAccessRoot {
  /**
   * Stay null until connectDB assigns them, and are then reused across calls. In every statement,
   * index 1 is the function result (VARCHAR) and index 2 an integer output argument, and the
   * inputs start at 3.
   */
  private CallableStatement cstmtIdentificare, cstmtEntit, cstmtEntit1;
  
  private CallableStatement cstmtEndDeclaratie;
  private PreparedStatement ps_data;
  
  private String erori;
  private String id;
  public String getId() {
    return id;
  }
  public String getErori() {
    return erori;
  }

  @Override
  public String connectDB(Connection conn) {
    String ret = null;
    try {
      ret = super.connectDB(conn);
      cstmtEndDeclaratie =    _connection.prepareCall("{? = call d107_loader.end_declaratie(?, ?)}");
      
      cstmtIdentificare =    _connection.prepareCall("{? = call d107_loader.insert_d107(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
      cstmtEntit    =    _connection.prepareCall("{? = call d107_loader.insert_entit(?, ?, ?, ?, ?, ?, ?)}");
      cstmtEntit1   =    _connection.prepareCall("{? = call d107_loader.insert_entit1(?, ?, ?, ?)}");
    } catch(Throwable ex) {
      return ex.getMessage();
    }
    return ret; 
  }
  
  /**
   * Binds the 39 Identificare fields to indexes 3 to 41 in a fixed order that must match the
   * argument order of insert_d107. Moving one setter shifts a value into another argument without
   * any error.
   */
  public String insertIdentificare(Identificare obj) {
    String type = "identificare";
    try {
        // Outputs are registered again on each call because the same statement object is reused
        // and they must be registered before execute.
        cstmtIdentificare.registerOutParameter(1, java.sql.Types.VARCHAR);
        cstmtIdentificare.registerOutParameter(2, java.sql.Types.INTEGER);        
        cstmtIdentificare.setString(3, obj.d_rec);
        cstmtIdentificare.setString(4, obj.cod_oblig);
        cstmtIdentificare.setString(5, obj.luna_i);
        cstmtIdentificare.setString(6, obj.an_i);
        cstmtIdentificare.setString(7, obj.luna);
        cstmtIdentificare.setString(8, obj.an);
        cstmtIdentificare.setString(9, obj.d_PM);
        cstmtIdentificare.setString(10, obj.d_alte);
        cstmtIdentificare.setString(11, obj.trim_micro);
        cstmtIdentificare.setString(12, obj.primul_an_modif);
        cstmtIdentificare.setString(13, obj.ultimul_an_modif);
        cstmtIdentificare.setString(14, obj.data_m);
        cstmtIdentificare.setString(15, obj.data_l);
        cstmtIdentificare.setString(16, obj.data_b);
        cstmtIdentificare.setString(17, obj.data_i);
        cstmtIdentificare.setString(18, obj.data_s);
        cstmtIdentificare.setString(19, obj.scadenta);
        cstmtIdentificare.setString(20, obj.cod_bug);
        cstmtIdentificare.setString(21, obj.d_succ);
        cstmtIdentificare.setString(22, obj.cifS);
        cstmtIdentificare.setString(23, obj.cui);
        cstmtIdentificare.setString(24, obj.denC);
        cstmtIdentificare.setString(25, obj.adresaC);
        cstmtIdentificare.setString(26, obj.codpC);
        cstmtIdentificare.setString(27, obj.telC);
        cstmtIdentificare.setString(28, obj.emailC);
        cstmtIdentificare.setString(29, obj.denR);
        cstmtIdentificare.setString(30, obj.cifR);
        cstmtIdentificare.setString(31, obj.adresaR);
        cstmtIdentificare.setString(32, obj.codpR);
        cstmtIdentificare.setString(33, obj.telR);
        cstmtIdentificare.setString(34, obj.emailR);
        cstmtIdentificare.setString(35, obj.denS);
        cstmtIdentificare.setString(36, obj.totalPlata_A);
        cstmtIdentificare.setString(37, obj.val2_NI);
        cstmtIdentificare.setString(38, obj.val3_NI);
        cstmtIdentificare.setString(39, obj.tva1);
        cstmtIdentificare.setString(40, obj.tva2);
        cstmtIdentificare.setString(41, obj.tva3);
        
        cstmtIdentificare.execute();
        return establishResults(cstmtIdentificare, type);
    } catch(Throwable ex) {
        // Any failure, including a null statement because connectDB was never run, becomes a level
        // 4 result holding the exception message.
        return establishResults(ex.getMessage(), 4, type);
    }
  }

  /**
   * Follows the same pattern for one Entit: its text fields and the three value strings go to
   * indexes 3 to 8, while the parsed long copies are not sent.
   */
  public String insertEntit(Entit obj) {
    String type = "PJ";
    try {
        cstmtEntit.registerOutParameter(1, java.sql.Types.VARCHAR);
        cstmtEntit.registerOutParameter(2, java.sql.Types.INTEGER);        
        cstmtEntit.setString(3, obj.denE);
        cstmtEntit.setString(4, obj.cifE);
        cstmtEntit.setString(5, obj.adrE);
        cstmtEntit.setString(6, obj.val1);
        cstmtEntit.setString(7, obj.val2);
        cstmtEntit.setString(8, obj.val3);
   
        cstmtEntit.execute();
        return establishResults(cstmtEntit, type);
    } catch(Throwable ex) {
        return establishResults(ex.getMessage(), 4, type);
    }
  }

  /**
   * Sends the three Entit1 text fields to indexes 3 to 5 of insert_entit1, with the same output
   * and error handling as the other inserts.
   */
  public String insertEntit1(Entit1 obj) {
    String type = "PF";
    try {
        cstmtEntit1.registerOutParameter(1, java.sql.Types.VARCHAR);
        cstmtEntit1.registerOutParameter(2, java.sql.Types.INTEGER);        
        cstmtEntit1.setString(3, obj.denE_NI);
        cstmtEntit1.setString(4, obj.cifE_NI);
        cstmtEntit1.setString(5, obj.adrE_NI);
   
        cstmtEntit1.execute();
        return establishResults(cstmtEntit1, type);    
    } catch(Throwable ex) {
        return establishResults(ex.getMessage(), 4, type);
    }
  }
  
  /**
   * Returns the raw message from output 1 instead of an establishResults string. A failure in
   * execute or in reading the outputs sets level 4 with the exception message. Only levels above 1
   * are logged, so 0 or 1 return quietly. For example, if getInt(2) throws, the log receives
   * "eroare endDeclaratie: " plus that message, and the message is returned.
   */
  public String endDeclaratie(int err) {
    String type = "finalizare declaratie";
    String msg = null;
    int typeErr = 0;
    try {
      cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
      cstmtEndDeclaratie.setInt(3, err);
      cstmtEndDeclaratie.execute();
      try {
        msg = cstmtEndDeclaratie.getString(1);
        typeErr = cstmtEndDeclaratie.getInt(2);
      } catch(Throwable ex) {
        typeErr = 4;
        msg = ex.getMessage();
      }
    } catch(Throwable ex) {
      typeErr = 4;
      msg = ex.getMessage();
    }
    if (typeErr > 1) LogTrace.log("eroare endDeclaratie: " + msg, 2);      
    return msg;    
  }
    
  public String adjustString(String par) {
    // Maps null to an empty string and returns any other value unchanged.
    return par == null ? "" : par;
  } 
  
  /**
   * Performs no checks and always returns null.
   */
  public String validariFinale() {
    return null;
  }
}
