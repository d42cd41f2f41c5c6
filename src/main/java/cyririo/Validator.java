/*
 * Validator for the declaration named d107. Its constructor passes that name and a table of
 * space-separated version rows to the inherited initialize call.
 */
package cyririo;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot {
  public static final String DECLARATION_name = "d107";
  private static final String[] _dateVersionTable = new String[] {"2017-01 J1.0.1 0 0 2018-10-26",
                                                                  "2024-01 J2.0.0 1 0 2025-06-25",
                                                                 };

  public Validator() {
    this.initialize(DECLARATION_name, _dateVersionTable);
  }
}
