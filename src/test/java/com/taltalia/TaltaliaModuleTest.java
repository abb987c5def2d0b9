/*
 * Checks TaltaliaModule's frame builders and decodePacket by exact bytes, running under
 * Robolectric for the Android context. Frames travel as number-list strings: start byte 2, class,
 * address, command, a two-byte length, the payload, a checksum, then end byte 3. Most tests build
 * a frame and pass it back through decodePacket, comparing with the JSON that decoded() spells
 * out, so builder and parser are checked together; a few compare raw bytes. Bad input comes back
 * as an error object built by error(), not as an exception.
 */
package com.taltalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaltaliaModuleTest {

  private final TaltaliaPackage reactPackage = new TaltaliaPackage();
  private final ReactApplicationContext context =
      new ReactApplicationContext(RuntimeEnvironment.getApplication());
  private TaltaliaModule module;

  @Before
  public void setUp() {
    // setUp runs before every test, so each test starts with class 1, address 5 even if another
    // test changed them; decoded() hard-codes those two values.
    module = (TaltaliaModule) reactPackage.getModule("Taltalia", context);
    module.setAutomationAddress(1, 5);
  }

  /** The board's reading of a frame: class 1, address 5, then the command and its payload. */
  private static String decoded(int command, String payload) {
    return "{\"class\":1,\"address\":5,\"command\":" + command + ",\"payload\":" + payload + "}";
  }

  private static String error(String reason) {
    return "{\"error\":\"" + reason + "\"}";
  }

  @Test
  public void registersTheModuleUnderItsName() {
    ReactModuleInfo info =
        reactPackage.getReactModuleInfoProvider().getReactModuleInfos().get("Taltalia");
    assertEquals("Taltalia", info.name());
    assertEquals("Taltalia", module.getName());
    // An unknown module name gives null instead of a module.
    assertNull(reactPackage.getModule("Other", context));
  }

  @Test
  public void framesCarryTheTargetAddress() {
    module.setAutomationAddress(3, 7);
    assertEquals(3, module.getAutomationClass(), 0);
    assertEquals(7, module.getCrpAddress(), 0);
    // In [2,3,7,16,0,0,20,3], 3 and 7 are the new class and address, 16 the keep-alive command and
    // 0,0 the empty length. 20 is 3 XOR 7 XOR 16, the checksum.
    assertEquals("[2,3,7,16,0,0,20,3]", module.makeNop());
  }

  @Test
  public void versionNumberAndTextAgree() {
    // The delta of 0 requires the text to parse to exactly the number.
    assertEquals(module.version(), Double.parseDouble(module.versionStr()), 0);
  }

  @Test
  public void decodesABoardPacket() {
    // A payload length of 3 is written as 0,3, and 202 equals the XOR of 1, 5, 49, 0, 3, 0, 3 and
    // 255.
    assertEquals(decoded(49, "[0,3,255]"), module.decodePacket("[2,1,5,49,0,3,0,3,255,202,3]"));
  }

  @Test
  public void gateCommands() {
    // Each argument takes two bytes, high byte first: 1 becomes 0,1, 500 becomes 1,244 since
    // 1*256+244=500, and 0 becomes 0,0, for a length of 6. The checksum 214 is the XOR of every
    // byte from class through payload.
    assertEquals("[2,1,5,32,0,6,0,1,1,244,0,0,214,3]", module.makeGateCommand(1, 500, 0));
    assertEquals(decoded(33, "[]"), module.decodePacket(module.makeStopCommand()));
  }

  @Test
  public void outputCommands() {
    assertEquals(decoded(48, "[0,2,0,1]"), module.decodePacket(module.makeOutputCommand(2, 1)));
    assertEquals(decoded(49, "[]"), module.decodePacket(module.makeOutputsStatusRequest()));
  }

  @Test
  public void digitalInputsStatusRequest() {
    assertEquals(decoded(50, "[]"), module.decodePacket(module.makeDigitalInputsStatusRequest()));
  }

  @Test
  public void stateRequest() {
    // 256 needs two bytes, so it is sent as 1,0.
    assertEquals(decoded(64, "[1,0]"), module.decodePacket(module.makeStateRequest(256)));
  }

  @Test
  public void registerCommands() {
    assertEquals(decoded(80, "[0,1,0,2,0,3]"), module.decodePacket(module.makeReadRegisters("[1,2,3]")));
    assertEquals(
        decoded(81, "[0,1,0,100,0,2,0,200]"),
        module.decodePacket(module.makeWriteRegisters("[[1,100],[2,200]]")));
  }

  @Test
  public void clockWrite() {
    // The two flags take one byte each, the next five numbers two bytes each, and 2026 becomes
    // 7,234 (7*256+234). The last number takes four bytes: 104*16777216+1 = 1744830465.
    assertEquals(
        decoded(96, "[1,0,0,30,0,12,0,31,0,6,0,12,7,234,104,0,0,1]"),
        module.decodePacket(module.makeClockWrite(true, false, 30, 12, 31, 6, 12, 2026, 1744830465)));
  }

  @Test
  public void timersCommand() {
    assertEquals(decoded(97, "[0,10,1,0]"), module.decodePacket(module.makeTimersCommand("[10,256]")));
  }

  @Test
  public void boardUsersCommand() {
    assertEquals(decoded(112, "[0,4,0,9]"), module.decodePacket(module.makeBoardUsersCommand("[4,9]")));
  }

  @Test
  public void passwordCommandCarriesUtf8Bytes() {
    // The password goes out as its UTF-8 bytes: "a" is 97 and "é" takes two bytes, 195 and 169.
    assertEquals(decoded(113, "[97,195,169]"), module.decodePacket(module.makePasswordCommand("aé")));
  }

  @Test
  public void factoryAndResetCommands() {
    assertEquals(decoded(128, "[0,2]"), module.decodePacket(module.makeFactoryCommand(2)));
    assertEquals(decoded(129, "[0,1]"), module.decodePacket(module.makeResetCommand(1)));
  }

  @Test
  public void firmwareUpgradeCommandTakesOneByteEach() {
    // Unlike the other list commands, each value here takes one byte, so 255 is the largest
    // allowed.
    assertEquals(decoded(144, "[0,127,255]"), module.decodePacket(module.makeFwUpgradeCommand("[0,127,255]")));
  }

  @Test
  public void connectedAutomationsScanCommand() {
    assertEquals(
        decoded(160, "[]"), module.decodePacket(module.makeConnectedAutomationsScanCommand()));
  }

  @Test
  public void keepAlive() {
    assertEquals("[2,1,5,16,0,0,20,3]", module.makeNop());
  }

  @Test
  public void commandsRefuseWhatDoesNotFit() {
    // 65536 is one past 65535, the largest two-byte value.
    assertEquals(error("number does not fit its field"), module.makeGateCommand(65536, 0, 0));
    assertEquals(error("number does not fit its field"), module.makeFwUpgradeCommand("[256]"));
    assertEquals(error("number does not fit its field"), module.makeReadRegisters("[-1]"));
    // An empty list is refused instead of producing a frame with an empty payload.
    assertEquals(error("no number in list"), module.makeReadRegisters("[]"));
    assertEquals(error("odd count in pairs"), module.makeWriteRegisters("[[1,100],[2]]"));
    assertEquals(error("empty password"), module.makePasswordCommand(""));
    // Storing 256 is accepted; the error only appears when a frame is built with it.
    module.setAutomationAddress(256, 0);
    assertEquals(error("automation address does not fit a byte"), module.makeNop());
  }

  @Test
  public void clockWriteChecksTheDateOnlyWhenSettingIt() {
    // With the first flag true, a third argument of 60 is refused. With the first flag false, the
    // same 60 goes out as 0,60 alongside zeros that would otherwise be out of range, so the range
    // checks run only when the first flag is set.
    assertEquals(
        error("clock field out of range"),
        module.makeClockWrite(true, false, 60, 12, 31, 6, 12, 2026, 0));
    assertEquals(
        decoded(96, "[0,1,0,60,0,0,0,0,0,0,0,0,0,0,0,0,0,0]"),
        module.decodePacket(module.makeClockWrite(false, true, 60, 0, 0, 0, 0, 0, 0)));
  }

  @Test
  public void decodePacketRefusesMalformedFrames() {
    // The checksum here is 21 where 20 is expected.
    assertEquals(error("bad checksum"), module.decodePacket("[2,1,5,16,0,0,21,3]"));
    // Seven bytes is one short of the eight an empty-payload frame needs.
    assertEquals(error("too few bytes"), module.decodePacket("[2,1,5,16,0,20,3]"));
    assertEquals(error("wrong start or end byte"), module.decodePacket("[1,1,5,16,0,0,20,3]"));
    // A length of 1 claims a payload byte that is not in the frame.
    assertEquals(error("length does not match"), module.decodePacket("[2,1,5,16,0,1,20,3]"));
    // 276 is reported as out of range, not as a checksum mismatch.
    assertEquals(error("byte value out of 0-255"), module.decodePacket("[2,1,5,16,0,0,276,3]"));
  }
}
