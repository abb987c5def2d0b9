/*
 * Stand-in for the SVG renderer, which is not rebuilt here: each manager carries the component
 * name that SvgPackage registers it under and creates a plain React Native view group. Nothing
 * is drawn.
 */
package com.horcrux.svg;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * Base of every SVG view manager here: subclasses differ only in the component name they pass up,
 * and all create the same kind of view. Each nested subclass fixes one name in a public
 * no-argument constructor, so it can be built with new alone.
 */
public class RenderableViewManager extends ViewGroupManager<ReactViewGroup> {

    /**
     * Set once in the constructor and returned unchanged by getName.
     */
    private final String mName;

    /**
     * The constructor is package-private, so only classes in this package can choose a name.
     */
    RenderableViewManager(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }

    /**
     * Class names and component names differ, for example GroupViewManager registers as
     * RNSVGGroup; lookups use the string, never the class.
     */
    public static class GroupViewManager extends RenderableViewManager {
        public GroupViewManager() {
            super("RNSVGGroup");
        }
    }

    public static class PathViewManager extends RenderableViewManager {
        public PathViewManager() {
            super("RNSVGPath");
        }
    }

    public static class CircleViewManager extends RenderableViewManager {
        public CircleViewManager() {
            super("RNSVGCircle");
        }
    }

    public static class EllipseViewManager extends RenderableViewManager {
        public EllipseViewManager() {
            super("RNSVGEllipse");
        }
    }

    public static class LineViewManager extends RenderableViewManager {
        public LineViewManager() {
            super("RNSVGLine");
        }
    }

    public static class RectViewManager extends RenderableViewManager {
        public RectViewManager() {
            super("RNSVGRect");
        }
    }

    public static class TextViewManager extends RenderableViewManager {
        public TextViewManager() {
            super("RNSVGText");
        }
    }

    public static class TSpanViewManager extends RenderableViewManager {
        public TSpanViewManager() {
            super("RNSVGTSpan");
        }
    }

    public static class TextPathViewManager extends RenderableViewManager {
        public TextPathViewManager() {
            super("RNSVGTextPath");
        }
    }

    public static class ImageViewManager extends RenderableViewManager {
        public ImageViewManager() {
            super("RNSVGImage");
        }
    }

    public static class ClipPathViewManager extends RenderableViewManager {
        public ClipPathViewManager() {
            super("RNSVGClipPath");
        }
    }

    public static class DefsViewManager extends RenderableViewManager {
        public DefsViewManager() {
            super("RNSVGDefs");
        }
    }

    public static class UseViewManager extends RenderableViewManager {
        public UseViewManager() {
            super("RNSVGUse");
        }
    }

    /**
     * From here on the class names drop "View", while the component names keep the RNSVG prefix.
     */
    public static class SymbolManager extends RenderableViewManager {
        public SymbolManager() {
            super("RNSVGSymbol");
        }
    }

    public static class LinearGradientManager extends RenderableViewManager {
        public LinearGradientManager() {
            super("RNSVGLinearGradient");
        }
    }

    public static class RadialGradientManager extends RenderableViewManager {
        public RadialGradientManager() {
            super("RNSVGRadialGradient");
        }
    }

    public static class PatternManager extends RenderableViewManager {
        public PatternManager() {
            super("RNSVGPattern");
        }
    }

    public static class MaskManager extends RenderableViewManager {
        public MaskManager() {
            super("RNSVGMask");
        }
    }

    /**
     * Filter and the Fe managers below are only names here; they create the same empty view group
     * as the rest.
     */
    public static class FilterManager extends RenderableViewManager {
        public FilterManager() {
            super("RNSVGFilter");
        }
    }

    public static class FeBlendManager extends RenderableViewManager {
        public FeBlendManager() {
            super("RNSVGFeBlend");
        }
    }

    public static class FeColorMatrixManager extends RenderableViewManager {
        public FeColorMatrixManager() {
            super("RNSVGFeColorMatrix");
        }
    }

    public static class FeCompositeManager extends RenderableViewManager {
        public FeCompositeManager() {
            super("RNSVGFeComposite");
        }
    }

    public static class FeFloodManager extends RenderableViewManager {
        public FeFloodManager() {
            super("RNSVGFeFlood");
        }
    }

    public static class FeGaussianBlurManager extends RenderableViewManager {
        public FeGaussianBlurManager() {
            super("RNSVGFeGaussianBlur");
        }
    }

    public static class FeMergeManager extends RenderableViewManager {
        public FeMergeManager() {
            super("RNSVGFeMerge");
        }
    }

    public static class FeOffsetManager extends RenderableViewManager {
        public FeOffsetManager() {
            super("RNSVGFeOffset");
        }
    }

    public static class ForeignObjectManager extends RenderableViewManager {
        public ForeignObjectManager() {
            super("RNSVGForeignObject");
        }
    }

    /**
     * The 28 nested managers plus SvgViewManager make the 29 component names that SvgPackageTest
     * expects.
     */
    public static class MarkerManager extends RenderableViewManager {
        public MarkerManager() {
            super("RNSVGMarker");
        }
    }
}
