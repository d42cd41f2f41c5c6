/*
 * Validates a declaration whose root element contains repeated entit and entit1 elements. The
 * constructor registers the tag table and precedence rules with the base class. Start-tag
 * callbacks reset each element's object and read it. End-tag callbacks run its aggregation rules
 * and, when _writeDB is set, store it through DbAccessImpl. The three element objects are created
 * for the first document and reused afterwards, with their parameters refreshed.
 */
package cyririo.v1;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot
{

	final static String DEC_NAMESPACE = "mfp:anaf:dgti:d107:declaratie:v1";
	final static int ID_DECLARATIE = 0;
	final static int ID_entit = 1;
	final static int ID_entit1 = 2;

	/**
	 * Counts how many times the root record has been inserted. It keeps that insert to once per
	 * document.
	 */
	private int cnt = 0;
	
	public String dataIncarcare; 

	private static DECTag[] _taguri =
		new DECTag[] {
		new DECTag("d107",ID_DECLARATIE,1,1,true),//0
		new DECTag("entit",ID_entit,1,-1,true),//1
		new DECTag("entit1",ID_entit1,1,-1,true),//2
	};

	private static long[] _tabelPrecedenta = new long[]
	{
		start(ID_DECLARATIE),//0
		startStart(ID_entit,ID_DECLARATIE),//1
		startEnd(ID_entit1,ID_entit1),//2
		startEnd(ID_entit,ID_entit),//3
		startEnd(ID_entit1,ID_entit), //4
		endStart(ID_entit,ID_entit),  //5
		endStart(ID_entit1,ID_entit1),//6
		endEnd(ID_DECLARATIE,ID_entit1),//7
		endEnd(ID_DECLARATIE,ID_entit)//8
	};

	//Databases access object
	DbAccessImpl _dbObj = null;

	//Top level objects
	private Identificare _identificare = null;
	private Entit _entit = null;
	private Entit1 _entit1 = null;
	private String eroare = null;

	public ValidatorImpl()
	{
		init(_taguri,_tabelPrecedenta,DEC_NAMESPACE);
	}

	//Call-back to perform initialization on document start
	public void initializareDocument()
	{
		//Initialize top level objects
		if(_identificare == null)
		{
			// Entit and Entit1 get the root object as their parent.
			_identificare = new Identificare(this, null);
			_entit1 = new Entit1(this, _identificare);
			_entit = new Entit(this, _identificare);
		}
		else
		{
			// cnt is reset so the root record is inserted again for the new document.
			cnt = 0;
			_identificare.setParams();
			_entit.setParams();
			_entit1.setParams();
		}
	}

	//Call-back to perform cleanup at the end of the document.
	public void finalizareDocument(Info info)
	{
		// The root's totalPlata_A is used as the control sum. The period type is always monthly,
		// "L".
		info._sumaControl=adjustString(_identificare.totalPlata_A);//se ia total
		info._tipPerioada="L";//luna
		info._luna=_identificare.luna;
		info._an=_identificare.an;
		info._cif = adjustString(_identificare.cui);
		info._rec = adjustString(_identificare.d_rec);
		info._denumire = adjustString(_identificare.denC);
	}

	//Overriden method
	protected DECDbAccessRoot getDbAccess()
	{
		// Each call creates a new DbAccessImpl and stores it in _dbObj, which the end-tag handlers
		// and endDeclaratie use.
		_dbObj = new DbAccessImpl();
		return _dbObj;
	}
	 
   
	//Call-back called when the start of an element is intercepted
	public int validareStartTag(int index)
	{
		switch(index)
		{
		case ID_DECLARATIE:
			_identificare.initialization();
 			_identificare.checkTag(0);

			// After the root's year and month are read in extraction mode, the flag is moved from
			// 1 to 2.
			if (_extractValuesFlag == 1)
				_extractValuesFlag = 2;
			break;
		case ID_entit:
			_entit.initialization();
			_entit.checkTag(0);
			break;
		case ID_entit1:
			_entit1.initialization();
			_entit1.checkTag(0);
			break;

		default:
			break;
		}
		return 0;
	}

	//Call-back called when the end of an element is intercepted
	public int validareEndTag(int index)
	{
		switch(index)
		{
		case ID_DECLARATIE:
			_identificare.aggregation(0);
			break;
		case ID_entit:
			_entit.aggregation(0);
			//insert for each entit
			if (_writeDB){
				// The root record is inserted just before the first entit record. It is written
				// only if at least one entit closes while _writeDB is set.
				if (cnt==0)
				{	_dbObj.insertIdentificare(_identificare);
					cnt++;
				}
			}
			if (_writeDB){
				_dbObj.insertEntit(_entit);
			}
			break;
		case ID_entit1:
			_entit1.aggregation(0);
			if (_writeDB)
				_dbObj.insertEntit1(_entit1);
			break;
		default:
			break;
		}
		return 0;
	}

	private static String padPath(String path)
	{
		// Adds the platform separator unless the path already ends in either slash.
		if (path.endsWith("/") || path.endsWith("\\"))
			return path;
		return path + File.separator;
	}

	public String endDeclaratie(int id_priv)
	{
		return _dbObj.endDeclaratie(id_priv);
	}
}
