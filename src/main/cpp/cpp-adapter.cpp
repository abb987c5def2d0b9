// JNI bindings of TaltaliaModule's static native functions to the protocol in taltalia.h.
#include <jni.h>

#include "taltalia.h"

namespace {

// A Java string's UTF-8 bytes (JNI's own "UTF" form differs for NUL and characters beyond the
// 16-bit range). A null string reads as empty.
std::string text(JNIEnv *env, jstring value) {
  if (value == nullptr) return {};
  jmethodID getBytes =
      env->GetMethodID(env->GetObjectClass(value), "getBytes", "(Ljava/lang/String;)[B");
  auto bytes = static_cast<jbyteArray>(env->CallObjectMethod(value, getBytes, env->NewStringUTF("UTF-8")));
  std::string result(env->GetArrayLength(bytes), '\0');
  env->GetByteArrayRegion(bytes, 0, result.size(), reinterpret_cast<jbyte *>(&result[0]));
  return result;
}

jstring result(JNIEnv *env, const std::string &value) {
  return env->NewStringUTF(value.c_str());
}

}  // namespace

extern "C" {

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeDecodePacket(JNIEnv *env, jclass, jstring packet) {
  return result(env, taltalia::decodePacket(text(env, packet)));
}

JNIEXPORT jdouble JNICALL
Java_com_taltalia_TaltaliaModule_nativeGetAutomationClass(JNIEnv *, jclass) {
  return taltalia::getAutomationClass();
}

JNIEXPORT jdouble JNICALL
Java_com_taltalia_TaltaliaModule_nativeGetCrpAddress(JNIEnv *, jclass) {
  return taltalia::getCrpAddress();
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeBoardUsersCommand(JNIEnv *env, jclass, jstring users) {
  return result(env, taltalia::makeBoardUsersCommand(text(env, users)));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeClockWrite(JNIEnv *env, jclass, jboolean setNewTime,
                                                      jboolean queryTime, jdouble minute,
                                                      jdouble hour, jdouble day, jdouble wday,
                                                      jdouble month, jdouble year,
                                                      jdouble timestamp) {
  return result(env, taltalia::makeClockWrite(setNewTime, queryTime, minute, hour, day, wday,
                                              month, year, timestamp));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeConnectedAutomationsScanCommand(JNIEnv *env, jclass) {
  return result(env, taltalia::makeConnectedAutomationsScanCommand());
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeDigitalInputsStatusRequest(JNIEnv *env, jclass) {
  return result(env, taltalia::makeDigitalInputsStatusRequest());
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeFactoryCommand(JNIEnv *env, jclass, jdouble scope) {
  return result(env, taltalia::makeFactoryCommand(scope));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeFwUpgradeCommand(JNIEnv *env, jclass, jstring binary) {
  return result(env, taltalia::makeFwUpgradeCommand(text(env, binary)));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeGateCommand(JNIEnv *env, jclass, jdouble action,
                                                       jdouble stopMs, jdouble stopSensor) {
  return result(env, taltalia::makeGateCommand(action, stopMs, stopSensor));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeNop(JNIEnv *env, jclass) {
  return result(env, taltalia::makeNop());
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeOutputCommand(JNIEnv *env, jclass, jdouble outputIndex,
                                                         jdouble value) {
  return result(env, taltalia::makeOutputCommand(outputIndex, value));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeOutputsStatusRequest(JNIEnv *env, jclass) {
  return result(env, taltalia::makeOutputsStatusRequest());
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakePasswordCommand(JNIEnv *env, jclass, jstring password) {
  return result(env, taltalia::makePasswordCommand(text(env, password)));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeReadRegisters(JNIEnv *env, jclass, jstring indexes) {
  return result(env, taltalia::makeReadRegisters(text(env, indexes)));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeResetCommand(JNIEnv *env, jclass, jdouble cmd) {
  return result(env, taltalia::makeResetCommand(cmd));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeStateRequest(JNIEnv *env, jclass, jdouble scope) {
  return result(env, taltalia::makeStateRequest(scope));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeStopCommand(JNIEnv *env, jclass) {
  return result(env, taltalia::makeStopCommand());
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeTimersCommand(JNIEnv *env, jclass, jstring timers) {
  return result(env, taltalia::makeTimersCommand(text(env, timers)));
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeMakeWriteRegisters(JNIEnv *env, jclass, jstring pairs) {
  return result(env, taltalia::makeWriteRegisters(text(env, pairs)));
}

JNIEXPORT void JNICALL
Java_com_taltalia_TaltaliaModule_nativeSetAutomationAddress(JNIEnv *, jclass,
                                                            jdouble automationClass,
                                                            jdouble automationId) {
  taltalia::setAutomationAddress(automationClass, automationId);
}

JNIEXPORT jdouble JNICALL
Java_com_taltalia_TaltaliaModule_nativeVersion(JNIEnv *, jclass) {
  return taltalia::version();
}

JNIEXPORT jstring JNICALL
Java_com_taltalia_TaltaliaModule_nativeVersionStr(JNIEnv *env, jclass) {
  return result(env, taltalia::versionStr());
}

}  // extern "C"
