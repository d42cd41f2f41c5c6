/*
 * Holds the attributes of the top-level declaration element and checks them in two passes.
 * checkTag reads each attribute through the shared validator. Where the validator parses a value,
 * its integer or date form is kept in a paired _f field. aggregation then applies the cross-field
 * rules R4 to R55 and reports each failure through addError. The validator calls initialization,
 * then checkTag at the element start, then aggregation at its end. In this class the agg_ fields
 * are only zeroed and read, so they hold zero unless other code adds to them before aggregation.
 */
package cyririo.v0;

import dec.DECConst;

import java.util.Calendar;
import java.util.Date;

public class Identificare extends DataObjectRoot{
  /**
   * Each attribute is kept twice: the string as read, which the rules treat as absent when null,
   * and a parsed value with the _f suffix. The _f value is a long for numeric and CIF/CUI
   * attributes and a Date for the Data_ attributes.
   */
  String d_rec; long d_rec_f;
  String cod_oblig; long cod_oblig_f;
  String an; String luna; long an_f; long luna_f;
  String an_i; long an_i_f;
  String luna_i; long luna_i_f;
  String d_PM; long d_PM_f;
  String d_alte; long d_alte_f;
  String trim_micro; long trim_micro_f;
  String primul_an_modif; long primul_an_modif_f;
  String ultimul_an_modif; long ultimul_an_modif_f;
  String data_m; Date data_m_f;
  String data_l; Date data_l_f;
  String data_b; Date data_b_f;
  String data_i; Date data_i_f;
  String data_s; Date data_s_f;
  String scadenta;
  String cod_bug;
  String d_succ; long d_succ_f;
  String cifS; long cifS_f;
  String cui; long cui_f;
  String denC;
  String adresaC;
  String codpC;
  String telC;
  String emailC;
  String denR;
  String cifR; long cifR_f;
  String adresaR;
  String codpR;
  String telR;
  String emailR;
  String denS;
  String totalPlata_A; long totalPlata_A_f;
  String val2_NI; long val2_NI_f;
  String val3_NI; long val3_NI_f;
  String tva1; long tva1_f;
  String tva2; long tva2_f;
  String tva3; long tva3_f;

  /**
   * Totals compared in aggregation with TVal1, with TVal2 minus Val2_NI and with TVal3 minus
   * Val3_NI. agg_exista_entit1 is the flag that R55 checks against Val2_NI.
   */
  long agg_val1, agg_val2, agg_val3;
  boolean agg_exista_entit1;

  public Identificare(ValidatorImpl validator, DataObjectRoot parent){
    super(validator, parent);
  }

