/*
 * Checks each job of the Sedona converter in two ways: by navigating the sample .bog after a full
 * read-and-migrate, and by migrating small trees built here, whose prefix sn is declared as
 * sedonanet. The helper at walks p children by their n attributes and yields null when a step is
 * missing, which is how removed elements are asserted. The helper p builds elements, and migrate
 * wraps one under a bare root before running the walk.
 */
package com.zenvalia.migrator.ontSedona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;

import javax.baja.xml.XElem;

import org.junit.Test;

import com.zenvalia.migrator.MigrateBog;

/**
 * Each job of the Sedona converter, through the start's walk over the sample .bog or a small tree.
 */
public class BSedonanetConverterTest
{
  /**
   * JUnit makes a new instance for each test method, so each test reads a freshly migrated copy of
   * the sample, and the small-tree tests cannot alter it.
   */
  private final XElem net = migrated();
  /**
   * Initializers run in order, so net is set before device reads it.
   */
  private final XElem device = at(net, "SedonaDevice");

  /**
   * The sample's SedonaNetwork after migration.
   */
  private static XElem migrated() {
    try {
      XElem root = MigrateBog.read(new File("example/sample.bog"));
      new MigrateBog().migrate(root);
      return at(root.elems("p")[0], "SedonaNetwork");
    } catch (Exception e) {
      // The field initializer calling this can't pass on checked exceptions, so a failure of read
      // or migrate becomes an AssertionError that fails the test.
      throw new AssertionError(e);
    }
  }

  /**
   * The p element reached through the named p children, or null.
   */
  private static XElem at(XElem x, String... names) {
    for (String n : names) {
      XElem found = null;
      for (XElem p : x.elems("p"))
        if (n.equals(p.get("n")))
          found = p;
      if (found == null)
        return null;
      x = found;
    }
    return x;
  }

  /**
   * A p element with a name, a type (or null) and children.
   */
  private static XElem p(String n, String t, XElem... children) {
    XElem x = new XElem("p");
    x.setAttr("n", n);
    // A null t leaves the attribute absent, as setAttr drops null values.
    x.setAttr("t", t);
    for (XElem c : children)
      x.addContent(c);
    return x;
  }

  /**
   * A bog root holding x, whose m declares the sn prefix, after migration.
   */
  private static XElem migrate(XElem x) throws Exception {
    XElem root = new XElem("bajaObjectGraph");
    // The walk records this m before resolving x's t, so sn:Type becomes sedonanet:Type before the
    // converter lookup.
    x.setAttr("m", "sn=sedonanet");
    root.addContent(x);
    new MigrateBog().migrate(root);
    return root;
  }

  @Test
  public void retypesListedTypesAndRemovesThoseWithNoNewName() throws Exception {
    assertEquals("ndriver:NPollScheduler", at(net, "pollScheduler").get("t"));
    assertEquals("ndriver=ndriver", at(net, "pollScheduler").get("m"));
    assertEquals("ontrolSedonanet:SoxTuningPolicyMap", at(net, "tuningPolicies").get("t"));
    assertEquals("ontrolSedonanet:SedonaPointDeviceExt", at(device, "points").get("t"));
    assertEquals("ontrolSedonanet:SedonaBooleanSchedule", at(device, "schedules", "occupied").get("t"));
    assertNull(at(net, "commConfig"));
    for (String gone : new String[] {
        "SedonaCommConfig", "SedonaDeviceInfoExt", "SedonaToolsContainer", "SoxDeviceGateway", "ChopanServer" })
      assertEquals(gone, 0, migrate(p("x", "sn:" + gone, p("child", null))).elems("p").length);
  }

  @Test
  public void networkLosesDebugAndSessionProperties() {
    assertEquals("ontrolSedonanet:SedonaNetwork", net.get("t"));
    assertEquals("true", at(net, "enabled").get("v"));
    assertNull(at(net, "linkDebug"));
    assertNull(at(net, "transactionDebug"));
    assertNull(at(net, "shareSessions"));
  }

  @Test
  public void deviceGetsUsernameAndPasswordAndTimeSync() {
    assertNull(at(device, "credentials"));
    assertEquals("ndriver:NUsernameAndPassword", at(device, "usernameAndPassword").get("t"));
    assertEquals("admin", at(device, "usernameAndPassword", "user").get("v"));
    assertNull(at(device, "appFile"));
    assertEquals("ontrolSedonanet:SedonaTimeSync", at(device, "timeSync").get("t"));
    assertEquals("true", at(device, "timeSync", "timeSyncEnabled").get("v"));
  }

  @Test
  public void addressBecomesIpAddressWithPort() {
    XElem addr = at(device, "address");
    assertEquals("ontrolSedonanet:SedonaIpAddress", addr.get("t"));
    assertEquals("127.0.0.1", at(addr, "ipAddress").get("v"));
    assertEquals("1877", at(addr, "port").get("v"));
    // ipAddress and port alone: chopanPort is removed and no default port is added.
    assertEquals(2, addr.elems("p").length);
    // The action point's address has no soxPort.
    assertEquals("1876", at(device, "points", "fan", "proxyExt", "address", "port").get("v"));
  }

  @Test
  public void tuningPolicyChangesOnlyItsFirstPointComm() throws Exception {
    XElem commType = at(net, "tuningPolicies", "defaultPolicy", "commType");
    assertNull(commType.get("t"));
    assertEquals("true", commType.get("v"));
    XElem sox = p("first", "sn:SedonaPointComm");
    sox.setAttr("v", "soxEvent");
    XElem second = p("second", "sn:SedonaPointComm");
    second.setAttr("v", "poll");
    // The policy's two SedonaPointComm children differ only in order and value; only the first is
    // changed, and the second keeps its poll value.
    migrate(p("policy", "sn:SedonaTuningPolicy", sox, second));
    // The built elements are read back directly, which works only because the walk changes them in
    // place.
    assertNull(sox.get("t"));
    assertNull(sox.get("v"));
    assertEquals("poll", second.get("v"));
  }

  @Test
  public void scheduleDeviceExtIsRenamedSchedules() {
    assertNull(at(device, "scheduleExt"));
    assertEquals("ontrolSedonanet:SedonaScheduleDeviceExt", at(device, "schedules").get("t"));
  }

  @Test
  public void actionPointIsRebuiltIntoProxyExtAndAction() throws Exception {
    XElem fan = at(device, "points", "fan");
    // Exactly proxyExt and setFan remain under the point.
    assertEquals(2, fan.elems("p").length);
    assertEquals("ontrolSedonanet:SedonaProxyExt", at(fan, "proxyExt").get("t"));
    assertEquals("ontrolSedonanet:SedonaIpAddress", at(fan, "proxyExt", "address").get("t"));
    assertEquals("ontrolSedonanet:SedonaAction", at(fan, "setFan").get("t"));
    assertEquals("type=bool", at(fan, "setFan", "dataType").get("v"));
    // Each small point misses a part: the first has no address and the second has no action. The
    // exception message must match word for word.
    assertFails("failed getting 'address' element in SedonaActionPoint",
      p("fan", "sn:SedonaActionPoint", p("setFan", "sn:NSedonaAction")));
    assertFails("failed getting 'name' of action in SedonaActionPoint",
      p("fan", "sn:SedonaActionPoint", p("address", "sn:SedonaAddress")));
  }

  private static void assertFails(String message, XElem x) {
    try {
      migrate(x);
      // fail throws an AssertionError, which is not an Exception, so it escapes the catch below
      // and fails the test.
      fail("no exception");
    } catch (Exception e) {
      assertEquals(message, e.getMessage());
    }
  }
}
