/*
 * Empty marker interface that every AttrGroup interface reaches, directly or indirectly.
 */
package attrtypes;

public interface AttrBase {}
