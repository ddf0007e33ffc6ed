/*
 * Runs the migrator's main on the sample .bog with standard output captured, then checks the
 * printed text: the XML declaration and root come first, schedules carries its new type, and
 * dateTime is the last element in the root's last child.
 */
package com.zenvalia.migrator;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The start on a file.
 */
public class MigrateBogTest
{
  @Test
  public void mainPrintsTheMigratedFile() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      MigrateBog.main(new String[] { "example/sample.bog" });
    } finally {
      // Restored in finally so the original stream comes back even when main throws.
      System.setOut(out);
    }
    String xml = bytes.toString("UTF-8");
    assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bajaObjectGraph version=\"1.0\">"));
    assertTrue(xml, xml.contains("<p n=\"schedules\" m=\"ontrolSedonanet=ontrolSedonanet\" t=\"ontrolSedonanet:SedonaScheduleDeviceExt\">"));
    assertTrue(xml, xml.contains("t=\"ontModbusKit:ModbusToSedonaDateTime\"/>\n  </p>\n</bajaObjectGraph>"));
  }
}
