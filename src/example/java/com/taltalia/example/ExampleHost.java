/*
 * Runs the library's packages outside an app, standing in for React Native: it builds a
 * ReactApplicationContext over a bare Android context and offers the Taltalia and SVG packages in
 * the order an app would list them. With no arguments, main prints each package's module names
 * and, for packages that create view managers on demand, their component names. Otherwise, main
 * splits the arguments into calls and hands each to run. run first tries each call as a
 * view-manager name, then as a @ReactMethod on the "Taltalia" module, turning each argument word
 * into the method's parameter type.
 */
package com.taltalia.example;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;
import com.horcrux.svg.SvgPackage;
import com.taltalia.TaltaliaPackage;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Plays React Native's part for this library, as far as the library needs it: it lists the
 * packages as an app does, resolves the "Taltalia" module and the SVG view managers by name, and
 * calls the module's methods with JavaScript's kinds of values (double, boolean, String).
 *
 * <p>Arguments: calls separated by ";", each {@code <method> [args...]} or an SVG component name.
 * With none, it prints the module names and component names that the packages offer.
 */
public class ExampleHost {

  public static void main(String[] args) throws Exception {
    // The application context that a host hands to the packages.
    Context application = new ContextWrapper(null) {
      @Override
      public Context getApplicationContext() {
        // Returning the wrapper itself keeps getApplicationContext from being passed on to the
        // null base context.
        return this;
      }
    };
    ReactApplicationContext context = new ReactApplicationContext(application);
    List<BaseReactPackage> packages = Arrays.asList(new TaltaliaPackage(), new SvgPackage());

    // Joining the arguments and splitting again on ";" lets calls arrive as one quoted argument or
    // as many words: the arguments setAutomationAddress, 1, 5;, makeNop become the calls
    // "setAutomationAddress 1 5" and "makeNop".
    String calls = String.join(" ", args).trim();
    if (calls.isEmpty()) {
      for (BaseReactPackage reactPackage : packages) {
        System.out.println("modules: " + reactPackage.getReactModuleInfoProvider().getReactModuleInfos().keySet());
        if (reactPackage instanceof ViewManagerOnDemandReactPackage) {
          System.out.println("components: "
              + ((ViewManagerOnDemandReactPackage) reactPackage).getViewManagerNames(context));
        }
      }
      return;
    }
    for (String call : calls.split(";")) {
      String[] words = call.trim().split("\\s+");
      // An empty segment, as from a trailing ";", splits to a single empty word and is skipped.
      if (!words[0].isEmpty()) {
        System.out.println(call.trim() + " -> " + run(packages, context, words));
      }
    }
  }

  /**
   * View managers are tried before methods, so a component name is never read as a method name;
   * createViewManager returning null for an unknown name is what lets the search fall through.
   */
  private static Object run(List<BaseReactPackage> packages, ReactApplicationContext context, String[] words)
      throws Exception {
    for (BaseReactPackage reactPackage : packages) {
      if (reactPackage instanceof ViewManagerOnDemandReactPackage) {
        ViewManager manager = ((ViewManagerOnDemandReactPackage) reactPackage).createViewManager(context, words[0]);
        if (manager != null) {
          return "view manager " + manager.getName();
        }
      }
    }
    NativeModule module = null;
    for (BaseReactPackage reactPackage : packages) {
      // Any package whose module infos list "Taltalia" supplies the module; if several did, the
      // last one would win.
      if (reactPackage.getReactModuleInfoProvider().getReactModuleInfos().containsKey("Taltalia")) {
        module = reactPackage.getModule("Taltalia", context);
      }
    }
    // getMethods also lists inherited public methods, and the annotation check leaves only those
    // JavaScript could call, so getName cannot be reached this way.
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(words[0]) && method.isAnnotationPresent(ReactMethod.class)) {
        Class<?>[] types = method.getParameterTypes();
        // The call "setAutomationAddress 1" gives "error: setAutomationAddress takes 2 arguments"
        // and does not invoke anything.
        if (types.length != words.length - 1) {
          return "error: " + words[0] + " takes " + types.length + " arguments";
        }
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
          String word = words[i + 1];
          // A double parameter gets Double.parseDouble, which throws on words like "abc". A
          // boolean parameter is true only for "true" in any case. Any other parameter gets the
          // word as is, so a list argument must have no spaces: "[1,2,3]" is one word, while "[1,
          // 2, 3]" is three.
          values[i] = types[i] == double.class ? Double.parseDouble(word)
              : types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
        }
        Object result = method.invoke(module, values);
        // Void methods print "done"; other results, such as frame strings, print as returned.
        return method.getReturnType() == void.class ? "done" : result;
      }
    }
    return "error: no method or component " + words[0];
  }
}
