#include "taltalia.h"

#include <cctype>
#include <cmath>
#include <functional>
#include <numeric>
#include <vector>

#define TALTALIA_STRINGIFY(x) #x
#define TALTALIA_TEXT(x) TALTALIA_STRINGIFY(x)

namespace taltalia {
namespace {

constexpr uint8_t START = 0x02;
constexpr uint8_t END = 0x03;
// Start, class, address, command, two length bytes, checksum and end: a frame's bytes beside
// its payload.
constexpr size_t FRAME_OVERHEAD = 8;

double automationClass = 0;
double crpAddress = 0;

bool fits(double value, double max) {
  return value >= 0 && value <= max && value == std::floor(value);
}

bool within(double value, double min, double max) {
  return value >= min && value <= max;
}

std::string error(const std::string &reason) {
  return "{\"error\":\"" + reason + "\"}";
}

std::string jsonArray(const std::vector<uint8_t> &bytes) {
  std::string text = "[";
  for (size_t i = 0; i < bytes.size(); ++i) {
    text += (i ? "," : "") + std::to_string(bytes[i]);
  }
  return text + "]";
}

uint8_t checksum(std::vector<uint8_t>::const_iterator first,
                 std::vector<uint8_t>::const_iterator last) {
  return std::accumulate(first, last, uint8_t{0}, std::bit_xor<uint8_t>());
}

// The integers of a text, in order: "[1,2,3]" and "1,2,3" both give 1, 2, 3. A "-" right before
// the digits makes the number negative, so that it is refused rather than read as positive.
std::vector<double> integers(const std::string &text) {
  std::vector<double> values;
  for (size_t i = 0; i < text.size(); ++i) {
    if (!std::isdigit(static_cast<unsigned char>(text[i]))) continue;
    size_t start = i;
    double value = 0;
    while (i < text.size() && std::isdigit(static_cast<unsigned char>(text[i]))) {
      value = value * 10 + (text[i++] - '0');
    }
    values.push_back(start > 0 && text[start - 1] == '-' ? -value : value);
  }
  return values;
}

// A command's payload. The first value refused leaves its reason, and the frame becomes that
// error.
struct Payload {
  std::vector<uint8_t> bytes;
  std::string reason;

  Payload &fail(const std::string &why) {
    if (reason.empty()) reason = why;
    return *this;
  }

