/*
 * Declares an empty public class; only the implicit default constructor exists.
 */
package unnamed;

public class ProbeLeaf {
}
