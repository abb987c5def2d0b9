/*
 * Exposes a native library to JavaScript as the module named Taltalia. Loading the class loads the
 * library, and each bridge method passes its arguments unchanged to a static native function and
 * returns that function's result. Nineteen methods return a String built on the native side,
 * getAutomationClass, getCrpAddress and version return numbers, and setAutomationAddress returns
 * nothing. The Java side keeps no state between calls.
 */
package com.taltalia;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class TaltaliaModule extends TaltaliaSpec {
  /**
   * Public, so that TaltaliaPackage and getName share one value for the module name.
   */
  public static final String NAME = "Taltalia";

  static {
    // Runs once when the class is first initialized, before any native method can be called. If
    // the library cannot be loaded, the UnsatisfiedLinkError propagates from here and later uses
    // of the class fail.
    System.loadLibrary("cpp");
  }

  /**
   * The constructor is package-private, so only code in this package, such as TaltaliaPackage,
   * can create the module.
   */
  TaltaliaModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    // This name must match the name checked in TaltaliaPackage.getModule and the key in its
    // module info map.
    return NAME;
  }

  /**
   * isBlockingSynchronousMethod makes the JavaScript caller wait for the return value instead of
   * getting a promise. Every method below uses it, so a slow native call holds up the JavaScript
   * thread for as long as it runs.
   */
  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String decodePacket(String packet) {
    return nativeDecodePacket(packet);
  }

  /**
   * JavaScript numbers cross the bridge as double, so the numeric results and parameters in this
   * class use double.
   */
  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public double getAutomationClass() {
    return nativeGetAutomationClass();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public double getCrpAddress() {
    return nativeGetCrpAddress();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeBoardUsersCommand(String users) {
    return nativeMakeBoardUsersCommand(users);
  }

  /**
   * The nine arguments go to the native function in the same order, and the seven doubles are told
   * apart only by position. The JavaScript caller, this method, TaltaliaSpec and the native
   * signature must therefore agree on that order.
   */
  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeClockWrite(
    boolean setNewTime,
    boolean queryTime,
    double minute,
    double hour,
    double day,
    double wday,
    double month,
    double year,
    double timestamp
  ) {
    return nativeMakeClockWrite(
      setNewTime,
      queryTime,
      minute,
      hour,
      day,
      wday,
      month,
      year,
      timestamp
    );
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeConnectedAutomationsScanCommand() {
    return nativeMakeConnectedAutomationsScanCommand();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeDigitalInputsStatusRequest() {
    return nativeMakeDigitalInputsStatusRequest();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeFactoryCommand(double scope) {
    return nativeMakeFactoryCommand(scope);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeFwUpgradeCommand(String binary) {
    return nativeMakeFwUpgradeCommand(binary);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeGateCommand(double action, double stopMs, double stopSensor) {
    // Fractional values such as 2.5 reach the native function as they are, because the Java side
    // does no rounding or range check.
    return nativeMakeGateCommand(action, stopMs, stopSensor);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeNop() {
    return nativeMakeNop();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeOutputCommand(double outputIndex, double value) {
    return nativeMakeOutputCommand(outputIndex, value);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeOutputsStatusRequest() {
    return nativeMakeOutputsStatusRequest();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makePasswordCommand(String password) {
    return nativeMakePasswordCommand(password);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeReadRegisters(String indexes) {
    return nativeMakeReadRegisters(indexes);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeResetCommand(double cmd) {
    return nativeMakeResetCommand(cmd);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeStateRequest(double scope) {
    return nativeMakeStateRequest(scope);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeStopCommand() {
    return nativeMakeStopCommand();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeTimersCommand(String timers) {
    return nativeMakeTimersCommand(timers);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String makeWriteRegisters(String pairs) {
    return nativeMakeWriteRegisters(pairs);
  }

  /**
   * The only void method here, so the caller gets no value back.
   */
  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public void setAutomationAddress(double automationClass, double automationId) {
    nativeSetAutomationAddress(automationClass, automationId);
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public double version() {
    return nativeVersion();
  }

  @Override
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String versionStr() {
    return nativeVersionStr();
  }

  /**
   * These functions are static, so they need no module instance. Each is bound to the JNI symbol
   * built from package, class and method name, for example
   * Java_com_taltalia_TaltaliaModule_nativeDecodePacket. Renaming the package, class or
   * method breaks that binding.
   */
  private static native String nativeDecodePacket(String packet);
  private static native double nativeGetAutomationClass();
  private static native double nativeGetCrpAddress();
  private static native String nativeMakeBoardUsersCommand(String users);
  private static native String nativeMakeClockWrite(boolean setNewTime, boolean queryTime, double minute, double hour, double day, double wday, double month, double year, double timestamp);
  private static native String nativeMakeConnectedAutomationsScanCommand();
  private static native String nativeMakeDigitalInputsStatusRequest();
  private static native String nativeMakeFactoryCommand(double scope);
  private static native String nativeMakeFwUpgradeCommand(String binary);
  private static native String nativeMakeGateCommand(double action, double stopMs, double stopSensor);
  private static native String nativeMakeNop();
  private static native String nativeMakeOutputCommand(double outputIndex, double value);
  private static native String nativeMakeOutputsStatusRequest();
  private static native String nativeMakePasswordCommand(String password);
  private static native String nativeMakeReadRegisters(String indexes);
  private static native String nativeMakeResetCommand(double cmd);
  private static native String nativeMakeStateRequest(double scope);
  private static native String nativeMakeStopCommand();
  private static native String nativeMakeTimersCommand(String timers);
  private static native String nativeMakeWriteRegisters(String pairs);
  private static native void nativeSetAutomationAddress(double automationClass, double automationId);
  private static native double nativeVersion();
  private static native String nativeVersionStr();
}
