package com.taltalia;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Lists the methods TaltaliaModule must implement. The class is package-private, so only this
 * package can extend it.
 */
abstract class TaltaliaSpec extends ReactContextBaseJavaModule {
  TaltaliaSpec(ReactApplicationContext context) {
    super(context);
  }

  /**
   * Each signature here must match the overriding method in TaltaliaModule and its native
   * counterpart. A change to one must be made to all three.
   */
  public abstract String decodePacket(String packet);
  public abstract double getAutomationClass();
  public abstract double getCrpAddress();
  public abstract String makeBoardUsersCommand(String users);
  public abstract String makeClockWrite(boolean setNewTime, boolean queryTime, double minute, double hour, double day, double wday, double month, double year, double timestamp);
  public abstract String makeConnectedAutomationsScanCommand();
  public abstract String makeDigitalInputsStatusRequest();
  public abstract String makeFactoryCommand(double scope);
  public abstract String makeFwUpgradeCommand(String binary);
  public abstract String makeGateCommand(double action, double stopMs, double stopSensor);
  public abstract String makeNop();
  public abstract String makeOutputCommand(double outputIndex, double value);
  public abstract String makeOutputsStatusRequest();
  public abstract String makePasswordCommand(String password);
  public abstract String makeReadRegisters(String indexes);
  public abstract String makeResetCommand(double cmd);
  public abstract String makeStateRequest(double scope);
  public abstract String makeStopCommand();
  public abstract String makeTimersCommand(String timers);
  public abstract String makeWriteRegisters(String pairs);
  public abstract void setAutomationAddress(double automationClass, double automationId);
  public abstract double version();
  public abstract String versionStr();
}