  // A big-endian field of `size` bytes.
  Payload &field(double value, int size = 2) {
    if (!fits(value, std::pow(2.0, 8 * size) - 1)) return fail("number does not fit its field");
    auto v = static_cast<uint32_t>(value);
    for (int shift = 8 * (size - 1); shift >= 0; shift -= 8) bytes.push_back(v >> shift & 0xFF);
    return *this;
  }
};

Payload list(const std::vector<double> &values, int size) {
  Payload payload;
  if (values.empty()) payload.fail("no number in list");
  for (double value : values) payload.field(value, size);
  return payload;
}

std::string frame(Command command, const Payload &payload = Payload()) {
  if (!payload.reason.empty()) return error(payload.reason);
  if (!fits(automationClass, 0xFF) || !fits(crpAddress, 0xFF)) {
    return error("automation address does not fit a byte");
  }
  size_t length = payload.bytes.size();
  if (length > 0xFFFF) return error("payload too long");
  std::vector<uint8_t> bytes = {START,
                                static_cast<uint8_t>(automationClass),
                                static_cast<uint8_t>(crpAddress),
                                command,
                                static_cast<uint8_t>(length >> 8),
                                static_cast<uint8_t>(length & 0xFF)};
  bytes.insert(bytes.end(), payload.bytes.begin(), payload.bytes.end());
  bytes.push_back(checksum(bytes.begin() + 1, bytes.end()));
  bytes.push_back(END);
  return jsonArray(bytes);
}

}  // namespace

double version() {
  return TALTALIA_VERSION;
}

std::string versionStr() {
  return TALTALIA_TEXT(TALTALIA_VERSION);
}

void setAutomationAddress(double newAutomationClass, double automationId) {
  automationClass = newAutomationClass;
  crpAddress = automationId;
}

double getAutomationClass() {
  return automationClass;
}

double getCrpAddress() {
  return crpAddress;
}

std::string decodePacket(const std::string &packet) {
  std::vector<double> values = integers(packet);
  for (double value : values) {
    if (!fits(value, 0xFF)) return error("byte value out of 0-255");
  }
  if (values.size() < FRAME_OVERHEAD) return error("too few bytes");
  std::vector<uint8_t> bytes(values.begin(), values.end());
  if (bytes.front() != START || bytes.back() != END) return error("wrong start or end byte");
  size_t length = bytes[4] << 8 | bytes[5];
  if (length != bytes.size() - FRAME_OVERHEAD) return error("length does not match");
  if (checksum(bytes.begin() + 1, bytes.end() - 2) != bytes[bytes.size() - 2]) {
    return error("bad checksum");
  }
  return "{\"class\":" + std::to_string(bytes[1]) + ",\"address\":" + std::to_string(bytes[2]) +
         ",\"command\":" + std::to_string(bytes[3]) +
         ",\"payload\":" + jsonArray(std::vector<uint8_t>(bytes.begin() + 6, bytes.end() - 2)) + "}";
}

std::string makeBoardUsersCommand(const std::string &users) {
  return frame(BOARD_USERS, list(integers(users), 2));
}

std::string makeClockWrite(bool setNewTime, bool queryTime, double minute, double hour, double day,
                           double wday, double month, double year, double timestamp) {
  Payload payload;
  if (setNewTime && !(within(minute, 0, 59) && within(hour, 0, 23) && within(day, 1, 31) &&
                      within(wday, 0, 6) && within(month, 1, 12))) {
    payload.fail("clock field out of range");
  }
  payload.field(setNewTime, 1).field(queryTime, 1);
  payload.field(minute).field(hour).field(day).field(wday).field(month).field(year);
  payload.field(timestamp, 4);
  return frame(CLOCK_WRITE, payload);
}

std::string makeConnectedAutomationsScanCommand() {
  return frame(CONNECTED_AUTOMATIONS_SCAN);
}

std::string makeDigitalInputsStatusRequest() {
  return frame(DIGITAL_INPUTS_STATUS);
}

std::string makeFactoryCommand(double scope) {
  return frame(FACTORY, Payload().field(scope));
}

std::string makeFwUpgradeCommand(const std::string &binary) {
  return frame(FW_UPGRADE, list(integers(binary), 1));
}

std::string makeGateCommand(double action, double stopMs, double stopSensor) {
  return frame(GATE, Payload().field(action).field(stopMs).field(stopSensor));
}

std::string makeNop() {
  return frame(NOP);
}

std::string makeOutputCommand(double outputIndex, double value) {
  return frame(OUTPUT, Payload().field(outputIndex).field(value));
}

std::string makeOutputsStatusRequest() {
  return frame(OUTPUTS_STATUS);
}

std::string makePasswordCommand(const std::string &password) {
  Payload payload;
  if (password.empty()) payload.fail("empty password");
  payload.bytes.assign(password.begin(), password.end());
  return frame(PASSWORD, payload);
}

std::string makeReadRegisters(const std::string &indexes) {
  return frame(READ_REGISTERS, list(integers(indexes), 2));
}

std::string makeResetCommand(double cmd) {
  return frame(RESET, Payload().field(cmd));
}

std::string makeStateRequest(double scope) {
  return frame(STATE, Payload().field(scope));
}

std::string makeStopCommand() {
  return frame(STOP);
}

std::string makeTimersCommand(const std::string &timers) {
  return frame(TIMERS, list(integers(timers), 2));
}

std::string makeWriteRegisters(const std::string &pairs) {
  std::vector<double> values = integers(pairs);
  Payload payload = list(values, 2);
  if (values.size() % 2) payload.fail("odd count in pairs");
  return frame(WRITE_REGISTERS, payload);
}

}  // namespace taltalia
