/*
 * Empty class implementing the empty ModuleLoader.Marker interface; adds no behaviour.
 */
package app.modules;

public class MarkerImpl implements ModuleLoader.Marker{


}
