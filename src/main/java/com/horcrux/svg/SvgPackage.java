/*
 * Registers the SVG view managers and two native modules with React Native. getViewManagersMap
 * builds a name-to-ModuleSpec map once per package instance, and each entry's provider creates one
 * manager. createViewManager, getViewManagers and getViewManagerNames all read that same cached
 * map, so a name added there appears in all three. getModule creates the two native modules by
 * name. getReactModuleInfoProvider describes those modules, loading a generated provider class by
 * reflection and reading the @ReactModule annotations when that class is absent.
 */
package com.horcrux.svg;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

/**
 * Implements ViewManagerOnDemandReactPackage, so React Native can ask for a single view manager by
 * name through createViewManager instead of creating every manager through getViewManagers.
 */
public class SvgPackage extends BaseReactPackage implements ViewManagerOnDemandReactPackage {

    /**
     * Cache that stays null until the first getViewManagersMap call fills it; it is never replaced
     * afterwards.
     */
    private Map<String, ModuleSpec> mViewManagers;

    /**
     * Returns the cached map, building it on the first call. Keys are the view names the
     * JavaScript side asks for, for example "RNSVGCircle". Each value wraps a provider, so no
     * manager object exists until that provider's get() is called. The cache does not depend on
     * the context argument, so later calls with another context get the first map.
     */
    private Map<String, ModuleSpec> getViewManagersMap(
            final ReactApplicationContext reactApplicationContext) {
        if (mViewManagers == null) {
            Map<String, ModuleSpec> map = new HashMap<>();
            // Every provider below returns a new instance on each get() call, so asking twice for
            // the same name yields two separate managers.
            map.put("RNSVGGroup", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.GroupViewManager();
                }
            }));
            map.put("RNSVGPath", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.PathViewManager();
                }
            }));
            map.put("RNSVGCircle", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.CircleViewManager();
                }
            }));
            map.put("RNSVGEllipse", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.EllipseViewManager();
                }
            }));
            map.put("RNSVGLine", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.LineViewManager();
                }
            }));
            map.put("RNSVGRect", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.RectViewManager();
                }
            }));
            map.put("RNSVGText", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.TextViewManager();
                }
            }));
            map.put("RNSVGTSpan", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.TSpanViewManager();
                }
            }));
            map.put("RNSVGTextPath", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.TextPathViewManager();
                }
            }));
            map.put("RNSVGImage", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.ImageViewManager();
                }
            }));
            map.put("RNSVGClipPath", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.ClipPathViewManager();
                }
            }));
            map.put("RNSVGDefs", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.DefsViewManager();
                }
            }));
            map.put("RNSVGUse", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.UseViewManager();
                }
            }));
            map.put("RNSVGSymbol", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.SymbolManager();
                }
            }));
            map.put("RNSVGLinearGradient", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.LinearGradientManager();
                }
            }));
            map.put("RNSVGRadialGradient", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.RadialGradientManager();
                }
            }));
            map.put("RNSVGPattern", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.PatternManager();
                }
            }));
            map.put("RNSVGMask", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.MaskManager();
                }
            }));
            map.put("RNSVGFilter", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FilterManager();
                }
            }));
            map.put("RNSVGFeBlend", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FeBlendManager();
                }
            }));
            map.put("RNSVGFeColorMatrix", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FeColorMatrixManager();
                }
            }));
            map.put("RNSVGFeComposite", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FeCompositeManager();
                }
            }));
            map.put("RNSVGFeFlood", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FeFloodManager();
                }
            }));
            map.put("RNSVGFeGaussianBlur", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FeGaussianBlurManager();
                }
            }));
            map.put("RNSVGFeMerge", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FeMergeManager();
                }
            }));
            map.put("RNSVGFeOffset", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.FeOffsetManager();
                }
            }));
            map.put("RNSVGForeignObject", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.ForeignObjectManager();
                }
            }));
            map.put("RNSVGMarker", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new RenderableViewManager.MarkerManager();
                }
            }));
            // The key ends in Android while the class is SvgViewManager, so callers must use the
            // key string, not the class name.
            map.put("RNSVGSvgViewAndroid", ModuleSpec.viewManagerSpec(new Provider<NativeModule>() {
                @Override
                public NativeModule get() {
                    return new SvgViewManager();
                }
            }));
            // Stored only once every entry is in place, and every later call returns this same
            // object. getViewManagers and getViewManagerNames copy from it rather than handing it
            // out.
            mViewManagers = map;
        }
        return mViewManagers;
    }

    /**
     * Returns an immutable empty list: this package supplies no JavaScriptModule classes, and
     * adding to the returned list throws UnsupportedOperationException.
     */
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public ViewManager createViewManager(
            ReactApplicationContext reactApplicationContext, String viewManagerName) {
        // Looks the name up in the shared map; an unregistered name, such as a misspelt view name,
        // gives a null spec.
        ModuleSpec moduleSpec = getViewManagersMap(reactApplicationContext).get(viewManagerName);
        // Unknown names give null rather than an exception, so the caller decides what to do. For
        // a known name the provider builds a fresh manager, which the cast assumes is a
        // ViewManager.
        return moduleSpec != null ? (ViewManager) moduleSpec.getProvider().get() : null;
    }

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Matches the two module names exactly, and a null name makes the String switch throw
        // NullPointerException. Each call creates a new module object bound to the given context.
        switch (name) {
            case "RNSVGRenderableModule":
                return new RNSVGRenderableManager(reactContext);
            case "RNSVGSvgViewModule":
                return new SvgViewModule(reactContext);
        }
        // Any other name gives null, including every view manager name in the map above.
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        try {
            // Looks up SvgPackage$$ReactModuleInfoProvider by its exact binary name, so the $$
            // must stay as written. If that class is on the classpath, its no-argument constructor
            // builds the provider and the annotation path below is never used.
            return (ReactModuleInfoProvider)
                    Class.forName("com.horcrux.svg.SvgPackage$$ReactModuleInfoProvider").newInstance();
        } catch (ClassNotFoundException e) {
            // No generated provider: build the infos from the @ReactModule annotations
            return new ReactModuleInfoProvider() {
                @Override
                public Map<String, ReactModuleInfo> getReactModuleInfos() {
                    // A new map is built on every getReactModuleInfos call; nothing is cached
                    // here.
                    Map<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
                    // Keep this list in step with the classes getModule creates, so that every
                    // module getModule can return is also described here.
                    Class<? extends NativeModule>[] moduleList =
                            new Class[]{
                                    SvgViewModule.class,
                                    RNSVGRenderableManager.class,
                            };
                    for (Class<? extends NativeModule> moduleClass : moduleList) {
                        // Each listed class must carry @ReactModule, because getAnnotation returns
                        // null otherwise and reactModule.name() below then throws
                        // NullPointerException.
                        ReactModule reactModule = moduleClass.getAnnotation(ReactModule.class);
                        // Keyed by the annotation's name, which is therefore the name getModule
                        // must match. Two classes with the same annotation name would leave only
                        // the later one in the map.
                        reactModuleInfoMap.put(
                                reactModule.name(),
                                new ReactModuleInfo(
                                        reactModule.name(),
                                        moduleClass.getName(),
                                        reactModule.canOverrideExistingModule(),
                                        reactModule.needsEagerInit(),
                                        reactModule.isCxxModule(),
                                        true));
                    }
                    return reactModuleInfoMap;
                }
            };
        } catch (InstantiationException | IllegalAccessException e) {
            // A generated class that is present but cannot be instantiated ends the call with an
            // exception; it does not fall back to the annotations.
            throw new RuntimeException("No ReactModuleInfoProvider for MyPackage$$ReactModuleInfoProvider", e);
        }
    }

    @Override
    protected List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
        // Copies the values into a new list, so a caller can change the list without touching the
        // cached map. The order follows HashMap iteration, not the order the entries were put.
        return new ArrayList<>(getViewManagersMap(reactContext).values());
    }

    @Override
    public List<String> getViewManagerNames(ReactApplicationContext reactApplicationContext) {
        // Copies the keys in the same way as getViewManagers. These are exactly the names
        // createViewManager accepts.
        return new ArrayList<>(getViewManagersMap(reactApplicationContext).keySet());
    }
}
