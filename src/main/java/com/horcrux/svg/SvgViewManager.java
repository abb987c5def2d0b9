/*
 * Stand-in for the SVG renderer's root view manager: it creates a plain React Native view group
 * under the component name that SvgPackage registers it by. Nothing is drawn.
 */
package com.horcrux.svg;

/**
 * Only the root component name differs; it inherits the same plain view-group creation as every
 * other manager.
 */
public class SvgViewManager extends RenderableViewManager {

    public SvgViewManager() {
        super("RNSVGSvgViewAndroid");
    }
}
