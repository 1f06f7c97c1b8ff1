/*
 * Empty interface with no methods, so implementing it adds no members.
 */
package app.editor.ads;

public interface DataSource {

}
