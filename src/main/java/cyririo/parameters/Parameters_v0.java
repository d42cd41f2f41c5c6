/*
 * Fills both inherited code arrays with fixed values and sorts each one, so both end in ascending
 * natural string order.
 */
package cyririo.parameters;

import cyririo.Parameters;

import java.util.Arrays;

public class Parameters_v0 extends Parameters {
  public Parameters_v0() {
    super.coduri_obligatie = new String[] {"102", "103", "104", "105", "121"};
    Arrays.sort(super.coduri_obligatie);

    super.coduri_bugetare = new String[] {"5503XXXXXX"};
    Arrays.sort(super.coduri_bugetare);
  }
}
