/*
 * Empty interface; implementers are AttrGroupOne, and hence AttrBase, instances too.
 */
package attrtypes;

public interface AttrGroupThree extends AttrGroupOne {}
