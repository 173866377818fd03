/*
 * Declares no members; a type implementing it is also an AttrBase.
 */
package attrtypes;

public interface AttrGroupFive extends AttrBase {}
