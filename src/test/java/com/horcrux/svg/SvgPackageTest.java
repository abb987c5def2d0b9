/*
 * Checks SvgPackage's lookups under Robolectric, which supplies the Android application that the
 * ReactApplicationContext wraps. Two tests compare the names from getViewManagerNames with the
 * managers made one by one through createViewManager and all at once through createViewManagers.
 * The other two check that native modules resolve by name and that module infos are read from the
 * two modules' annotations.
 */
package com.horcrux.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.uimanager.ViewManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SvgPackageTest {

    private final SvgPackage svgPackage = new SvgPackage();
    private final ReactApplicationContext context =
            new ReactApplicationContext(RuntimeEnvironment.getApplication());

    @Test
    public void createsEachViewManagerByItsName() {
        List<String> names = svgPackage.getViewManagerNames(context);
        // 29 is the 28 nested RenderableViewManager classes plus SvgViewManager.
        assertEquals(29, names.size());
        for (String name : names) {
            assertEquals(name, svgPackage.createViewManager(context, name).getName());
        }
        // An unknown name gives null instead of throwing; ExampleHost relies on that to move on to
        // module methods.
        assertNull(svgPackage.createViewManager(context, "RNSVGUnknown"));
    }

    @Test
    public void createsAllViewManagers() {
        Set<String> names = new HashSet<>();
        for (ViewManager manager : svgPackage.createViewManagers(context)) {
            names.add(manager.getName());
        }
        // Comparing sets ignores order but would hide a duplicate name, which is why the size is
        // also checked.
        assertEquals(new HashSet<>(svgPackage.getViewManagerNames(context)), names);
        assertEquals(29, names.size());
    }

    @Test
    public void resolvesItsNativeModulesByName() {
        assertEquals("RNSVGRenderableModule", svgPackage.getModule("RNSVGRenderableModule", context).getName());
        assertEquals("RNSVGSvgViewModule", svgPackage.getModule("RNSVGSvgViewModule", context).getName());
        // A module of another package is not found here, so each package resolves only its own
        // names.
        assertNull(svgPackage.getModule("Taltalia", context));
    }

    @Test
    public void listsModuleInfosFromTheAnnotations() {
        Map<String, ReactModuleInfo> infos = svgPackage.getReactModuleInfoProvider().getReactModuleInfos();
        assertEquals(2, infos.size());
        assertEquals(RNSVGRenderableManager.class.getName(), infos.get("RNSVGRenderableModule").className());
        assertEquals(SvgViewModule.class.getName(), infos.get("RNSVGSvgViewModule").className());
    }
}
