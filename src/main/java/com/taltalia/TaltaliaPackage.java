/*
 * Lets React Native find and create the Taltalia module: getModule builds a TaltaliaModule on
 * request, and the info provider describes it under the same name, so the two answers line up.
 */
package com.taltalia;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class TaltaliaPackage extends TurboReactPackage {

  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Only TaltaliaModule.NAME resolves. Other names return null so other packages can provide
    // them.
    if (name.equals(TaltaliaModule.NAME)) {
      return new TaltaliaModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Each getReactModuleInfos call builds a new map with one entry, keyed by TaltaliaModule.NAME,
    // which must match the name getModule accepts.
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(
          TaltaliaModule.NAME,
          new ReactModuleInfo(
              TaltaliaModule.NAME,
              TaltaliaModule.NAME,
              false, // canOverrideExistingModule
              false, // needsEagerInit
              true, // hasConstants
              false, // isCxxModule
              false // isTurboModule
      ));
      return moduleInfos;
    };
  }
}
