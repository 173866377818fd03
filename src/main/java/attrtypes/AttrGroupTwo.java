/*
 * Empty interface; implementers are also AttrGroupSix and therefore AttrBase.
 */
package attrtypes;

public interface AttrGroupTwo extends AttrGroupSix {}
