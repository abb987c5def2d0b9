// The byte packets that drive the gate-automation board: building each command's frame and
// decoding the frames the board sends back.
//
// A frame is: 0x02; the automation class; the CRP address; the command code; the payload's
// length (2 bytes, big-endian); the payload; a checksum (XOR of the bytes from the automation
// class through the last payload byte); 0x03. Frames and lists are exchanged as JSON text, and a
// refused input gives {"error":"<reason>"} in place of a frame.
#pragma once

#include <cstdint>
#include <string>

#define TALTALIA_VERSION 1.0

namespace taltalia {

enum Command : uint8_t {
  NOP = 0x10,
  GATE = 0x20,
  STOP = 0x21,
  OUTPUT = 0x30,
  OUTPUTS_STATUS = 0x31,
  DIGITAL_INPUTS_STATUS = 0x32,
  STATE = 0x40,
  READ_REGISTERS = 0x50,
  WRITE_REGISTERS = 0x51,
  CLOCK_WRITE = 0x60,
  TIMERS = 0x61,
  BOARD_USERS = 0x70,
  PASSWORD = 0x71,
  FACTORY = 0x80,
  RESET = 0x81,
  FW_UPGRADE = 0x90,
  CONNECTED_AUTOMATIONS_SCAN = 0xA0,
};

double version();
std::string versionStr();

void setAutomationAddress(double automationClass, double automationId);
double getAutomationClass();
double getCrpAddress();

std::string decodePacket(const std::string &packet);

std::string makeBoardUsersCommand(const std::string &users);
std::string makeClockWrite(bool setNewTime, bool queryTime, double minute, double hour, double day,
                           double wday, double month, double year, double timestamp);
std::string makeConnectedAutomationsScanCommand();
std::string makeDigitalInputsStatusRequest();
std::string makeFactoryCommand(double scope);
std::string makeFwUpgradeCommand(const std::string &binary);
std::string makeGateCommand(double action, double stopMs, double stopSensor);
std::string makeNop();
std::string makeOutputCommand(double outputIndex, double value);
std::string makeOutputsStatusRequest();
std::string makePasswordCommand(const std::string &password);
std::string makeReadRegisters(const std::string &indexes);
std::string makeResetCommand(double cmd);
std::string makeStateRequest(double scope);
std::string makeStopCommand();
std::string makeTimersCommand(const std::string &timers);
std::string makeWriteRegisters(const std::string &pairs);

}  // namespace taltalia
