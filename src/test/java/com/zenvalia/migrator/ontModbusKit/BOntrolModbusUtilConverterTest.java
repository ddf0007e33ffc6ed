/*
 * Checks the Modbus converter in two ways: inside a full read-and-migrate of the sample .bog, and
 * by direct calls to its old-to-new type spec mapping and to its newInstance.
 */
package com.zenvalia.migrator.ontModbusKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;

import javax.baja.xml.XElem;

import org.junit.Test;

import com.zenvalia.migrator.MigrateBog;

/**
 * The Modbus converter's jobs, through the start's walk over the sample .bog.
 */
public class BOntrolModbusUtilConverterTest
{
  @Test
  public void dateTimeBlockMovesToOntModbusKit() throws Exception {
    XElem root = MigrateBog.read(new File("example/sample.bog"));
    new MigrateBog().migrate(root);
    // Takes the root's first p child; the dateTime block is expected as its last p child.
    XElem[] station = root.elems("p")[0].elems("p");
    XElem dateTime = station[station.length - 1];
    assertEquals("dateTime", dateTime.get("n"));
    assertEquals("ontModbusKit:ModbusToSedonaDateTime", dateTime.get("t"));
    assertEquals("ontModbusKit=ontModbusKit", dateTime.get("m"));
    BOntrolModbusUtilConverter c = new BOntrolModbusUtilConverter();
    assertEquals("ontModbusKit:ModbusToSedonaDateTime",
      c.newTypeSpec("ontrolModbusUtil:ModbusToSedonaDateTime"));
    // A spec outside the old module is returned unchanged.
    assertEquals("other:Type", c.newTypeSpec("other:Type"));
  }

  @Test
  public void newInstanceMakesANewConverter() {
    BOntrolModbusUtilConverter c = new BOntrolModbusUtilConverter();
    Object made = c.newInstance("ontModbusKit", "OntrolModbusUtilConverter");
    assertEquals(BOntrolModbusUtilConverter.class, made.getClass());
    // A fresh converter, not the receiver itself.
    assertNotSame(c, made);
  }
}
