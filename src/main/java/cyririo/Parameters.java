/*
 * Abstract holder for two public string arrays of codes that concrete subclasses fill in.
 */
package cyririo;

public abstract class Parameters {
  public String[] coduri_obligatie;
  
  public String[] coduri_bugetare;
}
