package com.zenvalia.migrator.ontSedona;

import java.util.ArrayList;
import java.util.List;

import javax.baja.migration.BIBogElementConverter;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Version;
import javax.baja.xml.XElem;

/**
 * Maps sedonanet and ontrolSedonaKit types to ontrolSedonanet or ndriver types and reshapes their
 * properties.
 */
@NiagaraType
public class BSedonanetConverter
  extends BObject
  implements BIBogElementConverter
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonanetConverter.class);

  public String toString(Context c) { return "BogElementConverter:sedonanet"; }

  /**
   * Return list of types to be converted.
   */
  @Override
  public List<String> getConvertTypes() 
  {
    List<String> convertTypes=new ArrayList<String>();
    convertTypes.add("sedonanet:SedonaTuningPolicyMap");
    convertTypes.add("sedonanet:SedonaPointDeviceExt");
    convertTypes.add("sedonanet:SedonaDeviceFolder");
    convertTypes.add("sedonanet:SedonaPointFolder");
    convertTypes.add("sedonanet:SedonaProxyExt");
    convertTypes.add("sedonanet:SedonaPollScheduler");
    // Every name listed here must also be matched in newTypeSpec, or its elements are removed.
    convertTypes.add("ontrolSedonaKit:OntrolSedonaProxyExt");
    convertTypes.add("ontrolSedonaKit:OntSedonaScheduleExport");
    convertTypes.add("ontrolSedonaKit:PionBooleanSchedule");
    convertTypes.add("sedonanet:SedonaNetwork");
    convertTypes.add("sedonanet:SedonaDevice");
    convertTypes.add("sedonanet:SedonaTuningPolicy");
    convertTypes.add("sedonanet:SedonaAddress");
    convertTypes.add("ontrolSedonaKit:OntSedonaScheduleDeviceExt");
    convertTypes.add("sedonanet:SedonaActionPoint");

    // These four have no case in newTypeSpec, so their elements are removed.
    convertTypes.add("sedonanet:SedonaCommConfig");
    convertTypes.add("sedonanet:SedonaDeviceInfoExt");
    convertTypes.add("sedonanet:SedonaToolsContainer");
    convertTypes.add("sedonanet:SoxDeviceGateway");

    // ChopanServer has no case in newTypeSpec, so its elements are removed.
    convertTypes.add("sedonanet:ChopanServer");

    convertTypes.add("sedonanet:SedonaTimeSync");

    convertTypes.add("sedonanet:NUsernameAndPassword");
    convertTypes.add("sedonanet:SedonaProxyExtt");
    convertTypes.add("sedonanet:SedonaAction");

    
    return convertTypes;
  }

  /**
   * Return the N4 type spec for the given type, or null if the component is to be removed.
   */
  public String newTypeSpec(String typeSpecName) {
    // Returning null tells convertXElem to drop the element.
    if (typeSpecName.equals ("sedonanet:SedonaTuningPolicyMap"))
      return "ontrolSedonanet:SoxTuningPolicyMap";
    else if (typeSpecName.equals ("sedonanet:SedonaPointDeviceExt"))
      return "ontrolSedonanet:SedonaPointDeviceExt";
    else if (typeSpecName.equals ("sedonanet:SedonaDeviceFolder"))
      return "ontrolSedonanet:SedonaDeviceFolder";
    else if (typeSpecName.equals ("sedonanet:SedonaPointFolder"))
      return "ontrolSedonanet:SedonaPointFolder";
    else if (typeSpecName.equals ("sedonanet:SedonaProxyExt"))
      return "ontrolSedonanet:SedonaProxyExt";
    else if (typeSpecName.equals ("sedonanet:SedonaPollScheduler"))
      return "ndriver:NPollScheduler";
    else if (typeSpecName.equals ("ontrolSedonaKit:OntrolSedonaProxyExt"))
      return "ontrolSedonanet:SedonaOverriderProxyExt";
    else if (typeSpecName.equals ("ontrolSedonaKit:OntSedonaScheduleExport"))
      return "ontrolSedonanet:SedonaScheduleExport";
    else if (typeSpecName.equals ("ontrolSedonaKit:PionBooleanSchedule"))
      return "ontrolSedonanet:SedonaBooleanSchedule";
    else if (typeSpecName.equals ("sedonanet:SedonaNetwork"))
      return "ontrolSedonanet:SedonaNetwork";
    else if (typeSpecName.equals ("sedonanet:SedonaDevice"))
      return "ontrolSedonanet:SedonaDevice";
    else if (typeSpecName.equals ("sedonanet:SedonaTuningPolicy"))
      return "ontrolSedonanet:SoxTuningPolicy";
    else if (typeSpecName.equals ("sedonanet:SedonaAddress"))
      return "ontrolSedonanet:SedonaIpAddress";
    else if (typeSpecName.equals ("ontrolSedonaKit:OntSedonaScheduleDeviceExt"))
      return "ontrolSedonanet:SedonaScheduleDeviceExt";
    else if (typeSpecName.equals ("sedonanet:SedonaActionPoint"))
      return "ontrolSedonanet:SedonaActionPoint";
    else if (typeSpecName.equals ("sedonanet:SedonaTimeSync"))
      return "ontrolSedonanet:SedonaTimeSync";
    else if (typeSpecName.equals ("sedonanet:NUsernameAndPassword"))
      return "ndriver:NUsernameAndPassword";
    else if (typeSpecName.equals ("sedonanet:SedonaProxyExtt"))
      return "ontrolSedonanet:SedonaProxyExt";
    else if (typeSpecName.equals ("sedonanet:SedonaAction"))
      return "ontrolSedonanet:SedonaAction";

    else
      return null;
  }
  
  
  /**
   * Create a new BValue.
   * @param moduleName module containing the desired type
   * @param typeName name of the desired type
   */
  public BValue newInstance(String moduleName, String typeName){
    return (BValue) BTypeSpec.make(moduleName, typeName).getInstance();
  }

  /**
   * Convert the instance of the type given by sedona to that given by nsedonanet
   * Convert AX references to N4 
   * Convert AX values to N4  
   * 
   * XElem is the xml tag from the BOG.
   * @throws Exception 
   */
  @Override
  public XElem convertXElem(XElem x, String typeSpecName, Version sourceVersion) throws Exception {
    String axCompName=x.get("n");
    //get type
    String n4TypeSpecName = newTypeSpec(typeSpecName);
    // A null return drops the element.
    if (n4TypeSpecName == null){
      log.info("Removing "+axCompName+ "(type "+typeSpecName+")");
      return null;
    }
    log.info("Changing type of "+axCompName+ " to "+n4TypeSpecName);
    // The module is the part before the colon, written as "name=name" in "m", e.g.
    // "ndriver:NPollScheduler" gives "ndriver=ndriver".
    String n4ModuleName = n4TypeSpecName.split(":")[0];
    x.setAttr("m", n4ModuleName+"="+n4ModuleName);
    x.setAttr("t", n4TypeSpecName);

    // These checks use the new type spec, so renamed types like SedonaAddress go through the
    // SedonaIpAddress branch.
    if(n4TypeSpecName.equals("ontrolSedonanet:SedonaNetwork"))
      convertSedonaNetwork(x);
    if(n4TypeSpecName.equals("ontrolSedonanet:SedonaDevice"))
      convertSedonaDevice(x);
    if(n4TypeSpecName.equals("ontrolSedonanet:SedonaIpAddress"))
      convertIpAddress(x);
    if(n4TypeSpecName.equals("ontrolSedonanet:SoxTuningPolicy"))
      convertTuningPolicy(x);
    if(n4TypeSpecName.equals("ontrolSedonanet:SedonaScheduleDeviceExt"))
      convertScheduleDeviceExt(x);
    if(n4TypeSpecName.equals("ontrolSedonanet:SedonaActionPoint"))
      convertActionPoint(x);
    
    return x;
  }
  
  /**
   * Remove the following propeties:
   * linkDebug, transactionDebug, shareSessions
   * @param ntwElem
   */
  private void convertSedonaNetwork(XElem ntwElem){
    log.info("*** Converting sedona network");
    // Works on a snapshot array, so removing children during the loop skips no element.
    XElem[] ntwProps=ntwElem.elems("p");
    for(int i=0; i<ntwProps.length; ++i) { 
      XElem x=ntwProps[i];
      String propName=x.get("n");
      if((propName.equals("linkDebug")) || (propName.equals("transactionDebug")) || (propName.equals("shareSessions"))){
        log.info("Removing property "+propName + "from SedonaNetwork");
        ntwElem.removeContent(x);
      }
    }

  }

  /**
   * Rename credentials to usernameAndPassword, remove appFile and
   * add a timeSync property carrying the timeSyncEnabled value.
   * @param devElem
   */
  private void convertSedonaDevice(XElem devElem){
    log.info("*** Converting sedona device");
    
    // New timeSync children added during this loop are not visited, because elems returns a fresh
    // array.
    for(XElem prop : devElem.elems("p")) {
      String propName=prop.get("n");
      if(propName.equals("credentials")){
        prop.setAttr("n", "usernameAndPassword");
        prop.setAttr("m", "ndriver=ndriver");
        // Uses the "sn" prefix, not the "ndriver" module named in "m".
        prop.setAttr("t", "sn:NUsernameAndPassword");
        log.info("Converted credentials "+prop);
      }else if(propName.equals("appFile")){
        log.info("Removing property appFile from SedonaDevice");
        devElem.removeContent(prop);
        
      }else if(propName.equals("timeSyncEnabled")){
        //convert to TimeSync carrying the timeSyncEnabled value
        XElem tsElem=new XElem("p");
        tsElem.setAttr("n", "timeSync");
        tsElem.setAttr("t", "sn:SedonaTimeSync");
        XElem xe=new XElem("p");
        xe.setAttr("n","timeSyncEnabled");
        // Copies the text value unchanged; if the old property has no "v", the new one gets none.
        xe.setAttr("v", prop.get("v"));
        tsElem.addContent(xe);
        devElem.addContent(tsElem);
      }
    }
  }

  /**
   * Convert the commType property to a boolean or remove its value if it's "soxEvent"
   * @param x
   */
  private void convertTuningPolicy(XElem x){
    log.info("*** Converting SedonaTuningPolicy");
    for(XElem prop : x.elems("p")) {
      // The "-:-" default stops split from failing when "t" is missing; a value without a colon
      // still throws.
      String propTypeSpecName=prop.get("t", "-:-");
      String propTypeName=propTypeSpecName.split(":")[1];
      if(propTypeName.equals("SedonaPointComm")){
        //remove the type attribute
        prop.removeAttr("t");
        
        //remove the value or set it to true
        String v=prop.get("v","soxEvent");
        if(v.equals("soxEvent")){
          prop.removeAttr("v");
        } else {
          // Any value other than soxEvent becomes true.
          prop.setAttr("v", "true");
        }
        log.info("Converted "+x.get("n")+ ">>>"+prop);
        // Only the first SedonaPointComm property is changed.
        return;
      }
        
    }
    log.info("No change required to CommType property under "+x.get("n"));
    
  }
  
  /**
   * Convert the IpAddress properties, adding a default port if none exists
   * @param addrElem
   */
  private void convertIpAddress(XElem addrElem){
    log.info("*** Converting IpAddress");
    boolean portElemExists = false;
    // If soxPort appears, it is renamed and no default port is added.
    for(XElem prop : addrElem.elems("p")) {
      String n=prop.get("n");
      if(n.equals ("chopanPort")) {
        //remove it
        addrElem.removeContent(prop);
      } else if (n.equals("ip")){
        prop.setAttr("n", "ipAddress");
      }else if (n.equals("soxPort")){
        prop.setAttr("n", "port");
        portElemExists = true;
      }
    } 
    // The default port 1876 is added only when no soxPort was found.
    if(!portElemExists) {
      XElem xe=new XElem("p");
      xe.setAttr("n","port");
      xe.setAttr("v", "1876");
      addrElem.addContent(xe);
    }
  }

  /**
   * Rename the extension to schedules
   * @param x
   */
  private void convertScheduleDeviceExt(XElem x){
    // Only the element name changes; the type was already set by convertXElem.
    x.setAttr("n", "schedules");
  }

  /**
   * Rebuild the action point as a proxyExt holding the address and an action
   * @param x
   * @throws Exception 
   */
  private void convertActionPoint(XElem x) throws Exception{
    XElem addressElem = null;
    XElem dataTypeElem = null;
    String actionName = null;

    // Copies are taken because clearContent below detaches the originals.
    for(XElem e : x.elems("p")) {
      String name=e.get("n");
      String type=e.get("t", null);
      
      //Save copies to be added to sn
      //<p name="address" type="SedonaIpAddress" m=sox v="IP:127.0.0.1"/>
      if(name.equals("address"))
        addressElem=e.copy();
      
      //<p name="dataType" type="SedonaAttribute" m="sedonanet",v="type=[bool,float,int,str,buf]"/>
      if(name.equals("dataType"))
        dataTypeElem=e.copy();
      
      //AX method <p name="testBool" type="NSedonaAction" m="sedonanet" v="testBool:float => bool"/>
      if((type != null) && (type.endsWith("NSedonaAction")))
        actionName=e.get("n");
      
    }
    
    //Remove the existing elements
    x.clearContent();
    
    if (addressElem == null) {
      throw new Exception("failed getting 'address' element in SedonaActionPoint");
    }
    
    // An action property is required to name the new SedonaAction child.
    if(actionName == null) {
        throw new Exception("failed getting 'name' of action in SedonaActionPoint");
    }

    //Create a proxyExt 
    XElem pextElem=new XElem("p");
    pextElem.setAttr("n", "proxyExt");
    // The typo SedonaProxyExtt is listed in getConvertTypes, so when the "sn" prefix maps to
    // sedonanet it is later mapped to SedonaProxyExt.
    pextElem.setAttr("t", "sn:SedonaProxyExtt");
    pextElem.addContent(addressElem);
    
    //Create the action
    XElem actionElem=new XElem("p");
    actionElem.setAttr("n", actionName);
    actionElem.setAttr("t", "sn:SedonaAction");
    // dataType is optional; the action is created without it if absent.
    if (dataTypeElem != null)
      actionElem.addContent(dataTypeElem);

    x.addContent(pextElem);
    x.addContent(actionElem);
  }
}
