// Stand-in for the host program's library (package dec), which is not available: only what the validators call.
package dec;

public class DECConst {
  /** Cea mai mare suma de 15 cifre: limita de sus a fiecarei sume. */
  public static final long LONG_15 = 999999999999999L;
}
