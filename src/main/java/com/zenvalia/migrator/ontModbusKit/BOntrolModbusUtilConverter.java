/*
 * Moves bog elements of the one source type listed by getConvertTypes into the ontModbusKit
 * module, rewriting the element's module and type attributes in place and keeping the type name
 * after the colon.
 */
package com.zenvalia.migrator.ontModbusKit;

import java.util.ArrayList;
import java.util.List;

import javax.baja.migration.BIBogElementConverter;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Version;
import javax.baja.xml.XElem;

@NiagaraType
public class BOntrolModbusUtilConverter
  extends BComponent
  implements BIBogElementConverter
{
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BOntrolModbusUtilConverter.class);
                                                                             

  @Override
  public XElem convertXElem(XElem x, String typeSpecName, Version sourceVersion) {
    String compName=x.get("n");
    // Takes the part after the first colon, so "ontrolModbusUtil:ModbusToSedonaDateTime" yields
    // "ModbusToSedonaDateTime"; a spec with no colon throws ArrayIndexOutOfBoundsException.
    String newTypeName = typeSpecName.split(":")[1];
    log.info("Changing type of "+compName+ " to ontModbusKit:"+newTypeName);
    // Pairs the ontModbusKit prefix used in the t attribute below with its module.
    x.setAttr("m", "ontModbusKit=ontModbusKit");
    x.setAttr("t", "ontModbusKit:"+newTypeName);    
    return x;
  }

  @Override
  public List<String> getConvertTypes() 
  {
    List<String> convertTypes=new ArrayList<String>();
    convertTypes.add("ontrolModbusUtil:ModbusToSedonaDateTime");    
    return convertTypes;
  }

  public String newTypeSpec(String typeSpecName) {
    // Any spec other than the one mapped type is returned unchanged.
    if (typeSpecName.equals ("ontrolModbusUtil:ModbusToSedonaDateTime")){
      return "ontModbusKit:ModbusToSedonaDateTime";
    }else
      return typeSpecName;
    }
  
  
  /**
   * Create a new BValue.
   * @param moduleName module containing the desired type
   * @param typeName name of the desired type
   */
  public BValue newInstance(String moduleName, String typeName){
    // The cast throws ClassCastException if the named type's instance is not a BValue.
    return (BValue) BTypeSpec.make(moduleName, typeName).getInstance();
  }
}
