/*
 * Builds condition records for a software pack from its components and appends them to the
 * caller's list. generateConditions drives every step. Each Startup component yields a series
 * condition, one condition per qualifying startup source file and a CMSIS condition. The non-null
 * condition string of every other component is collected once and turned into a HAL condition. Two
 * instance vectors link the steps and keep their contents between calls on the same instance: the
 * HAL step fills conditionsdevices, which generateConditionDevices expands into device names, and
 * both the startup and device steps fill conditionsVector, which is read last to write
 * device-series conditions.
 */
package cymevel;

import PDSC.Component;
import PDSC.Condition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ConditionGenerator {
	/**
	 * Device names that each get a Dname series condition; filled by generateStartupCondition and
	 * generateConditionDevices, kept free of duplicates by contains checks, and emitted by
	 * generateConditionForDevices.
	 */
	Vector<String> conditionsVector=new Vector<String>();;
	/**
	 * Prefixes of HAL condition strings that differ from the series, queued by
	 * generateConditionforHALComponent for expansion in generateConditionDevices.
	 */
	Vector<String> conditionsdevices=new Vector<String>();;
	
	/**
	 * generate the conditions
	 * @param conditions: the list where to add the generated conditions
	 * @param components: the list of all components of the application
	 * @param serie: the serie of the FW
	 */
	public void generateConditions( Vector<Condition> conditions,Vector<Component> components, String serie) {
		Map<String, Vector<String>> files = new HashMap<String, Vector<String>>();
		// Distinct condition strings of non-Startup components, in first-seen order; a null
		// condition is skipped.
		Vector<String> conditionscomponents=new Vector<String>();
		for(int i=0; i<components.size();i++){
			Component component = components.elementAt(i);
			if(component.getCgroup().equals("Startup")){
				files = component.getFiles();
				// Runs once per Startup component, so two Startup components add the series and
				// CMSIS conditions twice.
				generateStartupConditions(conditions, files, serie, component.getCondition());
			}else{
				if(component.getCondition() != null){
					if(!conditionscomponents.contains(component.getCondition()))
						conditionscomponents.addElement(component.getCondition());
				}
			}
		}
		// Must run before generateConditionDevices, because this step is what fills
		// conditionsdevices.
		generateConditionforHALComponent(conditionscomponents,conditions,serie);
		if(!conditionsdevices.isEmpty() || !conditionsVector.isEmpty()){
			// Device-series conditions are only written when every device condition was built
			// without an exception. A false return skips them even if conditionsVector was already
			// filled by the startup step. With no device condition to build, the startup step's
			// devices still get theirs.
			if(generateConditionDevices(serie, conditions)){
				if(!conditionsVector.isEmpty())
					generateConditionForDevices(conditionsVector, conditions, serie);
			}
		}
	}
	
	private void generateConditionForDevices(Vector<String> conditionsVect,
			Vector<Condition> conditions, String serie) {
		// Each name N becomes a condition with id N trimmed and a Dname requirement of N plus an
		// asterisk and the same vendor entry that setRequire uses.
		for(int i=0;i<conditionsVect.size();i++){
			Condition cond = new Condition();
			Map<String, Vector<String>> requires = new HashMap<String, Vector<String>>();
			cond.setId(conditionsVect.elementAt(i).trim());
			cond.setDescription("STMicroelectronics "+conditionsVect.elementAt(i)+" Series devices");
			Vector<String> require = new Vector<String>();
			require.add(conditionsVect.elementAt(i)+"*");
			require.add("STMicroelectronics:13");
			requires.put("Dname", require);
			cond.setRequire(requires);
			cond.setConditionUpdate("true");
			conditions.addElement(cond);
		}
	}

	private void generateConditionforHALComponent(
			Vector<String> conditionscomponents,Vector<Condition> conditions, String serie) {
		for(int i=0;i<conditionscomponents.size();i++){
			Condition cond = new Condition();
			Map<String, Vector<String>> requires = new HashMap<String, Vector<String>>();
			cond.setId(conditionscomponents.elementAt(i));
			// For "A_B HAL ADC DMA" with a different serie, conds[0] trims to "A_B". The
			// description becomes "/A/B" and condition0 requires "A_B", which is queued in
			// conditionsdevices. ADC and DMA each get a Csub Device requirement.
			String[] conds=conditionscomponents.elementAt(i).split("HAL");
			String description="";
			if(conds[0].trim().equals(serie))
				description=serie;
			else{
				Vector<String> devices=getDevicesFromCondition(conds[0].trim()); 
				for(int j=0; j<devices.size();j++)
					description+="/"+devices.elementAt(j);
			}
			cond.setDescription("STMicroelectronics  "+description+" Series devices");
			Vector<String> requiredev = new Vector<String>();
			requiredev.add(conds[0].trim());
			// A prefix equal to serie is not queued, and its description is just serie.
			if(!conds[0].trim().equals(serie)){
				if(!conditionsdevices.contains(conds[0].trim()))
					conditionsdevices.addElement(conds[0].trim());
			}
			requires.put("condition0", requiredev);
			Vector<String> requirecommun = new Vector<String>();
			requirecommun.add("Csub");
			requirecommun.add("Device");
			requirecommun.add("STM32Cube HAL");
			requires.put("Common", requirecommun);
			// Without "HAL" in the string, split leaves one piece, so only the Common requirement
			// is added. Empty pieces from repeated spaces are skipped, and a repeated module name
			// only replaces its equal map entry.
			if(conds.length>1){
				String[] hals=conds[1].trim().split(" ");
				for(int j=0; j<hals.length;j++)
					if(!hals[j].isEmpty()){
						Vector<String> requirehal = new Vector<String>();
						requirehal.add("Csub");
						requirehal.add("Device");
						requirehal.add("STM32Cube HAL");
						requires.put(hals[j],requirehal);
					}
			}
			cond.setRequire(requires);
			cond.setConditionUpdate("true");
			conditions.addElement(cond);
		}
	}

	/**
	 * Returns false as soon as any exception is thrown; conditions added before that point stay in
	 * the list.
	 */
	private boolean generateConditionDevices(String serie,
			Vector<Condition> conditions) {
		try{
			for(int i=0; i<conditionsdevices.size(); i++){
				Map<String, Vector<String>> accepts = new HashMap<String, Vector<String>>();
				Condition cond = new Condition();
				cond.setId(conditionsdevices.elementAt(i));
				Vector<String> devices=getDevicesFromCondition(conditionsdevices.elementAt(i)); 
				int acceptCondcount=0;
				String description="";
				for(int j=0; j<devices.size();j++){
					description+="/"+devices.elementAt(j);
					Vector<String> accept = new Vector<String>();
					// The first piece is accepted as is and later pieces get serie as a prefix.
					// For "A_B_C" with serie S, this gives condition0 A, condition1 SB and
					// condition2 SC. All three are also queued in conditionsVector.
					if(j==0){
						accept.add(devices.elementAt(j).trim());
						if(!conditionsVector.contains(devices.elementAt(j)))
							conditionsVector.addElement(devices.elementAt(j));
					}else{
						accept.add(serie+devices.elementAt(j).trim());
						if(!conditionsVector.contains(serie+devices.elementAt(j)))
							conditionsVector.addElement(serie+devices.elementAt(j));
					}
					accepts.put("condition"+acceptCondcount, accept);
					acceptCondcount++;
				}
				cond.setDescription("STMicroelectronics  "+description+" Series devices");
				cond.setAccept(accepts);
				cond.setConditionUpdate("true");
				conditions.addElement(cond);
			}
			return true;
		}catch(Exception e){
			return false;
		}
	}

	private Vector<String> getDevicesFromCondition(String condition) {
		Vector<String> devices= new Vector<String>();
		// Empty pieces are dropped, so "A__B_" gives [A, B].
		String[] device=condition.split("_");
		for(int i=0; i<device.length;i++)
			if(!device[i].trim().isEmpty())
				devices.add(device[i].trim());
		return devices;
	}

	
	/**
	 * generate sturtup conditions
	 * @param conditions: the list of conditions where to add the generated sturtup conditions
	 * @param files: all the files of sturtup
	 * @param serie: the FW serie
	 * @param cmsiscondition: the CMSIS condition
	 */
	private void generateStartupConditions(Vector<Condition> conditions,
			Map<String, Vector<String>> files, String serie, String cmsiscondition) {
		// The CMSIS condition's condition0 requires the series id that generateconditionSerie
		// writes first.
		generateconditionSerie(conditions, serie);
		generateStartupCondition(conditions, files);
		generateCMSISCondition(conditions, cmsiscondition, serie);
	}

	/**
	 * generate the CMSIS condition
	 * @param conditions: the list of conditions where to add the generated CMSIS condition
	 * @param cmsiscondition: the cmsis condition name
	 * @param serie: the FW serie
	 */
	private void generateCMSISCondition(Vector<Condition> conditions, String cmsiscondition, String serie) {
		Condition condition= new Condition();
		// A null cmsiscondition fails here with NullPointerException.
		condition.setId(cmsiscondition.trim());
		condition.setDescription("STMicroelectronics "+ serie+ " Device and CMSIS-CORE");
		Map<String, Vector<String>> requires = new HashMap<String, Vector<String>>();
		int requireCondcount= 0;
		Vector<String> require = new Vector<String>();
		require.add(serie);
		requires.put("condition"+requireCondcount, require);
		Vector<String> requirecgroup = new Vector<String>();
		requirecgroup.add("Cgroup");
		requirecgroup.add("CMSIS");
		requires.put("CORE", requirecgroup);
		condition.setRequire(requires);
		condition.setConditionUpdate("true");
		conditions.addElement(condition);
	}

	private void generateconditionSerie(Vector<Condition> conditions,
			String serie) {
		Condition cond = new Condition();
		cond.setId(serie);
		cond.setDescription("STMicroelectronics  "+serie+ " devices");
		Map<String, Vector<String>> requires= setRequire(cond,serie);
		cond.setRequire(requires);
		cond.setConditionUpdate("true");
		conditions.addElement(cond);
	}

	private Map<String, Vector<String>> setRequire(Condition cond, String serie) {
		Map<String, Vector<String>> requires = new HashMap<String, Vector<String>>();
		Vector<String> require = new Vector<String>();
		// Same Dname shape that generateConditionForDevices builds: serie followed by an asterisk,
		// then a fixed vendor entry.
		require.add(serie+"*");
		require.add("STMicroelectronics:13");
		requires.put("Dname", require);
		return requires;
	}

	/**
	 * generate conditions of source files of sturtup
	 * @param conditions: the list of conditions where to add the generated condition for each source file of sturtup
	 * @param files: all the source files of the sturtup 
	 */
	private void generateStartupCondition(Vector<Condition> conditions,
			Map<String, Vector<String>> files) {
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			String key = iterateur.next();
			// Only entries whose key lacks "system" and whose vector has at least three elements
			// qualify; the third element is the condition id.
			if(files.get(key).elementAt(0) == "source" && !key.toString().contains("system")  && (files.get(key).size()>2) ){
				Condition cond = new Condition();
				Map<String, Vector<String>> requires = new HashMap<String, Vector<String>>();
				cond.setId(files.get(key).elementAt(2));
				// The id must contain an underscore, otherwise condFile[1] throws
				// ArrayIndexOutOfBoundsException. For "devX_tc", devX becomes condition0 and is
				// queued in conditionsVector, and tc becomes the Tcompiler requirement.
				String[] condFile = files.get(key).elementAt(2).split("_");
				cond.setDescription("filter for "+condFile[0]+" devices and the "+condFile[1]+" compiler");
				Vector<String> requirecond = new Vector<String>();
				requirecond.add(condFile[0]);
				if(!conditionsVector.contains(condFile[0]))
					conditionsVector.addElement(condFile[0]);
				requires.put("condition0", requirecond);
				Vector<String> requireTcomp = new Vector<String>();
				requireTcomp.add(condFile[1]);
				requires.put("Tcompiler", requireTcomp);
				cond.setRequire(requires);
				cond.setConditionUpdate("true");
				conditions.addElement(cond);
			}
		}
	}
}
