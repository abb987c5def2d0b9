/*
 * Stand-in for a native module of the SVG renderer, which is not rebuilt here: it registers under
 * its name and offers no methods.
 */
package com.horcrux.svg;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * As with RNSVGRenderableManager, the annotation and getName share NAME. SvgPackageTest expects
 * this module's info to name this class and its lookup by NAME to return this module.
 */
@ReactModule(name = SvgViewModule.NAME)
class SvgViewModule extends ReactContextBaseJavaModule {

    static final String NAME = "RNSVGSvgViewModule";

    SvgViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