  /**
   * Attributes are read in a fixed sequence. Each _f field is copied from _validator._integerValue
   * or _dateValue straight after its matching read, before the next read, so each read-and-copy
   * pair must stay together.
   */
  public void checkTag(int codTag){
    startValidation(codTag);
    an = _validator.nextAttributeInInterval(2017L, 2050L, "an", 0,1,1);
    an_f = _validator._integerValue;
    luna = _validator.nextAttributeInInterval(1L, 12L, "luna", 0,1,1);
    luna_f = _validator._integerValue;

    // In value-extraction mode (flag 1) only an and luna are read and endValidation is skipped;
    // ValidatorImpl then moves the flag to 2.
    if(_validator._extractValuesFlag == 1)
      return;

    d_rec = _validator.nextAttributeInInterval(0L, 1L, "d_rec", 0,1,1);
    d_rec_f = _validator._integerValue;
    // cod_oblig must appear in _params.coduri_obligatie; several rules in aggregation branch on
    // its exact string value.
    cod_oblig = _validator.nextAttributeInList(_params.coduri_obligatie, "cod_oblig", 3,4,1);
    cod_oblig_f = _validator._integerValue;
    an_i = _validator.nextAttributeInInterval(2016L, 2050L, "an_i", 0,1,1);
    an_i_f = _validator._integerValue;
    luna_i = _validator.nextAttributeInInterval(1L, 12L, "luna_i", 0,1,1);
    luna_i_f = _validator._integerValue;
    d_PM = _validator.nextAttributeInInterval(1L, 2L, "d_PM", 0,1,1);
    d_PM_f = _validator._integerValue;
    d_alte = _validator.nextAttributeInInterval(0L, 1L, "d_alte", 0,1,1);
    d_alte_f = _validator._integerValue;
    trim_micro = _validator.nextAttributeInInterval(2L, 4L, "trim_micro", 0,1,0);
    trim_micro_f = _validator._integerValue;
    primul_an_modif = _validator.nextAttributeInInterval(0L, 1L, "primul_an_modif", 0,1,0);
    primul_an_modif_f = _validator._integerValue;
    ultimul_an_modif = _validator.nextAttributeInInterval(0L, 1L, "ultimul_an_modif", 0,1,0);
    ultimul_an_modif_f = _validator._integerValue;
    // The Data_ attributes are read with length 10, and their parsed Date drives R4 to R17.
    data_m = _validator.nextAttribute("Data_M", 10, 3, 0);
    data_m_f = _validator._dateValue;
    data_l = _validator.nextAttribute("Data_L", 10, 3, 0);
    data_l_f = _validator._dateValue;
    data_b = _validator.nextAttribute("Data_B", 10, 3, 0);
    data_b_f = _validator._dateValue;
    data_i = _validator.nextAttribute("Data_I", 10, 3, 1);
    data_i_f = _validator._dateValue;
    data_s = _validator.nextAttribute("Data_S", 10, 3, 1);
    data_s_f = _validator._dateValue;
    // scadenta is kept only as a string because R18 compares it exactly with a string rebuilt from
    // Data_S.
    scadenta = _validator.nextAttribute("scadenta", 8, 4, 1);
    cod_bug = _validator.nextAttributeInList(_params.coduri_bugetare, "cod_bug", 10, 4,1);
    d_succ = _validator.nextAttributeInInterval(0L, 1L, "d_succ", 0,1,1);
    d_succ_f = _validator._integerValue;
    // cifS, cui and cifR go through dedicated CIF/CUI reads that still leave a numeric value in
    // _integerValue.
    cifS = _validator.nextAttributeAsCif("cifS", 0);
    cifS_f = _validator._integerValue;
    cui = _validator.nextAttributeAsCui("cui", 1);
    cui_f = _validator._integerValue;
    denC = _validator.nextAttribute("denC", 200, 4,1);
    adresaC = _validator.nextAttribute("adresaC", 1000, 4,1);
    codpC = _validator.nextAttribute("codpC", 6, 4,0);
    telC = _validator.nextAttribute("telC", 15, 4,0);
    emailC = _validator.nextAttribute("emailC", 200, 4,0);
    cifR = _validator.nextAttributeAsCif("cifR", 0);
    cifR_f = _validator._integerValue;
    denR = _validator.nextAttribute("denR", 200, 4,0);
    adresaR = _validator.nextAttribute("adresaR", 1000, 4,0);
    codpR = _validator.nextAttribute("codpR", 6, 4,0);
    telR = _validator.nextAttribute("telR", 15, 4,0);
    emailR = _validator.nextAttribute("emailR", 200, 4,0);
    denS = _validator.nextAttribute("denS", 200, 4,1);
    // Amounts are bounded by 0 and DECConst.LONG_15; R38 and R42 to R44 compare their _f values.
    totalPlata_A = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "totalPlata_A", 0,1,1);
    totalPlata_A_f = _validator._integerValue;
    val2_NI = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "Val2_NI", 0,1,1);
    val2_NI_f = _validator._integerValue;
    val3_NI = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "Val3_NI", 0,1,1);
    val3_NI_f = _validator._integerValue;
    tva1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "TVal1", 0,1,1);
    tva1_f = _validator._integerValue;
    tva2 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "TVal2", 0,1,1);
    tva2_f = _validator._integerValue;
    tva3 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "TVal3", 0,1,1);
    tva3_f = _validator._integerValue;

    endValidation(codTag);
  }

  /**
   * Runs after the element and its children have been read. One Calendar is reused, and setTime is
   * called before each rule that reads it. A failing rule adds an error and checking continues, so
   * one document can report several rules.
   */
  public void aggregation(int codTag){

    Calendar cal = Calendar.getInstance();

    if(data_i_f != null){
      //R4
      cal.setTime(data_i_f);
      // Calendar.MONTH is zero-based, so luna_i 3 matches a Data_I whose MONTH field is 2. The
      // message shows MONTH+1 so both sides read 1 to 12.
      if(cal.get(Calendar.MONTH) != luna_i_f -1)
        _validator.addError(1, "R4",
            "Luna de inceput de exercitiu financiar nu corespunde cu data de inceput de exercitiu financiar",
            _validator.fillParams("luna_i(@0@)=luna(Data_i)(@1@)", new Object[]{luna_i, Integer.toString(cal.get(Calendar.MONTH)+1)}));

      //R5
      if(cal.get(Calendar.YEAR) != an_i_f)
        _validator.addError(1, "R5",
            "Anul de inceput de exercitiu financiar nu corespunde cu anul de inceput de exercitiu financiar",
            _validator.fillParams("an_i(@0@)=an(Data_i)(@1@)", new Object[]{an_i, Integer.toString(cal.get(Calendar.YEAR))}));
    }

    // R6 and R7 require an and luna to be the year and month of Data_S.
    if(data_s_f != null){
      cal.setTime(data_s_f);
      if(cal.get(Calendar.MONTH) != luna_f -1)
        _validator.addError(1, "R6",
            "Luna de sfarsit de exercitiu financiar nu corespunde cu data de sfarsit de exercitiu financiar",
            _validator.fillParams("luna(@0@)=luna(Data_s)(@1@)", new Object[]{luna, Integer.toString(cal.get(Calendar.MONTH)+1)}));

      //R7
      if(cal.get(Calendar.YEAR) != an_f)
        _validator.addError(1, "R7",
            "Anul de sfarsit de exercitiu financiar nu corespunde cu anul de sfarsit de exercitiu financiar",
            _validator.fillParams("an(@0@)=an(Data_s)(@1@)", new Object[]{an, Integer.toString(cal.get(Calendar.YEAR))}));
    }

    //R8
    if(cod_oblig != null)
      if(cod_oblig.equals("121")){
        // cod_oblig 121 requires d_PM 2, and every other code requires 1. When cod_oblig is null,
        // R8 is not checked at all.
        if(d_PM_f != 2)
          _validator.addError(1, "R8", "", "Pentru cod_oblig=121, d_PM trebuie sa fie 2");
      }
      else{
        if(d_PM_f != 1)
          _validator.addError(1, "R8", "", "Pentru cod_oblig<>121, d_PM trebuie sa fie 1");
      }


    //R10
    if(cod_oblig != null)
      if(cod_oblig.equals("102") && trim_micro != null)
        _validator.addError(1, "R10", "", "Pentru cod_oblig=102, trim_micro nu trebuie completat");

    //R11
    if(cod_oblig != null)
      if((cod_oblig.equals("102") || cod_oblig.equals("121")) && primul_an_modif != null)
        _validator.addError(1, "R11", "", "Pentru cod_oblig=102 sau 121, primul_an_modif nu trebuie completat");

    //R13.1
    if(cod_oblig != null)
      if((cod_oblig.equals("102") || cod_oblig.equals("121")) && data_m != null)
        _validator.addError(1, "R13.1", "", "Pentru cod_oblig=102 sau 121, data_m nu trebuie completat");

    //R13.2
    if(data_m_f != null){
      // R13.2 requires Data_M to fall in year an_i.
      cal.setTime(data_m_f);
      if(cal.get(Calendar.YEAR) != an_i_f)
        _validator.addError(1, "R13.2", "",
          _validator.fillParams("an_i(@0@)=an(Data_m)(@1@)", new Object[]{an_i, Integer.toString(cal.get(Calendar.YEAR))}));
    }

    //R14.2
    if(data_l_f != null){
      cal.setTime(data_l_f);
      // Equal or later years pass. For example, an 2024 with Data_L in 2023 fails.
      if(cal.get(Calendar.YEAR) < an_f)
        _validator.addError(1, "R14.2", "",
          _validator.fillParams("an(@0@)<=an(Data_l)(@1@)", new Object[]{an, Integer.toString(cal.get(Calendar.YEAR))}));
      // R14.1 and R15.1 are the same exclusion checked from each date, so when both Data_L and
      // Data_B are present the error is added twice, once under each code.
      if(data_b_f != null)
        _validator.addError(1, "R14.1", "", "Daca data_l este completat, data_b nu trebuie completat");
    }

    //R15.2
    if(data_b_f != null){
      cal.setTime(data_b_f);
      if(cal.get(Calendar.YEAR) < an_f)
        _validator.addError(1, "R15.2", "",
          _validator.fillParams("an(@0@)<=an(Data_b)(@1@)", new Object[]{an, Integer.toString(cal.get(Calendar.YEAR))}));
      if(data_l_f != null)
        _validator.addError(1, "R15.1", "", "Daca data_b este completat, data_l nu trebuie completat");
    }

    //R17
    if(data_i_f != null && data_s_f != null){
      // Date.before is strict, so a Data_S equal to Data_I passes R17.
      if(data_s_f.before(data_i_f))
        _validator.addError(1, "R17", "", _validator.fillParams("data_s(@0@)>=Data_i(@1@)", new Object[]{data_s, data_i}));
    }

    //R18
    String scadenta_calculata = "25";
    // R18 rebuilds the expected value from "25", the two-digit month and the year minus 2000,
    // taken from Data_S moved forward. The move is one month when Data_L or Data_B is given or
    // cod_oblig is 121, two months for 104, three for any other code, and none when cod_oblig is
    // null. Example: Data_S in month 11 of 2030 with cod_oblig 102 moves to month 2 of 2031,
    // giving "250231".
    if(scadenta != null && data_s_f != null){
      cal.setTime(data_s_f);
      if(data_l != null || data_b != null)
        cal.add(Calendar.MONTH, 1);
      else{
        if(cod_oblig != null)
          if(cod_oblig.equals("121"))
            cal.add(Calendar.MONTH, 1);
          else
            if(cod_oblig.equals("104"))
              cal.add(Calendar.MONTH, 2);
            else
              cal.add(Calendar.MONTH, 3);
      }
      // Months below 10 get a leading zero so the month part always has two digits.
      if((cal.get(Calendar.MONTH) + 1) >= 10)
        scadenta_calculata = scadenta_calculata + Integer.toString(cal.get(Calendar.MONTH) + 1);
      else
        scadenta_calculata = scadenta_calculata + "0" + Integer.toString(cal.get(Calendar.MONTH) + 1);
      // For a year such as 2031 this appends "31".
      scadenta_calculata = scadenta_calculata + Integer.toString(cal.get(Calendar.YEAR) - 2000);

      // The comparison is exact, so a scadenta that differs only in format fails R18.
      if(!scadenta_calculata.equals(scadenta))
        _validator.addError(1, "R18", "", _validator.fillParams("scadenta(@0@)=scadenta calculata cf. regulii(@1@)",
          new Object[]{scadenta, scadenta_calculata}));
    }

    //R22
    if(d_succ_f == 1){
      // A d_succ_f of 1 requires cifS, and any other d_succ_f value forbids it.
      if(cifS == null)
        _validator.addError(1, "R22", "", "Daca d_succ=1, atunci cifS trebuie completat");
    }
    else
      if(cifS != null)
        _validator.addError(1, "R22", "", "Daca d_succ=0, atunci cifS NU trebuie completat");

    // R38 needs totalPlata_A to equal the sum: TVal1 10, TVal2 20 and TVal3 5 require 35. R42 to
    // R44 then compare each TVal with its agg_ total, with Val2_NI and Val3_NI added to the second
    // and third.
    long val = tva1_f + tva2_f + tva3_f;
    //R38
    if(totalPlata_A_f != val)
      _validator.addError(1, "R38", "", _validator.fillParams("totalPlata_A(@0@)=TVal1 + Tval2 + TVal3(@1@)",
        new Object[]{totalPlata_A, Long.toString(val)}));

    //R42
    if(tva1_f != agg_val1)
      _validator.addError(1, "R42", "", _validator.fillParams("TVal1(@0@)=suma(Val1)(@1@)",
        new Object[]{tva1, Long.toString(agg_val1)}));

    //R43
    if(tva2_f != agg_val2 + val2_NI_f)
      _validator.addError(1, "R43", "", _validator.fillParams("TVal2(@0@)=suma(Val2) + val2_NI(@1@)",
        new Object[]{tva2, Long.toString(agg_val2 + val2_NI_f)}));

    //R44
    if(tva3_f != agg_val3 + val3_NI_f)
      _validator.addError(1, "R44", "", _validator.fillParams("TVal3(@0@)=suma(Val3) + val3_NI(@1@)",
        new Object[]{tva3, Long.toString(agg_val3 + val3_NI_f)}));

    //R55
    if(agg_exista_entit1 && val2_NI_f == 0)
      _validator.addError(1, "R55", "", "Daca Val2_NI=0, atunci nu trebuie sa existe sectiunea entit1");
    // R55 works in both directions: with Val2_NI 0 the flag must be false, and with any other
    // value it must be true.
    if(!agg_exista_entit1 && val2_NI_f != 0)
      _validator.addError(1, "R55", "", "Daca Val2_NI<>0, atunci trebuie sa existe sectiunea entit1");
  }

  /**
   * Zeroes the agg_ totals, clears the flag and clears the string and numeric attribute fields
   * before each declaration element, so the rules don't see values from a previous document.
   */
  public void initialization(){
    agg_val1 = 0;
    agg_val2 = 0;
    agg_val3 = 0;
    agg_exista_entit1 = false;
    d_rec = null;  d_rec_f = 0;
    cod_oblig = null;  cod_oblig_f = 0;
    an = null;  luna = null;  an_f = 0; luna_f = 0;
    an_i = null;  an_i_f = 0;
    luna_i = null;  luna_i_f = 0;
    d_PM = null;  d_PM_f = 0;
    d_alte = null;  d_alte_f = 0;
    trim_micro = null;  trim_micro_f = 0;
    primul_an_modif = null;  primul_an_modif_f = 0;
    ultimul_an_modif = null;  ultimul_an_modif_f = 0;
    data_m = null;  Date data_m_f = null;
    data_l = null;  Date data_l_f = null;
    data_b = null;  Date data_b_f = null;
    data_i = null;  Date data_i_f = null;
    data_s = null;  Date data_s_f = null;
    scadenta = null;
    cod_bug = null;
    d_succ = null;  d_succ_f = 0;
    cifS = null;  cifS_f = 0;
    cui = null;  cui_f = 0;
    denC = null;
    adresaC = null;
    codpC = null;
    telC = null;
    emailC = null;
    denR = null;
    cifR = null;  cifR_f = 0;
    adresaR = null;
    codpR = null;
    telR = null;
    emailR = null;
    denS = null;
    totalPlata_A = null;  totalPlata_A_f = 0;
    val2_NI = null;  val2_NI_f = 0;
    val3_NI = null;  val3_NI_f = 0;
    tva1 = null; tva1_f = 0;
    tva2 = null; tva2_f = 0;
    tva3 = null; tva3_f = 0;

  }

}
