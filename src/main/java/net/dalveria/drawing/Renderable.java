/*
 * Marker interface with no methods; ElementView.redraw takes one as its source.
 */
package net.dalveria.drawing;

public interface Renderable {
}
