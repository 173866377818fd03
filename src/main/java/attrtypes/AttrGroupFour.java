/*
 * Empty interface; implementers are also AttrGroupOne and therefore AttrBase instances.
 */
package attrtypes;

public interface AttrGroupFour extends AttrGroupOne {}
