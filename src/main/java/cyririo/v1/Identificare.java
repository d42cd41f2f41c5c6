/*
 * Reads the attributes of the declaration's root element through the shared validator, then checks
 * rules across those fields once the element closes. checkTag reads each attribute in a fixed
 * order. It keeps the raw string in one field and copies the parsed number or date from the
 * validator into the matching _f field. aggregation compares those parsed values with each other
 * and with the agg_ totals, reporting each broken rule through addError. initialization must run
 * before checkTag for each root element so values from an earlier document cannot reach the rule
 * checks.
 */
package cyririo.v1;

import dec.DECConst;

import java.util.Calendar;
import java.util.Date;

public class Identificare
extends DataObjectRoot
{

	String d_rec;
	long d_rec_f;
	String cod_oblig;
	long cod_oblig_f;
	String an;
	String luna;
	long an_f;
	long luna_f;
	String an_i;
	long an_i_f;
	String luna_i;
	long luna_i_f;
	String d_PM;
	long d_PM_f;
	String d_alte;
	long d_alte_f;
	String trim_micro;
	long trim_micro_f;
	String primul_an_modif;
	long primul_an_modif_f;
	String ultimul_an_modif;
	long ultimul_an_modif_f;
	String data_m;
	Date data_m_f;
	String data_l;
	Date data_l_f;
	String data_b;
	Date data_b_f;
	String data_i;
	Date data_i_f;
	String data_s;
	Date data_s_f;
	String scadenta;
	String cod_bug;
	String d_succ;
	long d_succ_f;
	String cifS;
	long cifS_f;
	String cui;
	long cui_f;
	String denC;
	String adresaC;
	String codpC;
	String telC;
	String emailC;
	String denR;
	String cifR;
	long cifR_f;
	String adresaR;
	String codpR;
	String telR;
	String emailR;
	String denS;
	String totalPlata_A;
	long totalPlata_A_f;//= suma TVal1 + TVal2 + TVal3
	String val2_NI;
	long val2_NI_f;
	String val3_NI;
	long val3_NI_f;
	String tva1;
	long tva1_f;
	String tva2;
	long tva2_f;
	String tva3;
	long tva3_f;
	/**
	 * Totals compared in aggregation: agg_val1 against TVal1, and agg_val2 and agg_val3, each plus
	 * its NI value, against TVal2 and TVal3. This class only resets them to zero and reads them.
	 */
	long agg_val1;
	long agg_val2;
	long agg_val3;
	/**
	 * Read only by rule R55 together with val2_NI_f. It is reset to false in initialization and
	 * never set anywhere in this class.
	 */
	boolean agg_exista_entit1;

	public Identificare(ValidatorImpl validator,DataObjectRoot parent)
	{
		super(validator,parent);
	}

	@Override
	public void checkTag(int codTag)
	{	
		startValidation(codTag);

		// Year and month come first because extraction mode stops right after them. Their strings
		// and numbers are later copied into the Info record and used by rules R6, R7, R14.2 and
		// R15.2.
		an = _validator.nextAttributeInInterval(2017L, 2050L, "an", 0, 1, 1);
		// _integerValue holds the result of the most recent validator call only, so it must be
		// copied before the next nextAttribute call overwrites it. The same holds for _dateValue
		// below.
		an_f = _validator._integerValue;
		luna = _validator.nextAttributeInInterval(1L, 12L, "luna", 0, 1, 1);
		luna_f = _validator._integerValue;

		// When _extractValuesFlag is 1, every later attribute keeps its reset value and
		// endValidation is not called. ValidatorImpl then moves the flag to 2.
		if(_validator._extractValuesFlag==1) return;	

		d_rec = _validator.nextAttributeInInterval(0L,1L,"d_rec",0,1,1);
		d_rec_f = _validator._integerValue;

		// The accepted codes come from _params.coduri_obligatie rather than a numeric range. Rules
		// R8, R10, R11 and R13.1 compare the raw string with "102" and "121".
		cod_oblig = _validator.nextAttributeInList(_params.coduri_obligatie,"cod_oblig", 3, 4, 1);
		cod_oblig_f = _validator._integerValue;

		an_i = _validator.nextAttributeInInterval(2016L,2050L,"an_i",0,1,1);
		an_i_f = _validator._integerValue;

		luna_i = _validator.nextAttributeInInterval(1L,12L,"luna_i",0,1,1);
		luna_i_f = _validator._integerValue;

		d_PM = _validator.nextAttributeInInterval(1L,2L,"d_PM",0,1,1);
		d_PM_f = _validator._integerValue;

		d_alte = _validator.nextAttributeInInterval(0L,1L,"d_alte",0,1,1);
		d_alte_f = _validator._integerValue;

		trim_micro = _validator.nextAttributeInInterval(2L,4L,"trim_micro",0,1,0);
		trim_micro_f = _validator._integerValue;

		primul_an_modif = _validator.nextAttributeInInterval(0L,1L,"primul_an_modif",0,1,0);
		primul_an_modif_f = _validator._integerValue;

		ultimul_an_modif = _validator.nextAttributeInInterval(0L,1L,"ultimul_an_modif",0,1,0);
		ultimul_an_modif_f = _validator._integerValue;

		// Each date keeps both the raw string and the parsed Date. aggregation tests the Date
		// field for null before using it.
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

		scadenta = _validator.nextAttribute("scadenta", 8, 4, 1);

		cod_bug = _validator.nextAttributeInList(_params.coduri_bugetare,"cod_bug", 10, 4, 1);

		d_succ = _validator.nextAttributeInInterval(0L,1L,"d_succ",0,1,1);
		d_succ_f = _validator._integerValue;

		// R22 tests the raw cifS string for null, not cifS_f, to decide whether the attribute was
		// supplied.
		cifS = _validator.nextAttributeAsCif("cifS",0);
		cifS_f = _validator._integerValue;

		cui = _validator.nextAttributeAsCui("cui", 1);	
		cui_f = _validator._integerValue;

		denC = _validator.nextAttribute("denC", 200, 4, 1);
		adresaC = _validator.nextAttribute("adresaC", 1000, 4, 1);
		codpC = _validator.nextAttribute("codpC", 6, 4, 0);
		telC = _validator.nextAttribute("telC", 15, 4, 0);
		emailC = _validator.nextAttribute("emailC", 200, 4, 0);

		cifR = _validator.nextAttributeAsCif("cifR",0);
		cifR_f = _validator._integerValue;

		denR = _validator.nextAttribute("denR", 200, 4, 0);
		adresaR = _validator.nextAttribute("adresaR", 1000, 4, 0);
		codpR = _validator.nextAttribute("codpR", 6, 4, 0);
		telR = _validator.nextAttribute("telR", 15, 4, 0);
		emailR= _validator.nextAttribute("emailR", 200, 4, 0);

		denS = _validator.nextAttribute("denS", 200, 4, 1);

		// All amounts share the range 0 to DECConst.LONG_15. They are later summed without further
		// range checks.
		totalPlata_A = _validator.nextAttributeInInterval(0L,DECConst.LONG_15,"totalPlata_A",0,1,1);
		totalPlata_A_f = _validator._integerValue;

		val2_NI = _validator.nextAttributeInInterval(0L,DECConst.LONG_15,"Val2_NI",0,1,1);
		val2_NI_f = _validator._integerValue;

		val3_NI = _validator.nextAttributeInInterval(0L,DECConst.LONG_15,"Val3_NI",0,1,1);
		val3_NI_f = _validator._integerValue;

		tva1 = _validator.nextAttributeInInterval(0L,DECConst.LONG_15,"TVal1",0,1,1);
		tva1_f = _validator._integerValue;

		tva2 = _validator.nextAttributeInInterval(0L,DECConst.LONG_15,"TVal2",0,1,1);
		tva2_f = _validator._integerValue;

		tva3 = _validator.nextAttributeInInterval(0L,DECConst.LONG_15,"TVal3",0,1,1);
		tva3_f = _validator._integerValue;

		endValidation(codTag);
	}

	@Override
	public void aggregation(int codTag)
	{
		// One Calendar is reused for every date. Each block calls setTime before reading from it,
		// so a date checked earlier cannot leak into a later rule.
		Calendar cal = Calendar.getInstance();

		if(data_i_f != null)
		{
			//R4
			cal.setTime(data_i_f);
			// Calendar.MONTH counts from zero, so luna_i_f minus 1 is compared. For example,
			// Data_I in March gives MONTH 2, which matches luna_i 3. The message adds 1 back to
			// show the calendar month.
			if(cal.get(Calendar.MONTH) != (luna_i_f - 1))
			{
				_validator.addError(1,"R4","Luna de inceput de exercitiu financiar nu corespunde cu data de inceput de exercitiu financiar", _validator.fillParams("luna_i(@0@)=luna(Data_i)(@1@)", new Object[]{luna_i,Integer.toString(cal.get(Calendar.MONTH) + 1)}));
			}

			//R5
			if(cal.get(Calendar.YEAR) != an_i_f)
			{
				_validator.addError(1,"R5","Anul de inceput de exercitiu financiar nu corespunde cu anul de inceput de exercitiu financiar", _validator.fillParams("an_i(@0@)=an(Data_i)(@1@)", new Object[]{an_i,Integer.toString(cal.get(Calendar.YEAR))} ));
			}
		}

		// The end date is checked against an and luna, the same fields read first in checkTag, not
		// against separate end fields.
		if(data_s_f != null)
		{
			cal.setTime(data_s_f);
			if(cal.get(Calendar.MONTH) != luna_f - 1)
			{
				_validator.addError(1,"R6","Luna de sfarsit de exercitiu financiar nu corespunde cu data de sfarsit de exercitiu financiar", _validator.fillParams("luna(@0@)=luna(Data_s)(@1@)", new Object[]{luna,Integer.toString(cal.get(Calendar.MONTH) + 1)}));
			}

			//R7
			if(cal.get(Calendar.YEAR) != an_f)
			{
				_validator.addError(1,"R7","Anul de sfarsit de exercitiu financiar nu corespunde cu anul de sfarsit de exercitiu financiar", _validator.fillParams("an(@0@)=an(Data_s)(@1@)" , new Object[]{an,Integer.toString(cal.get(Calendar.YEAR))}));
			}
		}

		//R8
		if(cod_oblig != null)
		{
			if(cod_oblig.equals("121"))
			{
				// R8: d_PM must be 2 when cod_oblig is "121" and 1 for any other code. The rule is
				// skipped when cod_oblig was not read.
				if(d_PM_f != 2)_validator.addError(1, "R8", "", "Pentru cod_oblig=121, d_PM trebuie sa fie 2");
			}
			else
			{
				if(d_PM_f != 1)_validator.addError(1, "R8", "", "Pentru cod_oblig<>121, d_PM trebuie sa fie 1");
			}
		}

		//R10
		if(cod_oblig != null)
		{
			// R10 to R13.1 only test whether the raw attribute string is present, not its value.
			if(cod_oblig.equals("102") && trim_micro != null)_validator.addError(1, "R10", "", "Pentru cod_oblig=102, trim_micro nu trebuie completat");
		}

		//R11
		if(cod_oblig != null)
		{
			if((cod_oblig.equals("102") || cod_oblig.equals("121")) && primul_an_modif != null)_validator.addError(1, "R11", "", "Pentru cod_oblig=102 sau 121, primul_an_modif nu trebuie completat");
		}

		//13.1
		if(cod_oblig != null)
		{
			if((cod_oblig.equals("102") || cod_oblig.equals("121")) && data_m != null)_validator.addError(1, "R13.1", "", "Pentru cod_oblig=102 sau 121, data_m nu trebuie completat");
		}
		//13.2
		if(data_m_f!=null)
		{
			cal.setTime(data_m_f);
			// Data_M's year is checked against an_i, the start year, not the year in an.
			if(cal.get(Calendar.YEAR) != an_i_f)_validator.addError(1, "R13.2", "", _validator.fillParams("an_i(@0@)=an(Data_m)(@1@)", new Object[]{an_i,Integer.toString(cal.get(Calendar.YEAR))}));
		}

		//R14
		if (data_l_f != null)
		{
			// With an 2023, a Data_L dated in 2022 fails R14.2, while any date from 2023 on
			// passes. If both Data_L and Data_B are filled, R14.1 here and R15.1 below each report
			// once.
			cal.setTime(data_l_f);
			//14.2
			if(cal.get(Calendar.YEAR) < an_f)_validator.addError(1, "R14.2", "", _validator.fillParams("an(@0@)<=an(Data_l)(@1@)", new Object[]{an,Integer.toString(cal.get(Calendar.YEAR))}));
			//14.1
			if (data_b_f != null)_validator.addError(1, "R14.1", "", "Daca data_l este completat, data_b nu trebuie completat");
		}

		//R15
		if (data_b_f != null)
		{
			cal.setTime(data_b_f);
			//15.2
			if(cal.get(Calendar.YEAR) < an_f)_validator.addError(1, "R15.2", "", _validator.fillParams("an(@0@)<=an(Data_b)(@1@)", new Object[]{an,Integer.toString(cal.get(Calendar.YEAR))}));
			//15.1
			if (data_l_f != null)_validator.addError(1, "R15.1", "", "Daca data_b este completat, data_l nu trebuie completat");
		}

		//R17
		if(data_i_f!=null && data_s_f!=null)
		{
			// Date.before is strict, so a Data_S equal to Data_I passes.
			if(data_s_f.before(data_i_f))_validator.addError(1, "R17", "", _validator.fillParams("data_s(@0@)>=Data_i(@1@)", new Object[]{data_s,data_i}));
		}

		//R22
		if(d_succ_f == 1)
		{
			// R22: any d_succ_f other than 1 falls into the else branch, which forbids cifS.
			if(cifS==null)_validator.addError(1, "R22", "", "Daca d_succ=1, atunci cifS trebuie completat");
		}
		else
		{
			if(	cifS!=null)_validator.addError(1, "R22", "", "Daca d_succ=0, atunci cifS NU trebuie completat");
		}

		//R38
		final long val = tva1_f + tva2_f + tva3_f;
		// R38: for TVal1 100, TVal2 50 and TVal3 0, totalPlata_A must be exactly 150.
		if(totalPlata_A_f!=val)
		{
		_validator.addError(1, "R38","",_validator.fillParams("totalPlata_A(@0@)=TVal1 + Tval2 + TVal3(@1@)", new Object[]{totalPlata_A,Long.toString(val)}));
		}
		//R42
		if(tva1_f!=agg_val1)
		{
			_validator.addError(1, "R42","",_validator.fillParams("TVal1(@0@)=suma(Val1)(@1@)"                , new Object[]{tva1,Long.toString(agg_val1)}));
		}
		//R43
		if(tva2_f!=agg_val2+val2_NI_f)
		{
			// R43: with agg_val2 200 and Val2_NI 30, TVal2 must be 230. R44 applies the same rule
			// to the third value.
			_validator.addError(1, "R43","",_validator.fillParams("TVal2(@0@)=suma(Val2) + val2_NI(@1@)"  , new Object[]{tva2,Long.toString(agg_val2 + val2_NI_f) }));
		}
		//R44
		if(tva3_f!=agg_val3+val3_NI_f)
		{
			_validator.addError(1, "R44","",_validator.fillParams("TVal3(@0@)=suma(Val3) + val3_NI(@1@)"  , new Object[]{ tva3,Long.toString(agg_val3 + val3_NI_f) }));
		}

		//R55
		if(agg_exista_entit1 && val2_NI_f==0L)_validator.addError(1, "R55", "", "Daca Val2_NI=0, atunci nu trebuie sa existe sectiunea entit1");
		// R55 makes the entit1 section required exactly when Val2_NI is nonzero. Its two lines
		// cover the two ways that can fail.
		if(!agg_exista_entit1 && val2_NI_f!=0L)_validator.addError(1, "R55", "", "Daca Val2_NI<>0, atunci trebuie sa existe sectiunea entit1");
	}

	@Override
	public void initialization()
	{
		// Every field is reset to null, zero or false. This matters because checkTag can return
		// early in extraction mode, and aggregation tests many fields for null.
		agg_val1 = 0L;
		agg_val2 = 0L;
		agg_val3 = 0L;
		agg_exista_entit1 = false;

		d_rec = null;
		d_rec_f = 0L;

		cod_oblig = null;
		cod_oblig_f = 0L;

		an = null;
		luna = null;
		an_f = 0L;
		luna_f = 0L;

		an_i = null;
		an_i_f = 0L;

		luna_i = null;
		luna_i_f = 0L;

		d_PM = null;
		d_PM_f = 0L;

		d_alte = null;
		d_alte_f = 0L;

		trim_micro = null;
		trim_micro_f = 0L;

		primul_an_modif = null;
		primul_an_modif_f = 0L;

		ultimul_an_modif = null;
		ultimul_an_modif_f = 0L;

		data_m = null;
		data_m_f = null;

		data_l = null;
		data_l_f = null;

		data_b = null;
		data_b_f = null;

		data_i = null;
		data_i_f = null;

		data_s = null;
		data_s_f = null;

		scadenta = null;
		cod_bug = null;
		d_succ = null;
		d_succ_f = 0L;
		
		cifS = null;
		cifS_f = 0L;
		
		cui = null;
		cui_f = 0L;
		
		denC = null;
		adresaC = null;
		codpC = null;
		telC = null;
		emailC = null;
		
		denR= null;
		cifR = null;
		cifR_f = 0L;
		adresaR = null;
		codpR = null;
		telR = null;
		emailR = null;

		denS = null;

		totalPlata_A = null;
		totalPlata_A_f = 0L;

		val2_NI = null;
		val2_NI_f = 0L;

		val3_NI = null;
		val3_NI_f = 0L;

		tva1 = null;
		tva1_f = 0L;

		tva2 = null;
		tva2_f = 0L;

		tva3 = null;
		tva3_f = 0L;
	}
}
