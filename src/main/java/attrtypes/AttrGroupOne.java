/*
 * Empty interface extending AttrBase; AttrGroupThree and AttrGroupFour both extend it.
 */
package attrtypes;

public interface AttrGroupOne extends AttrBase {}
